/*
 * Retrofit binding that sends the user's coordinates as GET query parameters; the reply has no
 * payload, only the ApiResponse success or error fields.
 */
package ru.renvara.komissar.api.interfaces;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import ru.renvara.komissar.api.ApiMap;
import ru.renvara.komissar.api.responses.ApiResponse;

import rx.Observable;

public interface UserApi {

    @GET("users/sendCoords/")
    Observable<ApiResponse<Void>> sendCoordinates(@QueryMap ApiMap args);

}
