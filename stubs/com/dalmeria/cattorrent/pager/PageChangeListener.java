// Stand-in for androidx ViewPager.OnPageChangeListener.
package com.dalmeria.cattorrent.pager;

public interface PageChangeListener {
    /**
     * Gets no pixel offset argument, unlike ViewPager's onPageScrolled.
     */
    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);

    void onScrollStateChanged(int newState);
}
