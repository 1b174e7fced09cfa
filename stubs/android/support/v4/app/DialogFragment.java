/*
 * Stand-in for the support library's DialogFragment (android.support.v4.app), which can't be had
 * here: show() adds it to a manager; its view (onCreateView) or its onCreateDialog() dialog is
 * shown while it is started, and dismissing the dialog removes the fragment.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

public class DialogFragment extends Fragment {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    int mStyle = STYLE_NORMAL;
    int mTheme;
    Dialog mDialog;

    public void setStyle(int style, int theme) {
        mStyle = style;
        mTheme = theme;
    }

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commit();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), mTheme);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDialog = onCreateDialog(savedInstanceState);
        if (mStyle == STYLE_NO_TITLE) {
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Unlike the support library, which throws when the fragment's view already has a parent,
        // this stub sets the view as the dialog's content without that check.
        if (getView() != null) {
            mDialog.setContentView(getView());
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAdded()) {
                    mFragmentManager.removeFragment(DialogFragment.this, false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        mDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Dialog dialog = mDialog;
        mDialog = null;
        dialog.setOnDismissListener(null);
        dialog.dismiss();
    }
}
