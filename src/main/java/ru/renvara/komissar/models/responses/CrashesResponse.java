/*
 * Gson model for the crash-list payload. It holds a nested list object with crashes grouped under
 * time and distance, plus a user object with the balance, and its getters flatten both.
 */
package ru.renvara.komissar.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.renvara.komissar.models.CrashesListItem;

public class CrashesResponse {

    @SerializedName("list")
    private CrashesList list;

    @SerializedName("user")
    private User user;

    /**
     * The getters dereference list and user directly, so a reply that lacks either key throws
     * NullPointerException.
     */
    public List<CrashesListItem> getTimeList() {
        return list.time;
    }

    public List<CrashesListItem> getDistanceList() {
        return list.distance;
    }

    public double getUserBlance() {
        return user.balance;
    }

    public class CrashesList {

        @SerializedName("time")
        private List<CrashesListItem> time;

        @SerializedName("distance")
        private List<CrashesListItem> distance;

    }

    public class User {

        @SerializedName("balance")
        private double balance;

    }

}
