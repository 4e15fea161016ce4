/*
 * Gson wrapper for the getCrash and getWorkCrash payloads, holding the single Crash found under
 * the crash key.
 */
package ru.renvara.komissar.models.responses;

import com.google.gson.annotations.SerializedName;

import ru.renvara.komissar.models.Crash;

public class CrashResponse {

    @SerializedName("crash")
    private Crash crash;

    public Crash getCrash() {
        return crash;
    }

}
