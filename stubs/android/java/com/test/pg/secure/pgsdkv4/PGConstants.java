/*
 * Stand-in for the payment gateway SDK (com.test.pg.secure.pgsdkv4), a billing service that is
 * not rebuilt here: the key under which the gateway screen returns its answer.
 */
package com.test.pg.secure.pgsdkv4;

public class PGConstants {
    public static final String PAYMENT_RESPONSE = "payment_response";
}
