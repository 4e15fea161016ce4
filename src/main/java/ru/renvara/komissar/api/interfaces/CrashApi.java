/*
 * Retrofit binding for the crash-injury endpoints, all sent as GET requests with an ApiMap query
 * string. The list and single-crash calls return typed payloads inside ApiResponse, while cancel
 * and finish return only the envelope.
 */
package ru.renvara.komissar.api.interfaces;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import ru.renvara.komissar.api.ApiMap;
import ru.renvara.komissar.api.responses.ApiResponse;
import ru.renvara.komissar.models.responses.CrashResponse;
import ru.renvara.komissar.models.responses.CrashesResponse;

import rx.Observable;

public interface CrashApi {

    @GET("crashInjury/getList/")
    Observable<ApiResponse<CrashesResponse>> getList(@QueryMap ApiMap args);

    @GET("crashInjury/getCrash/")
    Observable<ApiResponse<CrashResponse>> getCrash(@QueryMap ApiMap args);

    @GET("crashInjury/getWorkCrash/")
    Observable<ApiResponse<CrashResponse>> getWorkCrash(@QueryMap ApiMap args);

    /**
     * The Void payload means only the result flag and error fields carry information; callers
     * learn the outcome through handleError.
     */
    @GET("crashInjury/cancelWorkCrash/")
    Observable<ApiResponse<Void>> cancelWorkCrash(@QueryMap ApiMap args);

    @GET("crashInjury/finishWorkCrash/")
    Observable<ApiResponse<Void>> finishWorkCrash(@QueryMap ApiMap args);

}
