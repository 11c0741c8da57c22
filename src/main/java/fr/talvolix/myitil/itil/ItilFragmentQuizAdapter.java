/*
 * Supplies the quiz pager with one question fragment per question, followed by a final summary
 * page that gets the whole quiz, the progress and the part title.
 */
package fr.talvolix.myitil.itil;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.talvolix.myitil.classes.ITILQuiz;
import fr.talvolix.myitil.classes.QuizProgress;

/**
 * This class show the fragments of the quiz.
 *
 * Features:
 * - Send a question fragment for each question;
 * - Send a Finish fragment as the last page.
 *
 */
class ItilFragmentQuizAdapter extends FragmentStatePagerAdapter {
    ITILQuiz quizContent;
    QuizProgress quizProgress;
    Context context;
    String part_title;

    public ItilFragmentQuizAdapter(FragmentManager fm, ITILQuiz quizContent, QuizProgress quizProgress, Context context, String part_title) {
        super(fm);
        this.quizContent = quizContent;
        this.quizProgress = quizProgress;
        this.part_title = part_title;
    }

    @Override
    public Fragment getItem(int position) {
        // The last position is the finish page. For example, 5 questions give a count of 6:
        // positions 0 to 4 are questions and position 5 is the finish page.
        return position == getCount() - 1 ?
                new ItilQuizFinish(quizContent, quizProgress, position, part_title) :
                new ItilQuizQuestion(quizContent.getItilQuestions().get(position), quizProgress, position);
    }

    @Override
    public int getCount() {
        // The extra page is the finish page.
        return quizContent.getItilQuestions().size() + 1;
    }
}
