package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selbevio.shreemkct.Utils.SmsReceiver;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SmsReceiverTest extends AppTest {

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    /** Packs the text (letters, digits and spaces, the same in the GSM alphabet) into 7-bit septets. */
    private static byte[] septets(String text) {
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, c = text.charAt(i);
            out[bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, with no service centre address. */
    private static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] address = septets(sender);
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.writeBytes(address);
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.writeBytes(new byte[]{0x42, 0x30, 0x51, 0x21, 0x43, 0x65, 0x00});
        pdu.write(body.length());
        pdu.writeBytes(septets(body));
        return pdu.toByteArray();
    }

    private static void receive(String sender, String body) {
        Intent sms = new Intent(SMS_RECEIVED).putExtra("pdus", new Object[]{pdu(sender, body)}).putExtra("format", "3gpp");
        app().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manifestReceiverPassesTheCodeOfAnInsheaSmsOnly() {
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(SMS_RECEIVED)).get(0) instanceof SmsReceiver);
        List<String> codes = new ArrayList<>();
        SmsReceiver.bindListener(codes::add);

        receive("MyBank", "112233 is your code");
        assertEquals(0, codes.size());
        receive("Inshea", "482913 is your Inshea code");
        assertEquals(List.of("482913"), codes);
    }
}
