/*
 * Retrofit binding for the payment registration endpoint, a GET whose query parameters come from
 * an ApiMap and whose reply arrives inside the ApiResponse envelope.
 */
package ru.renvara.komissar.api.interfaces;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import ru.renvara.komissar.api.ApiMap;
import ru.renvara.komissar.api.responses.ApiResponse;
import ru.renvara.komissar.models.responses.PaymentRegisterResponse;

import rx.Observable;

public interface PaymentApi {

    @GET("payment/register/")
    Observable<ApiResponse<PaymentRegisterResponse>> register(@QueryMap ApiMap args);

}
