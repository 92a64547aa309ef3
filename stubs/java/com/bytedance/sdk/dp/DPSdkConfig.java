// Stand-in for the drama SDK's settings (com.bytedance.sdk.dp): built by the app, with the listener
// that hears how init ended.
package com.bytedance.sdk.dp;

public final class DPSdkConfig {
    final InitListener initListener;

    private DPSdkConfig(InitListener initListener) {
        this.initListener = initListener;
    }

    public interface InitListener {
        void onInitComplete(boolean isSuccess, String message);
    }

    public static final class Builder {
        private InitListener initListener;

        /** Debug logging and the app log are no part of the stand-in. */
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder needInitAppLog(boolean needInitAppLog) {
            return this;
        }

        public Builder initListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(initListener);
        }
    }
}
