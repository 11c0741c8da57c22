/*
 * Hosts the tutorial in a ViewPager whose adapter builds each page on demand with
 * TutorialScreens.newInstance from the position and the howto type, while a LinePageIndicator
 * bound to the pager draws which page is shown. The page count is fixed at PAGES, Up finishes the
 * screen, and start and stop report to Google Analytics.
 */
package fr.talvolix.myitil.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.PageIndicator;

import fr.talvolix.myitil.R;

/**
 * Pages through the tutorial screens, with a line indicator under the pager.
 */
public final class Tutorial extends ActionBarActivity {
	/**
	 * The pages are named tutorial_howto1 to tutorial_howto5 (drawable), tutorial_title_howtoN and
	 * tutorial_subtitle_howtoN (strings).
	 */
	static final String TYPE = "howto";
	/**
	 * Must match the number of howto resources; getCount returns it, so positions 0 to 4 are
	 * requested.
	 */
	static final int PAGES = 5;

	ViewPager mPager;
	PageIndicator mIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_tutorial);
		setTitle(R.string.tutorial_title);

		mPager = (ViewPager) findViewById(R.id.pager);
		// The adapter is set first; the indicator bound next draws one line per page of that
		// adapter.
		mPager.setAdapter(new TutorialAdapter(getSupportFragmentManager()));

		mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Static, so it holds no reference to the activity; the state pager adapter drops the
	 * fragments of far pages and rebuilds them through getItem.
	 */
	static class TutorialAdapter extends FragmentStatePagerAdapter {
		public TutorialAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment per call, built only from the position and type, so a rebuilt page
			// shows the same screen as before.
			return TutorialScreens.newInstance(position, TYPE);
		}

		@Override
		public int getCount() {
			return PAGES;
		}
	}
}
