// Stand-in for the plug-in framework's activity wrapper (PluginActivityWrapper): a context that
// wraps the host's activity, kept as mOriginActivity.
package com.bytedance.pangle.wrapper;

import android.app.Activity;
import android.content.ContextWrapper;

public class PluginActivityWrapper extends ContextWrapper {
    public Activity mOriginActivity;

    public PluginActivityWrapper(Activity originActivity) {
        super(originActivity);
        mOriginActivity = originActivity;
    }
}
