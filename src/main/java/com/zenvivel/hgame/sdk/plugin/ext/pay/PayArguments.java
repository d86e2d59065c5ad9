package com.zenvivel.hgame.sdk.plugin.ext.pay;

/**
 * Arguments of Pay.showPayView: payData holds the order JSON as a string.
 */
public class PayArguments {
    public String payData;
}
