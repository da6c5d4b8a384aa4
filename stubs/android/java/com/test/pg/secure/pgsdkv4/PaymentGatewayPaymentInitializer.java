/*
 * Stand-in for the payment gateway SDK (com.test.pg.secure.pgsdkv4), a billing service that is
 * not rebuilt here: opens the stand-in gateway screen for a result, which the calling activity
 * receives in onActivityResult.
 */
package com.test.pg.secure.pgsdkv4;

import android.app.Activity;
import android.content.Intent;

public class PaymentGatewayPaymentInitializer {

    /**
     * Differs from the callers' own request codes (0, 1 and 123).
     */
    public static final int PAYMENT_REQUEST_CODE = 9999;

    private final PaymentParams params;
    private final Activity activity;

    public PaymentGatewayPaymentInitializer(PaymentParams params, Activity activity) {
        this.params = params;
        this.activity = activity;
    }

    public void initiatePaymentProcess() {
        Intent intent = new Intent(activity, PaymentGatewayActivity.class);
        intent.putExtra(PaymentGatewayActivity.EXTRA_ORDER_ID, params.getOrderId());
        intent.putExtra(PaymentGatewayActivity.EXTRA_AMOUNT, params.getAmount());
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }
}
