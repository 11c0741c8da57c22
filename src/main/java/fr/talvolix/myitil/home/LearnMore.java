/*
 * Shows a static page with an Up button; the layout and title come from two fields read in
 * onCreate, so a subclass such as More swaps both by setting them in its constructor, which runs
 * before the activity is created.
 */
package fr.talvolix.myitil.home;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;

import fr.talvolix.myitil.R;

/**
 * Explains what ITIL is.
 */
public class LearnMore extends ActionBarActivity {
	// The page and the title shown (More shows its own)
	int layout = R.layout.home_activity_learn_more;
	int title = R.string.learn_more_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the fields at creation, after any subclass constructor has run, so More's values
		// are the ones used.
		setContentView(layout);
		setTitle(title);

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
}
