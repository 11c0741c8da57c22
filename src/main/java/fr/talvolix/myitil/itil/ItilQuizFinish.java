package fr.talvolix.myitil.itil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILQuiz;
import fr.talvolix.myitil.classes.QuizProgress;
import fr.talvolix.myitil.tools.SqliteProvider;

/**
 * Last page of a quiz: its button scores the saved answers, completes the quiz and returns to the
 * chapters screen. A quiz with an unanswered question is not completed.
 */
public final class ItilQuizFinish extends Fragment implements View.OnClickListener {
	ITILQuiz quizContent;
	QuizProgress quizProgress;
	int page;
	String part_title;
	TextView progress;

	/** Used by the system to recreate the page; its values come back with the arguments. */
	public ItilQuizFinish() {}

	public ItilQuizFinish(ITILQuiz quizContent, QuizProgress quizProgress, int page, String part_title) {
		Bundle args = new Bundle();
		args.putSerializable("quiz_content", quizContent);
		args.putSerializable("quiz_progress", quizProgress);
		args.putInt("page", page);
		args.putString("part_title", part_title);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quizContent = (ITILQuiz) getArguments().getSerializable("quiz_content");
		quizProgress = (QuizProgress) getArguments().getSerializable("quiz_progress");
		page = getArguments().getInt("page");
		part_title = getArguments().getString("part_title");
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View rootView = inflater.inflate(R.layout.itil_activity_quiz_finish, container, false);

		TextView title = (TextView) rootView.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.quiz) + " - " + part_title);
		progress = (TextView) rootView.findViewById(R.id.progress);

		Button finish = (Button) rootView.findViewById(R.id.completed_button);
		finish.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The question pages save the answers in the database, so they are read from there.
		SqliteProvider sp = new SqliteProvider(getActivity().getApplicationContext());
		quizProgress = sp.getQuizProgress(quizProgress.getId());
		String[] answers = quizProgress.getAnswers().split(";");

		// Each answer is the index of the chosen answer, "-1" when the question was left out.
		int rightAnswers = 0;
		for (int i = 0; i < quizContent.getItilQuestions().size(); i++) {
			if (answers[i].equals("-1")) {
				progress.setText(getResources().getString(R.string.quiz_not_answered));
				return;
			}
			if (quizContent.getItilQuestions().get(i).getItilAnswers().get(Integer.parseInt(answers[i])).getRight())
				rightAnswers++;
		}

		// The score is the percentage of right answers, rounded down.
		quizProgress.setStatut("1");
		quizProgress.setScore(String.valueOf(rightAnswers * 100 / quizContent.getItilQuestions().size()));
		sp.updateQuizProgress(quizProgress, quizProgress.getId());

		// On retourne au menu Chapters, qui se reconstruit
		getActivity().setResult(FragmentActivity.RESULT_OK);
		getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
	}
}
