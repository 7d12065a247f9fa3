/*
 * Shows a gesture pattern screen that checks a drawn pattern against the value stored for the
 * current login account and keeps a persisted count of failures. onCreate reads the cancelable
 * extra and loads the account and its saved lock state, finishing at once if the manager or
 * account is missing. initView wires the pattern view, the forget link and the header back button.
 * A correct pattern resets the count, runs and clears the manager's pending runnable, and closes
 * the screen. A wrong one adds to the count, and the fifth failure calls clearGestureLockAndLogout
 * and offers the set-gesture page.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;
import com.solvetec.froadsqbk.base.libs.widgets.LockPatternView;

import java.util.List;

/**
 * Gesture lock validation.
 */
public class GestureLockValidateActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    public static final String INTENT_PARAM_CANCELABLE = "com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockValidateActivity.cancelable";
    LockPatternView patternView;
    private TextView promptTextView;
    private Animation shakeAnimation;
    private GestureLockState lockState;
    private GestureAccount loginAccount;
    BaseDialogFragment dialogFragment;
    /**
     * When true, leaving this screen only closes it instead of the whole UI.
     */
    boolean cancelable = false;

    /**
     * Input is disabled right away and re-enabled only inside the posted task, so nothing new can
     * be drawn while the old pattern is still on screen; with delay true the wrong pattern stays
     * visible for 500 ms, and with false it is cleared on the next handler turn.
     */
    private void clearPatternDelayed(boolean delay) {
        patternView.disableInput();
        Runnable clearPatternTask = new Runnable() {
            @Override
            public void run() {
                SQLog.d("GestureLockValidateActivity", "clearPattern");
                patternView.clearPattern();
                patternView.enableInput();
            }
        };
        if (delay) {
            mUIhandler.postDelayed(clearPatternTask, 500);
        } else {
            mUIhandler.post(clearPatternTask);
        }
    }

    /**
     * Makes back and the header button finish all UI again instead of only this screen; final so
     * subclasses can call it but not replace it.
     */
    protected final void resetCancelable() {
        cancelable = false;
    }

    @Override
    protected void initView() {
        patternView = findViewById(R.id.sq_base_gesture_lock_view);
        patternView.setOnPatternListener(this);
        promptTextView = findViewById(R.id.sq_base_gesture_prompt_textview);
        TextView forgetTextView = findViewById(R.id.sq_base_gesture_forget_textview);
        forgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field so onDestroy can dismiss it if the activity dies while it is
                // showing.
                dialogFragment = BaseDialogFragment.newCommonFragmentDialog(null, getString(R.string.sq_base_gesture_forget_prompt),
                        getString(R.string.sq_base_gesture_forget_cancel), getString(R.string.sq_base_gesture_forget_relogin));
                dialogFragment.setLeftButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                });
                dialogFragment.setRightButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismissAllowingStateLoss();
                        // Relogin path: clears the lock and logs out first, then opens the
                        // set-gesture page for mCurrentSocialBank and closes this screen.
                        GestureLockManager.getModuleManager().clearGestureLockAndLogout();
                        GestureLockManager.startSetGesturePwdPage(
                                GestureLockValidateActivity.this, mCurrentSocialBank);
                        finish();
                    }
                });

                dialogFragment.show(getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);
            }
        });
        TextView textView = (TextView) findViewById(R.id.header_title);
        ImageButton imageButton = (ImageButton) findViewById(R.id.nav_left_btn);
        textView.setText(getString(R.string.sq_base_gesture_validation_title));
        promptTextView.setTextColor(getResources().getColor(R.color.solvetec_black));
        // Follows the same cancelable rule as the back key in onKeyDown.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    finish();
                } else {
                    UIHandlerManger.getInstance().finishAllUI();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewFromBasic(R.layout.sq_base_gesture_lock_validate_activity);
        GestureLockManager moduleManager = GestureLockManager.getModuleManager();
        // Defaults to false when the extra is absent, so a plain launch cannot be backed out of
        // without finishing all UI.
        cancelable = getIntent().getBooleanExtra(INTENT_PARAM_CANCELABLE, false);
        if (moduleManager != null) {
            loginAccount = moduleManager.getCurrentLoginAccount();
            // Finishing here leaves lockState and shakeAnimation unset.
            if (loginAccount == null) {
                finish();
            } else {
                // Lock state, including the wrong-attempt count, is loaded per account id, so each
                // account keeps its own counter.
                lockState = GestureLockState.load(loginAccount.getAccountId());
                shakeAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.anim_textview_shake);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(dialogFragment);
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                finish();
            } else {
                UIHandlerManger.getInstance().finishAllUI();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    /**
     * @see LockPatternView.OnPatternListener#onPatternDetected(java.util.List)
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        SQLog.d("GestureLockValidateActivity", "onPatternDetected");
        if (LockPatternView.getPatternValues(pattern).equals(lockState.getOrignalGestureLockValue())) {
            GestureLockManager moduleManager = GestureLockManager.getModuleManager();
            moduleManager.doneGestureAuthority();
            
            // No delay because the screen finishes just below.
            clearPatternDelayed(false);
            // Saving a zero count means the next validation starts with all five attempts.
            lockState.setGestureLockWrongTimes(0);
            lockState.save();
            // The pending action runs once and is then cleared so a later validation does not
            // repeat it.
            Runnable runnable = moduleManager.getGestureLockPendingRunnable();
            if (runnable != null) {
                runnable.run();
                moduleManager.setGestureLockPendingRunnable(null);
            }
            finish();
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // The count is saved before the limit check, so failures still count after the screen
            // is closed and reopened.
            int wrongTimes = lockState.getGestureLockWrongTimes() + 1;

            lockState.setGestureLockWrongTimes(wrongTimes);
            lockState.save();

            // Example: a stored count of 4 plus this failure gives 5 and takes this branch; the
            // logout call below runs as soon as the dialog is built, not when OK is pressed.
            if (wrongTimes >= 5) {
                promptTextView.setText(R.string.sq_base_gesture_max_error_gesture_prompt);
                promptTextView.startAnimation(shakeAnimation);

                // The empty left label leaves only the OK button to act on.
                final BaseDialogFragment fragment = BaseDialogFragment.newCommonFragmentDialog(null, getString(R.string.sq_base_gesture_max_error_gesture_prompt),
                        "", getString(R.string.sq_base_btn_ok));

                GestureLockManager moduleManager = GestureLockManager.getModuleManager();
                moduleManager.clearGestureLockAndLogout();
                fragment.setRightButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismissAllowingStateLoss();
                        GestureLockManager.startSetGesturePwdPage(
                                GestureLockValidateActivity.this, mCurrentSocialBank);
                        finish();
                    }
                });

                fragment.show(getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);

            } else {
                // Shows the attempts left as 5 minus the count, so the third failure reports 2.
                promptTextView.setText(
                        getString(R.string.sq_base_wrong_gesture_prompt,
                                5 - wrongTimes));
                promptTextView.startAnimation(shakeAnimation);
                clearPatternDelayed(true);
                // After any failure below the limit the prompt stays red, replacing the black set
                // in initView.
                promptTextView.setTextColor(0xffff0000);
            }
        }
    }
}
