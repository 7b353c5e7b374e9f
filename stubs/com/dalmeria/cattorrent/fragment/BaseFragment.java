// Stand-in for androidx Fragment: a fragment run by this layer's own FragmentManagerHost on top of android.app.Activity.
package com.dalmeria.cattorrent.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeria.cattorrent.appcompat.AppCompatActivity;
import com.dalmeria.cattorrent.contract.ResultContract;

/**
 * The manager calls the full-name lifecycle methods; each of them hands over to the minified hook
 * of the same step (onCreate to x, onCreateView to z, ...), whose default does the base work, so
 * subclasses may override either name.
 */
public class BaseFragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    public Bundle arguments;
    public boolean called;
    public ViewLifecycleOwner viewLifecycleOwner;
    public FragmentManagerHost fragmentManager; // the manager this fragment is added to

    AppCompatActivity host;
    BaseFragment target;
    FragmentManagerHost childManager;
    View view;
    int state = INITIALIZING;
    int fragmentId;
    int containerId;
    String tag;
    boolean inLayout;
    boolean hasOptionsMenu;
    Bundle savedState;
    SparseArray<Parcelable> savedViewState;

    /**
     * Accepted at any time; androidx throws once the fragment is added and its state saved.
     */
    public void setArguments(Bundle args) {
        arguments = args;
    }

    /**
     * Takes no request code and skips androidx's checks for a shared manager and a target cycle.
     */
    public final void setTargetFragment(BaseFragment fragment) {
        target = fragment;
    }

    public final BaseFragment getTargetFragment() {
        return target;
    }

    public final AppCompatActivity getActivity() {
        return host;
    }

    public final AppCompatActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public final Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final boolean isAdded() {
        return host != null && fragmentManager != null && fragmentManager.added.contains(this);
    }

    public final void T() { // minified setHasOptionsMenu(true)
        if (!hasOptionsMenu) {
            hasOptionsMenu = true;
            if (isAdded()) {
                host.invalidateOptionsMenu();
            }
        }
    }

    public final void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public final FragmentManagerHost getChildFragmentStack() {
        // Made even before attach, with a null host, where androidx throws if the fragment is not
        // attached.
        if (childManager == null) {
            childManager = new FragmentManagerHost(host, this);
            childManager.dispatchState(Math.min(state, RESUMED));
        }
        return childManager;
    }

    /**
     * No state check here: androidx throws when this is called after the fragment is created.
     */
    public final ActivityResultLauncher registerForActivityResult(ResultContract contract,
            com.dalmeria.cattorrent.h.ActivityResultCallback callback) {
        return new ActivityResultLauncher(this, contract, callback);
    }

    public void onAttach(Context context) {
        called = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        x(savedInstanceState);
    }

    public void x(Bundle savedInstanceState) { // minified onCreate
        called = true;
        if (savedInstanceState != null) {
            Bundle childState = savedInstanceState.getBundle(FragmentManagerHost.CHILD_STATE_KEY);
            if (childState != null) {
                getChildFragmentStack().restoreState(childState);
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return z(inflater, container, savedInstanceState);
    }

    public View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { // minified onCreateView
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        called = true;
    }

    public void onStart() {
        called = true;
    }

    public void onResume() {
        G();
    }

    public void G() { // minified onResume
        called = true;
    }

    public void onPause() {
        F();
    }

    public void F() { // minified onPause
        called = true;
    }

    public void onStop() {
        called = true;
    }

    public void onDestroyView() {
        called = true;
    }

    public void onDestroy() {
        A();
    }

    public void A() { // minified onDestroy
        called = true;
    }

    public void onDetach() {
        called = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        H(outState);
    }

    public void H(Bundle outState) { // minified onSaveInstanceState
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        y(menu, inflater);
    }

    public void y(Menu menu, MenuInflater inflater) { // minified onCreateOptionsMenu
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        called = true;
    }
}
