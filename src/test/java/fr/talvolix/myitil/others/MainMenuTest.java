/*
 * Checks the app's start and its tab bar. launch builds the splash, checks its credit text, waits
 * for it to start MainMenu and then builds the menu from that intent; it is public and static so
 * other tests can reuse it. The tab test taps each tab and checks that the pager, every tab's
 * label colour and the visible fragment all follow the tap.
 */
package fr.talvolix.myitil.others;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.contact.Contact;
import fr.talvolix.myitil.glossary.Glossary;
import fr.talvolix.myitil.home.Home;
import fr.talvolix.myitil.itil.ItilParts;
import fr.talvolix.myitil.references.References;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/** Starts the app as a user does: the splash shows its credit, then opens the menu. */
	public static MainMenu launch() throws InterruptedException {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		TextView credit = (TextView) splash.findViewById(R.id.credit);
		assertEquals("MyITIL by Talvolix - version 1.0", credit.getText().toString());
		// The splash thread waits 2 s before it opens the menu
		Intent next = null;
		// Polls up to 100 times at 100 ms (about 10 s), well above the splash's wait, for the menu
		// intent to be started.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself after starting the menu, so Back cannot return to it.
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(MainMenu.class, next).setup().get();
	}

	@Test
	public void eachTabOpensItsPageAndIsTheOnlyOneInRed() throws Exception {
		MainMenu menu = launch();
		ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
		ViewGroup tabs = (ViewGroup) menu.findViewById(R.id.tabs);
		String[] names = { "Home", "ITIL", "Glossary", "References", "Contact" };
		Class<?>[] pages = { Home.class, ItilParts.class, Glossary.class, References.class, Contact.class };
		assertEquals(5, tabs.getChildCount());
		// Taps run from the last tab down to the first, so each tap moves the pager away from the
		// page it shows; tab 0 comes last, by which time the pager has left page 0.
		for (int tapped = 4; tapped >= 0; tapped--) {
			tabs.getChildAt(tapped).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tapped, pager.getCurrentItem());
			for (int i = 0; i < 5; i++) {
				TextView text = tabs.getChildAt(i).findViewById(R.id.menu_item_text);
				assertEquals(names[i], text.getText().toString());
				// Every tab is checked after each tap, so exactly one label, the tapped one, is
				// red and the rest are dark grey.
				assertEquals(menu.getResources().getColor(i == tapped ? R.color.red : R.color.grey_dark),
						text.getCurrentTextColor());
			}
			boolean shown = false;
			for (Fragment f : menu.getSupportFragmentManager().getFragments())
				shown |= f != null && f.getClass() == pages[tapped] && f.getUserVisibleHint() && f.getView() != null;
			assertTrue(names[tapped], shown);
		}
	}
}
