/*
 * Shows the lessons and the quiz of one ITIL part as a column of rows, built from the part passed
 * in the intent and from the lesson and quiz progress stored in SQLite, and opens the lesson or
 * quiz screen when a row is tapped. A background task fetches clip versions from the server and
 * keeps those used by this part's animation pages. launchDownloadClips then compares them with the
 * stored versions and either reveals the update banner or starts one ClipsDownloader service per
 * clip. Each download reports back through onReceiveResult, which saves the new version and
 * refreshes that lesson's row, and returning from any child screen rebuilds every row.
 */
package fr.talvolix.myitil.itil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILClip;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.ITILPart;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.classes.QuizProgress;
import fr.talvolix.myitil.services.ClipsDownloader;
import fr.talvolix.myitil.services.MyResultReceiver;
import fr.talvolix.myitil.tools.ClipVersionServer;
import fr.talvolix.myitil.tools.SqliteProvider;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class show the chapters of the topic.
 *
 * Features:
 * - To show chapter informations;
 * - To open the quiz and the lesson;
 * - To check if a clip need to be update;
 * - To launch ClipDownloader if user click on update dialog;
 * - To launch ItilLessonBox if user click on a lesson;
 * - To launch ItilQuizBox if user click on a quiz.
 *
 */
public final class ItilChapters extends ActionBarActivity implements MyResultReceiver.Receiver {
    /**
     * Part read from the "part_content" extra in showChapters; the background task and the quiz
     * launchers read it later, so showChapters must run first.
     */
    private ITILPart thisPart;
    private Context context;
    private SqliteProvider sp;
    private LinearLayout parentLL;
    private QuizProgress quizProgress;

    private TextView subtitleTextQuiz;
    /**
     * When true, launchDownloadClips only decides whether to reveal the update banner; when false
     * it starts downloads.
     */
    private boolean checkUpdate;
    /**
     * When true, a clip counts as needing a download even if its stored version equals the server
     * version, so every matching clip is fetched again.
     */
    private boolean force;

    // Const result
    private static final int LESSON_CODE = 1;
    /**
     * Request codes for the lesson and quiz screens; onActivityResult ignores them and rebuilds
     * the rows for any result.
     */
    private static final int QUIZ_CODE = 2;

    /**
     * Language code of the device locale, sent both to the server version query and to each
     * download.
     */
    private String language;
    private ArrayList<LinearLayout> cadresLayout = new ArrayList<>();
    private ArrayList<ImageView> progressImages = new ArrayList<>();
    /**
     * The row lists below hold one entry per lesson and are filled in lesson order, so index i
     * matches lessonsProgress index i and the clipNumber sent to the downloader.
     */
    private ArrayList<TextView> progressTexts = new ArrayList<>();
    private ArrayList<ImageView> progressArrow = new ArrayList<>();
    private ArrayList<ProgressBar> progressBar = new ArrayList<>();
    /**
     * Reloaded from SQLite by showChapters and setSelectedCadre; it is expected to be in the same
     * order as the part's lessons.
     */
    private ArrayList<LessonProgress> lessonsProgress;
    private ImageView quizProgressImg;
    private LinearLayout cadreQuizLayout;
    /**
     * Passed to each ClipsDownloader service, which returns its result through onReceiveResult.
     */
    public MyResultReceiver mReceiver;
    private RelativeLayout updateLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itil_activity_chapters);
        context = this;
        sp = new SqliteProvider(context);
        language = context.getResources().getConfiguration().locale.getLanguage();

        // The Handler is created on the main thread, so results are delivered there and
        // onReceiveResult can change views.
        mReceiver = new MyResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        // showChapters must come before initUpdateButton, because the task started there reads
        // thisPart and then lessonsProgress and the row lists.
        showChapters();
        initUpdateButton();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /*
    * To initialize update button (disable at beginning)
    */
    private void initUpdateButton() {
        updateLayout = (RelativeLayout) findViewById(R.id.update_warning_layout);
        force = false;
        // Check-only pass: the first fetch may reveal the banner but starts no download.
        checkUpdate = true;

        new getClipsInfos().execute();
    }

    /*
    * To listen when there is a clip to update
    */
    private void enableUpdateButton() {
        // Tapping the banner runs a download pass without force, so only clips whose version
        // differs from the server's are fetched, and then hides the banner.
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                force = false;
                checkUpdate = false;
                new getClipsInfos().execute();
                updateLayout.setVisibility(View.GONE);
            }
        });
        updateLayout.setVisibility(View.VISIBLE);
    }

    /*
    * This function is to get information about clips in the web server
    */
    class getClipsInfos extends AsyncTask<String, Void, ArrayList<ITILClip>> {
        @Override
        protected ArrayList<ITILClip> doInBackground(String... urls) {
            // Runs off the main thread: asks the server for the clip list of the current language,
            // then keeps only the clips this part uses.
            ClipVersionServer pcv = new ClipVersionServer();
            ArrayList<ITILClip> webClips = pcv.getClipsVersionFromServer(context, null, language);

            ArrayList<ITILClip> returnClips = new ArrayList<>();
            ArrayList<ITILClip> xmlClips = new ArrayList<>();

            // Collects the clip name of each animation page in the part; these ITILClip objects
            // carry only a name, used for matching.
            for (ITILLesson lesson : thisPart.getItilLessons()) {
                for (ITILLessonPage lessonPage : lesson.getLessonPages()) {
                    if (lessonPage.getType().equals("LessonAnimation")) {
                        ITILClip clipToAdd = new ITILClip();
                        clipToAdd.setName(lessonPage.getClipName());
                        xmlClips.add(clipToAdd);
                    }
                }
            }

            // Keeps each server entry, with its server version, whose name matches a page clip.
            // For example, server clips A, B and C with pages using A and C return A and C. A name
            // used on two pages adds the server entry twice.
            for (ITILClip webClip : webClips) {
                for (ITILClip xmlClip : xmlClips) {
                    if (webClip.getName().equals(xmlClip.getName())) {
                        returnClips.add(webClip);
                    }
                }
            }

            return returnClips;
        }

        @Override
        protected void onPostExecute(ArrayList<ITILClip> clips) {
            // Runs on the main thread. Any empty result, whether the server gave nothing or no
            // name matched, shows the server error toast; otherwise the current force and
            // checkUpdate values decide what launchDownloadClips does.
            if (clips.size() != 0) {
                launchDownloadClips(clips, force);
            } else {
                Toast.makeText(context, getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
    * This function prepare the chapter layout and create the cadres
    */
    private void showChapters() {
        // Cleared by any lesson whose statut is 0, which keeps the quiz locked.
        Boolean quiz_available = true;
        ITILPart currentPart = (ITILPart) getIntent().getSerializableExtra("part_content");
        thisPart = currentPart;
        // Row i combines lessonsProgress.get(i) with getItilLessons().get(i), so both lists must
        // list the lessons in the same order and have at least as many entries.
        lessonsProgress = sp.getLessonProgressList(currentPart.getId());
        quizProgress = sp.getQuizProgressList(currentPart.getId());

        setTitle(currentPart.getTitle());

        Drawable chapter_not_done = getResources().getDrawable(R.drawable.chapter_not_done);
        Drawable chapter_done = getResources().getDrawable(R.drawable.chapter_done);
        Drawable chapter_warning = getResources().getDrawable(R.drawable.chapter_warning);
        Drawable quiz_not_done = getResources().getDrawable(R.drawable.quiz_not_done);
        Drawable quiz_done = getResources().getDrawable(R.drawable.quiz_done);

        parentLL = (LinearLayout)findViewById(R.id.parent);
        // Clearing the views and the row lists lets this method run again from onActivityResult
        // without duplicating rows or shifting indexes.
        parentLL.removeAllViews();
        progressArrow.clear();
        progressBar.clear();
        progressImages.clear();
        progressTexts.clear();

        for (int i = 0; i < lessonsProgress.size(); i++) {
            boolean clip_exist = true;
            // clips_version holds one version per clip, separated by ";"; "0" marks a clip that
            // was never downloaded. For example, "2;0" sets clip_exist to false.
            String[] clipsVersion = lessonsProgress.get(i).getClips_version().split(";");
            for (int j = 0; j < clipsVersion.length; j++) {
                if (clipsVersion[j].equals("0")) clip_exist = false;
            }

            final LinearLayout cadreLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.itil_home_chapter_layout, null);
            // The row of the last visited lesson is shown in its selected state.
            if (lessonsProgress.get(i).getIs_last_visited().equals("1")) {
                cadreLayout.setSelected(true);
            }

            // Final copies of this row's values, captured by the click listener.
            final ITILLesson sendLesson = currentPart.getItilLessons().get(i);
            final Long sendLessonProgressId = lessonsProgress.get(i).getId();
            final boolean sendClipExist = clip_exist;

            final int cadreNumber = i;
            cadreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves this row as the last visited lesson before opening it.
                    setSelectedCadre(cadreNumber);

                    Intent intent = new Intent(ItilChapters.this, ItilLessonBox.class);
                    intent.putExtra("lesson_content", sendLesson);
                    intent.putExtra("lesson_progress_id", sendLessonProgressId);
                    intent.putExtra("clip_exist", sendClipExist);
                    startActivityForResult(intent, LESSON_CODE);

                }
            });
            parentLL.addView(cadreLayout);

            ImageView lessonProgressImage = (ImageView) cadreLayout.findViewById(R.id.imageChapter);
            // A missing clip shows the warning icon whatever the lesson's completion status.
            if (!clip_exist) {
                lessonProgressImage.setImageDrawable(chapter_warning);
            }else {
                // getStatut() is a string here. A value that is not an integer makes parseInt throw
                // NumberFormatException.
                if (Integer.parseInt(lessonsProgress.get(i).getStatut()) == 1) {
                    lessonProgressImage.setImageDrawable(chapter_done);
                } else lessonProgressImage.setImageDrawable(chapter_not_done);
            }
            TextView titleText = (TextView) cadreLayout.findViewById(R.id.titleChapter);
            titleText.setText(currentPart.getItilLessons().get(i).getTitle());
            TextView subtitleText = (TextView) cadreLayout.findViewById(R.id.infoChapter);
            if (!clip_exist) {
                subtitleText.setText(getResources().getString(R.string.clip_missing));
            } else {
                if (Integer.parseInt(lessonsProgress.get(i).getStatut()) == 0) {
                    subtitleText.setText(getResources().getString(R.string.lesson_not_completed));
                } else {
                    subtitleText.setText(getResources().getString(R.string.lesson_completed));
                }
            }
            // The quiz unlocks only when every lesson has a non-zero statut, including lessons
            // whose clips are missing.
            if (Integer.parseInt(lessonsProgress.get(i).getStatut()) == 0) quiz_available = false;

            progressTexts.add(subtitleText);
            progressImages.add(lessonProgressImage);
            progressArrow.add((ImageView) cadreLayout.findViewById(R.id.arrowChapter));
            progressBar.add((ProgressBar) cadreLayout.findViewById(R.id.progressChapter));

            // The part with id "ITILPartOperation" gets a separator after its fifth lesson (index
            // 4).
            if (currentPart.getId().equals("ITILPartOperation") && i == 4) {
                LinearLayout separation = (LinearLayout) getLayoutInflater().inflate(R.layout.chapter_separation, null);
                parentLL.addView(separation);
            }

        }
        // The quiz row reuses the chapter row layout but is not added to the row lists, so lesson
        // indexes stay aligned with lessonsProgress.
        cadreQuizLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.itil_home_chapter_layout, null);
        parentLL.addView(cadreQuizLayout);

        quizProgressImg = (ImageView)cadreQuizLayout.findViewById(R.id.imageChapter);
        // The quiz icon depends only on the quiz statut, not on whether the quiz is unlocked.
        if (Integer.parseInt(quizProgress.getStatut()) == 1) {
            quizProgressImg.setImageDrawable(quiz_done);
        } else quizProgressImg.setImageDrawable(quiz_not_done);

        TextView titleTextQuiz = (TextView) cadreQuizLayout.findViewById(R.id.titleChapter);
        titleTextQuiz.setText(getResources().getString(R.string.quiz));
        subtitleTextQuiz = (TextView) cadreQuizLayout.findViewById(R.id.infoChapter);

        // Three cases: locked quiz with no click action, quiz not started ("0") that opens
        // directly, or finished quiz that opens the review dialog.
        if (!quiz_available) {
            subtitleTextQuiz.setText(getResources().getString(R.string.quiz_unavailable));
            cadreQuizLayout.setOnClickListener(null);
        } else if (quizProgress.getStatut().equals("0")) {
            subtitleTextQuiz.setText(getResources().getString(R.string.quiz_available));
            cadreQuizLayout.setOnClickListener(doQuiz);
        } else {
            // A score below 60 gets the fail text. For example, score "59" shows the fail string
            // followed by " 59%.".
            if (Integer.parseInt(quizProgress.getScore()) < 60) {
                subtitleTextQuiz.setText(getResources().getString(R.string.quiz_completed_fail) +
                        " " + quizProgress.getScore() + "%.");
            } else {
                subtitleTextQuiz.setText(getResources().getString(R.string.quiz_completed_success) +
                        " " + quizProgress.getScore() + "%.");
            }
            cadreQuizLayout.setOnClickListener(reviewQuiz);
        }

    }

    /*
    * To set selected cadre
    */
    private void setSelectedCadre(int number) {
        // Reloads progress from SQLite and writes every lesson: the chosen index gets "1" and all
        // others "0", so at most one row is last visited. Passing -1 clears all of them.
        lessonsProgress = sp.getLessonProgressList(thisPart.getId());
        for (int i = 0; i < lessonsProgress.size(); i++) {
            if (i == number) {
                lessonsProgress.get(i).setIs_last_visited("1");
                sp.updateLessonProgress(lessonsProgress.get(i), lessonsProgress.get(i).getId());
            } else {
                lessonsProgress.get(i).setIs_last_visited("0");
                sp.updateLessonProgress(lessonsProgress.get(i), lessonsProgress.get(i).getId());
            }
        }
    }

    /*
    * Listener to do quiz
    */
    private View.OnClickListener doQuiz = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the quiz clears the last visited mark on every lesson before launching it.
            setSelectedCadre(-1);
            launchQuiz();
        }
    };

    /*
    * To launch quiz
    */
    private void launchQuiz() {
        // Sends the quizProgress currently held in the field; the QUIZ_CODE result later triggers
        // a rebuild of the rows.
        Intent intent = new Intent(ItilChapters.this, ItilQuizBox.class);
        intent.putExtra("quiz_content", thisPart.getItilQuiz());
        intent.putExtra("quiz_progress", quizProgress);
        intent.putExtra("part_title", thisPart.getTitle());

        startActivityForResult(intent, QUIZ_CODE);
    }

    /*
    * Listener to review quiz
    */
    private View.OnClickListener reviewQuiz = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Review dialog for a finished quiz, offering reset, recap or return.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_quiz_review);
            dialog.show();

            Button resetButton = (Button) dialog.findViewById(R.id.reset_button);
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads the stored progress so the reset works from the latest saved
                    // answers.
                    quizProgress = sp.getQuizProgress(quizProgress.getId());

                    // Rebuilds the answer string with the same number of entries, each "-1". For
                    // example, "2;0;1" has three entries and becomes "-1;-1;-1".
                    String[] tempAnswers = quizProgress.getAnswers().split(";");
                    String resetAnswers = "";
                    for (int i = 0; i < tempAnswers.length -1; i++) {
                        resetAnswers += "-1;";
                    }
                    resetAnswers += "-1";
                    quizProgress.setAnswers(resetAnswers);
                    quizProgress.setStatut("0");
                    quizProgress.setLastQuestion("0");
                    quizProgress.setScore("0");

                    // Saved before launchQuiz, which sends this reset field to the quiz screen.
                    sp.updateQuizProgress(quizProgress, quizProgress.getId());

                    launchQuiz();
                    dialog.cancel();
                }
            });

            Button recapButton = (Button) dialog.findViewById(R.id.recap_button);
            recapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads the progress so the recap shows the stored answers. startActivity
                    // asks for no result, so returning from the recap does not rebuild the rows.
                    quizProgress = sp.getQuizProgress(quizProgress.getId());

                    Intent intent = new Intent(ItilChapters.this, ItilQuizRecap.class);
                    intent.putExtra("quiz_content", thisPart.getItilQuiz());
                    intent.putExtra("quiz_progress", quizProgress);
                    intent.putExtra("part_title", thisPart.getTitle());
                    startActivity(intent);

                    dialog.cancel();
                }
            });

            Button returnButton = (Button) dialog.findViewById(R.id.return_button);
            returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including a cancelled one, reloads progress from SQLite and rebuilds all
        // rows.
        showChapters();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_itil_chapter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Menu entry that asks whether to download every clip of this part again.
            case R.id.item_maj:
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_clips_download);
                dialog.show();

                Button dlClipsAgainButton = (Button) dialog.findViewById(R.id.dl_clips_again_button);
                dlClipsAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // force with checkUpdate false makes launchDownloadClips download each
                        // matched clip even when its version is unchanged.
                        force = true;
                        checkUpdate = false;
                        new getClipsInfos().execute();
                        dialog.cancel();
                    }
                });

                Button returnButton = (Button) dialog.findViewById(R.id.return_button);
                returnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                break;
            case android.R.id.home:
                // The up button closes this screen.
                this.finish();
                break;
        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    /**
     * This function check if a clip needs to be update
    */
    public void launchDownloadClips(ArrayList<ITILClip> clips, boolean force) {
        // Set when at least one download starts; in download mode it decides whether to show the
        // "no clip to update" toast.
        boolean updated = false;
        // The check label lets the multi-clip branch leave every lesson as soon as the banner has
        // been revealed.
        check: for (int i = 0; i < lessonsProgress.size(); i++) {
            String[] splitNames = lessonsProgress.get(i).getClips_name().split(";");
            String[] splitVersions = lessonsProgress.get(i).getClips_version().split(";");

            // A lesson with one clip compares its whole name and version strings. A lesson with
            // several clips compares slot by slot, for example names "A;B" with versions "1;0"
            // against server B at version 2 matches slot 1.
            if (splitNames.length == 1) {
                for (ITILClip clip : clips) {
                    if (lessonsProgress.get(i).getClips_name().equals(clip.getName()) &&
                            (!lessonsProgress.get(i).getClips_version().equals(String.valueOf(clip.getVersion())) || force)) {
                        // In check mode a clip stored as "0" (never downloaded) does not reveal
                        // the banner; only a downloaded clip whose version differs does.
                        if (checkUpdate) {
                            if (!lessonsProgress.get(i).getClips_version().equals("0")) {
                                enableUpdateButton();
                                // This break only leaves the loop over clips, so later lessons are
                                // still checked.
                                break;
                            }
                        } else {
                            updated = true;
                            // The row shows a progress bar instead of its arrow until
                            // onReceiveResult reports this download.
                            progressArrow.get(i).setVisibility(View.GONE);
                            progressBar.get(i).setVisibility(View.VISIBLE);

                            Intent intent = new Intent(this, ClipsDownloader.class);
                            intent.putExtra("nameTag", "clipsDownloader");
                            intent.putExtra("receiverTag", mReceiver);
                            intent.putExtra("clipName", clip.getName());
                            // clipNumber is the lesson row index, not the clip's slot;
                            // onReceiveResult uses it to find the row and the progress entry.
                            intent.putExtra("clipNumber", i);
                            intent.putExtra("language", language);
                            // The service hands the version back; it is saved only once the clip
                            // is downloaded (onReceiveResult).
                            intent.putExtra("clipVersion", clip.getVersion());
                            startService(intent);
                        }

                    }
                }
            } else {
                // j indexes the matching slots of the name and version arrays, which are expected
                // to have the same length.
                for (int j = 0; j < splitNames.length; j++) {
                    for (ITILClip clip : clips) {
                        if (splitNames[j].equals(clip.getName()) &&
                                (!splitVersions[j].equals(String.valueOf(clip.getVersion())) || force)) {
                            if (checkUpdate) {
                                if (!splitVersions[j].equals("0")) {
                                    enableUpdateButton();
                                    break check;
                                }
                            } else {
                                updated = true;
                                // Several clips of one lesson each start their own service for the
                                // same row index.
                                progressArrow.get(i).setVisibility(View.GONE);
                                progressBar.get(i).setVisibility(View.VISIBLE);

                                Intent intent = new Intent(this, ClipsDownloader.class);
                                intent.putExtra("nameTag", "clipsDownloader");
                                intent.putExtra("receiverTag", mReceiver);
                                intent.putExtra("clipName", clip.getName());
                                intent.putExtra("clipNumber", i);
                                intent.putExtra("language", language);
                                intent.putExtra("clipVersion", clip.getVersion());
                                startService(intent);
                            }
                        }
                    }
                }

            }
        }
        // In check mode nothing is shown when no update is found; the toast is only for a download
        // pass that started nothing.
        if (!updated && !checkUpdate) {
            Toast.makeText(context, getResources().getString(R.string.no_clip_to_update), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Row index that launchDownloadClips sent with the download.
        int clipNumber = resultData.getInt("clipNumber");
        boolean ok = resultData.getBoolean("ok");

        // The arrow comes back whether or not the download succeeded.
        progressArrow.get(clipNumber).setVisibility(View.VISIBLE);
        progressBar.get(clipNumber).setVisibility(View.GONE);

        LessonProgress lessonProgress = lessonsProgress.get(clipNumber);
        if (!ok) {
            // On failure the stored version stays unchanged, so a clip stored as "0" keeps the row
            // in its warning state.
            Toast.makeText(context, context.getResources().getString(R.string.download_clip_error), Toast.LENGTH_SHORT).show();
        } else {
            // The downloaded clip's slot, in clips_name and clips_version alike, takes the version
            // sent with the download. For example, "1;0" with slot 1 at 2 becomes "1;2".
            String[] splitNames = lessonProgress.getClips_name().split(";");
            String[] splitVersions = lessonProgress.getClips_version().split(";");
            for (int j = 0; j < splitNames.length; j++) {
                if (splitNames[j].equals(resultData.getString("clipName")))
                    splitVersions[j] = String.valueOf(resultData.getInt("clipVersion"));
            }
            // The version slots are joined back with ";" and saved to SQLite. clips_name is left
            // as it is.
            lessonProgress.setClips_version(TextUtils.join(";", splitVersions));
            sp.updateLessonProgress(lessonProgress, lessonProgress.getId());
        }

        // A clip still missing keeps the warning; otherwise the row returns to done or not done.
        if (Arrays.asList(lessonProgress.getClips_version().split(";")).contains("0")) {
            progressImages.get(clipNumber).setImageDrawable(context.getResources().getDrawable(R.drawable.chapter_warning));
            progressTexts.get(clipNumber).setText(context.getResources().getString(R.string.clip_missing));
        } else if (lessonsProgress.get(clipNumber).getStatut().equals("0")) {
            // Here statut is compared as the string "0", while showChapters parses it as an
            // integer.
            progressImages.get(clipNumber).setImageDrawable(context.getResources().getDrawable(R.drawable.chapter_not_done));
            progressTexts.get(clipNumber).setText(context.getResources().getString(R.string.lesson_not_completed));
        } else {
            progressImages.get(clipNumber).setImageDrawable(context.getResources().getDrawable(R.drawable.chapter_done));
            progressTexts.get(clipNumber).setText(context.getResources().getString(R.string.lesson_completed));
        }
    }

    /**
     * Reports the activity start to EasyTracker.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    /**
     * Reports the activity stop to EasyTracker.
     */
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
