/*
 * Robolectric tests of clip downloads. setUp runs the splash so the progress rows exist, writes
 * one file per clip page of the first part into a temporary folder, and starts a ClipServer over
 * that folder. The screens (lesson box, chapters) are then driven until they ask for
 * ClipsDownloader services; those intents are drained from the shadow application and run on the
 * test thread. Results are checked in the app's files directory and in the clips_version strings
 * in SQLite. The work runs on background tasks, so the helpers sleep and idle the main looper
 * until results show, and tearDown clears the proxy properties so later tests send nothing to a
 * stopped port.
 */
package fr.talvolix.myitil.itil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import clipserver.ClipServer;
import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.ITILPart;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.others.Splash;
import fr.talvolix.myitil.services.ClipsDownloader;
import fr.talvolix.myitil.tools.ParseItilContent;
import fr.talvolix.myitil.tools.SqliteProvider;

/** Clip jobs against the clip server stand-in, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class ClipsTest {
	/**
	 * A new folder per test, deleted afterwards, so files written by one test never reach another
	 * test's server.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private ClipServer server;
	private SqliteProvider sp;
	private ITILPart part;
	/**
	 * Number of LessonAnimation pages in the whole first part; the "download again" tests expect
	 * exactly this many download intents.
	 */
	private int clips;

	@Before
	public void setUp() throws Exception {
		// The splash creates the lesson and quiz progress rows, so it must run before sp reads any
		// row.
		Robolectric.buildActivity(Splash.class).setup();
		sp = new SqliteProvider(app);
		// The first part, whose second lesson has two clips.
		part = new ParseItilContent().getXmlFromUrl(app).get(0);
		for (ITILLesson lesson : part.getItilLessons())
			for (ITILLessonPage page : lesson.getLessonPages())
				if (page.getType().equals("LessonAnimation")) {
					// The served file is the clip name plus "EN-android-phone.mp4", and its
					// content is the bare clip name. For example,
					// strategy_pipelineEN-android-phone.mp4 holds "strategy_pipeline", so
					// saved("strategy_pipeline") equal to the name proves the right file arrived.
					write(page.getClipName() + "EN-android-phone.mp4", page.getClipName());
					clips++;
				}
		// Port 0 lets the server take any free port, which is read back through server.port().
		server = ClipServer.start(folder.getRoot(), 0);
		// Set only after the server has started, because the port is not known before then.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	private void write(String name, String text) throws Exception {
		// Also used to write versions.properties, which the server serves like any clip file.
		Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes("UTF-8"));
	}

	private String saved(String clip) throws Exception {
		// Downloaded clips are saved in the app's files directory under the bare clip name,
		// without the server-side suffix.
		return new String(Files.readAllBytes(new File(app.getFilesDir(), clip).toPath()), "UTF-8");
	}

	/** Lets the background tasks end and their results reach the main thread. */
	private void waitFor(int id, View root, int visibility) throws Exception {
		// Polls at most 100 times at 50 ms (about 5 s), idling the main looper each time so posted
		// results run; the assertion afterwards turns a timeout into a clear visibility mismatch.
		for (int i = 0; i < 100 && root.findViewById(id).getVisibility() != visibility; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(visibility, root.findViewById(id).getVisibility());
	}

	/** The downloads the screen started, once they are all asked for. */
	private ArrayList<Intent> started(int count) throws Exception {
		ArrayList<Intent> intents = new ArrayList<Intent>();
		for (int i = 0; i < 100 && intents.size() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// Each call removes one intent from the shadow's queue, so every started service is
			// collected once; draining the whole queue means any extra request makes the count
			// check fail.
			for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) intents.add(s);
		}
		assertEquals(count, intents.size());
		return intents;
	}

	private void run(ArrayList<Intent> downloads) {
		// handleIntent runs the service's work synchronously on the test thread; the idle then
		// lets whatever it posted to the main thread (toasts, screen updates) take effect.
		for (Intent intent : downloads) Robolectric.buildIntentService(ClipsDownloader.class, intent).handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every clip of the part on the device at version 1. */
	private void clipsOnDevice() {
		for (LessonProgress lp : sp.getLessonProgressList(part.getId())) {
			// Turns every "0" into "1", for example "0;0" into "1;1". Only the rows change; no
			// clip file is written.
			lp.setClips_version(lp.getClips_version().replace("0", "1"));
			sp.updateLessonProgress(lp, lp.getId());
		}
	}

	/** The chapters, once the version check they start has ended and shown its result. */
	private ItilChapters chapters() throws Exception {
		ItilChapters chapters = Robolectric.buildActivity(ItilChapters.class,
				new Intent(app, ItilChapters.class).putExtra("part_content", part)).setup().get();
		// Tasks run one after another: this one runs once the check has posted its result.
		CountDownLatch checked = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(checked::countDown);
		// Fails here, rather than in a later assertion, if the version check has not finished
		// within 10 s; the idle below then runs the result it posted to the main looper.
		assertTrue(checked.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		return chapters;
	}

	private Fragment secondClipPage(ItilLessonBox box) {
		((ViewPager) box.findViewById(R.id.pager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// getUserVisibleHint is true only for the pager's current fragment, so the first match is
		// the shown page; the method returns null if none is visible.
		for (Fragment f : box.getSupportFragmentManager().getFragments())
			if (f != null && f.getUserVisibleHint()) return f;
		return null;
	}

	private ItilLessonBox lessonBox(Intent intent) {
		return Robolectric.buildActivity(ItilLessonBox.class, intent).setup().get();
	}

	private ItilLessonBox twoClipLesson(LessonProgress lp) {
		// Passes lesson index 1 with its progress row id, so the box reads and updates that row.
		return lessonBox(new Intent(app, ItilLessonBox.class)
				.putExtra("lesson_content", part.getItilLessons().get(1)).putExtra("lesson_progress_id", lp.getId()));
	}

	@Test
	public void missingClipPageDownloadsTheClipAndReopensTheLesson() throws Exception {
		// Rows come back in lesson order, so row 1 belongs to lesson 1, the lesson with two clips.
		LessonProgress lp = sp.getLessonProgressList(part.getId()).get(1);
		ItilLessonBox box = twoClipLesson(lp);
		Fragment page = secondClipPage(box);
		// A fresh row has versions "0;0", so the second clip is missing and the page offers a
		// download instead of playing the clip.
		assertTrue(page instanceof ItilLessonNoClip);
		page.getView().findViewById(R.id.download).performClick();
		run(started(1));
		Intent reopened = null;
		// After a successful download the box starts a new copy of the lesson; the loop polls
		// about 5 s for that intent.
		for (int i = 0; i < 100 && reopened == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			reopened = shadowOf(box).getNextStartedActivity();
		}
		assertEquals("strategy_pipeline", saved("strategy_pipeline"));
		// Only the second slot moves from 0 to 1, so "0;0" becomes "0;1"; the first clip is
		// untouched.
		assertEquals("0;1", sp.getLessonProgress(lp.getId()).getClips_version());
		assertTrue(box.isFinishing());
		// The reopened box reads version 1 for that clip, so the same page now plays it.
		assertTrue(secondClipPage(lessonBox(reopened)) instanceof ItilLessonClip);
	}

	@Test
	public void raisedVersionShowsTheBannerWhichDownloadsTheNewerClips() throws Exception {
		clipsOnDevice();
		// The server advertises newer versions than the rows' 1, which makes the check on opening
		// the chapters show the update banner.
		write("versions.properties", "strategy_intro=2\nstrategy_pipeline=3\n");
		ItilChapters chapters = chapters();
		View root = chapters.getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.update_warning_layout).getVisibility());
		// The check alone changes nothing.
		assertEquals("1;1", sp.getLessonProgressList(part.getId()).get(1).getClips_version());

		root.findViewById(R.id.update_warning_layout).performClick();
		assertEquals(View.GONE, root.findViewById(R.id.update_warning_layout).getVisibility());
		// Two downloads, one for each clip listed in versions.properties.
		run(started(2));
		ArrayList<LessonProgress> rows = sp.getLessonProgressList(part.getId());
		// Row 0 has one clip, strategy_intro, so it becomes "2"; row 1's second clip becomes 3
		// while its first clip, not listed, stays at 1.
		assertEquals("2", rows.get(0).getClips_version());
		assertEquals("1;3", rows.get(1).getClips_version());
		assertEquals("strategy_intro", saved("strategy_intro"));
		assertEquals("strategy_pipeline", saved("strategy_pipeline"));
	}

	@Test
	public void downloadAgainFetchesEveryClipOfThePart() throws Exception {
		clipsOnDevice();
		ItilChapters chapters = chapters();
		// The menu item opens a dialog whose button asks for every clip of the part, whatever its
		// version.
		assertTrue(shadowOf(chapters).clickMenuItem(R.id.item_maj));
		ShadowDialog.getLatestDialog().findViewById(R.id.dl_clips_again_button).performClick();
		run(started(clips));
		for (ITILLesson lesson : part.getItilLessons())
			for (ITILLessonPage page : lesson.getLessonPages())
				if (page.getType().equals("LessonAnimation")) assertEquals(page.getClipName(), saved(page.getClipName()));
	}

	@Test
	public void failuresAreReported() throws Exception {
		// A download that fails: the row's arrow comes back, the error shows and the versions stay.
		clipsOnDevice();
		write("versions.properties", "strategy_intro=2\nstrategy_pipeline=3\n");
		ItilChapters chapters = chapters();
		shadowOf(chapters).clickMenuItem(R.id.item_maj);
		ShadowDialog.getLatestDialog().findViewById(R.id.dl_clips_again_button).performClick();
		// The intents are collected while the server is up, and the server is stopped before they
		// run, so every download fails.
		ArrayList<Intent> downloads = started(clips);
		server.stop();
		run(downloads);
		assertEquals(app.getString(R.string.download_clip_error), ShadowToast.getTextOfLatestToast());
		// The first view with id parent, which the assertions treat as a chapter row.
		View row = ((View) chapters.findViewById(R.id.parent));
		assertEquals(View.VISIBLE, row.findViewById(R.id.arrowChapter).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.progressChapter).getVisibility());
		ArrayList<LessonProgress> rows = sp.getLessonProgressList(part.getId());
		// A failed download leaves the rows at the versions clipsOnDevice set.
		assertEquals("1", rows.get(0).getClips_version());
		assertEquals("1;1", rows.get(1).getClips_version());

		// No server: opening the chapters says so.
		chapters();
		assertEquals(app.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingClipPageReportsAClipItCannotGetOrSave() throws Exception {
		// Removing the served file makes the request for strategy_pipeline fail.
		new File(folder.getRoot(), "strategy_pipelineEN-android-phone.mp4").delete();
		LessonProgress lp = sp.getLessonProgressList(part.getId()).get(1);
		ItilLessonBox box = twoClipLesson(lp);
		Fragment page = secondClipPage(box);
		page.getView().findViewById(R.id.download).performClick();
		run(started(1));
		// The page hides its progress logo once the download has ended, whether it succeeded or
		// failed.
		waitFor(R.id.progress_logo, page.getView(), View.GONE);
		assertEquals(app.getString(R.string.download_clip_error), ShadowToast.getTextOfLatestToast());
		assertEquals("0;0", sp.getLessonProgress(lp.getId()).getClips_version());
		assertFalse(box.isFinishing());

		// A clip the server has but the device cannot save: the same error, nothing saved.
		write("strategy_pipelineEN-android-phone.mp4", "strategy_pipeline");
		// A directory at the clip's path in the files directory means the clip file cannot be
		// written there.
		assertTrue(new File(app.getFilesDir(), "strategy_pipeline").mkdir());
		page.getView().findViewById(R.id.download).performClick();
		run(started(1));
		waitFor(R.id.progress_logo, page.getView(), View.GONE);
		assertEquals("0;0", sp.getLessonProgress(lp.getId()).getClips_version());
		assertFalse(box.isFinishing());
	}
}
