/*
 * Loads one native ad through BeiZiCustomNativeLoader in a Robolectric activity with client
 * bidding on. It then runs the main looper and prints the failure if the loader's ads list is
 * null. Otherwise it renders the first ad, attaches its express view, taps it and its second
 * child, and prints the callbacks and whether the view is still attached.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.jallenia.base.ad.beizi.BeiZiCustomNativeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the mediation SDK's part for one client-bidding load of -Dslot with -Djson and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class BeiZiLoadExample {
    @Test
    public void load() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeiZiCustomNativeLoader loader = new BeiZiCustomNativeLoader();
        // A static flag, so it stays set for any later test in the same JVM.
        MediationCustomNativeAd.clientBidding = true;
        loader.load(activity, new AdSlot(640, 0),
                new MediationCustomServiceConfig(System.getProperty("slot"), System.getProperty("json")));
        // Runs the tasks posted to the main looper, so callbacks posted there have run before ads
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (loader.ads == null) {
            System.out.println("load failed: " + loader.failCode + " " + loader.failMsg);
            return;
        }
        MediationCustomNativeAd ad = loader.ads.get(0);
        System.out.println("loaded " + loader.ads.size() + " ad, express " + ad.expressAd + ", bidding price " + ad.biddingPrice);
        ad.render();
        // The cast assumes a ViewGroup, and the tap below needs at least two children.
        ViewGroup view = (ViewGroup) ad.getExpressView();
        // Attaching it gives the view a parent, so the check after the close tap means something.
        activity.setContentView(view);
        view.performClick();
        System.out.println("mediation callbacks: " + ad.events);
        view.getChildAt(1).performClick();
        System.out.println("view attached after close: " + (view.getParent() != null));
        loader.onDestroy();
    }
}
