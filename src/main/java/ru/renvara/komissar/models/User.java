/*
 * Holds the signed-in user's profile as Gson fills it from the id, name, avatar and balance keys;
 * token has no annotation, so Gson maps it by its field name.
 */
package ru.renvara.komissar.models;

import com.google.gson.annotations.SerializedName;

public class User {

    private String token;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Money is a floating-point double here, and a missing key leaves it at 0.
     */
    @SerializedName("balance")
    private double balance;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

}
