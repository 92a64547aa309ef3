/*
 * Loads a BeiZi native ad for the mediation SDK's custom adapter. load checks the slot and slot
 * id, reads optional timeout and templateType overrides from the custom adapter JSON, converts the
 * accepted image size to dp, and then creates and loads a NativeAd on the UI thread. The SDK
 * listener wraps a loaded view in a BeiZiNativeAd, reports success or failure, and forwards show,
 * click and close events to that wrapper. onDestroy releases the NativeAd and onResume passes the
 * resume event on to it.
 */
package com.jallenia.base.ad.beizi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.jallenia.ad.util.LogUtil;
import com.bytedance.msdk.adapter.beizi.util.ThreadUtils;
import com.bytedance.msdk.adapter.beizi.util.UIUtil;
import com.bytedance.pangle.wrapper.PluginActivityWrapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BeiZiCustomNativeLoader extends MediationCustomNativeLoader {

    /**
     * This is built on the first load and reused by later loads. onDestroy sets it back to null,
     * so the next load builds a new one.
     */
    private NativeAd mNativeAd;
    /**
     * It is replaced on each onAdLoaded. Until the first load succeeds, show, click and close
     * callbacks do nothing because this is still null.
     */
    private BeiZiNativeAd mBeiZiNativeAd;

    /**
     * Passed as is to the NativeAd constructor. A nonzero "timeout" in the custom adapter JSON
     * replaces it.
     */
    private long timeout = 5000L;
    private int templateType = 1;

    @Override
    public void load(final Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {

        try {
            //step1:check params
            if (adSlot == null || mediationCustomServiceConfig == null) {
                // Checked first because both the slot size and the slot id are read from these
                // objects below.
                callLoadFail(1001, "adSlot or  mediationCustomServiceConfig param error");
                return;
            }
            final String spaceId = mediationCustomServiceConfig.getADNNetworkSlotId();

            if (TextUtils.isEmpty(spaceId)) {
                callLoadFail(1002, "spaceId is empty");
                return;
            }

            LogUtil.i("BeiZi_Log" ,"customAdapterJson : " + mediationCustomServiceConfig.getCustomAdapterJson());

            String customAdapterJson = mediationCustomServiceConfig.getCustomAdapterJson();
            // Malformed JSON makes JSONObject throw, and the catch below reports that as code
            // 1003.
            if (!TextUtils.isEmpty(customAdapterJson)){
                JSONObject jsonObject = new JSONObject(customAdapterJson);
                if (jsonObject.has("timeout")){
                    long t = jsonObject.getLong("timeout");
                    // A value of zero keeps the default. For example,
                    // {"timeout":0,"templateType":2} keeps timeout at 5000 and sets templateType
                    // to 2. Negative values are accepted.
                    if (0 != t){
                        timeout = jsonObject.getLong("timeout");
                    }
                }
                if (jsonObject.has("templateType")){
                    int tt = jsonObject.getInt("templateType");
                    if (0 != tt){
                        templateType = jsonObject.getInt("templateType");
                    }
                }
            }

            //step3：use sdk to load the ad
            final float width = UIUtil.px2dip(context, adSlot.getImgAcceptedWidth());

            // Width and height go from pixels to dp. They are final so the runnable and listener
            // can capture them, and they are used both for loadAd and for the size reported at
            // render.
            final float height = UIUtil.px2dip(context, adSlot.getImgAcceptedHeight());

            //must use UI Thread
            ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
                @Override
                public void run() {
                    // Timeout and templateType are only used when the NativeAd is built. On a
                    // reused instance, later values read from the JSON have no effect.
                    if (mNativeAd == null) {
                        Context context1 = context;
                        // A plugin wrapper context is swapped for its origin activity before it
                        // reaches the BeiZi SDK.
                        if (context instanceof PluginActivityWrapper) {
                            context1 = ((PluginActivityWrapper) context).mOriginActivity;
                        }
                        mNativeAd = new NativeAd(context1, spaceId,
                                new NativeAdListener() {
                                    @Override
                                    public void onAdLoaded(View view) {
                                        // The success list holds one ad, and its eCPM is read from
                                        // the NativeAd at the moment it loads.
                                        List ads = new ArrayList<>();
                                        int ecpm= mNativeAd.getECPM();
                                        mBeiZiNativeAd = new BeiZiNativeAd(view,ecpm,width,height);
                                        ads.add(mBeiZiNativeAd);
                                        //step 5：call callLoadSuccess while loading ad success
                                        callLoadSuccess(ads);
                                    }

                                    // The numeric error code is also used as the message text, so
                                    // code 5 is reported as "5".
                                    @Override
                                    public void onAdFailed(int i) {
                                        //step 6：call callLoadFail while libs load  fail
                                        callLoadFail(i, i + "");
                                    }

                                    @Override
                                    public void onAdShown() {
                                        if (mBeiZiNativeAd != null) {
                                            mBeiZiNativeAd.callNativeAdShow();
                                        }
                                    }

                                    @Override
                                    public void onAdClick() {
                                        if (mBeiZiNativeAd != null) {
                                            mBeiZiNativeAd.callNativeAdClick();
                                        }
                                    }

                                    public void onAdClosed() {
                                    }

                                    @Override
                                    public void onAdClosed(View view) {

                                        // The wrapper removes the ad view from its parent
                                        // ViewGroup.
                                        if (mBeiZiNativeAd != null) {
                                            mBeiZiNativeAd.callNativeAdClose();
                                        }
                                    }
                                }, timeout,templateType);
                    }
                    // Runs on every load, whether the NativeAd was just created or reused.
                    mNativeAd.loadAd(width,height);
                }
            });
        } catch (Exception e) {
             e.printStackTrace();
            // The details of the exception appear only in the message text, and the code stays
            // fixed at 1003.
            callLoadFail(1003,
                    "unknown error :" + e.getMessage());
        }
    }

    /**
     * When an ad is no longer needed, the mediation will call the onDestroy
     * method to inform the custom adapter of the release of ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
         // Cleared even when it was already null, so load always rebuilds the NativeAd after
         // destroy.
         mNativeAd = null;
    }

    /**
     * Custom adapter needs to inform the mediation of the Resume event in SDK.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }
    /**
     * Be used to receive the result of win and loss.it is only for C2C bidding.
     *
     * @param isWin             Whether the company wins the bid.
     * @param winnerPrice       The eCPM (CNY/KeCPM) of the offer.
     * @param loseReason        The result of the contest.
     * @param auctionInfoBundle The detailed auction information.
     */
    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> auctionInfoBundle) {
        // The result only goes to super and is not passed on to the BeiZi NativeAd.
        super.receiveBidResult(isWin, winnerPrice, loseReason, auctionInfoBundle);
    }

}
