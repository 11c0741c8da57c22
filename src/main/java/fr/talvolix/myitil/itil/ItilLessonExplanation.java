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
 * Shows a lesson page's title and description, using the same layout as ItilLessonDescription.
 */
public final class ItilLessonExplanation extends Fragment {
	/**
	 * These fields are static: all instances share whatever the last constructor call stored.
	 */
	static LessonProgress currentLessonProgress;
	static ITILLessonPage currentLesson;
	static int page;
	
	public ItilLessonExplanation (ITILLessonPage il, LessonProgress lp, int p) {
		currentLesson  = il;
		currentLessonProgress = lp;
		page = p;
	}
	
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
  }
 
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
	  // Reuses the description layout, so the ids title and description must exist there.
	  View rootView = inflater.inflate(R.layout.itil_activity_lesson_description, container, false);
	  TextView title = (TextView) rootView.findViewById(R.id.title);
	  title.setText(currentLesson.getTitle());
	  
	  TextView description = (TextView) rootView.findViewById(R.id.description);
	  description.setText(currentLesson.getDescription());
	  return rootView;
  }
}
