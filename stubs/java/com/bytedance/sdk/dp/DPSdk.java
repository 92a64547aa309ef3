// Stand-in for the drama SDK (com.bytedance.sdk.dp), whose dramas and player live on its maker's
// servers. init reads a small catalogue, a JSON list of dramas, from the app's asset named jsonName;
// the factory answers by filtering and paging it, and its widgets show its entries.
package com.bytedance.sdk.dp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public final class DPSdk {
    /** The code of a query with a page or count below 1. */
    public static final int ERROR_BAD_PAGE = -3;

    static List<DPDrama> catalogue = Collections.emptyList();
    private static boolean initSuccess;

    private DPSdk() {}

    /** Reads the catalogue; the listener hears the outcome on the main thread after init returns. */
    public static void init(Application application, String jsonName, DPSdkConfig config) {
        boolean success;
        String message;
        try (Reader reader = new InputStreamReader(application.getAssets().open(jsonName), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, new TypeToken<List<DPDrama>>() {}.getType());
            success = true;
            message = "success";
        } catch (Exception e) {
            success = false;
            message = "cannot read " + jsonName + ": " + e;
        }
        boolean outcome = success;
        String text = message;
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = outcome;
            if (config.initListener != null) config.initListener.onInitComplete(outcome, text);
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    private static List<DPDrama> filter(Predicate<DPDrama> test) {
        List<DPDrama> found = new ArrayList<>();
        for (DPDrama drama : catalogue) if (test.test(drama)) found.add(drama);
        return found;
    }

    private static void page(List<DPDrama> dramas, int page, int count, IDPWidgetFactory.DramaCallback callback) {
        if (page < 1 || count < 1) {
            callback.onError(ERROR_BAD_PAGE, "page and count must be at least 1");
            return;
        }
        int from = (int) Math.min(dramas.size(), (long) (page - 1) * count);
        callback.onSuccess(dramas.subList(from, Math.min(dramas.size(), from + count)), Collections.emptyMap());
    }

    /**
     * Every query here answers synchronously, on the caller's thread and before the call returns,
     * from the catalogue held in memory; the SDK itself answers later, once its servers reply.
     */
    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public void searchDrama(String query, boolean isFuzzy, int page, int count, DramaCallback callback) {
            page(filter(d -> isFuzzy ? d.title.contains(query) : d.title.equals(query)), page, count, callback);
        }

        @Override
        public void requestAllDrama(int page, int count, DramaCallback callback) {
            page(catalogue, page, count, callback);
        }

        @Override
        public void requestDrama(List<Long> dramaIds, DramaCallback callback) {
            callback.onSuccess(filter(d -> dramaIds.contains(d.id)), Collections.emptyMap());
        }

        @Override
        public void requestDramaByCategory(String category, int page, int count, DramaCallback callback) {
            page(filter(d -> category.equals(d.category)), page, count, callback);
        }

        @Override
        public Fragment createDraw() {
            return DPWidget.of(DPWidget.DRAW, 0);
        }

        @Override
        public Fragment createDramaHome() {
            return DPWidget.of(DPWidget.HOME, 0);
        }

        @Override
        public Fragment createDramaDetail(long dramaId) {
            return DPWidget.of(DPWidget.DETAIL, dramaId);
        }
    };
}
