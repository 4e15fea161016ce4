/*
 * A Gson model of one list row, holding a name label and its count; it is read-only after parsing.
 */
package ru.renvara.komissar.models;

import com.google.gson.annotations.SerializedName;

public class CrashesListItem {

    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

}
