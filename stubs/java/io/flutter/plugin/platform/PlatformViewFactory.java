// Stand-in for the Flutter engine's PlatformViewFactory (io.flutter.plugin.platform): makes the
// view for each Dart widget of its type, with the widget's creation arguments.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
