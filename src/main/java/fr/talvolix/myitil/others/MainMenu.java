package fr.talvolix.myitil.others;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.google.analytics.tracking.android.EasyTracker;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILPart;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.classes.QuizProgress;
import fr.talvolix.myitil.contact.Contact;
import fr.talvolix.myitil.glossary.Glossary;
import fr.talvolix.myitil.home.Home;
import fr.talvolix.myitil.itil.ItilParts;
import fr.talvolix.myitil.references.References;
import fr.talvolix.myitil.tools.ParseItilContent;
import fr.talvolix.myitil.tools.SqliteProvider;

import java.util.ArrayList;

/**
 * La classe MainMenu est la classe où sont positionnés les menus
 * C'est ici qu'on gère le clic sur les différentes tabs
 */
public class MainMenu extends ActionBarActivity implements StartoverDialogFragment.NoticeDialogListener{
    //Le viewPager va être utilisé pour gérer le swipe entre les différents fragments
    private ViewPager pager;
    //Le PagerSlidingTabStrip permet d'avoir des Tabs sympathiques
    private PagerSlidingTabStrip tabs;
    //L'adapter permet plus tard de récupérer des images et des textes provenant de items XML
    private MyPagerAdapter adapter;
    //Ensemble des menus
    private ArrayList<String> menuDatas = new ArrayList<String>();
    //Contexte de l'activité
    private Context context;

    /**
     * Cette méthode est exécutée lors de la création de l'activité.
     * @param savedInstanceState non utilisé
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        // The activity is kept as context for resource lookups in the adapter and for the reset.
        context = this;

        // On associe les item du layout aux objets
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // On charge les menus
        getMenuDatas();
        setPager();
    }

    private void setPager() {
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        //On définit l'adapter
        pager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter must be set
        // first.
        tabs.setViewPager(pager);

        // Added beside the tab strip's own page listener, which setOnPageChangeListener would replace.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tabs are redrawn on every page change so that getPageTabCustomView restyles
                // the selected tab and the others.
                tabs.notifyDataSetChanged();
            }
        });
    }

    /**
     * method which get the menu items from which we will create tabs
     */
    private void getMenuDatas() {
        // The order must match the positions in getItem (0 to 4). Each key names a string resource
        // and the drawables "tab_icon_<key>_selected" and "tab_icon_<key>_unselected".
        menuDatas.add("home");
        menuDatas.add("itil");
        menuDatas.add("glossary");
        menuDatas.add("references");
        menuDatas.add("contact");
    }

    /**
     * Méthode permettant de récupérer l'identifiant d'une ressource à partir de son nom
     * @param context
     * @param resourceType type de la ressource à rechercher
     * @param resourceName nom de la ressource
     * @return l'identifiant de la ressource
     */
    public static int getResourceIdentifier(Context context, String resourceType, String resourceName) {
        // getIdentifier returns 0 when no resource of that type has this name.
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }

    /**
     * Cette méthode est appelée une fois que l'utilisateur a cliqué pour réinitialiser les leçons.
     * L'objectif est de passer le maximum de status et de scores à 0.
     * @param d
     */
    @Override
    public void onStartoverClicked(DialogFragment d) {
        // For each part, lesson and quiz progress are reset to "0". The saved quiz answers string
        // is left as it is.
        ParseItilContent pic = new ParseItilContent();
        ArrayList<ITILPart> itilParts = pic.getXmlFromUrl(context);
        SqliteProvider sp = new SqliteProvider(getApplicationContext());

        //On passe l'int représentant la progression à 0, et l'int correspondant au score à 0
        for(ITILPart part : itilParts){
            ArrayList<LessonProgress> lessonProgresses = sp.getLessonProgressList(part.getId());
            for(LessonProgress lessonProgress : lessonProgresses){
                lessonProgress.setIs_last_visited("0");
                lessonProgress.setStatut("0");
                lessonProgress.setLast_lesson("0");
                sp.updateLessonProgress(lessonProgress, lessonProgress.getId());
            }
            // Each part is expected to have a quiz progress row, because its result is used
            // without a check.
            QuizProgress quizProgress = sp.getQuizProgressList(part.getId());
            quizProgress.setStatut("0");
            quizProgress.setLastQuestion("0");
            quizProgress.setScore("0");
            sp.updateQuizProgress(quizProgress, quizProgress.getId());
        }

        //On relance l'activité
        this.finish();
        startActivity(this.getIntent());
    }

    /** Start the Analytics object. */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    /** Stop the Analytics object. */
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * The Pager adapter in order to swipe between the fragments
     *
     */
    public class MyPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabCustomViewProvider {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 4 return null. getCount limits the positions to the five
            // entries of menuDatas.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = Home.newInstance();
                    break;
                case 1:
                    fragment = ItilParts.newInstance();
                    break;
                case 2:
                    fragment = Glossary.newInstance();
                    break;
                case 3:
                    fragment = References.newInstance();
                    break;
                case 4:
                    fragment = Contact.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return menuDatas.size();
        }

        @Override
        public View getPageTabCustomView(int position) {
            // The tab view is inflated with no parent. Its text and icon are found by the menu key
            // at this position.
            View tab = getLayoutInflater().inflate(R.layout.main_menu_item, null);
            ImageView image = (ImageView) tab.findViewById(R.id.menu_item_image);
            TextView title = (TextView) tab.findViewById(R.id.menu_item_text);
            title.setText(getResourceIdentifier(context,"string", menuDatas.get(position)));

            // Style according to whether it is selected or not
            if (pager.getCurrentItem() == position) {
                title.setTextColor(getResources().getColor(R.color.red));
                image.setImageDrawable(getResources().getDrawable(getResourceIdentifier(context,"drawable","tab_icon_"+menuDatas.get(position)+"_selected")));
            } else {
                title.setTextColor(getResources().getColor(R.color.grey_dark));
                image.setImageDrawable(getResources().getDrawable(getResourceIdentifier(context,"drawable","tab_icon_"+menuDatas.get(position)+"_unselected")));
            }
            return tab;
        }
    }
}
