/*
 * Retrofit binding for the login and token-check endpoints; each sends its query parameters from
 * an ApiMap and emits the server's ApiResponse envelope as an RxJava Observable, which callers
 * unwrap with handleError.
 */
package ru.renvara.komissar.api.interfaces;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import ru.renvara.komissar.api.ApiMap;
import ru.renvara.komissar.api.responses.ApiResponse;
import ru.renvara.komissar.models.responses.LoginResponse;
import ru.renvara.komissar.models.responses.ValidTokenResponse;

import rx.Observable;

public interface AuthApi {

    @GET("login/")
    Observable<ApiResponse<LoginResponse>> login(@QueryMap ApiMap args);

    @GET("login/validToken/")
    Observable<ApiResponse<ValidTokenResponse>> isValidToken(@QueryMap ApiMap args);

}
