/*
 * Throwable that carries a server error code and text so that RxJava error channels can deliver
 * API failures; getMessage returns that text, which may be null.
 */
package ru.renvara.komissar.api.responses;

public class ApiError extends Throwable {

    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return text;
    }

    public ApiError(String code, String text) {
        this.code = code;
        this.text = text;
    }

}
