/*
 * Static wrappers that turn app actions into token-bearing server requests and return observables
 * of the response payload. Each method builds an ApiMap with the token, adds its own fields, and
 * calls a service from ApiFactory. It then passes the reply through ApiResponse::handleError via
 * flatMap and unwraps it with getData. The methods share no state; each call builds its own
 * parameter map and service proxy.
 */
package ru.renvara.komissar.api;

import ru.renvara.komissar.api.responses.ApiResponse;
import ru.renvara.komissar.models.responses.CrashResponse;
import ru.renvara.komissar.models.responses.CrashesResponse;
import ru.renvara.komissar.models.responses.PaymentRegisterResponse;

import rx.Observable;

public class Api {

    /**
     * Coordinates go as decimal strings from Double.toString, so a latitude of 55.75 is sent as
     * "55.75".
     */
    public static Observable<Void> sendCoordinates(double lat, double lng) {
        ApiMap params = ApiMap.builder().withToken().build();
        params.put("lat", Double.toString(lat));
        params.put("lnt", Double.toString(lng));

        // flatMap lets handleError swap the response for another observable before getData unwraps
        // the payload, so map only sees responses it passed on.
        return ApiFactory.getUserApi()
                .sendCoordinates(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData);
    }

    public static Observable<CrashesResponse> getCrashes(String group) {
        ApiMap params = ApiMap.builder().withToken().build();
        params.put("group", group);

        return ApiFactory.getCrashApi()
                .getList(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData);
    }

    /**
     * The group and param values go into the map unchanged, so null or empty values reach the
     * request as given.
     */
    public static Observable<CrashResponse> getCrash(String group, String param) {
        ApiMap params = ApiMap.builder().withToken().build();
        params.put("group", group);
        params.put("param", param);

        return ApiFactory.getCrashApi()
                .getCrash(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData);
    }

    public static Observable<CrashResponse> getWorkCrash() {
        ApiMap params = ApiMap.builder().withToken().build();

        return ApiFactory.getCrashApi()
                .getWorkCrash(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData);
    }

    /**
     * The Void result only signals completion or error; there is no payload to use.
     */
    public static Observable<Void> finishWorkCrash() {
        ApiMap params = ApiMap.builder().withToken().build();

        return ApiFactory.getCrashApi()
                .finishWorkCrash(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData);
    }

    public static Observable<Void> cancelWorkCrash() {
        ApiMap params = ApiMap.builder().withToken().build();

        return ApiFactory.getCrashApi()
                .cancelWorkCrash(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData);
    }

    /**
     * Math.round on a float returns an int, so 12.5 becomes 1250 and 0.994 becomes 99.
     */
    public static Observable<PaymentRegisterResponse> registerPayment(float amount) {
        ApiMap params = ApiMap.builder().withToken().build();
        // The amount is sent in hundredths of the currency unit
        params.put("sum", Math.round(amount * 100));

        return ApiFactory.getPaymentApi()
                .register(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData);
    }

}
