/*
 * Shows one consulting offer chosen by the launching intent's 'key' extra. The key is compared
 * with four localized offer names, and the matching offer's title, slogan, text and logo are put
 * into the layout. The action bar's up arrow closes the screen, and analytics tracking starts and
 * stops with the activity.
 */
package fr.talvolix.myitil.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import fr.talvolix.myitil.R;

public final class DiscoverOfferDetails extends ActionBarActivity {
	TextView title, slogan, content;
	ImageView logo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_offers_details);

		// Receiving details
		Intent intent = getIntent();
		// The caller must supply extras holding a 'key'; when the intent has no extras,
		// getExtras() returns null and this line throws.
		String key = (String) intent.getExtras().get("key");

		setupButtons(key);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void setupButtons(String key) {
		title = (TextView) findViewById(R.id.title);
		slogan = (TextView) findViewById(R.id.slogan);
		content = (TextView) findViewById(R.id.content);
		logo = (ImageView) findViewById(R.id.logo);

		// Keys are compared to the string resources in the current language, so the sender must
		// pass the same localized text. A key that matches none of the four leaves the views as
		// the layout defines them.
		if (key.equals(getString(R.string.training))) {
			title.setText(R.string.training);
			slogan.setText(R.string.offer_slogan_training);
			content.setText(R.string.offers_content_training);
			logo.setImageDrawable(getResources().getDrawable(
					R.drawable.offer_training));
		} else if (key.equals(getString(R.string.consulting))) {
			title.setText(R.string.consulting);
			slogan.setText(R.string.offer_slogan_consulting);
			content.setText(R.string.offers_content_consulting);
			logo.setImageDrawable(getResources().getDrawable(
					R.drawable.offer_consulting));
		} else if (key.equals(getString(R.string.tooling))) {
			title.setText(R.string.tooling);
			slogan.setText(R.string.offer_slogan_tooling);
			content.setText(R.string.offers_content_tooling);
			logo.setImageDrawable(getResources().getDrawable(
					R.drawable.offer_tooling));
		} else if (key.equals(getString(R.string.management))) {
			title.setText(R.string.management);
			slogan.setText(R.string.offer_slogan_management);
			content.setText(R.string.offers_content_management);
			logo.setImageDrawable(getResources().getDrawable(
					R.drawable.offer_management));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up finishes this activity, returning to whichever screen opened it.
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
