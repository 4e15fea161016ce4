// Stand-in for the payment SDK's PayFormActivity (a billing service, not rebuilt here). The form
// takes no payment: it always answers unpaid (RESULT_CANCELED).
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayFormActivity extends Activity {

    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_TITLE = "title";

    public static PayFormRequest init(String terminalKey, String password, String publicKey) {
        return new PayFormRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    public static class PayFormRequest {

        private final Intent extras = new Intent();

        /**
         * Description, card id, email and both flags are dropped here, while the SDK passes them
         * to its payment form.
         */
        public PayFormRequest prepare(String orderId, Money amount, String title, String description,
                                      String cardId, String email, boolean recurrentPayment,
                                      boolean customKeyboard) {
            extras.putExtra(EXTRA_ORDER_ID, orderId)
                    .putExtra(EXTRA_AMOUNT, amount.coins)
                    .putExtra(EXTRA_TITLE, title);
            return this;
        }

        public void startActivityForResult(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, PayFormActivity.class).putExtras(extras), requestCode);
        }

    }

}
