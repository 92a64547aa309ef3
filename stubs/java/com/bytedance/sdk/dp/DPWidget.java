// Part of the drama SDK stand-in (com.bytedance.sdk.dp): its draw, home and drama-detail widgets.
// No player runs here: each shows its catalogue entries as text.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class DPWidget extends Fragment {
    static final int DRAW = 0;
    static final int HOME = 1;
    static final int DETAIL = 2;

    static DPWidget of(int kind, long dramaId) {
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        args.putLong("dramaId", dramaId);
        DPWidget widget = new DPWidget();
        widget.setArguments(args);
        return widget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int kind = requireArguments().getInt("kind");
        long dramaId = requireArguments().getLong("dramaId");
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (DPDrama drama : DPSdk.catalogue) {
            if (kind == DETAIL && drama.id != dramaId) continue;
            TextView entry = new TextView(requireContext());
            entry.setPadding(24, 24, 24, 24);
            if (kind == HOME) {
                entry.setText(drama.title + " · " + drama.category + " · " + drama.total + " episodes");
            } else {
                // The draw feed plays each drama's first episode; the detail page starts at episode 1.
                entry.setText(drama.title + "\nepisode 1/" + drama.total + "\n" + drama.desc);
                entry.setTextColor(Color.WHITE);
                entry.setMinHeight(kind == DRAW ? 800 : 0);
            }
            list.addView(entry);
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.setBackgroundColor(kind == HOME ? Color.WHITE : Color.BLACK);
        scroll.addView(list);
        return scroll;
    }
}
