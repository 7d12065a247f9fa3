/*
 * Drives a small state machine for a gesture pattern screen. When the account already has a
 * pattern it first checks that pattern (step 0), then takes a new pattern (step 1), asks for it
 * again (step 2) and on a match saves it (step 3). onPatternDetected checks each drawn pattern
 * against the current step and advances or resets it, updateStepUi applies the prompt for the new
 * step, and clearPatternDelayed wipes the drawing between attempts. Closing normally runs the
 * manager's setting pending action. Five wrong checks, or the forget dialog, instead clear the
 * lock, log out and open the web page for setting the pattern.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;
import com.solvetec.froadsqbk.base.libs.widgets.LockPatternView;

import java.util.List;

/**<PRE>Class Name: GestureLockSettingActivity</PRE>
 * 
 * <PRE>Description: 设置手势密码界面</PRE>
 */
public class GestureLockSettingActivity extends BaseActivity implements
        LockPatternView.OnPatternListener {

	private TextView promptTextView;

	/** 忘记手势密码文本框 */
	private TextView forgetTextView;

	/** 密码输入控件 */
	LockPatternView lockPatternView;

	/** 0 表示检验手势密码，1表示第一次设置手势密码，2表示第二次设置手势密码 */
	private int step = 1;
	/**
	 * First drawing from step 1, kept as the pattern value string for the step 2 comparison and
	 * saved at step 3.
	 */
	private String firstPattern;

	/** 手势密码相关信息 */
	private GestureLockState gestureLockState;
	/**
	 * Loaded from storage in onCreate, not taken from the manager's field.
	 */
	private GestureAccount currentAccount;
	private Animation shakeAnimation;
	/**
	 * Forget-password dialog, kept so that onDestroy can dismiss it.
	 */
	BaseDialogFragment dialogFragment;

	/**
	 * 根据设置步骤更新界面
	 */
	private void updateStepUi() {
		if (0 == step) { // 输入当前手势密码进行检验
			forgetTextView.setVisibility(View.VISIBLE);
			promptTextView.setText(R.string.sq_base_gesture_validate_prompt);
			promptTextView.setTextColor(getResources().getColor(
			        R.color.solvetec_black));
		} else if (1 == step) { // 输入新密码
			forgetTextView.setVisibility(View.GONE);
			promptTextView.setText(R.string.sq_base_gesture_first_set_prompt);
			promptTextView.setTextColor(getResources().getColor(
			        R.color.solvetec_black));
		} else if (2 == step) { // 再次输入新密码，进行确认
			forgetTextView.setVisibility(View.GONE);
			promptTextView.setText(R.string.sq_base_gesture_second_set_prompt);
			promptTextView.setTextColor(getResources().getColor(
			        R.color.solvetec_black));
		} else if (3 == step) { // 密码设置成功，保存密码，退出设置界面，进入操作
			// Step 3 is reached only after a matching confirmation. It resets the wrong count,
			// stores the new pattern, saves, and closes through finishWithPendingAction.
			gestureLockState.setGestureLockWrongTimes(0);
			gestureLockState.setOrignalGestureLockValue(firstPattern);
			gestureLockState.save();

			ToastUtil.showMessage(GestureLockSettingActivity.this, getString(R.string.sq_base_gesture_set_success_prompt));

			finishWithPendingAction();
		}
	}

	/**
	 * Input is disabled at once so that no new drawing starts while the previous pattern is still
	 * shown. With delayed true the pattern stays visible for 500 ms before clearing; with false it
	 * clears on the next handler pass.
	 */
	private void clearPatternDelayed(boolean delayed) {
		lockPatternView.disableInput();
		Runnable runnable = new Runnable() {
			public void run() {
				SQLog.d("GestureLockSettingActivity", "clearPattern");
				// clear pattern
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
			}
		};
		if (delayed) {
			mUIhandler.postDelayed(runnable, 500);
		} else {
			mUIhandler.post(runnable);
		}

	}

	/**
	 * Runs the manager's setting pending action and clears it before finishing, so the caller of
	 * gotoSetGestureLock continues after the screen closes.
	 */
	final void finishWithPendingAction() {
		GestureLockManager gestureLockManager = GestureLockManager
		        .getModuleManager();
		gestureLockManager.getGestureLockSettingPendingRunnable().run();
		gestureLockManager.setGestureLockSettingPendingRunnable(null);
		finish();
	}

	@Override
	protected void initView() {
		lockPatternView = (LockPatternView) findViewById(R.id.sq_base_gesture_lock_view);
		lockPatternView.setOnPatternListener(this);

		promptTextView = (TextView) findViewById(R.id.sq_base_gesture_prompt_textview);
		forgetTextView = (TextView) findViewById(R.id.sq_base_gesture_forget_textview);
		forgetTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogFragment = BaseDialogFragment.newCommonFragmentDialog(
						null,
						getString(R.string.sq_base_gesture_forget_prompt),
						getString(R.string.sq_base_gesture_forget_cancel), getString(R.string.sq_base_gesture_forget_relogin));
				dialogFragment.setLeftButtonClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogFragment.dismissAllowingStateLoss();
					}
				});
				dialogFragment.setRightButtonClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogFragment.dismissAllowingStateLoss();
						GestureLockManager gestureLockManager = GestureLockManager
						        .getModuleManager();
						// Forgetting the pattern wipes the stored lock and logs out, then opens
						// the web setting page instead of running the pending action.
						gestureLockManager.clearGestureLockAndLogout();
						GestureLockManager.startSetGesturePwdPage(GestureLockSettingActivity.this, mCurrentSocialBank);
						finish();
					}
				});
				dialogFragment.show(getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);
			}
		});

		final TextView textView = (TextView) findViewById(R.id.header_title);
		ImageButton leftButton = (ImageButton) findViewById(R.id.nav_left_btn);
		// The header's back button also runs the pending action, so leaving without setting a
		// pattern still lets the caller proceed.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithPendingAction();
			}
		});
		textView.setText(getString(R.string.sq_base_gesture_set_title));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentViewFromBasic(R.layout.sq_base_gesture_lock_setting_activity);

		GestureLockManager gestureLockManager = GestureLockManager
		        .getModuleManager();
		if (gestureLockManager != null) {
			currentAccount = gestureLockManager.getCurrentLoginAccount();
			// The account is read from storage; without one there is nothing to set, so the screen
			// closes.
			if (currentAccount == null) {
				finish();
			} else {
				gestureLockState = GestureLockState.load(currentAccount
				        .getAccountId());
				shakeAnimation = AnimationUtils.loadAnimation(this,
				        R.anim.anim_textview_shake);

				if (gestureLockState.isSetGestureLock()) {
					// 当前用户已经设置过手势密码，进入验证密码模式
					step = 0;
				}
				updateStepUi();
			}
		} else {
			// Without a registered manager there is no one to tell; the screen just closes.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (dialogFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(
			        dialogFragment);
			dialogFragment.dismissAllowingStateLoss();
			dialogFragment = null;
		}
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		SQLog.d("GestureLockSettingActivity", "pattern size: " + pattern.size());
		SQLog.d("GestureLockSettingActivity", "Step : " + step);

		if (0 == step) { // 输入当前手势密码进行检验
			// LockPatternView turns the drawn cells into a value string, which is compared with
			// the stored one. A match resets the wrong count and moves on to step 1.
			if (LockPatternView.getPatternValues(pattern).equals(
			        gestureLockState.getOrignalGestureLockValue())) {
				// 手势密码错误次数置为0
				gestureLockState.setGestureLockWrongTimes(0);
				gestureLockState.save();

				step++;
				updateStepUi();
				clearPatternDelayed(false);
			} else {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

				// Each failure is saved right away, so the count survives leaving the screen. For
				// example, a stored 3 becomes 4 and the prompt shows 5 - 4 = 1 try left.
				int wrongTimes = gestureLockState.getGestureLockWrongTimes() + 1;
				gestureLockState.setGestureLockWrongTimes(wrongTimes);
				gestureLockState.save();

				// At the fifth failure the lock is cleared and the account logged out before the
				// dialog shows. Its OK button opens the web setting page and drops the pending
				// setting action without running it.
				if (wrongTimes >= 5) { // 手势密码输入错误达到5次，清除手势密码并退出登录
					promptTextView
					        .setText(R.string.sq_base_gesture_max_error_gesture_prompt);
					promptTextView.startAnimation(shakeAnimation);
					
					final BaseDialogFragment dialogFragment = BaseDialogFragment.newCommonFragmentDialog(null,
					        getString(R.string.sq_base_gesture_max_error_gesture_prompt),
					        "", getString(R.string.sq_base_btn_ok));
					final GestureLockManager gestureLockManager = GestureLockManager
					        .getModuleManager();
					gestureLockManager.clearGestureLockAndLogout();
					dialogFragment.setRightButtonClick(new View.OnClickListener() {
						public void onClick(View v) {
							dialogFragment.dismissAllowingStateLoss();
							GestureLockManager.startSetGesturePwdPage(GestureLockSettingActivity.this, mCurrentSocialBank);
							gestureLockManager.setGestureLockSettingPendingRunnable(null);
							finish();
						};
					});
					dialogFragment.show(getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);
				} else {
					promptTextView.setText(getString(R.string.sq_base_wrong_gesture_prompt, (5-wrongTimes)));
					promptTextView.setTextColor(Color.RED);
					promptTextView.startAnimation(shakeAnimation);

					clearPatternDelayed(true);
				}

			}
		} else if (1 == step) { // 输入新密码
			// Patterns of fewer than four cells are rejected, and the step stays at 1.
			if (pattern.size() < 4) {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

				promptTextView
				        .setText(R.string.sq_base_gesture_set_lack_point_prompt);
				promptTextView.setTextColor(Color.RED);
				promptTextView.startAnimation(shakeAnimation);

				clearPatternDelayed(true);
			} else {
				firstPattern = LockPatternView.getPatternValues(pattern);
				step++;
				updateStepUi();
				clearPatternDelayed(false);
			}
		} else if (2 == step) { // 确认新密码
			// On a match, updateStepUi saves the pattern and calls finish, then the heartbeat
			// service starts for the now-locked account. finish only schedules closing, so this
			// call still runs.
			if (LockPatternView.getPatternValues(pattern).equals(firstPattern)) {
				step++;
				updateStepUi();
				GestureLockManager.getModuleManager().startHeartBeatService(
				        SQApplication.getAppContext());
			} else {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

				promptTextView
				        .setText(R.string.sq_base_gesture_set_not_match_prompt);
				promptTextView.setTextColor(Color.RED);
				promptTextView.startAnimation(shakeAnimation);

				clearPatternDelayed(true);
				// The step returns to 1 without calling updateStepUi, so the not-match prompt
				// stays until the user redraws the first pattern, which replaces firstPattern.
				step = 1;
			}
		}
	}

	@Override
	public void onPatternStart() {

	}
}
