package fr.talvolix.myitil.itil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.PageIndicator;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.tools.SqliteProvider;

/**
 * Pages through a lesson's pages, reopening at the last page viewed.
 */
public class ItilLessonBox extends ActionBarActivity {
	ViewPager mPager;
	PageIndicator mIndicator;
	ItilFragmentLessonAdapter mAdapter;
	ITILLesson lessonContent;
	LessonProgress lessonProgress;
	Long lessonProgressId;
	SqliteProvider provider;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itil_activity_lesson_box);

		// On recupere l'intent provenant de l'activité precedente
		Intent I = getIntent();
		lessonContent = (ITILLesson) I.getSerializableExtra("lesson_content");
		lessonProgressId = (Long) I.getSerializableExtra("lesson_progress_id");
		setTitle(lessonContent.getTitle());

		// On recupere la progression de la leçon
		provider = new SqliteProvider(getApplicationContext());
		lessonProgress = provider.getLessonProgress(lessonProgressId);

		mAdapter = new ItilFragmentLessonAdapter(getSupportFragmentManager(), lessonContent, lessonProgress, getApplicationContext());
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(Integer.parseInt(lessonProgress.getLast_lesson()));

		mIndicator = (LinePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(Integer.parseInt(lessonProgress.getLast_lesson()));
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// The pages hold this same object, so the finish and no-clip pages save it with
				// the page reached.
				lessonProgress.setLast_lesson(String.valueOf(position));
				provider.updateLessonProgress(lessonProgress, lessonProgress.getId());
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		// Parametre de l'actionBar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	// Gestion de l'ActionBar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Back to the chapters, which rebuild their rows in onActivityResult.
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
