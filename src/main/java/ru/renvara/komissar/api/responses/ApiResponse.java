/*
 * Generic Gson envelope for every API reply, holding a numeric result flag, an optional error code
 * and text, and the typed payload under the response key.
 */
package ru.renvara.komissar.api.responses;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import rx.Observable;

public class ApiResponse<T> {

    @SerializedName("result")
    private int result;

    @SerializedName("error_code")
    @Nullable
    private String errorCode;

    @SerializedName("error_text")
    @Nullable
    private String errorText;

    @SerializedName("response")
    @Nullable
    private T data;

    @Nullable
    public T getData() {
        return data;
    }

    /**
     * Only the value 1 counts as success; 0 or any other number is treated as a failure.
     */
    public boolean isSuccess() {
        return result == 1;
    }

    /**
     * Turns the envelope into a stream for use in flatMap: on success it re-emits this response,
     * otherwise it emits an ApiError built from the error fields, which may be null.
     */
    public Observable<ApiResponse<T>> handleError() {
        return isSuccess() ? Observable.just(this) : Observable.error(new ApiError(errorCode, errorText));
    }

}
