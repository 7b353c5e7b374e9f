// Stand-in for androidx FragmentPagerAdapter: each page of a ViewPager is a BaseFragment of the given manager, kept while its page is off screen.
package com.dalmeria.cattorrent.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {

    private final FragmentManagerHost manager;

    public BasePagerAdapter(FragmentManagerHost manager) {
        this.manager = manager;
    }

    public abstract BaseFragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        BaseFragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
        }
        // Attaches at once, unlike androidx FragmentPagerAdapter, which gathers attaches and
        // detaches in one transaction committed in finishUpdate.
        manager.attach(fragment, container.getId(), tag);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.detach((BaseFragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BaseFragment) object).view == view;
    }
}
