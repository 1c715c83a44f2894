/*
 * Switches a tab's custom view between the selected and unselected looks as TabLayout reports
 * selection changes. It reads styles from the shared builder and shows view_indicator only on the
 * selected tab.
 */
package com.talvetra.camerax.gui.view.tablayout;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.talvetra.camerax.R;

class TabSelectionListener implements TabLayout.OnTabSelectedListener{
    final TabStyler styler;

    TabSelectionListener(TabStyler styler) {
        this.styler = styler;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs not yet given a custom view by TabPopulator are ignored, so selections made before
        // the posted decoration runs change nothing.
        if (tab.getCustomView() == null){
            return;
        }
        TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
        // A value of 0 leaves the text color as it is.
        if (styler.builder.getSelectedTextColor() != 0) {
            tabText.setTextColor(styler.builder.getSelectedTextColor());
        }
        if (styler.builder.getBoldSelected()) {
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (styler.builder.getSelectedBgColor() != 0){
            tabText.setBackgroundColor(styler.builder.getSelectedBgColor());
        }

        View indicatorView = tab.getCustomView().findViewById(R.id.view_indicator);
        indicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() == null){
            return;
        }
        TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
        if (styler.builder.getUnselectedTextColor() != 0) {
            tabText.setTextColor(styler.builder.getUnselectedTextColor());
        }
        // Always reset to normal, even when bold selection is off.
        tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if (styler.builder.getUnselectedBgColor() != 0){
            tabText.setBackgroundColor(styler.builder.getUnselectedBgColor());
        }

        View indicatorView = tab.getCustomView().findViewById(R.id.view_indicator);
        // GONE rather than INVISIBLE, so the hidden indicator takes no space.
        indicatorView.setVisibility(View.GONE);

    }

    /**
     * Reselecting changes nothing; the tab already has the selected look.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
