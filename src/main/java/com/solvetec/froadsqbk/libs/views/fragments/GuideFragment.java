/*
 * Shows one page of a guide. The fragment looks up a drawable by the string name passed in its
 * arguments and shows it in the page's image view. On the page flagged as last, it also adds a
 * button that calls completeGuide on the hosting GuideActivity. getFragmentFromImage packs the
 * name and the flag into the arguments, and onCreateView reads them back. onActivityCreated builds
 * the view only when the name is non-empty.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.fragments.BaseFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.views.GuideActivity;

public class GuideFragment extends BaseFragment {

    /**
     * Argument keys written by getFragmentFromImage and read in onCreateView, so both sides must
     * use these same constants.
     */
    private static final String GUIDE_IMAGE = "com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_IMAGE";
    private static final String GUIDE_END_ONE = "com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_END_ONE";

    private String mGuideImageId;
    private boolean isTheEndGuide;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.guide_item_view, container, false);

        Bundle bundle = getArguments();
        mGuideImageId = bundle.getString(GUIDE_IMAGE);
        // A missing flag reads as false, so the page is then not treated as the last one.
        isTheEndGuide = bundle.getBoolean(GUIDE_END_ONE, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null or empty name skips the drawable lookup, so the image view is left as the layout
        // inflated it.
        if (!StringUtil.isEmpty(mGuideImageId)) {
            initView();
        }

    }

    private void initView() {

        // getIdentifier returns 0 when the app package has no drawable of that name; in that case
        // nothing on the page is changed.
        int imageResId = mContext.getResources().getIdentifier(mGuideImageId, "drawable", mContext.getPackageName());

        if (imageResId != 0) {
            ImageView imageView = (ImageView)findViewById(R.id.guide_image_item);
            RelativeLayout mLayout = (RelativeLayout)findViewById(R.id.step_root_layout);
            imageView.setImageResource(imageResId);

            if (isTheEndGuide) {

                // The button is built in code rather than in the layout, so only the page flagged
                // as last ever has it.
                Button btn = new Button(mContext);
                btn.setBackgroundResource(R.drawable.guide_complete_button);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // mContext is cast to Activity here and to GuideActivity in the click handler, so
                // the fragment must be hosted by a GuideActivity.
                WindowManager wm = ((Activity)mContext).getWindowManager();
                int screenHeight = wm.getDefaultDisplay().getHeight();
                // The top margin is a fixed fraction of the display height in pixels, truncated to
                // an int: a 1920 px screen gives 1608 px.
                params.topMargin = (int) (screenHeight * 0.8378378f);


                mLayout.addView(btn, params);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GuideActivity)mContext).completeGuide();
                    }
                });

            }

        }

    }



    /**
     * Builds a page whose arguments hold the drawable name and whether it is the final page; these
     * are read back in onCreateView.
     */
    public static Fragment getFragmentFromImage(String imageId, boolean isTheEnd) {
        GuideFragment detailFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GUIDE_IMAGE, imageId);
        bundle.putBoolean(GUIDE_END_ONE, isTheEnd);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

}
