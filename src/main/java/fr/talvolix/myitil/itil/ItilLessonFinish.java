/*
 * Closes a chapter: shows the lesson title and a finished message, and on the button press marks
 * the lesson progress as done, saves it in SQLite, hands its id back to the calling activity with
 * RESULT_OK and finishes that activity. The constructor stores the lesson, progress and page index
 * in the arguments, and onCreate reads them back before the view is built.
 */
package fr.talvolix.myitil.itil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.tools.SqliteProvider;

public final class ItilLessonFinish extends Fragment implements View.OnClickListener{
	LessonProgress currentLessonProgress;
	ITILLesson currentLesson;
	int page;
	Button finish;
	
	/** Used by the system to recreate the page; its values come back with the arguments. */
	public ItilLessonFinish () {}

	public ItilLessonFinish (ITILLesson il, LessonProgress lp, int p) {
		Bundle args = new Bundle();
		args.putSerializable("lesson_content", il);
		args.putSerializable("lesson_progress", lp);
		args.putInt("page", p);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentLesson = (ITILLesson) getArguments().getSerializable("lesson_content");
		currentLessonProgress = (LessonProgress) getArguments().getSerializable("lesson_progress");
		page = getArguments().getInt("page");
	}
 
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.itil_activity_lesson_finish, container, false);
        
        TextView title = (TextView) rootView.findViewById(R.id.title);
        // currentLesson comes from onCreate, which runs before onCreateView.
        title.setText(currentLesson.getTitle());
        
        TextView progress = (TextView) rootView.findViewById(R.id.progress);
        progress.setText(getResources().getString(R.string.chapter_finished));
        
        finish = (Button) rootView.findViewById(R.id.completed_button);
		finish.setOnClickListener(this);
        
        return rootView;
	}

	@Override
	public void onClick(View v) {
		// On remet à jour le lesson progress
		currentLessonProgress.setStatut("1");
		// A status other than 0 counts as done on the parts list, where it shows the done icon for
		// that chapter.
		SqliteProvider sp = new SqliteProvider(getActivity().getApplicationContext());
		// The row is matched by the progress id, so the stored record is overwritten with the
		// object changed in memory.
		sp.updateLessonProgress(currentLessonProgress, currentLessonProgress.getId());
		
		// On passe l'id du chapitre fini
		Intent I = new Intent(getActivity().getApplicationContext(),ItilChapters.class);
		// The caller gets the finished progress id under the key finish.
		I.putExtra("finish", currentLessonProgress.getId());
		// The result must be set before finish() so that it is delivered to the activity that
		// started this one.
		getActivity().setResult(FragmentActivity.RESULT_OK, I);
		
		// On return to le menu Chapters
		getActivity().finish();
		// Called right after finish(), a transition of 0 and 0 closes the activity without an
		// animation.
		getActivity().overridePendingTransition(0, 0);
	}
}
