/*
 * Connects the plugin's two channels to a new AdPluginDelegate each time a host activity attaches.
 * The channels are created once per engine, in onAttachedToEngine. onAttachedToActivity reads the
 * engine binding stored there, so engine attach must come first. Every detach path, whether a
 * config change, an activity detach or an engine detach, only clears the two handlers. A reattach
 * builds a new delegate and registers the platform views again.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

/**
 * The plugin the engine loads. For each host activity it builds the delegate that answers the
 * method channel and the event channel, and registers the platform views.
 */
class AdPlugin : FlutterPlugin, ActivityAware {
    private lateinit var binding: FlutterPlugin.FlutterPluginBinding
    private lateinit var methodChannel: MethodChannel
    private lateinit var eventChannel: EventChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        methodChannel = MethodChannel(binding.binaryMessenger, methodChannelName)
        eventChannel = EventChannel(binding.binaryMessenger, eventChannelName)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) = onDetachedFromActivity()

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The ActivityPluginBinding parameter shadows the field, so the engine binding is reached
        // through this.binding.
        val delegate = AdPluginDelegate(binding.activity, this.binding)
        methodChannel.setMethodCallHandler(delegate)
        eventChannel.setStreamHandler(delegate)
        delegate.registerPlatformViews()
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        methodChannel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    companion object {
        /**
         * The Dart side must open its channels with these exact names to reach these handlers.
         */
        const val methodChannelName = "plugins.com.sq.flutter/ad"
        const val eventChannelName = "plugins.com.sq.flutter/ad_event"
    }
}
