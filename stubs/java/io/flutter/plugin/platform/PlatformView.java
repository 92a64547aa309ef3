// Stand-in for the Flutter engine's PlatformView (io.flutter.plugin.platform): an Android view that
// a Dart widget shows.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
