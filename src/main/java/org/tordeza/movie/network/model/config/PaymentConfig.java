/*
 * Holds the payment settings: the Razorpay switch, key id, key secret and exchange rate; the
 * offline payment switch with its title and instructions; the PayPal client id; and the currency
 * symbol. The two switches differ in kind. razorpayEnable is a boxed Boolean that is null when
 * razorpay_enable is absent, so unboxing it without a check throws. offlinePaymentEnable is a
 * primitive and reads false instead.
 */
package org.tordeza.movie.network.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the payment settings.
 */
public class PaymentConfig {

    @SerializedName("razorpay_enable")
    private Boolean razorpayEnable;

    @SerializedName("razorpay_key_id")
    private String razorpayKeyId;

    @SerializedName("razorpay_key_secret")
    private String razorpayKeySecret;

    /**
     * The exchange rate stays a string, and callers parse it before any arithmetic.
     */
    @SerializedName("razorpay_exchange_rate")
    private String razorpayExchangeRate;

    @SerializedName("offline_payment_enable")
    private boolean offlinePaymentEnable;

    @SerializedName("offline_payment_title")
    private String offlinePaymentTitle;

    @SerializedName("offline_payment_instruction")
    private String offlinePaymentInstruction;

    @SerializedName("paypal_client_id")
    private String paypalClientId;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    public Boolean getRazorpayEnable() {
        return razorpayEnable;
    }

    public String getRazorpayKeyId() {
        return razorpayKeyId;
    }

    public String getRazorpayKeySecret() {
        return razorpayKeySecret;
    }

    public String getRazorpayExchangeRate() {
        return razorpayExchangeRate;
    }

    public boolean isOfflinePaymentEnable() {
        return offlinePaymentEnable;
    }

    public String getOfflinePaymentTitle() {
        return offlinePaymentTitle;
    }

    public String getOfflinePaymentInstruction() {
        return offlinePaymentInstruction;
    }

    public String getPaypalClientId() {
        return paypalClientId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
