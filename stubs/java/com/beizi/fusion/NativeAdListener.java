// Stand-in for the BeiZi ad SDK's native ad listener (com.beizi.fusion.NativeAdListener).
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View view);

    void onAdFailed(int code);

    void onAdShown();

    void onAdClick();

    void onAdClosed(View view);
}
