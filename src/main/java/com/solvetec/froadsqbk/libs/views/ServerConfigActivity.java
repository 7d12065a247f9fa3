/*
 * Lets the user pick one of the current social bank's server environments from a spinner and shows
 * the chosen environment's URL. On save, it persists the choice and reloads the social bank.
 * initEnvironmentData runs before setContentViewFromBasic, so the list and the selected
 * environment are set before the layout is installed. The selection comes from the stored string
 * when one exists; otherwise it comes from matching the bank's index URL against the list.
 */
package com.solvetec.froadsqbk.libs.views;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.models.SocialBankEnvironment;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.libs.R;

import java.util.List;

public class ServerConfigActivity extends BaseActivity {
	private static final String TAG = "ServerConfigActivity";
	/**
	 * Also backs the spinner adapter, so spinner positions are indexes into this list.
	 */
	private List<SocialBankEnvironment> mEnvironments;
	/**
	 * The environment that the save button persists. It is replaced whenever a spinner item is
	 * selected.
	 */
	private SocialBankEnvironment mCurrentEnvironment;
	private Spinner mServerSelectSpinner;
	private ArrayAdapter mServerSelectSpinnerAdapter;
	private TextView mServerUrlTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isLastActivity = false;
		super.onCreate(savedInstanceState);
		initEnvironmentData();
		setContentViewFromBasic(R.layout.server_config_activity);
	}

	// 从配置中读取当前环境
	private void initEnvironmentData() {
		mEnvironments = mCurrentSocialBank.getEnvironmentList();
		String strEnvironment = PreferenceManager.getConfigEnvironment();
		if(StringUtil.isEmpty(strEnvironment)) {
			// With no stored choice, the entry whose URL equals the bank's index URL is
			// preselected. A result of -1 means no match and becomes position 0.
			int index = findIndexByEnvironmentUrl(mCurrentSocialBank.getIndexUrl());
			index = index < 0 ? 0 : index;
			mCurrentEnvironment = mEnvironments.get(index);
		} else {
			// The parsed object is a new instance, not a list element, so initView locates it by
			// environment id instead of by reference.
			mCurrentEnvironment = new SocialBankEnvironment();
			mCurrentEnvironment.fromStoreString(strEnvironment);
		}
	}
	
	// 更新到配置系统中
	private void saveConfiguration() {
		mCurrentEnvironment.toStoreString();
		// Stores the serialized form, which initEnvironmentData reads back through fromStoreString
		// the next time this screen opens.
		PreferenceManager.saveConfigEnvironment(mCurrentEnvironment.toStoreString());
	}
	
	// 找到Environment在列表中的位置
	private int findIndexByEnvironment(SocialBankEnvironment environment) {
		String envId = environment.getEnvironmentId();
		
		if(StringUtil.isEmpty(envId)) {
			return -1;
		}
		
		// A single-entry list returns -1 even when that entry matches. Callers then use position
		// 0, which is that same entry.
		if(mEnvironments == null || mEnvironments.size() <= 1) {
			return -1;
		}
		
		for(int i=0; i< mEnvironments.size(); i++) {
			if(envId.equals(mEnvironments.get(i).getEnvironmentId())) {
				return i;
			}
		}
		return -1;
	}
	
	// 找到UrlString在列表的位置
	private int findIndexByEnvironmentUrl(String strUrl) {
		if(StringUtil.isEmpty(strUrl)) {
			return -1;
		}
		
		if(mEnvironments == null || mEnvironments.size() <= 1) {
			return -1;
		}
		
		for(int i=0; i< mEnvironments.size(); i++) {
			if(strUrl.equals(mEnvironments.get(i).getEnvironmentUrl())) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	protected void initView() {
		mServerUrlTextView = (TextView) findViewById(R.id.server_config_url);
		String SQUrl = mCurrentSocialBank.getIndexUrl();
		mServerUrlTextView.setText(SQUrl);
		
		mServerSelectSpinner = (Spinner) findViewById(R.id.server_config_spinner);
		// ArrayAdapter shows each environment by its toString text.
		mServerSelectSpinnerAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,mEnvironments);
		mServerSelectSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mServerSelectSpinner.setAdapter(mServerSelectSpinnerAdapter);

		int index = findIndexByEnvironment(mCurrentEnvironment);
		// For example, a stored id matching the third entry selects position 2, and a missing
		// match selects 0.
		mServerSelectSpinner.setSelection(index == -1 ? 0 : index);
		
		mServerSelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
				// The spinner also reports its initial selection after layout. That replaces the
				// parsed stored object with the list entry, and the index URL shown above with
				// that entry's own URL.
				mCurrentEnvironment = (SocialBankEnvironment) mServerSelectSpinnerAdapter.getItem(position);
				mServerUrlTextView.setText(mCurrentEnvironment.getEnvironmentUrl());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Button serverBtn = (Button) findViewById(R.id.server_save_btn);
		serverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving runs first so the stored environment is already in place when the social
				// bank is reloaded.
				saveConfiguration();
				mSQApplication.reloadSocialBank();
				finish();
			}
		});

		Button backBtn = (Button) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
