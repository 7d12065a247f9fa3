/*
 * Shows a non-cancelable dialog with a title, body text, an optional separator line and two
 * buttons, carrying all settings in the arguments Bundle. newCommonFragmentDialog writes them,
 * onCreateView inflates the same layout BaseDialog uses, and initialDialog fills it, using the
 * sq_base_btn_cancel and sq_base_btn_ok string resources for empty button texts. Listeners set
 * before the view exists are attached in initialDialog and later ones by the setters directly. A
 * click dismisses with state loss allowed and then calls the listener.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.R;

public class BaseTitleDialogFragment extends DialogFragment {

    private static final String  DIALOG_ARGS_KEY_LEFT_TEXT  = "com.solvetec.froadsqbk.base.libs.widgets.BaseTitleDialogFragment.DIALOGARGS_LEFT_TEXT";
    private static final String  DIALOG_ARGS_KEY_RIGHT_TEXT = "com.solvetec.froadsqbk.base.libs.widgets.BaseTitleDialogFragment.DIALOGARGS_RIGHT_TEXT";
    private static final String  DIALOG_ARGS_KEY_TITLE      = "com.solvetec.froadsqbk.base.libs.widgets.BaseTitleDialogFragment.DIALOGARGS_TITLE";
    private static final String  DIALOG_ARGS_KEY_SEPERATE   = "com.solvetec.froadsqbk.base.libs.widgets.BaseTitleDialogFragment.DIALOGARGS_SEPERATE";
    public static final String DIALOG_ARGS_KEY_CONTENT    = "com.solvetec.froadsqbk.base.libs.widgets.BaseTitleDialogFragment.DIALOGARGS_CONTENT";

    /**
     * Set by initialDialog and null until onCreateView runs, which is how the setters decide
     * whether to attach now.
     */
    private Button leftButton;
    private Button rightButton;
    private TextView titleTextView, contentTextView;

    View.OnClickListener leftOnClickListener;
    View.OnClickListener rightOnClickListener;

    private void initialDialog(View view) {
        leftButton = (Button) view.findViewById(R.id.sq_base_dialog_left_btn);
        rightButton = (Button) view.findViewById(R.id.sq_base_dialog_right_btn);
        contentTextView = (TextView) view.findViewById(R.id.sq_dialog_content_text);
        titleTextView = (TextView) view.findViewById(R.id.sq_dialog_title_text);
        setCancelable(false);

        Bundle args = getArguments();
        String title = args.getString(DIALOG_ARGS_KEY_TITLE);
        // getString needs the fragment attached, which holds during onCreateView. Example:
        // leftText "" and rightText "Retry" give a left button with the sq_base_btn_cancel text
        // and a right button reading "Retry".
        String leftText = getArgumentsStringNotEmpty(DIALOG_ARGS_KEY_LEFT_TEXT, getString(R.string.sq_base_btn_cancel));
        String rightText = getArgumentsStringNotEmpty(DIALOG_ARGS_KEY_RIGHT_TEXT, getString(R.string.sq_base_btn_ok));
        String content = args.getString(DIALOG_ARGS_KEY_CONTENT);
        // Bundle.getBoolean yields false when the key is absent, so the separator is hidden by
        // default.
        boolean seperate = args.getBoolean(DIALOG_ARGS_KEY_SEPERATE);

        titleTextView.setText(title);
        contentTextView.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        view.findViewById(R.id.permission_line).setVisibility(seperate ? View.VISIBLE : View.GONE);

        // The callback runs after dismissal; a button without a listener gets no handler, and as
        // the dialog is non-cancelable it then stays up.
        if (leftOnClickListener != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    leftOnClickListener.onClick(v);
                }
            });
        }
        if (rightOnClickListener != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    rightOnClickListener.onClick(v);
                }
            });
        }

    }

    /**
     * A fresh fragment has no arguments, so the null branch creates the Bundle. Theme 0 lets
     * DialogFragment pick its own default theme for STYLE_NO_TITLE.
     */
    public static BaseTitleDialogFragment newCommonFragmentDialog(String title,
                                                                  String content,
                                                                  String leftText,
                                                                  String rightText,
                                                                  boolean seperate) {
        BaseTitleDialogFragment dialog = new BaseTitleDialogFragment();
        Bundle args = dialog.getArguments();
        if (args == null) {
            args = new Bundle();
            dialog.setArguments(args);
        }
        args.putString(DIALOG_ARGS_KEY_TITLE, title);
        args.putString(DIALOG_ARGS_KEY_RIGHT_TEXT, rightText);
        args.putString(DIALOG_ARGS_KEY_CONTENT, content);
        args.putString(DIALOG_ARGS_KEY_LEFT_TEXT, leftText);
        args.putBoolean(DIALOG_ARGS_KEY_SEPERATE, seperate);
        dialog.setArguments(args);

        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return dialog;
    }

    /**
     * Needs arguments to be set; falls back to defaultValue when StringUtil.isEmpty reports the
     * stored value empty.
     */
    public String getArgumentsStringNotEmpty(String key, String defaultValue) {
        String value = getArguments().getString(key);
        return !StringUtil.isEmpty(value) ? value : defaultValue;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sq_base_dialog_reqpermission, container, false);
        initialDialog(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Attaches immediately once the view exists; before that only the field is set and
     * initialDialog wires it. The wrapper reads the field at click time.
     */
    public void setLeftButtonClick(View.OnClickListener listener) {
        leftOnClickListener = listener;
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    leftOnClickListener.onClick(v);
                }
            });
        }
    }

    public void setRightButtonClick(View.OnClickListener listener) {
        rightOnClickListener = listener;
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    rightOnClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Commits allowing state loss so it works after the host has saved state; unlike
     * BaseDialogFragment's version, an IllegalStateException from the transaction reaches the
     * caller.
     */
    public void showAllowStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
