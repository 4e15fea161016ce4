/*
 * Gson model for one road-accident record delivered by the crash endpoints. Each field is filled
 * from the JSON key named in its SerializedName annotation and exposed read-only through a getter;
 * the class has no setters and no validation, so a missing key leaves a string field null.
 */
package ru.renvara.komissar.models;

import com.google.gson.annotations.SerializedName;

public class Crash {

    @SerializedName("place_near_house")
    private String placeNearHouse;

    @SerializedName("dtp_type")
    private String dtpType;

    /**
     * Coordinates arrive as strings, so callers must parse them before any numeric use; a missing
     * key leaves null.
     */
    @SerializedName("coords_lat")
    private String lat;

    /**
     * The JSON key is coords_lnt, the same lnt spelling used by the position[lnt] request
     * parameter; if the key changes, longitude will no longer be read.
     */
    @SerializedName("coords_lnt")
    private String lon;

    @SerializedName("dtp_members")
    private String dtpMembers;

    @SerializedName("dtp_affected")
    private String dtpAffected;

    @SerializedName("comment")
    private String comment;

    @SerializedName("contact_phone")
    private String phone;

    @SerializedName("contact_name")
    private String contactName;

    /**
     * The money fields are primitive doubles, so a missing key yields 0.0 rather than null.
     */
    @SerializedName("cost")
    private double cost;

    @SerializedName("comission")
    private double comission;

    @SerializedName("create_time")
    private String createTime;

    @SerializedName("time_interval")
    private String timeInterval;

    /**
     * The key spelling distance_inteval must match the server's JSON exactly; if it is changed
     * here, the field stays null.
     */
    @SerializedName("distance_inteval")
    private String distanceInterval;

    public String getPlaceNearHouse() {
        return placeNearHouse;
    }

    public String getDtpType() {
        return dtpType;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getDtpMembers() {
        return dtpMembers;
    }

    public String getDtpAffected() {
        return dtpAffected;
    }

    public String getComment() {
        return comment;
    }

    public String getPhone() {
        return phone;
    }

    public String getContactName() {
        return contactName;
    }

    public double getCost() {
        return cost;
    }

    public double getComission() {
        return comission;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getDistanceInterval() {
        return distanceInterval;
    }

}
