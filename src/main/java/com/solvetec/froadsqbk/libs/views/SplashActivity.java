/*
 * Startup screen that swaps fragments in one container as the fragments report back through
 * processCommunication. The splash can switch to the server environment screen, and finishing that
 * screen shows a fresh splash. When the splash completes, GuideActivity is started only if the
 * bank shows a guide and this version has not been guided yet, and the activity then finishes.
 */
package com.solvetec.froadsqbk.libs.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.fragments.FragmentCommunicationListener;
import com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment;
import com.solvetec.froadsqbk.libs.views.fragments.SplashFragment;

/**
 * 启动页: hosts SplashFragment and, on its message, the server environment screen; when the splash
 * completes it shows the guide once per version, if the bank shows one, and closes.
 */
public class SplashActivity extends BaseActivity implements FragmentCommunicationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class creates
		// the screen.
		isLastActivity = true;
		super.onCreate(savedInstanceState);
		setContentViewFromBasic(R.layout.solvetec_base_main_activity);
	}

	@Override
	protected void initView() {
		showFragment(SplashFragment.getSplashFragment());
	}

	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.social_bank_base_fragment_container, fragment).commitAllowingStateLoss();
	}

	@Override
	public int processCommunication(String action, Object value) {
		if (SplashFragment.FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT.equals(action)) {
			showFragment(ServerConfigFragment.getServerConfigFragment());
		} else if (ServerConfigFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE.equals(action)) {
			showFragment(SplashFragment.getSplashFragment());
		} else if (SplashFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE.equals(action)) {
			SQApplication app = SQApplication.getApp();
			if (app.getSocialBank().isShowGuide() && !PreferenceManager.isVersionGuided(app.getAppVersionName())) {
				startActivity(new Intent(this, GuideActivity.class));
			}
			// The activity finishes whether or not the guide was started. The method returns 0 for
			// every action.
			finish();
		}
		return 0;
	}
}
