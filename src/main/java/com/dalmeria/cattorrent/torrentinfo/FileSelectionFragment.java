/*
 * Shows a torrent's file tree in a list through FileTreeAdapter and keeps the adapter's selection
 * flags and open folder across recreation. onAttach takes the host as a FileSelectionListener.
 * onCreateView reads any saved selection and path, builds the adapter with that listener and binds
 * it to the list. onSaveInstanceState reads the adapter's fields back into the Bundle, so it
 * relies on the adapter that onCreateView created.
 */
package com.dalmeria.cattorrent.torrentinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmeria.cattorrent.torrentlist.FileTreeAdapter;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.piratecat.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import np.NPFog;

public class FileSelectionFragment extends BaseFragment {

    public FileTreeAdapter adapter;

    /**
     * Both Bundle keys are prefixed with the package name so they stay distinct from other keys in
     * the same Bundle.
     */
    private static final String pkg = App.getInstance().getPackageName();
    public static final String selectedKey = pkg + ".selected";
    public static final String pathKey = pkg + ".path";

    public FileSelectionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails right at attach, so the listener is
        // never null while the fragment is attached.
        if (context instanceof FileSelectionListener) {
            listener = (FileSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding the activity after detach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        boolean[] selected = adapter.selected;
        // A null selection is not stored, so the key is absent and onCreateView passes null to the
        // adapter again.
        if (selected != null) {
            outState.putBooleanArray(selectedKey, selected);
        }

        // An empty path is skipped because onCreateView already defaults to an empty list.
        if (!adapter.currentPath.isEmpty()) {
            // The path is copied into an ArrayList because putStringArrayList only accepts that
            // type.
            outState.putStringArrayList(pathKey, new ArrayList<>(adapter.currentPath));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        boolean[] selection = null;
        // These defaults (no selection, root folder) apply on first creation and whenever a key is
        // absent from the saved state.
        List<String> currentPath = Collections.emptyList();
        if (savedInstanceState != null) {
            String selectedKey = FileSelectionFragment.selectedKey;
            if (savedInstanceState.containsKey(selectedKey)) {
                selection = savedInstanceState.getBooleanArray(selectedKey);
            }

            String pathKey = FileSelectionFragment.pathKey;
            if (savedInstanceState.containsKey(pathKey)) {
                currentPath = savedInstanceState.getStringArrayList(pathKey);
            }
        }

        // The adapter receives the listener captured in onAttach, so this must run after attach.
        adapter = new FileTreeAdapter(getActivity(), selection,
                currentPath, listener);

        View view = inflater.inflate(NPFog.d(2063856500), container, false);

        ListView listView = view.findViewById(NPFog.d(2064053156));
        listView.setAdapter(adapter);

        return view;
    }
}
