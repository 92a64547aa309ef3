/*
 * Returns an empty container at once and fills it later. A coroutine on the main thread asks the
 * ad server for a feed ad, inflates the template into the container, binds the ad, and reports the
 * result through the delegate's event stream. Each view owns its own coroutine scope, and dispose
 * cancels that scope.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jallenia.ad.R
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.template.LocalFeedAdTemplate
import com.jallenia.ad.util.AdReportUtil
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The local feed ad as a platform view: a random feed ad from the ad server drawn by its template.
 * Sends "feedType" events for the "adUUID" argument: onShow once drawn, onClose when no ad came.
 */
class FeedViewFactory(messenger: BinaryMessenger, private val delegate: AdPluginDelegate) : PlatformViewFactory() {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // If args is not a map or lacks the key, adUUID is empty.
        val adUUID = (args as? Map<*, *>)?.get("adUUID")?.toString().orEmpty()
        val container = FrameLayout(context)
        val scope = MainScope()
        scope.launch {
            try {
                // The request carries the project, channel, version and client from SQAdManager's
                // current config.
                val map = HashMap<String, String>()
                map["projectId"] = SQAdManager.adConfig.projectId
                map["channel"] = SQAdManager.adConfig.channel
                map["version"] = SQAdManager.adConfig.version
                map["appClient"] = SQAdManager.adConfig.appClient
                val bean = AdReportUtil.api.randomAdFeed(map).data
                val template = LocalFeedAdTemplate()
                container.addView(template.createView(LayoutInflater.from(context), R.layout.layout_template_feed))
                template.bindTemplate(context, bean)
                delegate.addEvent(AdEvent("feedType", "onShow", adUUID, HashMap()))
            } catch (e: Exception) {
                delegate.addEvent(AdEvent("feedType", "onClose", adUUID, HashMap()))
            }
        }
        return object : PlatformView {
            override fun getView(): View = container

            override fun dispose() = scope.cancel()
        }
    }
}
