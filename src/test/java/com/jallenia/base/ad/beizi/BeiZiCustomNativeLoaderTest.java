/*
 * Drives BeiZiCustomNativeLoader under Robolectric through load, render, show, click, close,
 * failure and lifecycle calls. NativeAd and MediationCustomNativeAd expose static knobs (failCode,
 * ecpm, clientBidding) and record the last built ad in NativeAd.last. Because those fields are
 * static, reset restores them before each test. The load helper calls the loader, idles the main
 * looper so its posted callbacks run, and returns the first delivered ad, or null if none was
 * delivered.
 */
package com.jallenia.base.ad.beizi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beizi.fusion.NativeAd;
import com.bytedance.pangle.wrapper.PluginActivityWrapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeiZiCustomNativeLoaderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BeiZiCustomNativeLoader loader = new BeiZiCustomNativeLoader();

    @Before
    public void reset() {
        // These statics outlive a single test, so without this reset a failure code or bidding
        // flag set by one test would leak into the next.
        NativeAd.failCode = 0;
        NativeAd.ecpm = 100;
        MediationCustomNativeAd.clientBidding = false;
    }

    private BeiZiNativeAd load(android.content.Context context, String slot, String json) {
        loader.load(context, new AdSlot(0, 50), new MediationCustomServiceConfig(slot, json));
        // Results arrive through the main looper, so without this idle loader.ads would still be
        // unset.
        shadowOf(Looper.getMainLooper()).idle();
        // loader.ads stays null when the load fails, and the helper then returns null instead of
        // throwing.
        return loader.ads == null ? null : (BeiZiNativeAd) loader.ads.get(0);
    }

    @Test
    public void loadHandsOnExpressViewWithPriceAndRendersSize() {
        // With client bidding on, the delivered ad should carry the SDK's ecpm of 100 as its
        // bidding price.
        MediationCustomNativeAd.clientBidding = true;
        BeiZiNativeAd ad = load(activity, "slot1", null);
        assertEquals(1, loader.ads.size());
        assertNotNull(ad.getExpressView());
        assertEquals(100, ad.biddingPrice, 0);
        ad.render();
        // The AdSlot built by the helper is 0 wide and 50 high, and render reports this back as
        // -1.0x50.0.
        assertEquals("renderSuccess -1.0x50.0", ad.events.get(0));
    }

    @Test
    public void showClickAndCloseReachMediation() {
        // An empty JSON string is passed to check that it loads like no JSON at all.
        BeiZiNativeAd ad = load(activity, "slot1", "");
        ViewGroup view = (ViewGroup) ad.getExpressView();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        parent.addView(view);
        // Attaching the view reports show, and the click then follows it, in that order.
        view.performClick();
        assertEquals("[show, click]", ad.events.toString());
        // Clicking the second child closes the ad, which takes the express view out of its parent.
        view.getChildAt(1).performClick();
        assertNull(view.getParent());
    }

    @Test
    public void errorsAreReported() {
        // A null slot cannot go through the helper, so load is called directly; it should fail
        // with 1001 before anything is posted.
        loader.load(activity, null, null);
        assertEquals(1001, loader.failCode);
        // An empty slot id fails with 1002 and malformed JSON with 1003; an SDK failure code such
        // as 4001 is passed through as is, and no ad is delivered.
        load(activity, "", null);
        assertEquals(1002, loader.failCode);
        load(activity, "slot1", "{bad");
        assertEquals(1003, loader.failCode);
        NativeAd.failCode = 4001;
        assertNull(load(activity, "slot1", null));
        assertEquals(4001, loader.failCode);
    }

    @Test
    public void jsonSetsTimeoutAndKeepsDefaultForZero() {
        // The JSON timeout of 3000 reaches the SDK, while a templateType of 0 leaves the default
        // of 1 in place.
        load(activity, "slot1", "{\"timeout\":3000,\"templateType\":0}");
        assertEquals(3000, NativeAd.last.timeout);
        assertEquals(1, NativeAd.last.templateType);
    }

    @Test
    public void pluginWrapperHandsOnOriginActivity() {
        // The loader unwraps the plugin wrapper, so the express view is built on the activity it
        // wraps.
        BeiZiNativeAd ad = load(new PluginActivityWrapper(activity), "slot1", null);
        assertSame(activity, ad.getExpressView().getContext());
    }

    @Test
    public void resumeAndDestroyReachSdkAndReloadBuildsNewAd() {
        load(activity, "slot1", null);
        NativeAd first = NativeAd.last;
        // onResume and onDestroy are forwarded to the NativeAd from the last load.
        loader.onResume();
        assertTrue(first.resumed);
        loader.onDestroy();
        assertTrue(first.destroyed);
        // ads is cleared so the helper returns the ad from the next load, which must come from a
        // new NativeAd.
        loader.ads = null;
        assertNotNull(load(activity, "slot1", null));
        assertNotSame(first, NativeAd.last);
    }
}
