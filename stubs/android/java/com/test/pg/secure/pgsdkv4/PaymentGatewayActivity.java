/*
 * Stand-in for the payment gateway SDK's payment screen (com.test.pg.secure.pgsdkv4), a billing
 * service that is not rebuilt here. It takes no payment: it answers at once with RESULT_OK and the
 * gateway's JSON (order_id, response_code, response_message, amount) under
 * PGConstants.PAYMENT_RESPONSE, and closes. The answer is unpaid (response_code "1") unless
 * setPaid(true) has been called, then paid (response_code "0").
 */
package com.test.pg.secure.pgsdkv4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGatewayActivity extends Activity {

    static final String EXTRA_ORDER_ID = "order_id";
    static final String EXTRA_AMOUNT = "amount";

    private static boolean paid = false;

    public static void setPaid(boolean paid) {
        PaymentGatewayActivity.paid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        JSONObject response = new JSONObject();
        try {
            response.put("order_id", "" + request.getStringExtra(EXTRA_ORDER_ID));
            response.put("amount", "" + request.getStringExtra(EXTRA_AMOUNT));
            if (paid) {
                response.put("response_code", "0");
                response.put("response_message", "Transaction successful");
            } else {
                response.put("response_code", "1");
                response.put("response_message", "Transaction failed");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent result = new Intent();
        result.putExtra(PGConstants.PAYMENT_RESPONSE, response.toString());
        setResult(RESULT_OK, result);
        finish();
    }
}
