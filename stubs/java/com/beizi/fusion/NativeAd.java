// Stand-in for the BeiZi ad SDK's native express ad (com.beizi.fusion.NativeAd): no ad server is
// asked. A load builds a plain express view (the word "Ad" with a close "×") and reports it with
// the eCPM below, or fails with failCode when that is set; the view reports show when attached to
// a window, click when tapped and close from its "×".
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAd {
    /** What the ad server answers: the eCPM of its ad, or a failure code when not 0. */
    public static int ecpm = 100;
    public static int failCode;
    /** The NativeAd built last. */
    public static NativeAd last;

    public final Context context;
    public final long timeout;
    public final int templateType;
    public boolean resumed;
    public boolean destroyed;
    private final NativeAdListener listener;

    public NativeAd(Context context, String spaceId, NativeAdListener listener, long timeout, int templateType) {
        this.context = context;
        this.listener = listener;
        this.timeout = timeout;
        this.templateType = templateType;
        last = this;
    }

    public int getECPM() {
        return ecpm;
    }

    public void loadAd(float width, float height) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (failCode != 0) {
                listener.onAdFailed(failCode);
                return;
            }
            FrameLayout view = new FrameLayout(context);
            TextView text = new TextView(context);
            text.setText("Ad");
            view.addView(text);
            TextView close = new TextView(context);
            close.setText("×");
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
            view.setOnClickListener(v -> listener.onAdClick());
            close.setOnClickListener(v -> listener.onAdClosed(view));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdLoaded(view);
        });
    }

    public void resume() {
        resumed = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
