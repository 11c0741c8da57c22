/*
 * Robolectric tests for the glossary tab and the acronym screen: each test hosts the Glossary
 * fragment in a bare ActionBarActivity, builds the expected rows from the same parsers the screens
 * use, and compares them with the rows the adapter renders. glossaryTab must run first, since it
 * sets host, which the menu clicks and started-intent checks read. The tests cover both languages,
 * the search box, the section index and the hand-off to GlossarySingle and Acronyms.
 */
package fr.talvolix.myitil.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILAcronym;
import fr.talvolix.myitil.classes.ITILGlossary;
import fr.talvolix.myitil.tools.ParseAcronyms;
import fr.talvolix.myitil.tools.ParseGlossary;
import fr.talvolix.myitil.tools.StringMatcher;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {
    Activity host;

    /**
     * Commits the fragment at once and idles the main looper so its views and adapter exist before
     * the list is looked up; it also records the host activity.
     */
    ListView glossaryTab() {
        ActionBarActivity a = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Glossary.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        host = a;
        return (ListView) a.findViewById(R.id.myListView);
    }

    /**
     * Parses the glossary resource, English when en is true, to serve as the expected data.
     */
    static List<ITILGlossary> gloss(boolean en) {
        return new ParseGlossary().getXmlFromUrl(RuntimeEnvironment.getApplication(), en);
    }

    /**
     * Flattens each acronym to full|short, so it compares directly with shown, which reads the
     * same two text views of each row.
     */
    static List<String> acros(boolean en) {
        List<String> r = new ArrayList<>();
        for (ITILAcronym a : new ParseAcronyms().getXmlFromUrl(RuntimeEnvironment.getApplication(), en))
            r.add(a.getFull_acro() + "|" + a.getShort_acro());
        return r;
    }

    // the rows expected: the translation shows only under a French locale
    static List<String> rows(List<ITILGlossary> g, boolean fr) {
        List<String> r = new ArrayList<>();
        for (ITILGlossary e : g) r.add(e.getOriginal() + "|" + (fr ? e.getTranslated() : "-"));
        return r;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // the rows shown, each as "first line|second line" ("-" when the second is hidden)
    static List<String> shown(ListView l) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter rather than reading on-screen children, so
            // rows off screen are checked too.
            View row = l.getAdapter().getView(i, null, l);
            // A GONE translation counts as hidden, as under a non-French locale.
            boolean hidden = row.findViewById(R.id.translated).getVisibility() == View.GONE;
            r.add(text(row, R.id.original) + "|" + (hidden ? "-" : text(row, R.id.translated)));
        }
        return r;
    }

    /**
     * Taps row pos, catches the intent the host started, builds GlossarySingle from it and checks
     * all three fields of e, then checks that Up finishes it.
     */
    void tapOpens(ListView l, int pos, ITILGlossary e) {
        // The view, position and id passed are what the list's item click listener receives.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
        Intent next = shadowOf(host).getNextStartedActivity();
        Activity single = Robolectric.buildActivity(GlossarySingle.class, next).setup().get();
        assertEquals(e.getOriginal(), text(single.getWindow().getDecorView(), R.id.original));
        assertEquals(e.getTranslated(), text(single.getWindow().getDecorView(), R.id.translated));
        assertEquals(e.getDescription(), text(single.getWindow().getDecorView(), R.id.description));
        shadowOf(single).clickMenuItem(android.R.id.home);
        assertTrue(single.isFinishing());
    }

    @Test
    public void listsEnglishEntriesAndTapOpensOne() {
        List<ITILGlossary> en = gloss(true);
        ListView l = glossaryTab();
        assertEquals(rows(en, false), shown(l));
        // The last row is tapped so the opened entry is shown to come from the tapped position,
        // not the first.
        tapOpens(l, en.size() - 1, en.get(en.size() - 1));
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchListShowsTranslationsAndMenuSwitchesLanguage() {
        ListView l = glossaryTab();
        assertEquals(rows(gloss(false), true), shown(l));
        // Switching to English still shows translations, since their visibility follows the French
        // locale, not the chosen list.
        shadowOf(host).clickMenuItem(R.id.en);
        assertEquals(rows(gloss(true), true), shown(l));
        shadowOf(host).clickMenuItem(R.id.fr);
        assertEquals(rows(gloss(false), true), shown(l));
    }

    @Test
    public void searchNarrowsOnEitherFieldAnyCaseAndTapOpensNarrowedEntry() {
        List<ITILGlossary> all = gloss(true);
        // a translation longer than its entry's original and not part of it
        String q = null;
        // The search term is a whole translation that is longer than its original and absent from
        // it, so only a match on the translated field finds its own entry; lower case checks that
        // search ignores case.
        for (ITILGlossary e : all)
            if (q == null && e.getTranslated().length() > e.getOriginal().length()
                    && !e.getOriginal().toUpperCase().contains(e.getTranslated().toUpperCase()))
                q = e.getTranslated().toLowerCase();
        assertNotNull(q);
        List<ITILGlossary> hits = new ArrayList<>();
        // Expected hits are entries whose original or translation contains the term in any case;
        // the newline keeps a match from spanning both fields.
        for (ITILGlossary e : all)
            if ((e.getOriginal() + "\n" + e.getTranslated()).toUpperCase().contains(q.toUpperCase())) hits.add(e);
        ListView l = glossaryTab();
        EditText box = (EditText) host.findViewById(R.id.search_box);
        box.setText(q);
        // Rows keep translations hidden, because the locale is not French even though the search
        // looked at them.
        assertEquals(rows(hits, false), shown(l));
        tapOpens(l, hits.size() - 1, hits.get(hits.size() - 1));
        // Clearing the box must restore the full list and its positions, checked by tapping the
        // last entry again.
        box.setText("");
        assertEquals(rows(all, false), shown(l));
        tapOpens(l, all.size() - 1, all.get(all.size() - 1));
    }

    @Test
    public void sectionIndexJumpsToFirstEntryOfLetterOrDigit() {
        List<ITILGlossary> en = gloss(true);
        SectionIndexer ix = (SectionIndexer) glossaryTab().getAdapter();
        // Section 0 is the # bucket for entries starting with a digit; sections 1 to 26 are the
        // letters.
        String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        assertEquals(27, ix.getSections().length);
        int checked = 0;
        // For each section, the first entry starting with that character must be where the index
        // jumps; sections with no entry are skipped.
        for (int s = 0; s < 27; s++)
            for (int j = 0; j < en.size(); j++) {
                char c = en.get(j).getOriginal().charAt(0);
                if (s == 0 ? Character.isDigit(c) : c == sections.charAt(s)) {
                    assertEquals(sections.charAt(s) + "", j, ix.getPositionForSection(s));
                    checked++;
                    break;
                }
            }
        // More than one section had to match, so the loop checked more than a single letter.
        assertTrue(checked > 1);
        // the matcher it rests on finds a keyword after a partial match, and takes an empty one
        assertTrue(StringMatcher.match("aab", "ab"));
        // aab holds no b followed by a, so this match must fail.
        assertFalse(StringMatcher.match("aab", "ba"));
        assertTrue(StringMatcher.match("A", ""));
    }

    Acronyms openAcronyms() {
        glossaryTab();
        // The acronyms menu item of the glossary tab must start the Acronyms activity, which is
        // then built from that same intent.
        shadowOf(host).clickMenuItem(R.id.acronyms);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Acronyms.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Acronyms.class, next).setup().get();
    }

    @Test
    public void acronymsNarrowByPrefixOfEitherFormAndGlossaryReturns() {
        Acronyms a = openAcronyms();
        ListView l = (ListView) a.findViewById(R.id.myListView);
        List<String> all = acros(true);
        assertEquals(all, shown(l));
        String last = all.get(all.size() - 1);
        EditText box = (EditText) a.findViewById(R.id.search_box);
        // a prefix of the last short form, then of the first full form
        for (String q : new String[] {last.substring(last.indexOf('|') + 1, last.indexOf('|') + 3),
                all.get(0).substring(0, 3)}) {
            // Lower-cased so the search must ignore case; the first query is two letters of the
            // last short form, the second three letters of the first full form.
            q = q.toLowerCase();
            List<String> hits = new ArrayList<>();
            // Expected hits keep the full list's order and add each acronym once, even when both
            // its forms start with the query.
            for (String s : all)
                for (String part : s.split("\\|"))
                    if (part.toUpperCase().startsWith(q.toUpperCase()) && !hits.contains(s)) hits.add(s);
            // Each query must actually narrow the list, or the comparison would prove nothing.
            assertTrue(hits.size() < all.size());
            box.setText(q);
            assertEquals(hits, shown(l));
            box.setText("");
            assertEquals(all, shown(l));
        }
        // Choosing glossary from the acronym menu finishes the screen, returning to the glossary
        // tab under it.
        shadowOf(a).clickMenuItem(R.id.glossary);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr")
    public void acronymsMenuSwitchesLanguage() {
        Acronyms a = openAcronyms();
        ListView l = (ListView) a.findViewById(R.id.myListView);
        // Under the French locale the list starts with the French acronyms, and the menu switches
        // to English and back.
        assertEquals(acros(false), shown(l));
        shadowOf(a).clickMenuItem(R.id.en);
        assertEquals(acros(true), shown(l));
        shadowOf(a).clickMenuItem(R.id.fr);
        assertEquals(acros(false), shown(l));
    }
}
