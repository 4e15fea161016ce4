/*
 * A Gson model of the login answer, which carries only the session token.
 */
package ru.renvara.komissar.models.responses;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

}
