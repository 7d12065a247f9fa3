/*
 * A dialog without a title that shows a progress bar and a single button. newFragmentDialog puts
 * the button text into the arguments, and onCreateView reads it from there. Callers move the bar
 * through getProgressBar.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 进度对话框: a progress bar (0-100) and one button.
 */
public class ProgressDialogFragment extends BaseDialogFragment {
    private static final String DIALOG_ARGS_KEY_BUTTON_TEXT = "com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment.DIALOGARGS_BUTTON_TEXT";

    private ProgressBar progressBar;

    public static ProgressDialogFragment newFragmentDialog(String title, String buttonText) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle, so the text is still there when the fragment is recreated.
        args.putString(DIALOG_ARGS_KEY_BUTTON_TEXT, buttonText);
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
        return dialog;
    }

    public ProgressBar getProgressBar() {
        // Null until onCreateView has run.
        return progressBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sq_base_progress_dialog_layout, container, false);
        // Back and outside touches do not close the dialog; only the button does.
        setCancelable(false);
        progressBar = (ProgressBar) view.findViewById(R.id.sq_progress_dialog_bar);
        TextView button = (TextView) view.findViewById(R.id.sq_common_dialog_one_button);
        button.setText(getArgumentsStringNotEmpty(DIALOG_ARGS_KEY_BUTTON_TEXT, ""));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before rightOnClickListener, inherited from
                // BaseDialogFragment, runs. dismissAllowingStateLoss also works after the state
                // has been saved.
                dismissAllowingStateLoss();
                if (rightOnClickListener != null) {
                    rightOnClickListener.onClick(v);
                }
            }
        });
        return view;
    }
}
