// Stand-in for androidx DialogFragment: a BaseFragment without a view that shows its dialog while started and leaves its manager when the dialog is dismissed.
package com.dalmeria.cattorrent.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.fragment.FragmentManagerHost;

public class BaseDialogFragment extends BaseFragment
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private Dialog dialog;
    private boolean viewDestroyed;

    /**
     * Builds a plain Dialog with no theme. DialogFragment.onCreateDialog applies getTheme(), and
     * the fragment's view becomes the dialog's content.
     */
    public Dialog createDialog() {
        return new Dialog(requireContext());
    }

    public final void show(FragmentManagerHost manager, String tag) {
        manager.addHeadless(this, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!viewDestroyed && fragmentManager != null) {
            fragmentManager.remove(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDestroyed = false;
        dialog = createDialog();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
