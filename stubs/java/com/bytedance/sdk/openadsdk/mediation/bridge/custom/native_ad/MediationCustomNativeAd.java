// Stand-in for the mediation SDK's base of custom native ads (MediationCustomNativeAd): keeps the
// bidding price and, in order, the render, show and click callbacks the adapter reports, for the
// mediation side (tests, examples) to read.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationCustomNativeAd {
    /** Set by the mediation side when this ad source bids on the client. */
    public static boolean clientBidding;

    public double biddingPrice = -1;
    public boolean expressAd;
    public final List<String> events = new ArrayList<>();

    public boolean isClientBidding() {
        return clientBidding;
    }

    public void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public void render() {
    }

    public void callRenderSuccess(float width, float height) {
        events.add("renderSuccess " + width + "x" + height);
    }

    public void callRenderFail(View view, int code, String msg) {
        events.add("renderFail " + code + " " + msg);
    }

    public void callAdShow() {
        events.add("show");
    }

    public void callAdClick() {
        events.add("click");
    }

    public abstract View getExpressView();
}
