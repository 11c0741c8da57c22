/*
 * Checks the rows the splash creates: after two launches, each part has exactly one lesson
 * progress row per lesson, in lesson order, and one quiz progress row. A lesson row holds its clip
 * names joined by ";" with a "0" version for each clip and zero for every status field; for
 * example, clips a and b give "a;b" and "0;0", and a lesson without clips gives empty strings. A
 * quiz row holds "-1" for each question, so 3 questions give "-1;-1;-1".
 */
package fr.talvolix.myitil.others;

import static org.junit.Assert.*;

import com.android.dataframework.DataFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.ITILPart;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.classes.QuizProgress;
import fr.talvolix.myitil.tools.ParseItilContent;
import fr.talvolix.myitil.tools.SqliteProvider;

@RunWith(RobolectricTestRunner.class)
public class SplashProgressTest {

	@Test
	public void firstLaunchCreatesTheProgressRowsInLessonOrderAndLaterLaunchesNone() {
		Robolectric.buildActivity(Splash.class).setup();
		// A second launch must add nothing; any extra rows would break the per-part counts and the
		// table totals below.
		Robolectric.buildActivity(Splash.class).setup();
		ArrayList<ITILPart> parts = new ParseItilContent().getXmlFromUrl(RuntimeEnvironment.getApplication());
		SqliteProvider sp = new SqliteProvider(RuntimeEnvironment.getApplication());
		int lessons = 0;
		for (ITILPart part : parts) {
			ArrayList<LessonProgress> rows = sp.getLessonProgressList(part.getId());
			assertEquals(part.getItilLessons().size(), rows.size());
			for (int i = 0; i < rows.size(); i++) {
				String names = "", versions = "";
				for (ITILLessonPage page : part.getItilLessons().get(i).getLessonPages()) {
					if (page.getType().equals("LessonAnimation")) {
						names += (names.isEmpty() ? "" : ";") + page.getClipName();
						versions += (versions.isEmpty() ? "" : ";") + "0";
					}
				}
				LessonProgress row = rows.get(i);
				assertEquals(names, row.getClips_name());
				assertEquals(versions, row.getClips_version());
				assertEquals("0 0 0", row.getLast_lesson() + " " + row.getStatut() + " " + row.getIs_last_visited());
			}
			lessons += rows.size();
			QuizProgress quiz = sp.getQuizProgressList(part.getId());
			// The split count must equal the number of questions, and the pattern requires every
			// slot to be -1.
			assertEquals(part.getItilQuiz().getItilQuestions().size(), quiz.getAnswers().split(";").length);
			assertTrue(quiz.getAnswers().matches("-1(;-1)*"));
			assertEquals("0 0 0", quiz.getLastQuestion() + " " + quiz.getScore() + " " + quiz.getStatut());
		}
		// Counting whole tables shows that no row exists beyond those found for the parsed parts.
		assertEquals(lessons, DataFramework.getInstance().getEntityList("lesson_progress", null, "").size());
		assertEquals(parts.size(), DataFramework.getInstance().getEntityList("quiz_progress", null, "").size());
	}
}
