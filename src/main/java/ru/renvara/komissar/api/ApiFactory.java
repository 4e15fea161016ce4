/*
 * Builds Retrofit proxies for the auth, user, crash and payment interfaces. All proxies share one
 * OkHttp client with fixed timeouts and one Gson instance that reads Date fields through
 * GsonDateDeSerializer. Each getter builds a new Retrofit and a new proxy on every call, with the
 * base URL read at that moment.
 */
package ru.renvara.komissar.api;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.renvara.komissar.api.interfaces.AuthApi;
import ru.renvara.komissar.api.interfaces.CrashApi;
import ru.renvara.komissar.api.interfaces.PaymentApi;
import ru.renvara.komissar.api.interfaces.UserApi;
import ru.renvara.komissar.api.serializers.GsonDateDeSerializer;

public class ApiFactory {
    private static final String API_URL = "https://203.0.113.10/api/";
    // A system property of this name points the app at another server, such as a test one.
    private static final String API_URL_PROPERTY = "komissar.api.url";
    /**
     * All three timeouts are in seconds; the unit is applied where the client is built.
     */
    private static final int CONNECT_TIMEOUT = 5;
    private static final int WRITE_TIMEOUT = 20;
    private static final int TIMEOUT = 20;

    /**
     * Level NONE keeps the interceptor in the chain but logs nothing; raising the level turns on
     * logging for every request made through CLIENT.
     */
    private static final HttpLoggingInterceptor LOGGING_INTERCEPTOR = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.NONE);

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(LOGGING_INTERCEPTOR)
            .build();

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new GsonDateDeSerializer())
            .create();

    /**
     * The property is read on every call, so changing it affects proxies created afterwards but
     * not ones already obtained. Retrofit rejects a base URL that does not end in "/".
     */
    @NonNull
    private static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL_PROPERTY, API_URL))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(CLIENT)
                .build();
    }

    public static AuthApi getAuthApi() {
        return getRetrofit().create(AuthApi.class);
    }

    public static UserApi getUserApi() {
        return getRetrofit().create(UserApi.class);
    }

    public static CrashApi getCrashApi() {
        return getRetrofit().create(CrashApi.class);
    }

    public static PaymentApi getPaymentApi() {
        return getRetrofit().create(PaymentApi.class);
    }

}
