/*
 * Shows an explanation page of a lesson as a title and a body text. The constructor stores the
 * page, the lesson progress and the page index in the arguments, and onCreate reads them into
 * fields. onCreateView fills the views from the page object.
 */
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

public final class ItilLessonExplanation extends Fragment {
	/**
	 * Each page keeps its own values, read from the arguments that the constructor sets and that
	 * the system hands back when it recreates the page.
	 */
	LessonProgress currentLessonProgress;
	ITILLessonPage currentPage;
	int page;
	
	public ItilLessonExplanation () {}
	
	/**
	 * The objects go in as Serializable extras, so the page and progress types must be
	 * Serializable.
	 */
	public ItilLessonExplanation (ITILLessonPage il, LessonProgress lp, int p) {
		Bundle args = new Bundle();
		args.putSerializable("lesson_page", il);
		args.putSerializable("lesson_progress", lp);
		args.putInt("page", p);
		setArguments(args);
	}
	
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      currentPage = (ITILLessonPage) getArguments().getSerializable("lesson_page");
      currentLessonProgress = (LessonProgress) getArguments().getSerializable("lesson_progress");
      page = getArguments().getInt("page");
  }
 
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
	  // Inflates the description layout, so the ids title and description below are the ones that
	  // layout defines.
	  View rootView = inflater.inflate(R.layout.itil_activity_lesson_description, container, false);
	  TextView title = (TextView) rootView.findViewById(R.id.title);
	  title.setText(currentPage.getTitle());
	  
	  TextView description = (TextView) rootView.findViewById(R.id.description);
	  description.setText(currentPage.getDescription());
	  return rootView;
  }
}
