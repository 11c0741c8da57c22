package fr.talvolix.myitil.itil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.LessonProgress;

/**
 * Shows the title and description of one lesson page.
 */
public final class ItilLessonDescription extends Fragment{
	/**
	 * These fields are static, so every instance reads the values passed to the most recent
	 * constructor call of this class.
	 */
	static LessonProgress currentLessonProgress;
	static ITILLessonPage currentLesson;
	static int page;

	public ItilLessonDescription(ITILLessonPage il, LessonProgress lp, int p) {
		currentLesson  = il;
		currentLessonProgress = lp;
		page = p;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View rootView = inflater.inflate(R.layout.itil_activity_lesson_description, container, false);
		TextView title = (TextView) rootView.findViewById(R.id.title);
		// Both texts come straight from the page; no fallback is applied when they are empty.
		title.setText(currentLesson.getTitle());
		TextView description = (TextView) rootView.findViewById(R.id.description);
		description.setText(currentLesson.getDescription());
		return rootView;
	}
}
