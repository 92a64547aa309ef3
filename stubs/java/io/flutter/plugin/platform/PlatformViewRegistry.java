// Stand-in for the Flutter engine's PlatformViewRegistry (io.flutter.plugin.platform): the view
// factories by view type, from which the engine makes the views Dart asks for.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        factories.put(viewTypeId, factory);
        return true;
    }

    /** The engine's side: makes the view for a Dart widget of that type. */
    public PlatformView create(String viewTypeId, Context context, int viewId, Object args) {
        return factories.get(viewTypeId).create(context, viewId, args);
    }
}
