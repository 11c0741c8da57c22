/*
 * Checks that SqliteProvider stores lesson and quiz progress in the app's database and reads it
 * back by name or id. It also checks that failed updates and removals return false.
 */
package fr.talvolix.myitil.tools;

import static org.junit.Assert.*;

import android.content.Context;

import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.classes.QuizProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteProviderTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void savedProgressIsReadBackByANewProvider() {
		SqliteProvider sp = new SqliteProvider(app);
		long lid = sp.addLessonProgress(new LessonProgress(null, "p1", "a;b", "0;0", "0", "0", "0"));
		sp.addLessonProgress(new LessonProgress(null, "p2", "c", "0", "0", "0", "0"));
		long qid = sp.addQuizProgress(new QuizProgress(null, "p1", "-1;-1", "0", "0", "0"));
		assertTrue(sp.updateLessonProgress(new LessonProgress(lid, "p1", "a;b", "2;1", "1", "1", "1"), lid));
		assertTrue(sp.updateQuizProgress(new QuizProgress(qid, "p1", "0;1", "2", "1", "1"), qid));

		// A second provider shares no fields with the first, so these reads show that the rows
		// were written to the database.
		SqliteProvider again = new SqliteProvider(app);
		// Only the p1 row is listed, not p2; toString joins the name, the id and the stored
		// strings with spaces.
		assertEquals("[p1 " + lid + " a;b 2;1 1 1 1]", again.getLessonProgressList("p1").toString());
		assertEquals("p1 " + lid + " a;b 2;1 1 1 1", again.getLessonProgress(lid).toString());
		assertEquals("p1 " + qid + " 0;1 2 1 1", again.getQuizProgressList("p1").toString());
	}

	@Test
	public void namesAreMatchedWholeAndMissingRowsFail() {
		SqliteProvider sp = new SqliteProvider(app);
		long id = sp.addLessonProgress(new LessonProgress(null, "a\"b", "c", "0", "0", "0", "0"));
		assertEquals(1, sp.getLessonProgressList("a\"b").size());
		assertTrue(sp.getLessonProgressList("a").isEmpty());
		assertTrue(sp.removeLessonProgress(id));
		assertFalse(sp.removeLessonProgress(id));
		assertFalse(sp.updateQuizProgress(new QuizProgress(), 42));
		try {
			// With no quiz row for this name, getQuizProgressList throws IndexOutOfBoundsException
			// instead of returning an empty result.
			sp.getQuizProgressList("a\"b");
			fail();
		} catch (IndexOutOfBoundsException expected) {
		}
	}
}
