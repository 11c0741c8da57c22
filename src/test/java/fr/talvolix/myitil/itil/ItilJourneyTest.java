/*
 * End-to-end Robolectric journeys through the ITIL screens. launch runs the splash, waits for it
 * to start the menu, then loads the same parsed parts and a SqliteProvider that the tests use to
 * seed and read progress rows. Each screen is built from the intent the previous screen started
 * (next), and a closed box's result is handed back to the chapters (back) so the chapters rebuild
 * from the database. The tests cover the ITIL tab's part cards and start over, paging a lesson and
 * finishing it, quiz scoring with recap and reset, and lesson pages across activity recreation.
 */
package fr.talvolix.myitil.itil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.*;
import fr.talvolix.myitil.others.MainMenu;
import fr.talvolix.myitil.others.Splash;
import fr.talvolix.myitil.tools.ParseItilContent;
import fr.talvolix.myitil.tools.SqliteProvider;

@RunWith(RobolectricTestRunner.class)
public class ItilJourneyTest {
	/**
	 * Set by launch, so every test calls launch before it uses them.
	 */
	ArrayList<ITILPart> parts;
	SqliteProvider sp;
	Splash splash;

	/** First launch: the splash creates the progress rows, then opens the menu. */
	private Intent launch() throws Exception {
		splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = null;
		// Polls up to 100 times at 100 ms (about 10 s) for the splash to start its next screen;
		// the result can still be null if nothing started.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		parts = new ParseItilContent().getXmlFromUrl(splash);
		sp = new SqliteProvider(splash);
		return next;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void assertIcon(int res, View v) {
		ImageView image = (ImageView) v;
		// Drawables from one resource share a ConstantState through the resource cache, so
		// identity tells whether the view shows that resource.
		assertSame(image.getResources().getDrawable(res).getConstantState(), image.getDrawable().getConstantState());
	}

	/** The page the pager shows. */
	private static Fragment shown(FragmentActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f != null && f.getUserVisibleHint()) return f;
		return null;
	}

	private static <T extends FragmentActivity> T next(FragmentActivity from, Class<T> type) {
		// Only activities started for a result are taken, so a screen started with plain
		// startActivity fails here.
		Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private ItilChapters chapters(ITILPart part) {
		return Robolectric.buildActivity(ItilChapters.class,
				new Intent(splash, ItilChapters.class).putExtra("part_content", part)).setup().get();
	}

	/** Brings a closed box's result back to the chapters, which rebuild. */
	private static void back(ItilChapters chapters, FragmentActivity box) {
		assertTrue(box.isFinishing());
		// Hands the box's original intent, result code and data to the chapters' result handling,
		// as the system would after the box finishes; the box must already be finishing.
		shadowOf(chapters).receiveResult(box.getIntent(), shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
	}

	private static void assertRow(int icon, String info, View row) {
		assertIcon(icon, row.findViewById(R.id.imageChapter));
		assertEquals(info, text(row, R.id.infoChapter));
	}

	/**
	 * Each part has one card with its title and subtitle, and one icon per lesson. When firstDone
	 * is set, the first part also gets a quiz_done icon at index n. For example, a first part with
	 * 5 lessons shows 6 icons: indexes 0 to 4 chapter_done and index 5 quiz_done. Every other part
	 * shows only chapter_not_done icons.
	 */
	private void assertParts(MainMenu menu, boolean firstDone) {
		ViewGroup list = shown(menu).getView().findViewById(R.id.parent);
		assertEquals(parts.size(), list.getChildCount());
		for (int p = 0; p < parts.size(); p++) {
			View card = list.getChildAt(p);
			assertEquals(parts.get(p).getTitle(), text(card, R.id.part_title));
			assertEquals(parts.get(p).getSubtitle(), text(card, R.id.part_description));
			ViewGroup icons = card.findViewById(R.id.chapters_icons_layout);
			int n = parts.get(p).getItilLessons().size();
			// Only part 0 was seeded as done, so only its card gets done icons and the quiz icon.
			boolean done = firstDone && p == 0;
			assertEquals(n + (done ? 1 : 0), icons.getChildCount());
			for (int i = 0; i < icons.getChildCount(); i++)
				assertIcon(i == n ? R.drawable.quiz_done : done ? R.drawable.chapter_done : R.drawable.chapter_not_done, icons.getChildAt(i));
		}
	}

	@Test
	public void itilTabShowsPartsWithTheirIconsOpensChaptersAndStartsOver() throws Exception {
		Intent main = launch();
		ITILPart first = parts.get(0);
		// Marks every lesson of the first part done and its quiz done with a score of 60, so its
		// card should show all icons done.
		for (LessonProgress lp : sp.getLessonProgressList(first.getId())) {
			lp.setStatut("1");
			sp.updateLessonProgress(lp, lp.getId());
		}
		QuizProgress qp = sp.getQuizProgressList(first.getId());
		qp.setStatut("1");
		qp.setScore("60");
		sp.updateQuizProgress(qp, qp.getId());

		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class, main).setup();
		MainMenu menu = controller.get();
		((ViewPager) menu.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		assertParts(menu, true);
		ViewGroup list = shown(menu).getView().findViewById(R.id.parent);
		// Tapping the second part's card opens the chapters with that part as the "part_content"
		// extra.
		list.getChildAt(1).findViewById(R.id.part_cadre).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(ItilChapters.class.getName(), open.getComponent().getClassName());
		assertEquals(parts.get(1).getId(), ((ITILPart) open.getSerializableExtra("part_content")).getId());

		shadowOf(menu).clickMenuItem(R.id.startover);
		idle();
		// recreated by the system (a rotation) while it shows, the dialog comes back and works
		controller.recreate();
		idle();
		menu = controller.get();
		// The button resets every lesson and quiz row of every part to 0 and finishes the menu,
		// which starts a fresh one.
		ShadowDialog.getLatestDialog().findViewById(R.id.startover_button).performClick();
		idle();
		assertTrue(menu.isFinishing());
		for (ITILPart part : parts) {
			for (LessonProgress lp : sp.getLessonProgressList(part.getId()))
				assertEquals("0 0 0", lp.getStatut() + " " + lp.getLast_lesson() + " " + lp.getIs_last_visited());
			qp = sp.getQuizProgressList(part.getId());
			assertEquals("0 0 0", qp.getStatut() + " " + qp.getScore() + " " + qp.getLastQuestion());
		}
		// The new menu shows no card as done, and no card has a quiz icon.
		menu = Robolectric.buildActivity(MainMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		((ViewPager) menu.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		assertParts(menu, false);
	}

	@Test
	public void lessonPagesThroughItsPagesAndFinishingMarksItDone() throws Exception {
		launch();
		ITILPart op = null;
		// Looks the part up by id, so the test does not depend on where the part sits in the list.
		for (ITILPart p : parts) if (p.getId().equals("ITILPartOperation")) op = p;
		ItilChapters chapters = chapters(op);
		ViewGroup list = (ViewGroup) chapters.findViewById(R.id.parent);
		int n = op.getItilLessons().size();
		// every lesson, the separator after the fifth one, the quiz
		assertEquals(n + 2, list.getChildCount());
		assertNull(list.getChildAt(5).findViewById(R.id.titleChapter));
		for (int i = 0; i < n; i++) {
			View row = list.getChildAt(i < 5 ? i : i + 1);
			assertEquals(op.getItilLessons().get(i).getTitle(), text(row, R.id.titleChapter));
			// Fresh rows have every clip at version 0, so every lesson shows the warning icon.
			assertIcon(R.drawable.chapter_warning, row.findViewById(R.id.imageChapter));
			assertEquals(View.GONE, row.findViewById(R.id.progressChapter).getVisibility());
		}
		// The quiz stays unavailable while no lesson is done.
		assertEquals(chapters.getString(R.string.quiz_unavailable), text(list.getChildAt(n + 1), R.id.infoChapter));
		assertEquals(View.GONE, chapters.findViewById(R.id.update_warning_layout).getVisibility());

		// the clips are not on the device yet: each page with a clip offers to download it
		ITILLesson lesson = op.getItilLessons().get(0);
		assertRow(R.drawable.chapter_warning, chapters.getString(R.string.clip_missing), list.getChildAt(0));
		list.getChildAt(0).performClick();
		ItilLessonBox box = next(chapters, ItilLessonBox.class);
		assertEquals(lesson.getTitle(), box.getTitle().toString());
		ViewPager pager = (ViewPager) box.findViewById(R.id.pager);
		String[] types = { "LessonAnalogy", "LessonFramework", "LessonAnimation", "LessonCompletion" };
		// Parallel to types: each page type maps to the fragment class at the same index, and an
		// animation page without its clip is expected to use the no-clip page.
		Class<?>[] pages = { ItilLessonExplanation.class, ItilLessonDescription.class, ItilLessonNoClip.class, ItilLessonFinish.class };
		int last = lesson.getLessonPages().size() - 1;
		for (int i = 0; i <= last; i++) {
			pager.setCurrentItem(i);
			idle();
			ITILLessonPage page = lesson.getLessonPages().get(i);
			Fragment f = shown(box);
			assertEquals(pages[java.util.Arrays.asList(types).indexOf(page.getType())], f.getClass());
			if (page.getDescription() != null) assertEquals(page.getDescription(), text(f.getView(), R.id.description));
			if (f instanceof ItilLessonNoClip)
				assertEquals(View.GONE, f.getView().findViewById(R.id.progress_logo).getVisibility());
			// Moving the pager stores the current page index in the row's last_lesson; for
			// example, showing page 2 saves "2".
			assertEquals(String.valueOf(i), sp.getLessonProgress(box.lessonProgressId).getLast_lesson());
		}
		shadowOf(box).clickMenuItem(android.R.id.home);
		back(chapters, box);

		// once its clips are downloaded, the lesson reopens where it was left and can be finished
		LessonProgress lp = sp.getLessonProgress(box.lessonProgressId);
		// Writes an empty file for each clip name and raises every version to 1, so the lesson
		// counts as having its clips.
		for (String clip : lp.getClips_name().split(";")) new java.io.File(box.getFilesDir(), clip).createNewFile();
		lp.setClips_version(lp.getClips_version().replace("0", "1"));
		sp.updateLessonProgress(lp, lp.getId());
		// Sends the same result again only so that the chapters rebuild and read the updated row.
		back(chapters, box);
		assertRow(R.drawable.chapter_not_done, chapters.getString(R.string.lesson_not_completed), list.getChildAt(0));
		list.getChildAt(0).performClick();
		box = next(chapters, ItilLessonBox.class);
		// The box reopens at last_lesson, which the first pass left on the last page.
		assertEquals(last, ((ViewPager) box.findViewById(R.id.pager)).getCurrentItem());
		shown(box).getView().findViewById(R.id.completed_button).performClick();
		back(chapters, box);
		assertRow(R.drawable.chapter_done, chapters.getString(R.string.lesson_completed), list.getChildAt(0));
	}

	/**
	 * Returns the index of the first answer whose right flag matches; the callers use that index
	 * as the view id of the answer button.
	 */
	private static int answer(ITILQuestion q, boolean right) {
		for (int k = 0; ; k++) if (q.getItilAnswers().get(k).getRight() == right) return k;
	}

	/** Opens the quiz and goes from question "from" to the finish page, answering the first question rightly and the
	 * others as "right" says, then taps finish. */
	private static ItilQuizBox quiz(ItilChapters chapters, ITILQuiz quiz, int from, boolean right) {
		// The pager always opens on question 0 and is moved to "from" afterwards. With from equal
		// to n, only the finish page is visited and no question is answered. Pages below n are
		// questions, labelled with question_number and a 1-based number; page n is the finish
		// page.
		ItilQuizBox box = next(chapters, ItilQuizBox.class);
		ViewPager pager = (ViewPager) box.findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());
		int n = quiz.getItilQuestions().size();
		for (int i = from; i <= n; i++) {
			pager.setCurrentItem(i);
			idle();
			View page = shown(box).getView();
			if (i < n) {
				assertEquals(quiz.getItilQuestions().get(i).getQuestion(), text(page, R.id.question));
				assertEquals(box.getString(R.string.question_number) + " " + (i + 1), text(page, R.id.question_number));
				page.findViewById(answer(quiz.getItilQuestions().get(i), right || i == 0)).performClick();
			} else page.findViewById(R.id.completed_button).performClick();
		}
		return box;
	}

	@Test
	public void quizOpensOnceLessonsAreDoneScoresAnswersAndCanBeReviewedAndReset() throws Exception {
		launch();
		ITILPart part = parts.get(0);
		ITILQuiz quiz = part.getItilQuiz();
		int n = quiz.getItilQuestions().size();
		for (LessonProgress lp : sp.getLessonProgressList(part.getId())) {
			lp.setStatut("1");
			sp.updateLessonProgress(lp, lp.getId());
		}
		ItilChapters chapters = chapters(part);
		ViewGroup list = (ViewGroup) chapters.findViewById(R.id.parent);
		// The quiz row is the last child of the list.
		View row = list.getChildAt(list.getChildCount() - 1);
		assertRow(R.drawable.quiz_not_done, chapters.getString(R.string.quiz_available), row);

		// finishing with questions left unanswered is refused
		row.performClick();
		// Starting at n goes straight to the finish page, so every question is still unanswered
		// when finish is tapped.
		ItilQuizBox box = quiz(chapters, quiz, n, false);
		assertFalse(box.isFinishing());
		assertEquals(chapters.getString(R.string.quiz_not_answered), text(shown(box).getView(), R.id.progress));
		assertEquals("0", sp.getQuizProgressList(part.getId()).getStatut());

		row.performClick();
		box = quiz(chapters, quiz, 0, false);
		back(chapters, box);
		// Only the first answer is right, so the score is 100 / n with integer division; for
		// example, n = 10 gives 10, below the 60 needed for the success text.
		int score = 100 / n;
		row = list.getChildAt(list.getChildCount() - 1);
		assertRow(R.drawable.quiz_done, chapters.getString(score < 60 ? R.string.quiz_completed_fail : R.string.quiz_completed_success)
				+ " " + score + "%.", row);

		// the recap: the first answer right, the others wrong with the right one
		row.performClick();
		// Tapping a completed quiz row opens a dialog offering the recap and a reset.
		ShadowDialog.getLatestDialog().findViewById(R.id.recap_button).performClick();
		Intent recapIntent = shadowOf(chapters).getNextStartedActivity();
		ItilQuizRecap recap = Robolectric.buildActivity(ItilQuizRecap.class, recapIntent).setup().get();
		ViewGroup answers = (ViewGroup) recap.findViewById(R.id.parent);
		assertEquals(n, answers.getChildCount());
		for (int i = 0; i < n; i++) {
			ITILQuestion q = quiz.getItilQuestions().get(i);
			View a = answers.getChildAt(i);
			assertEquals(q.getQuestion(), text(a, R.id.quiz_question));
			assertEquals(q.getItilAnswers().get(answer(q, i == 0)).getText(), text(a, R.id.quiz_answer));
			// A wrong answer's message names the right answer's text and ends with a full stop.
			assertEquals(i == 0 ? recap.getString(R.string.right_answer)
					: recap.getString(R.string.wrong_answer) + " " + q.getItilAnswers().get(answer(q, true)).getText() + ".", text(a, R.id.quiz_message));
			assertIcon(i == 0 ? R.drawable.answer_correct : R.drawable.answer_error, a.findViewById(R.id.quiz_image));
		}

		// reset: the quiz opens anew, and all right answers pass it
		row.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reset_button).performClick();
		box = quiz(chapters, quiz, 0, true);
		back(chapters, box);
		assertRow(R.drawable.quiz_done, chapters.getString(R.string.quiz_completed_success) + " 100%.", list.getChildAt(list.getChildCount() - 1));

		// reset again, then recreated by the system (a rotation) on the last question: it shows again
		list.getChildAt(list.getChildCount() - 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reset_button).performClick();
		ActivityController<ItilQuizBox> controller = Robolectric.buildActivity(ItilQuizBox.class,
				shadowOf(chapters).getNextStartedActivityForResult().intent).setup();
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(n - 1);
		idle();
		shown(controller.get()).getView().findViewById(0).performClick();
		controller.recreate();
		idle();
		assertEquals(quiz.getItilQuestions().get(n - 1).getQuestion(), text(shown(controller.get()).getView(), R.id.question));
		// Answers are stored as indexes joined by ";", so the last slot holding 0 shows that the
		// answer given before recreation was saved.
		assertTrue(sp.getQuizProgressList(part.getId()).getAnswers().endsWith(";0"));
	}

	private static ITILLessonPage page(String type, String title, String clipName) {
		ITILLessonPage page = new ITILLessonPage();
		page.setType(type);
		page.setTitle(title);
		// The description repeats the title, so pages can be told apart by either text.
		page.setDescription(title);
		page.setClipName(clipName);
		return page;
	}

	@Test
	public void lessonPagesShowTheirOwnTextsPauseTheClipWhenLeftAndSurviveRecreation() throws Exception {
		launch();
		ITILLesson lesson = new ITILLesson();
		lesson.setTitle("Lesson");
		lesson.setLessonPages(new ArrayList<ITILLessonPage>(java.util.Arrays.asList(page("LessonAnalogy", "A1", null),
				page("LessonAnalogy", "A2", null), page("LessonFramework", "F1", null), page("LessonFramework", "F2", null),
				page("LessonAnimation", "C1", "clip_one"), page("LessonAnimation", "C2", "clip_two"), page("LessonCompletion", "End", null))));
		// Only clip_one has a file, and the row's "1;0" marks only clip_one as present, so page 4
		// plays its clip while page 5 gets the no-clip page.
		new java.io.File(splash.getFilesDir(), "clip_one").createNewFile();
		long id = sp.addLessonProgress(new LessonProgress(null, "lesson", "clip_one;clip_two", "1;0", "0", "0", "0"));
		ActivityController<ItilLessonBox> controller = Robolectric.buildActivity(ItilLessonBox.class, new Intent(splash, ItilLessonBox.class)
				.putExtra("lesson_content", lesson).putExtra("lesson_progress_id", id)).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		// pages of one kind side by side
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i);
			idle();
			assertEquals(lesson.getLessonPages().get(i).getTitle(), text(shown(controller.get()).getView(), R.id.title));
		}
		pager.setCurrentItem(4);
		idle();
		VideoView video = shown(controller.get()).getView().findViewById(R.id.video);
		assertTrue(video.isPlaying());
		pager.setCurrentItem(5);
		idle();
		// Leaving the clip page for page 5 pauses the video.
		assertFalse(video.isPlaying());

		// recreated by the system (a rotation): the clip, no-clip and finish pages come back
		controller.recreate();
		idle();
		assertTrue(shown(controller.get()) instanceof ItilLessonNoClip);
		pager = (ViewPager) controller.get().findViewById(R.id.pager);
		pager.setCurrentItem(6);
		idle();
		assertEquals("Lesson", text(shown(controller.get()).getView(), R.id.title));
		// Walks back through page 5 to page 4, so the recreated clip page has to start playing
		// again when it becomes visible.
		for (int i = 5; i >= 4; i--) {
			pager.setCurrentItem(i);
			idle();
		}
		assertTrue(((VideoView) shown(controller.get()).getView().findViewById(R.id.video)).isPlaying());
	}
}
