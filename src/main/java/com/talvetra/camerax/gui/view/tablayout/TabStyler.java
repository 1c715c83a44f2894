/*
 * Applies a custom look to a TabLayout's tabs. The builder gathers colors, sizes and margins, and
 * build() creates a styler that hides the built-in indicator, posts a TabPopulator to decorate
 * each tab, and registers a TabSelectionListener for later changes. Both helpers read settings
 * through the styler's builder field at the time they run, so builder setters called after build()
 * still affect them. For the color and indicator settings, 0 means unset, so a fully transparent
 * color of 0 cannot be requested.
 */
package com.talvetra.camerax.gui.view.tablayout;

import android.support.design.widget.TabLayout;

public class TabStyler {
    /**
     * Package-private so that TabPopulator and TabSelectionListener can read the style settings.
     */
    TabStyleBuilder builder;

    /**
     * Reachable only through TabStyleBuilder.build().
     */
    private TabStyler(TabStyleBuilder builder) {
        this.builder = builder;
        init();
    }

    private void init() {
        // Without a tab layout, the styler does nothing and no listener is added.
        if (builder.getTabLayout() == null) {
            return;
        }
        TabLayout tabLayout = builder.getTabLayout();
        // A zero height hides TabLayout's own indicator; each tab's view_indicator takes its
        // place.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // Decoration is deferred to the tab layout's message queue, while the listener is added at
        // once; selection events that arrive before the post runs find no custom view and are
        // skipped.
        decorateTabsDeferred(tabLayout);
        addSelectionListener(tabLayout);
    }

    //设置tabLayout选中监听
    private void addSelectionListener(TabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
    }

    private void decorateTabsDeferred(final TabLayout tabl) {
        // Posts on the builder's tab layout, the same one that init passes in.
        builder.getTabLayout().post(new TabPopulator(this,tabl));
    }

    /**
     * builder模式设置tab样式
     */
    public static class TabStyleBuilder {
        private TabLayout tabLayout;//该builder所依赖的tabLayout
        private int selectedTextColor = 0;//选中状态下文字的颜色
        private int unselectedTextColor = 0;//未选中状态下文字的颜色
        private int unselectedBgColor = 0;//未选中状态下背景颜色
        private int selectedBgColor = 0;//选中状态下背景颜色
        private boolean boldSelected = false;//选中状态是否粗体
        private int tabWidth = 0;//每一个Tab的宽度，单位为像素
        private int tabLeftMargin = 0;//每一个Tab左间距，单位为像素
        private int tabRightMargin = 0;//每一个Tab右间距，单位为像素
        /**
         * Horizontal padding in pixels on both sides of each tab view; unlike most settings, it is
         * applied even when 0.
         */
        private int tabPaddingH = 0;
        /**
         * Indicator width and height in pixels; 0 keeps the size from the indicator view's layout
         * params.
         */
        private int indicatorWidth = 0;
        private int indicatorHeight = 0;
        /**
         * Applied to both the left and the right margin of the indicator.
         */
        private int indicatorMargin = 0;
        private int indicatorBgColor = 0;
        /**
         * A drawable resource id for the indicator background; it wins over indicatorBgColor when
         * both are set.
         */
        private int indicatorBgResource = 0;

        public int getTabPaddingH() {
            return tabPaddingH;
        }

        public TabStyleBuilder setTabPaddingH(int tabPaddingH) {
            this.tabPaddingH = tabPaddingH;
            return this;
        }

        public TabStyleBuilder(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * Private, but still readable by the enclosing TabStyler.
         */
        private TabLayout getTabLayout() {
            return tabLayout;
        }

        /**
         * This and the other final getters are package-private, for the helpers in this package.
         */
        final int getSelectedTextColor() {
            return selectedTextColor;
        }

        public TabStyleBuilder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        final int getIndicatorMargin() {
            return indicatorMargin;
        }

        public TabStyleBuilder setIndicatorMargin(int indicatorMargin) {
            this.indicatorMargin = indicatorMargin;
            return this;
        }

        final int getIndicatorBgResource() {
            return indicatorBgResource;
        }

        public TabStyleBuilder setIndicatorBgResource(int indicatorBgResource) {
            this.indicatorBgResource = indicatorBgResource;
            return this;
        }

        final int getUnselectedBgColor() {
            return unselectedBgColor;
        }

        public TabStyleBuilder setUnselectedBgColor(int unselectedBgColor) {
            this.unselectedBgColor = unselectedBgColor;
            return this;
        }

        final int getUnselectedTextColor() {
            return unselectedTextColor;
        }

        public TabStyleBuilder setUnselectedTextColor(int unselectedTextColor) {
            this.unselectedTextColor = unselectedTextColor;
            return this;
        }

        final int getSelectedBgColor() {
            return selectedBgColor;
        }

        public TabStyleBuilder setSelectedBgColor(int selectedBgColor) {
            this.selectedBgColor = selectedBgColor;
            return this;
        }

        final boolean getBoldSelected() {
            return boldSelected;
        }

        public TabStyleBuilder setBoldSelected(boolean selectedTextBold) {
            this.boldSelected = selectedTextBold;
            return this;
        }

        final int getIndicatorWidth() {
            return indicatorWidth;
        }

        public TabStyleBuilder setIndicatorWidth(int indicatorWidth) {
            this.indicatorWidth = indicatorWidth;
            return this;
        }

        final int getIndicatorHeight() {
            return indicatorHeight;
        }

        public TabStyleBuilder setIndicatorHeight(int indicatorHeight) {
            this.indicatorHeight = indicatorHeight;
            return this;
        }

        final int getIndicatorBgColor() {
            return indicatorBgColor;
        }

        public TabStyleBuilder setIndicatorBgColor(int indicatorBgColor) {
            this.indicatorBgColor = indicatorBgColor;
            return this;
        }


        final int getTabWidth() {
            return tabWidth;
        }

        public TabStyleBuilder setTabWidth(int tabWidth) {
            this.tabWidth = tabWidth;
            return this;
        }

        final int getTabRightMargin() {
            return tabRightMargin;
        }

        public TabStyleBuilder setTabRightMargin(int tabRightMargin) {
            this.tabRightMargin = tabRightMargin;
            return this;
        }

        final int getTabLeftMargin() {
            return tabLeftMargin;
        }

        public TabStyleBuilder setTabLeftMargin(int tabLeftMargin) {
            this.tabLeftMargin = tabLeftMargin;
            return this;
        }

        /**
         * Each call creates a new styler that adds another selection listener and posts another
         * decoration pass on the same tab layout.
         */
        public TabStyler build() {
            return new TabStyler(this);
        }
    }

}
