package com.bytedance.msdk.adapter.beizi.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /** Runs the task on the UI thread, posted after the caller returns. */
    public static void runOnUIThreadByThreadPool(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
