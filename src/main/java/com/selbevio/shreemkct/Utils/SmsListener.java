/*
 * Callback through which SmsReceiver hands the extracted code to whoever registered.
 */
package com.selbevio.shreemkct.Utils;

public interface SmsListener {
    public void messageReceived(String messageText);
}
