/*
 * Stand-in for the payment gateway SDK (com.test.pg.secure.pgsdkv4), a billing service that is
 * not rebuilt here: the payment details the app hands to the gateway.
 */
package com.test.pg.secure.pgsdkv4;

public class PaymentParams {
    private String aPiKey;
    private String amount;
    private String email;
    private String name;
    private String phone;
    private String orderId;
    private String currency;
    private String description;
    private String city;
    private String state;
    private String addressLine1;
    private String addressLine2;
    private String zipCode;
    private String country;
    private String returnUrl;
    private String mode;
    private String udf1;
    private String udf2;
    private String udf3;
    private String udf4;
    private String udf5;

    public void setAPiKey(String aPiKey) {
        this.aPiKey = aPiKey;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public void setUdf5(String udf5) {
        this.udf5 = udf5;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }
}
