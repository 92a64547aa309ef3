// Stand-in for the Flutter engine (io.flutter.embedding.engine): no Dart runs here. It attaches
// plugins to itself and to an activity as the embedding does, and lets a caller play Dart's side:
// calls and events through the messenger, platform views put in the activity's content.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

public final class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final FlutterPlugin plugin;
    private Activity activity;

    public FlutterEngine(Context context, FlutterPlugin plugin) {
        this.binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger, registry);
        this.plugin = plugin;
        plugin.onAttachedToEngine(binding);
    }

    public BinaryMessenger getDartExecutor() {
        return messenger;
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
    }

    /** Makes the view of a Dart widget of that type and shows it in the activity. */
    public PlatformView createView(String viewTypeId, int viewId, Object args) {
        PlatformView view = registry.create(viewTypeId, activity, viewId, args);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view.getView());
        return view;
    }
}
