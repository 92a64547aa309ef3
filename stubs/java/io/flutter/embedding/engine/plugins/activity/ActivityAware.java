// Stand-in for the Flutter engine's ActivityAware (io.flutter.embedding.engine.plugins.activity):
// a plugin that the engine also attaches to the activity showing Flutter.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
