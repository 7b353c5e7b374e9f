/*
 * Runnable posted to the UI thread that redraws a DetailsFragment from its current snapshot. Both
 * type values do the same thing: they call updateView only while the fragment is added, since its
 * views and getResources need an attached fragment.
 */
package com.dalmeria.cattorrent.details;

public final class DetailsUpdateTask implements Runnable {

    public final int type;

    public final DetailsFragment fragment;

    public DetailsUpdateTask(DetailsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(type){
            case 0: {
                DetailsFragment detailsFragment = fragment;
                if (detailsFragment.isAdded()) {
                    detailsFragment.updateView();
                }
                return;
            }
            default: {
                DetailsFragment detailsFragment = fragment;
                if (!detailsFragment.isAdded())
                    return;
                detailsFragment.updateView();
            }
        }
    }
}
