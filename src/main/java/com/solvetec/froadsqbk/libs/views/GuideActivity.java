/*
 * Shows a swipeable series of guide images and, when completeGuide is called, records that the
 * guide was finished for the running app version before closing. initView chooses one of two
 * string-array resources, depending on whether the current social bank is individual. It wraps the
 * entries in a pager adapter that builds one GuideFragment per entry and tracks the selected page
 * in currIndex.
 */
package com.solvetec.froadsqbk.libs.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.views.fragments.GuideFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private ViewPager mViewPager;
	private GuideFragmentPagerAdapter mAdapter;
	private int currIndex = 0;//当前页卡编号
	
	public class GuideFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private List<String> mImageIds = new ArrayList<String>();
		
		public GuideFragmentPagerAdapter(FragmentManager fm, List<String> imageIds) {
			super(fm);
			this.mImageIds = imageIds;
		}
		@Override
		public Fragment getItem(int index) {
			// The last entry is flagged so its fragment can behave differently. With three images,
			// index 2 gets true and indices 0 and 1 get false.
			return GuideFragment.getFragmentFromImage(mImageIds.get(index), index == (mImageIds.size() - 1));
		}
		@Override
		public int getCount() {
			return mImageIds.size();
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager recreate its fragments on
			// notifyDataSetChanged instead of keeping the existing ones.
			return POSITION_NONE;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		isLastActivity=true;
		super.onCreate(savedInstanceState);
		setContentViewFromBasic(R.layout.guide_activity);
	}

	@Override
	protected void initView() {
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		String[] imageLists = null;
		if(mCurrentSocialBank.isSocialBankIndividual()) {
			imageLists = getResources().getStringArray(R.array.guide_image_res_individual_array);
		} else {
			imageLists = getResources().getStringArray(R.array.guide_image_res_array);
		}
		List<String> list = Arrays.asList(imageLists);
		mAdapter = new GuideFragmentPagerAdapter(getSupportFragmentManager(), list);
		// This runs before setAdapter, while currIndex is still 0, so the pager opens on the first
		// page.
		mViewPager.setCurrentItem(currIndex);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageSelected(int position) {
				currIndex = position;
			}
			public void onPageScrollStateChanged(int arg0) {
			}
		});	
	}
	
	public void completeGuide() {
		// The completion flag is stored under the current app version name.
		PreferenceManager.saveVersionGuide(SQApplication.getApp().getAppVersionName(), true);
		finish();
	}
}
