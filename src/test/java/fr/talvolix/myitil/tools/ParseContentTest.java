/*
 * Parses the bundled ITIL course, glossary and acronym XML with the app's parsers and checks the
 * results against the raw files in src/main/res/xml. Each expected count comes from counting a
 * key's occurrences in the file text, so a parser that drops or duplicates entries fails. Field
 * checks require non-empty text.
 */
package fr.talvolix.myitil.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import fr.talvolix.myitil.classes.ITILAcronym;
import fr.talvolix.myitil.classes.ITILAnswer;
import fr.talvolix.myitil.classes.ITILGlossary;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.ITILPart;
import fr.talvolix.myitil.classes.ITILQuestion;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParseContentTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** How many times key appears in res/xml/file.xml. */
	private static int count(String file, String key) throws Exception {
		// The path is relative to the working directory, so the test must run from the module
		// root.
		String xml = new String(Files.readAllBytes(Paths.get("src/main/res/xml/" + file + ".xml")), "UTF-8");
		// The limit -1 keeps trailing empty pieces, so a match at the very end still counts:
		// "x<key>A</key>" splits into "x" and "", giving 1, where the default split would drop the
		// empty piece and give 0.
		return xml.split("<key>" + key + "</key>", -1).length - 1;
	}

	private static boolean filled(String s) {
		return s != null && !s.isEmpty();
	}

	@Test
	public void itilContentGivesEveryPartWithLessonsAndQuiz() throws Exception {
		List<ITILPart> parts = new ParseItilContent().getXmlFromUrl(context);
		List<String> types = Arrays.asList("LessonAnalogy", "LessonAnimation", "LessonFramework", "LessonCompletion");
		int lessons = 0, pages = 0, clips = 0, questions = 0, answers = 0;
		assertEquals(count("itil", "ITILPartID"), parts.size());
		for (ITILPart part : parts) {
			assertTrue(filled(part.getId()) && filled(part.getTitle()) && filled(part.getSubtitle()));
			if (part.getId().equals("ITILPartOperation")) assertTrue(part.getItilLessons().size() > 5);
			for (ITILLesson lesson : part.getItilLessons()) {
				lessons++;
				assertTrue(filled(lesson.getTitle()));
				List<ITILLessonPage> list = lesson.getLessonPages();
				// Every lesson must end with a completion page; an empty page list throws here
				// instead of failing the assertion.
				assertEquals("LessonCompletion", list.get(list.size() - 1).getType());
				for (ITILLessonPage page : list) {
					pages++;
					assertTrue(page.getType(), types.contains(page.getType()));
					boolean clip = page.getType().equals("LessonAnimation");
					if (clip) clips++;
					// A clip name is required on animation pages and forbidden on every other page
					// type.
					assertEquals(clip, filled(page.getClipName()));
					if (page.getType().equals("LessonAnalogy") || page.getType().equals("LessonFramework"))
						assertTrue(filled(page.getTitle()) && filled(page.getDescription()));
				}
			}
			assertFalse(part.getItilQuiz().getItilQuestions().isEmpty());
			for (ITILQuestion question : part.getItilQuiz().getItilQuestions()) {
				questions++;
				assertTrue(filled(question.getQuestion()));
				int right = 0;
				for (ITILAnswer answer : question.getItilAnswers()) {
					answers++;
					assertTrue(filled(answer.getText()));
					if (answer.getRight()) right++;
				}
				// Exactly one answer per question may be marked right; the question text serves as
				// the failure message.
				assertEquals(question.getQuestion(), 1, right);
			}
		}
		// Totals over all parts must equal the key counts of the whole file, for example one
		// LessonType per page and one AnswerText per answer.
		assertEquals(count("itil", "ChapterLessons"), lessons);
		assertEquals(count("itil", "LessonType"), pages);
		assertEquals(count("itil", "LessonClip"), clips);
		assertEquals(count("itil", "QuestionStatement"), questions);
		assertEquals(count("itil", "AnswerText"), answers);
	}

	@Test
	public void glossaryAndAcronymsGiveEveryEntryOfBothLanguages() throws Exception {
		// Runs the same checks on the English files (suffix _en) and then on the French ones
		// (_fr).
		for (boolean english : new boolean[] { true, false }) {
			String suffix = english ? "_en" : "_fr";
			List<ITILGlossary> glossary = new ParseGlossary().getXmlFromUrl(context, english);
			assertEquals(count("glossary" + suffix, "GlossaryOriginal"), glossary.size());
			for (ITILGlossary g : glossary)
				assertTrue(filled(g.getOriginal()) && filled(g.getTranslated()) && filled(g.getDescription()));
			List<ITILAcronym> acronyms = new ParseAcronyms().getXmlFromUrl(context, english);
			assertEquals(count("acronyms" + suffix, "AcronymFull"), acronyms.size());
			for (ITILAcronym a : acronyms)
				assertTrue(filled(a.getFull_acro()) && filled(a.getShort_acro()));
		}
	}
}
