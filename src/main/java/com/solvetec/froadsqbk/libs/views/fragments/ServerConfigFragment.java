/*
 * Lets the user choose which server environment of the application's current social bank is in
 * use. onCreateView takes the bank from SQApplication and picks the starting environment: the one
 * stored in PreferenceManager, else the one whose URL equals the bank's index URL, else the first.
 * It then wires a spinner over the bank's environment list. Picking an item replaces the current
 * environment and the shown URL. Save persists that environment and reloads the bank, while back
 * saves nothing. Both buttons report FRAGMENT_MESSAGE_FRAGMENT_COMPLETE to the communication
 * listener.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.models.SocialBankEnvironment;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.fragments.BaseFragment;
import com.solvetec.froadsqbk.libs.R;

import java.util.List;

public class ServerConfigFragment extends BaseFragment {
    private static final String TAG = "ServerConfigFragment";

    /**
     * The message sent to mFragmentCommunicationListener from both the save and back buttons; the
     * host decides what follows.
     */
    public static final String FRAGMENT_MESSAGE_FRAGMENT_COMPLETE = "com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE";

    private SocialBank mCurrentSocialBank;
    /**
     * The bank's environment list; the spinner adapter is built over this same list.
     */
    private List<SocialBankEnvironment> mEnvironments;
    /**
     * Set in initEnvironmentData, replaced on each spinner selection, and written out by
     * saveConfiguration.
     */
    private SocialBankEnvironment mCurrentEnvironment;
    private TextView mServerUrlTextView;
    private Spinner mServerSelectSpinner;
    private ArrayAdapter mServerSelectSpinnerAdapter;

    /**
     * Factory with an empty arguments bundle, since the fragment reads everything it needs from
     * SQApplication and preferences.
     */
    public static ServerConfigFragment getServerConfigFragment() {
        ServerConfigFragment serverConfigFragment = new ServerConfigFragment();
        Bundle bundle = new Bundle();
        serverConfigFragment.setArguments(bundle);
        return serverConfigFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SQLog.d(TAG, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.server_config_activity, container, false);

        // This must be read before initEnvironmentData and initView, because both dereference it.
        mCurrentSocialBank = SQApplication.getApp().getSocialBank();

        initEnvironmentData();

        initView();
        SQLog.d(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SQLog.d(TAG, "onActivityCreated");
    }

    private void initEnvironmentData() {
        // 从文件中获取存储的配置信息
        mEnvironments = mCurrentSocialBank.getEnvironmentList();

        String config = PreferenceManager.getConfigEnvironment();
        // With no stored config, the index URL is matched against the list and a miss (-1) falls
        // back to item 0. Because the search returns -1 for lists shorter than two, a single-entry
        // list always yields entry 0.
        if (StringUtil.isEmpty(config)) {
            int index = findIndexByEnvironmentUrl(mCurrentSocialBank.getIndexUrl());
            mCurrentEnvironment = mEnvironments.get(index < 0 ? 0 : index);


        } else {
            // The stored environment is a freshly parsed object, not an element of mEnvironments,
            // so initView locates it in the list by environment id.
            mCurrentEnvironment = new SocialBankEnvironment();
            mCurrentEnvironment.fromStoreString(config);
        }
    }

    private void saveConfiguration() {
        mCurrentEnvironment.toStoreString();
        // The stored string is what initEnvironmentData parses back on the next creation.
        PreferenceManager.saveConfigEnvironment(mCurrentEnvironment.toStoreString());
    }


    /**
     * Linear search by environment id that returns the first match. It returns -1 when the id is
     * empty, the list is null, the list has fewer than two entries, or nothing matches. For ids
     * [a, b, c] and id b, it returns 1.
     */
    private int findIndexByEnvironment(SocialBankEnvironment environment) {
        String environmentID = environment.getEnvironmentId();
        int index = -1;

        if (!StringUtil.isEmpty(environmentID)) {
            if(mEnvironments != null && mEnvironments.size() > 1) {
                for (int i = 0; i < mEnvironments.size(); i++) {
                    if (environmentID.equals(mEnvironments.get(i).getEnvironmentId())) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }


    /**
     * Same search as findIndexByEnvironment but compares environment URLs, with the same -1 cases.
     */
    private int findIndexByEnvironmentUrl(String environmentUrl) {
        int index = -1;

        if (!StringUtil.isEmpty(environmentUrl)) {
            if(mEnvironments != null && mEnvironments.size() > 1) {
                for (int i = 0; i < mEnvironments.size(); i++) {
                    if (environmentUrl.equals(mEnvironments.get(i).getEnvironmentUrl())) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }



    protected void initView() {
        mServerUrlTextView = (TextView) findViewById(R.id.server_config_url);
        // At first the label shows the bank's index URL rather than the URL of the preselected
        // environment.
        String SQUrl = mCurrentSocialBank.getIndexUrl();
        mServerUrlTextView.setText(SQUrl);

        mServerSelectSpinner = (Spinner) findViewById(R.id.server_config_spinner);

        mServerSelectSpinnerAdapter = new ArrayAdapter<>(
                mContext, android.R.layout.simple_spinner_item, mEnvironments);
        mServerSelectSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mServerSelectSpinner.setAdapter(mServerSelectSpinnerAdapter);
        int index = findIndexByEnvironment(mCurrentEnvironment);
        // An environment not found in the list (-1) falls back to the first entry.
        mServerSelectSpinner.setSelection(index == -1 ? 0 : index);

        mServerSelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection only changes the in-memory choice; nothing is stored until the save
                // button is pressed.
                mCurrentEnvironment = (SocialBankEnvironment)mServerSelectSpinnerAdapter.getItem(position);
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

                // The choice is persisted and the application's bank reloaded, and only then is
                // the host told the fragment is done.
                saveConfiguration();
                SQApplication.getApp().reloadSocialBank();

                mFragmentCommunicationListener.processCommunication(FRAGMENT_MESSAGE_FRAGMENT_COMPLETE, null);
            }
        });

        Button backBtn = (Button) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back sends the same completion message without saving, so a spinner choice made
                // here is dropped.
                mFragmentCommunicationListener.processCommunication(FRAGMENT_MESSAGE_FRAGMENT_COMPLETE, null);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        SQLog.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        SQLog.d(TAG, "onPause");
    }

    @Override
    public void onDestroyView() {
        SQLog.d(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SQLog.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
