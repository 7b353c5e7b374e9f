/*
 * Click handler for the torrent details screen, where the int type picks the action. Type 0
 * launches the fragment's file manager launcher; if launching throws, it reports the exception and
 * shows a long toast. Any other value toggles the sequential download switch.
 */
package com.dalmeria.cattorrent.details;

import android.view.View;
import android.widget.Toast;

import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.piratecats.cattorrent.R;

public final class DetailsClickListener implements View.OnClickListener {

    public final DetailsFragment fragment;

    public final int type;

    public DetailsClickListener(DetailsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type){
            case 0: {
                try {
                    fragment.fileManagerLauncher.launch(null, DelegatingHandler.create());
                } catch (Exception exception) {
                    ErrorReporter instance = ErrorReporter.getInstance();
                    instance.report(exception);
                    Toast.makeText(fragment.requireContext(), R.string.cannot_open_file_manager, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                // Toggling changes the switch's checked state, which fires the fragment's own
                // checked-change listener, so this click takes the same path as touching the
                // switch.
                fragment.sequentialSwitch.toggle();
            }
        }
    }
}
