/*
 * Posted by TabStyler so it runs once the tabs exist, it replaces each tab's content with the
 * item_tab_view layout, copies the tab's text into it and applies the builder's colors, sizes and
 * margins. A builder value of 0 means unset and leaves the layout's own value, except for tab
 * padding and margins, which are always written. Tab 0 gets the selected look, and later selection
 * changes are handled by TabSelectionListener. Any exception stops the decoration and is only
 * printed.
 */
package com.talvetra.camerax.gui.view.tablayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.camerax.R;

class TabPopulator implements Runnable{
    final TabStyler styler;
    final TabLayout tabLayout;

    TabPopulator(TabStyler styler, TabLayout tabLayout) {
        this.styler = styler;
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        try{
            // TabLayout's first child is taken to be the strip holding one view per tab; the loop
            // indexes tabs and strip children in step.
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < linearLayout.getChildCount() ; i++) {
                TabLayout.Tab tabIV = tabLayout.getTabAt(i);
                // Returns rather than skipping, so a missing tab leaves it and every later tab
                // undecorated.
                if (tabIV == null) return;
                // The text is read before setCustomView replaces the tab's content, then copied
                // into tv_tab.
                CharSequence tabText = tabIV.getText();
                // 给Tab填充布局
                tabIV.setCustomView(R.layout.item_tab_view);
                // 获取Tab的布局
                if (tabIV.getCustomView() == null) return;
                View tabView = tabIV.getCustomView();
                TextView tvTab = tabView.findViewById(R.id.tv_tab);
                tvTab.setText(tabText);
                 // 设置默认背景
                if (styler.builder.getUnselectedBgColor() != 0) {
                    tvTab.setBackgroundColor(styler.builder.getUnselectedBgColor());
                }

                View indicatorView = tabView.findViewById(R.id.view_indicator);

                // Only index 0 is styled as selected here, whatever tab is actually selected; the
                // indicators of the other tabs keep the visibility set in the layout.
                if (i == 0){
                    int color = styler.builder.getSelectedTextColor();
                    // This falls back to black, whereas TabSelectionListener keeps the current
                    // color when none is set.
                    if (color == 0){
                        color = Color.BLACK;
                    }
                    tvTab.setTextColor(color);
                    if (styler.builder.getBoldSelected()) {
                        tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if (styler.builder.getSelectedBgColor() != 0) {
                        tvTab.setBackgroundColor(styler.builder.getSelectedBgColor());
                    }

                    indicatorView.setVisibility(View.VISIBLE);
                }

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
                if (styler.builder.getIndicatorWidth() != 0) {
                    lp.width = styler.builder.getIndicatorWidth();
                }
                if (styler.builder.getIndicatorHeight() != 0){
                    lp.height = styler.builder.getIndicatorHeight();
                }
                if (styler.builder.getIndicatorBgColor() != 0) {
                    indicatorView.setBackgroundColor(styler.builder.getIndicatorBgColor());
                }
                if (styler.builder.getIndicatorMargin() != 0){
                    lp.rightMargin = styler.builder.getIndicatorMargin();
                    lp.leftMargin = styler.builder.getIndicatorMargin();
                }
                // Applied after the color, so a resource overrides indicatorBgColor when both are
                // set.
                if (styler.builder.getIndicatorBgResource() != 0){
                    indicatorView.setBackgroundResource(styler.builder.getIndicatorBgResource());
                }



                linearLayout.getChildAt(i).setPadding(styler.builder.getTabPaddingH(),0,styler.builder.getTabPaddingH(),0);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linearLayout.getChildAt(i).getLayoutParams();
                // Margins are set even when 0, so the default clears any margin already in the tab
                // view's params.
                layoutParams.rightMargin = styler.builder.getTabRightMargin();
                layoutParams.leftMargin = styler.builder.getTabLeftMargin();
                if (styler.builder.getTabWidth() != 0) {
                    layoutParams.width = styler.builder.getTabWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
