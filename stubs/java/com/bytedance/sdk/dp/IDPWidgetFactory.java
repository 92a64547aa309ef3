// Stand-in for the drama SDK's factory (com.bytedance.sdk.dp): drama queries answered from the
// catalogue, and the draw, home and drama-detail widgets as fragments.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {
    void searchDrama(String query, boolean isFuzzy, int page, int count, DramaCallback callback);

    void requestAllDrama(int page, int count, DramaCallback callback);

    void requestDrama(List<Long> dramaIds, DramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, DramaCallback callback);

    Fragment createDraw();

    Fragment createDramaHome();

    Fragment createDramaDetail(long dramaId);

    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<? extends DPDrama> dataList, Map<String, Object> info);
    }
}
