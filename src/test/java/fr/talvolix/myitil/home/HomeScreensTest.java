/*
 * Robolectric tests for the home screens: opening each from the main menu and closing it with Up,
 * the tutorial pager's pages and their survival across recreation, and the detail screens of the
 * four offers. Each screen is built from the intent its caller started, so the extras a screen
 * reads are the ones really sent.
 */
package fr.talvolix.myitil.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.others.MainMenu;
import fr.talvolix.myitil.others.MainMenuTest;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	@Test
	public void eachHomeButtonOpensItsScreenThatUpCloses() throws Exception {
		MainMenu menu = MainMenuTest.launch();
		// The two arrays are paired by index: each button must start the screen at the same index.
		int[] buttons = { R.id.button_tutorial, R.id.button_about, R.id.button_offering, R.id.button_more };
		Class[] screens = { Tutorial.class, LearnMore.class, DiscoverOffer.class, More.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			ActionBarActivity screen = (ActionBarActivity) Robolectric.buildActivity(screens[i], intent).setup().get();
			// Checks that the Up arrow flag is set on the action bar, not just that the home item
			// is handled.
			assertNotEquals(0, screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertTrue(screen.isFinishing());
		}
		// The maturity block opens a web page: an ACTION_VIEW intent whose data is the maturit_url
		// string, expected to use plain http.
		menu.findViewById(R.id.maturit_layout).performClick();
		Intent view = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(menu.getString(R.string.maturit_url)), view.getData());
		assertEquals("http", view.getData().getScheme());
	}

	@Test
	public void tutorialPagesShowTheirOwnImageAndTexts() {
		ActivityController<Tutorial> controller = Robolectric.buildActivity(Tutorial.class).setup();
		Tutorial tutorial = controller.get();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		Set<String> titles = new HashSet<String>();
		for (int p = 0; p < pager.getAdapter().getCount(); p++) {
			// Selecting a page and idling lets the state adapter create its fragment and views;
			// the pages kept beside it are checked too.
			pager.setCurrentItem(p);
			shadowOf(Looper.getMainLooper()).idle();
			for (Fragment page : tutorial.getSupportFragmentManager().getFragments()) {
				// Fragments that have no view, or slots emptied by the state adapter, are skipped.
				if (page == null || page.getView() == null) continue;
				assertNotNull(((ImageView) page.getView().findViewById(R.id.screen_image)).getDrawable());
				assertNotEquals("", ((TextView) page.getView().findViewById(R.id.screen_subtext)).getText().toString());
				titles.add(((TextView) page.getView().findViewById(R.id.screen_text)).getText().toString());
			}
		}
		// Distinct titles must equal the page count, so no two pages reuse the same screen's
		// texts.
		assertEquals(pager.getAdapter().getCount(), titles.size());

		// recreated by the system (a rotation), the last page still shows its own title
		controller.recreate();
		// After recreate, the pager restores its current item, the last page from the loop, and
		// its fragments are rebuilt from their arguments; the visible one must still show the
		// fifth title.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = null;
		for (Fragment page : controller.get().getSupportFragmentManager().getFragments())
			if (page != null && page.getUserVisibleHint()) shown = page;
		assertEquals(tutorial.getString(R.string.tutorial_title_howto5),
				((TextView) shown.getView().findViewById(R.id.screen_text)).getText().toString());
	}

	@Test
	public void eachOfferOpensItsOwnDetails() {
		DiscoverOffer offers = Robolectric.buildActivity(DiscoverOffer.class).setup().get();
		ListView list = (ListView) offers.findViewById(R.id.offers_list);
		// English names in list order, since the default locale here uses the English strings.
		String[] names = { "Training", "Consulting", "Tooling", "Management" };
		Set<String> texts = new HashSet<String>();
		for (int i = 0; i < names.length; i++) {
			// A null view is passed because only the position is used to look up the tapped item.
			list.performItemClick(null, i, i);
			Intent intent = shadowOf(offers).getNextStartedActivity();
			assertEquals(names[i], intent.getStringExtra("key"));
			DiscoverOfferDetails details = Robolectric.buildActivity(DiscoverOfferDetails.class, intent).setup().get();
			assertEquals(names[i], ((TextView) details.findViewById(R.id.title)).getText().toString());
			assertNotNull(((ImageView) details.findViewById(R.id.logo)).getDrawable());
			texts.add(((TextView) details.findViewById(R.id.slogan)).getText().toString());
			texts.add(((TextView) details.findViewById(R.id.content)).getText().toString());
		}
		// Four offers with a slogan and content each give eight texts only if none is shared
		// between offers or fields.
		assertEquals(8, texts.size());
	}
}
