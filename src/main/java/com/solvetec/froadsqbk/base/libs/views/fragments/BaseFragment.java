/*
 * Provides a base fragment that holds a root view for subclasses, looks up the host activity as a
 * FragmentCommunicationListener on attach, and forwards back-stack pops and numbered dialog calls
 * to the fragment manager and the activity. onCreateView hands back whatever rootView holds, and
 * findViewById searches inside it, so both depend on rootView being set first.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

public class BaseFragment extends Fragment {

    protected static final String FRAGMENT_TAG_DIALOG = "DialogFragment";

    private static final String TAG = "BaseFragment";

    protected View rootView;
    protected Context mContext;
    protected FragmentCommunicationListener mFragmentCommunicationListener;

    /**
     * Returns null instead of throwing while rootView is unset, so callers must check the result.
     */
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    protected void finishFragment() {
        getFragmentManager().popBackStack();
    }

    public SocialBank getSocialBank() {
        return SQApplication.getApp().getSocialBank();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is stored here, not the context argument, and the listener cast below
        // is tried against it.
        mContext = getActivity();
        // If the activity does not implement the interface, the listener stays null, so every use
        // of mFragmentCommunicationListener needs a null check.
        try {
            mFragmentCommunicationListener = (FragmentCommunicationListener) mContext;
        } catch (ClassCastException cce) {
            SQLog.d(TAG, "The activity attached to is not implement FragmentCommunicationListener.");
            mFragmentCommunicationListener = null;
        }
    }

    /**
     * Returns rootView unchanged; while it is null, the fragment supplies no view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Empty by default; a subclass overrides it to handle a result.
     */
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void removeDialog(int id) {
        getActivity().removeDialog(id);
    }

    public void showDialog(int id) {
        getActivity().showDialog(id);
    }
}
