/*
 * Detail screen for one glossary entry: onCreate reads the Serializable entry from the intent's
 * glossary extra and copies its three strings into the matching text views. The Up button finishes
 * the activity, and start and stop report the activity to Google Analytics.
 */
package fr.talvolix.myitil.glossary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILGlossary;

/**
 * Shows one glossary entry, the ITILGlossary of the "glossary" extra: its original, its
 * translation and its description.
 */
public final class GlossarySingle extends ActionBarActivity {
	TextView original, translated, description;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glossary_single);

		// Receiving details
		Intent intent = getIntent();
		// The extra must be present and be an ITILGlossary; with no extras or a missing entry the
		// getters below fail and the screen cannot open.
		ITILGlossary glossary = (ITILGlossary) intent.getExtras().get("glossary");

		original = (TextView) findViewById(R.id.original);
		translated = (TextView) findViewById(R.id.translated);
		description = (TextView) findViewById(R.id.description);
		original.setText(glossary.getOriginal());
		translated.setText(glossary.getTranslated());
		description.setText(glossary.getDescription());

		// Shows the Up arrow; its click arrives as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so no menu click reaches the superclass.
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
