/*
 * Gson model for the token-check reply, holding whether the token exists and the user's profile,
 * which UserRepository.saveUser copies into storage and memory.
 */
package ru.renvara.komissar.models.responses;

import com.google.gson.annotations.SerializedName;

import ru.renvara.komissar.models.User;

public class ValidTokenResponse {

    @SerializedName("token_exist")
    private boolean tokenExist;

    @SerializedName("user")
    private User user;

    public boolean isTokenExist() {
        return tokenExist;
    }

    public void setTokenExist(boolean tokenExist) {
        this.tokenExist = tokenExist;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
