/*
 * Stand-in for com.switfpass.pay.bean.RequestMsg of the SwiftPass payment SDK (a vendor jar, not
 * served). Written from the app's callers: the order handed to PayPlugin.
 */
package com.switfpass.pay.bean;

public class RequestMsg {

    private String tokenId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeType() {
        return tradeType;
    }
}
