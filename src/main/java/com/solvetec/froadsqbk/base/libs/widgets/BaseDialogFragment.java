/*
 * Shows a non-cancelable message dialog with one or two buttons, keeping its texts in the
 * fragment's arguments Bundle so the factory and the view setup share them.
 * newCommonFragmentDialog writes the texts under fixed keys, onCreateView inflates the layout, and
 * initialDialog reads them back to pick a layout: an empty left text gives a single button showing
 * the right text, otherwise a left button plus an optional right one. Click listeners can be set
 * before the view exists, where initialDialog picks them up, or after, where the setters attach
 * them directly. Two-button clicks dismiss with state loss allowed before calling the listener.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Keys are fully qualified strings; only the content key is public, so other code can read or
     * put the body text in the arguments directly.
     */
    private static final String  DIALOG_ARGS_KEY_LEFT_TEXT  = "com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_LEFT_TEXT";
    private static final String  DIALOG_ARGS_KEY_RIGHT_TEXT = "com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_RIGHT_TEXT";
    private static final String  DIALOG_ARGS_KEY_TITLE      = "com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_TITLE";
    public static final String DIALOG_ARGS_KEY_CONTENT    = "com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_CONTENT";

    /**
     * Cached by initialDialog so the setters can attach listeners once the view exists; null
     * before onCreateView runs.
     */
    private TextView leftButton;
    private TextView rightButton;
    private TextView contentTextView;

    View.OnClickListener leftOnClickListener;
    View.OnClickListener rightOnClickListener;

    private void initialDialog(final View view) {
        leftButton = (TextView) view.findViewById(R.id.sq_common_dialog_left_button);
        rightButton = (TextView) view.findViewById(R.id.sq_common_dialog_right_button);
        contentTextView = (TextView) view.findViewById(R.id.sq_common_dialog_content);
        setCancelable(false);
        LinearLayout oneBtnLayout =  (LinearLayout)view.findViewById(R.id.sq_common_dialog_one_btn);
        LinearLayout twoBtnLayout =  (LinearLayout)view.findViewById(R.id.sq_common_dialog_two_btn);
        TextView oneButton = (TextView) view.findViewById(R.id.sq_common_dialog_one_button);

        // Arguments must already be set, as newCommonFragmentDialog does; without them this method
        // fails on a null Bundle.
        Bundle args = getArguments();
        // Values that StringUtil.isEmpty rejects are replaced by "" here, so the checks below see
        // one uniform empty value.
        String leftText = getArgumentsStringNotEmpty(DIALOG_ARGS_KEY_LEFT_TEXT, "");
        String rightText = getArgumentsStringNotEmpty(DIALOG_ARGS_KEY_RIGHT_TEXT, "");
        String content = args.getString(DIALOG_ARGS_KEY_CONTENT);
        contentTextView.setText(content);
        // One-button mode: the two-button row is hidden and the single button carries the
        // right-hand text and the right listener.
        if(StringUtil.isEmpty(leftText)){
            oneBtnLayout.setVisibility(View.VISIBLE);
            twoBtnLayout.setVisibility(View.GONE);
            oneButton.setText(rightText);
            // The listener is read at click time, so one set after the view is made still applies;
            // this button does not dismiss the dialog by itself.
            oneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightOnClickListener != null) {
                        rightOnClickListener.onClick(v);
                    }
                }
            });
        }else{
            leftButton.setText(leftText);
            // With left text but no right text, only the left button remains visible.
            if(StringUtil.isEmpty(rightText)) {
                rightButton.setVisibility(View.GONE);
            }else{
                rightButton.setText(rightText);
            }

            // Listeners present now are attached here and later ones through the setters;
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // then the callback runs.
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

    }

    /**
     * A fresh fragment has no arguments, so the null branch creates the Bundle before the texts
     * are stored and the no-title style with the CommonDialog theme is applied. Example: leftText
     * "" with rightText "OK" yields a single button labelled "OK".
     */
    public static BaseDialogFragment newCommonFragmentDialog(String title,String content,
                                                             String leftText, String rightText) {
        BaseDialogFragment dialog = new BaseDialogFragment();
        Bundle args = dialog.getArguments();
        if(args==null) {
            args = new Bundle();
            dialog.setArguments(args);
        }
        args.putString(DIALOG_ARGS_KEY_TITLE, title);
        args.putString(DIALOG_ARGS_KEY_RIGHT_TEXT, rightText);
        args.putString(DIALOG_ARGS_KEY_CONTENT, content);
        args.putString(DIALOG_ARGS_KEY_LEFT_TEXT, leftText);
        dialog.setArguments(args);
        
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
        return dialog;
    }

    /**
     * Needs arguments to be set; returns defaultValue when StringUtil.isEmpty reports the stored
     * value empty, the stored value being null if the key is absent.
     */
    public String getArgumentsStringNotEmpty(String key, String defaultValue) {
        String value = getArguments().getString(key);
        return !StringUtil.isEmpty(value) ? value : defaultValue;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // 系统重建后监听已丢失，关闭对话框，由其所在界面重新弹出
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sq_base_common_dialog_layout, container, false);
        initialDialog(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Attaches at once if the view already exists; otherwise only the field is stored and
     * initialDialog wires it later.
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
     * Adds the fragment with commitAllowingStateLoss, so it can be shown after the host has saved
     * its state, where a normal commit would throw. An IllegalStateException from the transaction
     * is only logged, and the dialog then does not appear.
     */
    public void showAllowStateLoss(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            SQLog.e("BaseDialogFragment", "showAllowStateLoss:" + e.getMessage());
        }
    }
}
