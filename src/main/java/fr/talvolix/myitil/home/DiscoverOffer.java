/*
 * Offer list screen: onCreate fills a ListView with four localized offer names, and a tap sends
 * the tapped name as the key extra to DiscoverOfferDetails, which picks the offer's content from
 * it. The Up button finishes the screen, and start and stop report to Google Analytics.
 */
package fr.talvolix.myitil.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import fr.talvolix.myitil.R;

/**
 * Lists the four offers. A tap opens DiscoverOfferDetails with the offer's name as "key".
 */
public final class DiscoverOffer extends ActionBarActivity implements AdapterView.OnItemClickListener {
	ListView offersList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_offers);
		setTitle(R.string.offers_title);

		// DiscoverOfferDetails compares the key with these same strings.
		String[] offers = { getString(R.string.training), getString(R.string.consulting),
				getString(R.string.tooling), getString(R.string.management) };
		offersList = (ListView) findViewById(R.id.offers_list);
		// The adapter keeps the array's order, so row 0 is training, then consulting, tooling and
		// management.
		offersList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, offers));
		offersList.setOnItemClickListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DiscoverOfferDetails.class);
		// Sends the localized name shown in the row, not its position; in English, position 1
		// gives Consulting.
		intent.putExtra("key", (String) parent.getItemAtPosition(position));
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Every item is reported handled, whether or not it was Up.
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
