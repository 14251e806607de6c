// Stand-in for the OPPO game-centre SDK's (com.nearme.game.sdk) pay order: the members this app calls.
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    public String order;
    public String attach;
    public int amount;
    public String productDesc;
    public String productName;
    public boolean showCpSmsChannel;
    public String callbackUrl;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setShowCpSmsChannel(boolean show) {
        this.showCpSmsChannel = show;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
