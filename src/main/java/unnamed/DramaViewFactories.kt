package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.DPSdk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * A fragment of the host activity shown as a platform view: it goes into the view's container
 * once the engine has put the container on screen, and is removed on dispose.
 */
class FragmentPlatformView(private val activity: FragmentActivity, private val fragment: Fragment) : PlatformView {
    private val container = FrameLayout(activity).apply { id = View.generateViewId() }

    init {
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitAllowingStateLoss()
    }

    override fun getView(): View = container

    override fun dispose() {
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}

/** The drama SDK's draw widget, a full-screen feed of dramas. */
class DrawFullViewFactory(messenger: BinaryMessenger, private val activity: FragmentActivity) : PlatformViewFactory() {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        FragmentPlatformView(activity, DPSdk.factory().createDraw())
}

/** The drama SDK's home widget, the list of dramas. */
class DramaHomeViewFactory(messenger: BinaryMessenger, private val activity: FragmentActivity) : PlatformViewFactory() {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        FragmentPlatformView(activity, DPSdk.factory().createDramaHome())
}

/** The drama SDK's detail widget for the drama whose id (a number or its text) is the "dramaId" argument. */
class DramaPlayViewFactory(messenger: BinaryMessenger, private val activity: FragmentActivity) : PlatformViewFactory() {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val dramaId = (args as? Map<*, *>)?.get("dramaId")?.toString()?.toLongOrNull() ?: 0L
        return FragmentPlatformView(activity, DPSdk.factory().createDramaDetail(dramaId))
    }
}
