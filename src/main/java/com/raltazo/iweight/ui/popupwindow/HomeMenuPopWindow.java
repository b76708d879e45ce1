/*
 * Builds the home screen's drop-down menu as a popup whose only content is a RecyclerView. The
 * constructor picks parallel arrays of entry types and title strings from the two flags and hands
 * them to BaseMenuAdapter with the click listener. It then sizes and styles the window; taps on
 * entries reach the listener through the adapter.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.utils.DensityUtils;

/**
 * The home menu: share (0), and baby mode (1) or, in baby mode, leaving it (4). Neither baby
 * entry is offered for a baby user or a scale (did 313) that has no baby mode.
 */
public class HomeMenuPopWindow extends PopupWindow {

    public HomeMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener listener, boolean isBabyMode, boolean noBabyEntry) {
        super(context);
        int[] types;
        int[] titles;
        // noBabyEntry is checked first, so when both flags are true only the share entry is shown.
        if (noBabyEntry) {
            // types[i] and titles[i] describe the same row, so the two arrays must keep the same
            // length and order.
            types = new int[]{0};
            titles = new int[]{R.string.menu_share};
        } else if (isBabyMode) {
            types = new int[]{0, 4};
            titles = new int[]{R.string.menu_share, R.string.menu_exit_baby_mode};
        } else {
            types = new int[]{0, 1};
            titles = new int[]{R.string.menu_share, R.string.menu_baby_mode};
        }
        RecyclerView menu = new RecyclerView(context);
        menu.setLayoutManager(new LinearLayoutManager(context));
        menu.setAdapter(new BaseMenuAdapter(types, titles, listener));
        setContentView(menu);
        // 180 dp converted to pixels, e.g. 540 px on a screen of density 3.0.
        setWidth(DensityUtils.dp2px(context, 180));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        // Focusable and outside-touchable together let the back key or a tap outside dismiss the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
