/*
 * Converts pixels to dp by screen density, adding 0.5 before truncating to round.
 */
package com.bytedance.msdk.adapter.beizi.util;

import android.content.Context;

public class UIUtil {

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
