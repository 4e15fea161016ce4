/*
 * Turns each JSON date value into a Date by reading the element as a string and passing it to the
 * DateUtils parser for API dates, once Gson has this registered for Date.
 */
package ru.renvara.komissar.api.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

import ru.renvara.komissar.utils.DateUtils;

/**
 * Reads the API's dates, which come as DateUtils.DEFAULT_DATE_TIME_FORMAT_FOR_API strings.
 */
public class GsonDateDeSerializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return DateUtils.getDateTimeFromStringApiDate(json.getAsString());
    }

}
