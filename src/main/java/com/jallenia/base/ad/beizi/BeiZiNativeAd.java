package com.jallenia.base.ad.beizi;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * Wraps a loaded BeiZi express view so the mediation SDK can render it and receive show, click and
 * close events.
 */
public class BeiZiNativeAd extends MediationCustomNativeAd {

    private View mExpressView;

    private float mAdViewWidth = 0;

    private float mAdViewHeight = 0;

    public BeiZiNativeAd(View view, int ecpm,float mAdViewWidth,float mAdViewHeight) {
        //step 7：init this custom ad show
        mExpressView=view;
        this.mAdViewWidth = mAdViewWidth;
        this.mAdViewHeight = mAdViewHeight;
        //step 7.1：check client bidding before render
        if (isClientBidding()) {
            //Important：Opt level game,need pass eCPM to sdk
            if (ecpm < 0) {
                // A negative eCPM is clamped to 0 before it is passed as the bidding price.
                ecpm = 0;
            }
            setBiddingPrice(ecpm);
        }
        //The creative is a native advertisement with its own rendering capabilities. The rendering operation is performed by the mediation SDK
        setExpressAd(true);
    }

    /**
     * Closing detaches the express view from its parent; a view with no parent or a non-ViewGroup
     * parent is left as it is.
     */
    public void callNativeAdClose() {
        try {
            if (null != mExpressView) {
                ViewParent vp = mExpressView.getParent();
                if (vp != null) {
                    if (vp instanceof ViewGroup) {
                        ((ViewGroup) vp).removeView(mExpressView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the render result to GroMore SDK
     */
    @Override
    public void render() {
        super.render();
        if (mExpressView != null) {
            // A zero size is replaced with MATCH_PARENT for width and WRAP_CONTENT for height.
            if (mAdViewWidth == 0) {
                mAdViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (mAdViewHeight == 0) {
                mAdViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            callRenderSuccess(mAdViewWidth, mAdViewHeight);
        } else {
            callRenderFail( null, 111, "render fail");
        }
    }

    public void callNativeAdClick() {
        callAdClick();
    }

    public void callNativeAdShow() {
        callAdShow();
    }

    @Override
    public View getExpressView() {
        return mExpressView;
    }


}
