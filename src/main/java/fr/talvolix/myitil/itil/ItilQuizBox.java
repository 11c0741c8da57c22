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
import fr.talvolix.myitil.classes.ITILQuiz;
import fr.talvolix.myitil.classes.QuizProgress;
import fr.talvolix.myitil.tools.SqliteProvider;

/**
 * Pages through a part's quiz questions, reopening at the last question viewed and with all
 * answers cleared.
 */
public class ItilQuizBox extends ActionBarActivity {
	ViewPager mPager;
	PageIndicator mIndicator;
	ItilFragmentQuizAdapter mAdapter;
	ITILQuiz quizContent;
	String part_title;
	QuizProgress quizProgress;
	Long quizProgressId;
	SqliteProvider provider;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the lesson box layout, which must provide the pager and indicator ids.
		setContentView(R.layout.itil_activity_lesson_box);

		// On recupere l'intent provenant de l'activité precedente
		// Permet de retrouver les données necessaires
		Intent I = getIntent();
		quizContent = (ITILQuiz) I.getSerializableExtra("quiz_content");
		quizProgress = (QuizProgress) I.getSerializableExtra("quiz_progress");
		part_title = (String) I.getSerializableExtra("part_title");
		setTitle(getResources().getString(R.string.quiz) + " - " + part_title);
		
		// On remet à jour les réponses (on réinitialise c'est tout), à l'ouverture seulement : recréée
		// par le système (une rotation), la boîte garde les réponses déjà données
		String[] quiz_progress_answers = quizProgress.getAnswers().split(";");
		String reset_answers = "";
		for (int i = 0; i < quiz_progress_answers.length - 1; i++)
			reset_answers += "-1;";

		reset_answers += "-1";
		quizProgress.setAnswers(reset_answers);
		provider = new SqliteProvider(getApplicationContext());
		if (savedInstanceState == null) provider.updateQuizProgress(quizProgress, quizProgress.getId());
		
		mAdapter = new ItilFragmentQuizAdapter(getSupportFragmentManager(), quizContent, quizProgress, getApplicationContext(), part_title);
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// lastQuestion must parse as an integer; the same index is applied to both the pager and
		// the indicator.
		mPager.setCurrentItem(Integer.parseInt(quizProgress.getLastQuestion()));

		mIndicator = (LinePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(Integer.parseInt(quizProgress.getLastQuestion()));
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Les donnees en cours ne sont plus les memes. On recupere donc les nouvelles
				provider = new SqliteProvider(getApplicationContext());
				// The row is reloaded before saving because question pages may have written
				// answers since. Saving the old object would overwrite them.
				quizProgress = provider.getQuizProgress(quizProgress.getId());

				// On sauvegarde la progression
				quizProgress.setLastQuestion(String.valueOf(position));
				provider.updateQuizProgress(quizProgress, quizProgress.getId());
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
			// Get clicks on home button 
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Analytics start and stop are paired with onStart and onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);
	}
}
