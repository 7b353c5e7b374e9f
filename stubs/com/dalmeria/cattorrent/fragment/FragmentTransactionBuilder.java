// Stand-in for androidx BackStackRecord: one fragment transaction of a FragmentManagerHost, run after commit on the main thread.
package com.dalmeria.cattorrent.fragment;

import java.util.ArrayList;

public final class FragmentTransactionBuilder {

    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public boolean allowAddToBackStack = true;
    public boolean addToBackStack;
    public String name;

    final FragmentManagerHost manager;
    final ArrayList<BaseFragment> ops = new ArrayList<>();
    final ArrayList<BaseFragment> removed = new ArrayList<>();

    public FragmentTransactionBuilder(FragmentManagerHost manager) {
        this.manager = manager;
    }

    /** The fragment replaces what the host's fragment container shows. */
    public final void add(BaseFragment fragment, String tag) {
        fragment.tag = tag;
        ops.add(fragment);
    }

    public final void commit(boolean allowStateLoss) {
        // allowStateLoss is ignored, and a second commit runs the transaction again, whereas
        // androidx throws in either case.
        manager.enqueue(() -> manager.execute(this));
    }
}
