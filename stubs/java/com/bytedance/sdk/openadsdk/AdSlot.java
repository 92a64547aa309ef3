// Stand-in for the mediation SDK's ad request (com.bytedance.sdk.openadsdk.AdSlot): only the
// accepted image size in px that the custom adapter reads.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final int imgAcceptedWidth;
    private final int imgAcceptedHeight;

    public AdSlot(int imgAcceptedWidth, int imgAcceptedHeight) {
        this.imgAcceptedWidth = imgAcceptedWidth;
        this.imgAcceptedHeight = imgAcceptedHeight;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }
}
