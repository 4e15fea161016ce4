/*
 * A Gson model of a payment registration answer, which carries order_id as a string.
 */
package ru.renvara.komissar.models.responses;

import com.google.gson.annotations.SerializedName;

public class PaymentRegisterResponse {

    @SerializedName("order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

}
