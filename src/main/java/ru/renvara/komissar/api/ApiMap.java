package ru.renvara.komissar.api;

import java.util.HashMap;

import ru.renvara.komissar.repository.UserRepository;

/**
 * Query parameters of an API call. Values of any type are sent as their string form.
 */
public class ApiMap extends HashMap<String, Object> {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final ApiMap map = new ApiMap();

        public Builder withToken() {
            map.put("token", UserRepository.getInstance().getUser().getToken());
            return this;
        }

        public ApiMap build() {
            return map;
        }

    }

}
