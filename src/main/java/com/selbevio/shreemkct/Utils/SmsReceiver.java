/*
 * Reads incoming SMS broadcasts and pulls a six-character code from messages whose sender address
 * contains "Inshea". That code goes to the listener registered through bindListener. The listener
 * is static, so a single registration serves every receiver instance until another call replaces
 * it.
 */
package com.selbevio.shreemkct.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * If no listener is bound when a matching SMS arrives, the call throws, and the empty catch
     * below swallows the error.
     */
    private static SmsListener mListener;
    final SmsManager sms = SmsManager.getDefault();

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        // The broadcast intent must have an action, or this call throws.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            if (bundle != null) {
                Object[] pdusObj;
                try {
                    // The "pdus" extra carries the raw message parts as byte arrays. If reading it
                    // fails, the broadcast is dropped.
                    pdusObj = (Object[]) bundle.get("pdus");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                SmsMessage currentMessage = null;
                // only the first PDU is read; the OTP is its first six characters
                for (int i = 0; i < 1; i++) {
                    try {
                        currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                        String message = currentMessage.getMessageBody();
                        String otp = "";
                        if (phoneNumber.contains("Inshea")) {
                            // For example, "482913 is your code" gives "482913". A body shorter
                            // than six characters throws here, the catch absorbs it, and the
                            // listener is not called.
                            otp = message.substring(0, 6).trim();
                            mListener.messageReceived(otp);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
