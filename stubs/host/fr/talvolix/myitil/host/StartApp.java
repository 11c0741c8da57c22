package fr.talvolix.myitil.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clipserver.ClipServer;
import fr.talvolix.myitil.R;
import fr.talvolix.myitil.home.Home;

/**
 * Host stand-in: Robolectric plays the phone. It starts the clip server stand-in on 127.0.0.1 (clips
 * from -Dclips=DIR, by default target/clips) behind the JVM's http proxy settings, launches the app
 * as a launcher does, lets the splash delay pass, follows Splash into MainMenu and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File clips = new File(System.getProperty("clips", "target/clips"));
        clips.mkdirs();
        ClipServer server = ClipServer.start(clips, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("[" + launcher.getSimpleName() + "] " + texts(splash.getWindow().getDecorView()));

            Intent next = null;
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            AppCompatActivity menu = (AppCompatActivity) Robolectric
                    .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[" + menu.getClass().getSimpleName() + " tabs] " + texts(menu.findViewById(R.id.tabs)));
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                if (f instanceof Home) System.out.println("[Home] " + texts(f.getView()));
            }
        } finally {
            server.stop();
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) return "\"" + ((TextView) v).getText() + "\" ";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
