// Stand-in for the mediation SDK's base of custom native ad loaders (MediationCustomNativeLoader):
// the mediation SDK calls load(), onResume() and onDestroy(); this one keeps what the adapter
// reports back so that the mediation side (tests, examples) can read it.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.List;
import java.util.Map;

public abstract class MediationCustomNativeLoader {
    public List<MediationCustomNativeAd> ads;
    public int failCode;
    public String failMsg;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public void callLoadSuccess(List<MediationCustomNativeAd> ads) {
        this.ads = ads;
    }

    public void callLoadFail(int code, String msg) {
        failCode = code;
        failMsg = msg;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> auctionInfo) {
    }
}
