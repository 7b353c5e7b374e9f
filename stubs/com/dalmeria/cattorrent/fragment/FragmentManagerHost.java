// Stand-in for androidx FragmentManager: adds, replaces and removes BaseFragments in views of an android.app.Activity, keeps the back stack and drives each fragment's lifecycle.
package com.dalmeria.cattorrent.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalmeria.cattorrent.activity.OnBackPressedDispatcher;
import com.dalmeria.cattorrent.appcompat.AppCompatActivity;
import com.dalmeria.cattorrent.dispatch.BackPressCallback;

import java.util.ArrayList;

/**
 * Fragments added with a transaction's add(fragment, tag) replace the fragments in the host's
 * container: the view tagged "fragment_container" in the activity's layout (the activity's content
 * view when there is none). Fragments declared with a fragment tag in a layout stay where the
 * layout puts them.
 */
public class FragmentManagerHost {

    static final String CHILD_STATE_KEY = "android:fragment_child_state";
    static final String CONTAINER_TAG = "fragment_container";

    /** Told after every change of the back stack. */
    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    public final AppCompatActivity activity;
    public final BaseFragment parent;
    public ArrayList backStackRecords;
    public ArrayList backStackListeners;
    public BackPressCallback onBackPressedCallback; // pops the back stack while it is enabled
    public OnBackPressedDispatcher onBackPressedDispatcher;

    final ArrayList<BaseFragment> added = new ArrayList<>();
    final ArrayList<BaseFragment> detached = new ArrayList<>();
    private final ArrayList<Runnable> pendingActions = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execPending = () -> execPendingActions(true);
    private int state = BaseFragment.INITIALIZING;
    private boolean executing;

    public FragmentManagerHost(AppCompatActivity activity, BaseFragment parent) {
        this.activity = activity;
        this.parent = parent;
        if (parent == null) {
            onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            onBackPressedCallback = new BackPressCallback(this);
            onBackPressedDispatcher.addCallback(onBackPressedCallback, activity);
        }
    }

    public final BaseFragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            BaseFragment f = added.get(i);
            if (f.fragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public final BaseFragment findFragmentByTag(String tag) {
        ArrayList<BaseFragment> all = new ArrayList<>(added);
        java.util.Collections.reverse(all);
        all.addAll(kept());
        for (BaseFragment f : all) {
            if (tag != null && tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    /** Fragments held without being added: detached pager pages and those the back stack keeps. */
    private ArrayList<BaseFragment> kept() {
        ArrayList<BaseFragment> kept = new ArrayList<>(detached);
        if (backStackRecords != null) {
            for (Object o : backStackRecords) {
                for (BaseFragment f : ((FragmentTransactionBuilder) o).removed) {
                    if (!kept.contains(f)) {
                        kept.add(f);
                    }
                }
            }
        }
        return kept;
    }

    /** Pops the top back stack entry once the pending transactions have run. */
    public final void popBackStack() {
        enqueue(this::popBackStackImmediate);
    }

    public final boolean popBackStackImmediate() {
        // Pending actions run with state loss allowed, whereas androidx popBackStackImmediate
        // throws once the host's state has been saved.
        execPendingActions(true);
        if (backStackRecords == null || backStackRecords.isEmpty()) {
            return false;
        }
        FragmentTransactionBuilder record =
                (FragmentTransactionBuilder) backStackRecords.remove(backStackRecords.size() - 1);
        for (int i = record.ops.size() - 1; i >= 0; i--) {
            BaseFragment f = record.ops.get(i);
            added.remove(f);
            moveToState(f, BaseFragment.INITIALIZING, record.popExitAnim);
        }
        for (BaseFragment f : record.removed) {
            detached.remove(f);
            if (!added.contains(f)) {
                added.add(f);
                moveToState(f, state, record.popEnterAnim);
            }
        }
        backStackChanged();
        return true;
    }

    public final boolean execPendingActions(boolean allowStateLoss) {
        // A nested call returns false here, whereas androidx FragmentManager throws
        // IllegalStateException when it is already executing transactions. The allowStateLoss
        // argument is ignored, whereas androidx throws after state is saved unless it is true.
        if (executing) {
            return false;
        }
        handler.removeCallbacks(execPending);
        boolean didSomething = false;
        executing = true;
        try {
            while (!pendingActions.isEmpty()) {
                Runnable action = pendingActions.remove(0);
                action.run();
                didSomething = true;
            }
        } finally {
            executing = false;
        }
        return didSomething;
    }

    final void enqueue(Runnable action) {
        pendingActions.add(action);
        handler.removeCallbacks(execPending);
        handler.post(execPending);
    }

    /** Runs a committed transaction: each op replaces what its container showed. */
    final void execute(FragmentTransactionBuilder record) {
        for (BaseFragment f : record.ops) {
            // In androidx, add(fragment, tag) gives a fragment no container and removes nothing.
            // Here, an op without a container takes the default one and replaces the fragments it
            // held.
            if (f.containerId == 0) {
                f.containerId = defaultContainerId();
            }
            int container = f.containerId;
            for (int i = added.size() - 1; i >= 0; i--) {
                BaseFragment old = added.get(i);
                if (old != f && !old.inLayout && container != 0 && old.containerId == container) {
                    added.remove(i);
                    record.removed.add(0, old);
                    // Fragments kept for a pop lose only their view; the others are destroyed.
                    moveToState(old, record.addToBackStack ? BaseFragment.CREATED : BaseFragment.INITIALIZING,
                            record.exitAnim);
                }
            }
            if (!added.contains(f)) {
                added.add(f);
                moveToState(f, state, record.enterAnim);
            }
        }
        if (record.addToBackStack) {
            if (backStackRecords == null) {
                backStackRecords = new ArrayList();
            }
            backStackRecords.add(record);
            backStackChanged();
        } else {
            record.removed.clear();
        }
        activity.invalidateOptionsMenu();
    }

    /** Adds a fragment that has no view of its own, such as a dialog fragment. */
    public final void addHeadless(BaseFragment f, String tag) {
        f.tag = tag;
        enqueue(() -> {
            if (!added.contains(f)) {
                added.add(f);
                moveToState(f, state, 0);
            }
        });
    }

    /** Removes a fragment at once, destroying it. */
    public final void remove(BaseFragment f) {
        if (added.remove(f)) {
            moveToState(f, BaseFragment.INITIALIZING, 0);
            activity.invalidateOptionsMenu();
        }
    }

    /** Shows a fragment in the given container next to the ones already there (pager pages). */
    public final void attach(BaseFragment f, int containerId, String tag) {
        f.containerId = containerId;
        if (tag != null) {
            f.tag = tag;
        }
        detached.remove(f);
        if (!added.contains(f)) {
            added.add(f);
        }
        moveToState(f, state, 0);
    }

    /** Takes a fragment's view away but keeps the fragment for a later attach. */
    public final void detach(BaseFragment f) {
        if (added.remove(f)) {
            detached.add(f);
            moveToState(f, Math.min(state, BaseFragment.CREATED), 0);
        }
    }

    /** Container id for fragments added without one, found lazily in the host's views. */
    final int defaultContainerId() {
        if (parent != null) {
            return 0;
        }
        View container = activity.getWindow().getDecorView().findViewWithTag(CONTAINER_TAG);
        if (container == null) {
            return android.R.id.content;
        }
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        return container.getId();
    }

    private void backStackChanged() {
        int count = backStackRecords == null ? 0 : backStackRecords.size();
        if (onBackPressedCallback != null) {
            onBackPressedCallback.setEnabled(count > 0);
        }
        if (backStackListeners != null) {
            for (Object listener : new ArrayList(backStackListeners)) {
                if (listener instanceof OnBackStackChangedListener) {
                    ((OnBackStackChangedListener) listener).onBackStackChanged();
                }
            }
        }
        activity.invalidateOptionsMenu();
    }

    /** Creates the fragment a layout declares with a fragment tag, with its view. */
    public final View inflateFragment(View parentView, Context context, AttributeSet attrs) {
        String ns = "http://schemas.android.com/apk/res/android";
        String className = attrs.getAttributeValue(null, "class");
        if (className == null) {
            className = attrs.getAttributeValue(ns, "name");
        }
        int id = attrs.getAttributeResourceValue(ns, "id", View.NO_ID);
        String tag = attrs.getAttributeValue(ns, "tag");
        // Without an id or a tag, this makes a new fragment each time. In androidx, the parent
        // view's id is tried next, and the inflate throws when that is missing too.
        BaseFragment f = id != View.NO_ID ? findFragmentById(id) : findFragmentByTag(tag);
        if (f == null) {
            try {
                f = (BaseFragment) context.getClassLoader().loadClass(className).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + className, e);
            }
            f.fragmentId = id;
            f.tag = tag;
            added.add(f);
        }
        // A fragment found by id or tag is reused even if a layout already inflated it, whereas
        // androidx throws for such a duplicate.
        f.inLayout = true;
        f.containerId = parentView != null ? parentView.getId() : 0;
        moveToState(f, BaseFragment.CREATED, 0);
        ViewGroup container = parentView instanceof ViewGroup ? (ViewGroup) parentView : null;
        f.view = f.onCreateView(activity.getLayoutInflater(), container, f.savedState);
        if (f.view == null) {
            throw new IllegalStateException("Fragment " + className + " did not create a view.");
        }
        if (id != View.NO_ID) {
            f.view.setId(id);
        }
        f.viewLifecycleOwner = new ViewLifecycleOwner();
        return f.view;
    }

    /** Brings every fragment of this manager to the host's new lifecycle state. */
    public final void dispatchState(int newState) {
        state = newState;
        if (newState >= BaseFragment.STARTED) {
            execPendingActions(true);
        }
        for (BaseFragment f : new ArrayList<>(added)) {
            moveToState(f, newState, 0);
        }
        if (newState == BaseFragment.INITIALIZING) {
            // Fragments kept only for the pager or the back stack end with the host.
            for (BaseFragment f : kept()) {
                moveToState(f, BaseFragment.INITIALIZING, 0);
            }
        }
    }

    final void moveToState(BaseFragment f, int newState, int anim) {
        if (f.state < newState) {
            if (f.state < BaseFragment.CREATED) {
                f.fragmentManager = this;
                f.host = activity;
                f.onAttach(activity);
                f.onCreate(f.savedState);
                f.state = BaseFragment.CREATED;
            }
            if (newState >= BaseFragment.VIEW_CREATED && f.state < BaseFragment.VIEW_CREATED) {
                // Only onCreateView and onActivityCreated run for the new view, whereas androidx
                // also calls onViewCreated and onViewStateRestored.
                createView(f, anim);
                f.onActivityCreated(f.savedState);
                f.state = BaseFragment.VIEW_CREATED;
                f.savedState = null;
            }
            if (f.childManager != null) {
                f.childManager.dispatchState(Math.min(newState, BaseFragment.VIEW_CREATED));
            }
            if (newState >= BaseFragment.STARTED && f.state < BaseFragment.STARTED) {
                f.onStart();
                f.state = BaseFragment.STARTED;
            }
            if (newState >= BaseFragment.RESUMED && f.state < BaseFragment.RESUMED) {
                f.onResume();
                f.state = BaseFragment.RESUMED;
            }
            if (f.childManager != null) {
                f.childManager.dispatchState(newState);
            }
        } else if (f.state > newState) {
            if (f.childManager != null) {
                f.childManager.dispatchState(newState);
            }
            if (f.state >= BaseFragment.RESUMED && newState < BaseFragment.RESUMED) {
                f.onPause();
                f.state = BaseFragment.STARTED;
            }
            if (f.state >= BaseFragment.STARTED && newState < BaseFragment.STARTED) {
                f.onStop();
                f.state = BaseFragment.VIEW_CREATED;
            }
            if (f.state >= BaseFragment.VIEW_CREATED && newState < BaseFragment.VIEW_CREATED) {
                destroyView(f, anim);
                f.state = BaseFragment.CREATED;
            }
            if (f.state >= BaseFragment.CREATED && newState < BaseFragment.CREATED) {
                if (f.childManager != null) {
                    f.childManager.dispatchState(BaseFragment.INITIALIZING);
                }
                f.onDestroy();
                f.onDetach();
                f.host = null;
                f.fragmentManager = null;
                f.state = BaseFragment.INITIALIZING;
            }
        }
    }

    private void createView(BaseFragment f, int anim) {
        if (!f.inLayout) {
            ViewGroup container = null;
            if (f.containerId != 0) {
                View root = parent != null ? parent.view : activity.getWindow().getDecorView();
                View v = root != null ? root.findViewById(f.containerId) : null;
                container = v instanceof ViewGroup ? (ViewGroup) v : null;
            }
            f.view = f.onCreateView(activity.getLayoutInflater(), container, f.savedState);
            if (f.view != null && container != null) {
                container.addView(f.view);
                if (anim != 0) {
                    f.view.startAnimation(AnimationUtils.loadAnimation(activity, anim));
                }
            }
        }
        if (f.view != null) {
            if (f.savedViewState != null) {
                f.view.restoreHierarchyState(f.savedViewState);
                f.savedViewState = null;
            }
            if (f.viewLifecycleOwner == null) {
                f.viewLifecycleOwner = new ViewLifecycleOwner();
            }
        }
    }

    private void destroyView(BaseFragment f, int anim) {
        if (f.view != null) {
            f.savedViewState = new SparseArray<>();
            f.view.saveHierarchyState(f.savedViewState);
        }
        f.onDestroyView();
        if (f.viewLifecycleOwner != null) {
            f.viewLifecycleOwner.destroy();
            f.viewLifecycleOwner = null;
        }
        View view = f.view;
        if (view != null && !f.inLayout && view.getParent() instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view.getParent();
            if (anim != 0) {
                // The view keeps drawing until its exit animation ends.
                Animation animation = AnimationUtils.loadAnimation(activity, anim);
                container.startViewTransition(view);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        container.post(() -> container.endViewTransition(view));
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
                view.startAnimation(animation);
            }
            container.removeView(view);
        }
        f.view = null;
    }

    /** Gives the options menu to every fragment that asked for one. */
    public final boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (BaseFragment f : new ArrayList<>(added)) {
            if (f.state >= BaseFragment.CREATED) {
                if (f.hasOptionsMenu) {
                    f.onCreateOptionsMenu(menu, inflater);
                    show = true;
                }
                if (f.childManager != null) {
                    show |= f.childManager.dispatchCreateOptionsMenu(menu, inflater);
                }
            }
        }
        return show;
    }

    public final boolean dispatchOptionsItemSelected(MenuItem item) {
        for (BaseFragment f : new ArrayList<>(added)) {
            if (f.state >= BaseFragment.CREATED) {
                if (f.hasOptionsMenu && f.onOptionsItemSelected(item)) {
                    return true;
                }
                if (f.childManager != null && f.childManager.dispatchOptionsItemSelected(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void dispatchConfigurationChanged(Configuration newConfig) {
        for (BaseFragment f : new ArrayList<>(added)) {
            f.onConfigurationChanged(newConfig);
            if (f.childManager != null) {
                f.childManager.dispatchConfigurationChanged(newConfig);
            }
        }
    }

    /** Saves every fragment this manager holds, with its arguments, state and back stack place. */
    public final Bundle saveState() {
        execPendingActions(true);
        ArrayList<BaseFragment> all = new ArrayList<>(added);
        all.addAll(kept());
        ArrayList<Bundle> fragments = new ArrayList<>();
        for (BaseFragment f : all) {
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putString("tag", f.tag);
            b.putInt("id", f.fragmentId);
            b.putInt("container", f.containerId);
            b.putBoolean("inLayout", f.inLayout);
            b.putBoolean("added", added.contains(f));
            b.putBundle("args", f.arguments);
            Bundle saved;
            if (f.state >= BaseFragment.CREATED) {
                saved = new Bundle();
                f.onSaveInstanceState(saved);
                if (f.childManager != null) {
                    saved.putBundle(CHILD_STATE_KEY, f.childManager.saveState());
                }
            } else {
                saved = f.savedState;
            }
            b.putBundle("state", saved);
            if (f.view != null) {
                SparseArray<android.os.Parcelable> viewState = new SparseArray<>();
                f.view.saveHierarchyState(viewState);
                b.putSparseParcelableArray("views", viewState);
            } else if (f.savedViewState != null) {
                b.putSparseParcelableArray("views", f.savedViewState);
            }
            fragments.add(b);
        }
        ArrayList<Bundle> records = new ArrayList<>();
        if (backStackRecords != null) {
            for (Object o : backStackRecords) {
                FragmentTransactionBuilder record = (FragmentTransactionBuilder) o;
                Bundle b = new Bundle();
                b.putString("name", record.name);
                b.putIntArray("anims", new int[] {record.enterAnim, record.exitAnim,
                        record.popEnterAnim, record.popExitAnim});
                b.putIntArray("ops", indicesOf(all, record.ops));
                b.putIntArray("removed", indicesOf(all, record.removed));
                records.add(b);
            }
        }
        Bundle out = new Bundle();
        out.putParcelableArrayList("fragments", fragments);
        out.putParcelableArrayList("backStack", records);
        return out;
    }

    private static int[] indicesOf(ArrayList<BaseFragment> all, ArrayList<BaseFragment> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = all.indexOf(list.get(i));
        }
        return result;
    }

    /** Rebuilds the fragments saved by saveState; they get their views when the host moves on. */
    public final void restoreState(Bundle in) {
        ArrayList<Bundle> fragments = in.getParcelableArrayList("fragments");
        ArrayList<Bundle> records = in.getParcelableArrayList("backStack");
        if (fragments == null) {
            return;
        }
        ArrayList<BaseFragment> all = new ArrayList<>();
        for (Bundle b : fragments) {
            BaseFragment f;
            try {
                f = (BaseFragment) activity.getClassLoader().loadClass(b.getString("class"))
                        .getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + b.getString("class"), e);
            }
            f.tag = b.getString("tag");
            f.fragmentId = b.getInt("id");
            f.containerId = b.getInt("container");
            f.inLayout = b.getBoolean("inLayout");
            f.arguments = b.getBundle("args");
            f.savedState = b.getBundle("state");
            f.savedViewState = b.getSparseParcelableArray("views");
            all.add(f);
            if (b.getBoolean("added")) {
                added.add(f);
            } else {
                detached.add(f);
            }
        }
        if (records != null && !records.isEmpty()) {
            backStackRecords = new ArrayList();
            for (Bundle b : records) {
                FragmentTransactionBuilder record = new FragmentTransactionBuilder(this);
                record.name = b.getString("name");
                int[] anims = b.getIntArray("anims");
                record.enterAnim = anims[0];
                record.exitAnim = anims[1];
                record.popEnterAnim = anims[2];
                record.popExitAnim = anims[3];
                record.addToBackStack = true;
                for (int i : b.getIntArray("ops")) {
                    record.ops.add(all.get(i));
                }
                for (int i : b.getIntArray("removed")) {
                    record.removed.add(all.get(i));
                }
                backStackRecords.add(record);
            }
            if (onBackPressedCallback != null) {
                onBackPressedCallback.setEnabled(true);
            }
        }
    }
}
