/*
 * Runs the app's clip version lookup and its clip download service against the local ClipServer,
 * which serves a temporary folder of fake clips. Before each test the folder gets three clip files
 * and a versions.properties, the server starts, and the JVM's http.proxyHost and http.proxyPort
 * send the app's HTTP requests to it. After each test the properties are cleared before the server
 * stops.
 */
package fr.talvolix.myitil.tools;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import clipserver.ClipServer;
import fr.talvolix.myitil.classes.ITILClip;
import fr.talvolix.myitil.services.ClipsDownloader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipVersionServerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ClipServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		write("introFR-android-phone.mp4", "intro-fr");
		write("introEN-android-phone.mp4", "intro-en");
		write("svcFR-android-phone.mp4", "svc");
		write("versions.properties", "intro=3\n");
		// Port 0 lets the system pick a free port; port() then reads the chosen one, which the
		// proxy setting needs.
		server = ClipServer.start(folder.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes("UTF-8"));
	}

	private static String names(ArrayList<ITILClip> clips) {
		String s = "";
		for (ITILClip c : clips) s += c.getName() + "=" + c.getVersion() + " ";
		return s;
	}

	@Test
	public void serverListsTheClipsOfTheLanguage() {
		ClipVersionServer cvs = new ClipVersionServer();
		// Only intro has an entry in versions.properties, so svc gets the server's default version
		// 1. Given a clip name, only that clip is listed, and svc has no EN file, so English gives
		// an empty list.
		assertEquals("intro=3 svc=1 ", names(cvs.getClipsVersionFromServer(app, null, "fr")));
		assertEquals("svc=1 ", names(cvs.getClipsVersionFromServer(app, "svc", "fr")));
		assertEquals("", names(cvs.getClipsVersionFromServer(app, "svc", "en")));
	}

	private Bundle download(String clipName) {
		// A one-element array lets the anonymous receiver hand the Bundle back. With a null
		// Handler, onReceiveResult runs on the thread that calls send, here the one running
		// handleIntent.
		final Bundle[] result = new Bundle[1];
		Intent intent = new Intent(app, ClipsDownloader.class)
				.putExtra("clipName", clipName).putExtra("language", "en").putExtra("clipNumber", 2)
				.putExtra("receiverTag", new ResultReceiver(null) {
					@Override
					protected void onReceiveResult(int code, Bundle data) {
						result[0] = data;
					}
				});
		Robolectric.buildIntentService(ClipsDownloader.class, intent).handleIntent();
		return result[0];
	}

	@Test
	public void downloaderWritesTheClipOrReportsAFailure() throws Exception {
		Bundle ok = download("intro");
		assertTrue(ok.getBoolean("ok"));
		assertEquals("intro-en", new String(Files.readAllBytes(new File(app.getFilesDir(), "intro").toPath()), "UTF-8"));

		// svc has no EN file, so the server answers 404: the service must report ok false, echo
		// the clip number and leave no file behind.
		Bundle missing = download("svc");
		assertFalse(missing.getBoolean("ok"));
		assertEquals(2, missing.getInt("clipNumber"));
		assertFalse(new File(app.getFilesDir(), "svc").exists());
	}
}
