/*
 * Shows a non-cancelable dialog with a title, body text, two buttons and an optional separator
 * line, where a button first dismisses the dialog and then runs its caller-supplied listener. The
 * layout is set in the constructor so the button setters can find views before the dialog is
 * shown. onCreate then fills in the texts and attaches any listeners already stored.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;

public class BaseDialog extends Dialog {

    private String titleTextViewText, contentTextViewText;
    private String leftButtonText, rightButtonText;
    /**
     * When true the permission_line view is shown, otherwise it is GONE.
     */
    boolean seperate;

    View.OnClickListener leftOnClickListener;
    View.OnClickListener rightOnClickListener;

    public BaseDialog(Context context, String title, String content,
                      String leftButtonText, String rightButtonText, boolean seperate) {
        super(context, R.style.PermissionDialog);
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;

        this.titleTextViewText = title;
        this.contentTextViewText = content;

        this.seperate = seperate;
        // Setting the content here rather than in onCreate lets setLeftButtonClick and
        // setRightButtonClick reach the buttons through findViewById before the first show.
        setContentView(R.layout.sq_base_dialog_reqpermission);
    }

    private void initialDialog() {
        Button leftButton = (Button) findViewById(R.id.sq_base_dialog_left_btn);
        Button rightButton = (Button) findViewById(R.id.sq_base_dialog_right_btn);
        TextView contentTextView = (TextView) findViewById(R.id.sq_dialog_content_text);
        TextView titleTextView = (TextView) findViewById(R.id.sq_dialog_title_text);
        // Back key and outside touches do not close it, so for the user the buttons are the way
        // out; a button with no listener gets no handler and leaves the dialog open when tapped.
        setCancelable(false);
        titleTextView.setText(titleTextViewText);
        contentTextView.setText(contentTextViewText);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);
        findViewById(R.id.permission_line).setVisibility(seperate?View.VISIBLE:View.GONE);
        // Listeners stored before creation are attached here; dismiss runs before the callback, so
        // the dialog is already closing when the listener runs.
        if (leftOnClickListener != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    leftOnClickListener.onClick(v);
                }
            });
        }
        if (rightOnClickListener != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    rightOnClickListener.onClick(v);
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialDialog();
    }

    /**
     * Stores the listener and, because the content view already exists, wires the button at once;
     * onCreate later wires it again from the same field with the same effect. The wrapper reads
     * the field at click time, so a later call replaces the behaviour.
     */
    public void setLeftButtonClick(View.OnClickListener listener) {
        leftOnClickListener = listener;
        Button leftButton = (Button) findViewById(R.id.sq_base_dialog_left_btn);
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    leftOnClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Same as setLeftButtonClick, for the right button.
     */
    public void setRightButtonClick(View.OnClickListener listener) {
        rightOnClickListener = listener;
        Button mConfirmBtn = (Button) findViewById(R.id.sq_base_dialog_right_btn);
        if (mConfirmBtn != null) {
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    rightOnClickListener.onClick(v);
                }
            });
        }
    }

}
