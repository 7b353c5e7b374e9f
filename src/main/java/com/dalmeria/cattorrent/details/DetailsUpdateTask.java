package com.dalmeria.cattorrent.details;

/**
 * Posted to the UI thread; both types update only while the fragment is still added, since it can
 * detach before the task runs.
 */
public final class DetailsUpdateTask implements Runnable {

    public final int TYPE;

    public final DetailsFragment fragment;

    public DetailsUpdateTask(DetailsFragment o1, int o2) {
        this.TYPE = o2;
        this.fragment = o1;
    }

    @Override
    public final void run() {
        switch(TYPE){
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
