package fr.talvolix.myitil.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.ITILPart;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.classes.QuizProgress;
import fr.talvolix.myitil.tools.ParseItilContent;
import fr.talvolix.myitil.tools.SqliteProvider;

/**
 * La classe Splash représente l'écran de lancement de l'application
 */
public class Splash extends ActionBarActivity {
    //Thread généré pour le lancement de l'application
    private Thread splashThread;
    //Temps d'affichage de l'écran de lancement en milisecondes
    protected int splashTime = 2000;
    //Constante pour le stockage des infos liées à l'affichage
    public static final String PREFS_NAME = "MyPrefsFile";
    //Notre thread doit être lancé une unique fois
    private boolean threadContinue = true;

    /**
     * Surcharge de la méthode onCreate
     * @param savedInstanceState non utilisé pour l'instant
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //On cache la barre de titre
        getSupportActionBar().hide();
        setContentView(R.layout.splash_activity);

        //On récupère la version du package, et plus tard on l'affichera dans le splash
        String app_ver = "??";
        try {
            app_ver = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        TextView credit = (TextView) findViewById(R.id.credit);
        credit.setText(credit.getText() + app_ver);

        //On définit la variable qui va servir à savoir si l'utilisateur à déjà le splash
        SharedPreferences myPrefs = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        //Au premier lancement on enregistre l'indicateur v3
        if (myPrefs.getBoolean("v3", false) == false) {
            //On crée les progressions de chaque leçon et de chaque quiz
            createProgress();
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("v3",true);
            prefsEditor.commit();
        }


        /**
         * Thread utilisé pour le lancement de l'application
         */
        final Splash splash = this;
        splashThread = new Thread() {

            @Override
            public void run() {
                // The loop runs one time: threadContinue is set to false in finally.
                while (threadContinue == true) {
                    try {
                        // wait needs the monitor of the object it is called on, which here is the
                        // thread itself.
                        synchronized (this) {
                            wait(splashTime);
                        }
                    } catch (InterruptedException e) {
                    } finally {
                        // This is in finally, so MainMenu opens after splashTime (2000 ms) even if
                        // the wait is interrupted.
                        finish();
                        Intent i = new Intent(splash, MainMenu.class);
                        startActivity(i);
                        threadContinue = false;
                    }
                }
            }
        };
        //On lance le thread qui affiche le splash puis ouvre le menu principal
        splashThread.start();
    }

    /**
     * Crée, dans l'ordre des leçons, une progression par leçon et une par quiz de chaque partie.
     * Les clips ne sont pas encore sur l'appareil : leur version est "0".
     */
    private void createProgress() {
        SqliteProvider sp = new SqliteProvider(getApplicationContext());
        for (ITILPart part : new ParseItilContent().getXmlFromUrl(this)) {
            for (ITILLesson lesson : part.getItilLessons()) {
                String clipsName = "";
                String clipsVersion = "";
                for (ITILLessonPage page : lesson.getLessonPages()) {
                    if (page.getType().equals("LessonAnimation")) {
                        clipsName += (clipsName.length() == 0 ? "" : ";") + page.getClipName();
                        clipsVersion += (clipsVersion.length() == 0 ? "" : ";") + "0";
                    }
                }
                sp.addLessonProgress(new LessonProgress(null, part.getId(), clipsName, clipsVersion, "0", "0", "0"));
            }
            String answers = "";
            for (int i = 0; i < part.getItilQuiz().getItilQuestions().size(); i++)
                answers += (i == 0 ? "" : ";") + "-1";
            sp.addQuizProgress(new QuizProgress(null, part.getId(), answers, "0", "0", "0"));
        }
    }
}
