package fr.talvolix.myitil.itil;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILAnswer;
import fr.talvolix.myitil.classes.ITILQuestion;
import fr.talvolix.myitil.classes.ITILQuiz;
import fr.talvolix.myitil.classes.QuizProgress;

/**
 * Cette activité permet d'afficher le récapitulatif d'un quiz
 * @see fr.talvolix.myitil.classes.ITILQuiz
 */
public class ItilQuizRecap extends ActionBarActivity {
    ITILQuiz quizContent;
    QuizProgress quizProgress;
    Long quizProgressId;
    String part_title;

    /**
     * On surcharge la méthode onCreate pour ajouter des données à la toolbar
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itil_activity_chapters);
        //On récupère les informations
        Intent intent = getIntent();
        // The three extras are read as Serializable, and all of them must be present in the
        // intent.
        quizContent = (ITILQuiz) intent.getSerializableExtra("quiz_content");
        quizProgress = (QuizProgress) intent.getSerializableExtra("quiz_progress");
        part_title = (String) intent.getSerializableExtra("part_title");
        //On génère un tableau de réponses à partir du String provenant de la base SQL
        String[] answers = quizProgress.getAnswers().split(";");
        LinearLayout parentLL = (LinearLayout) findViewById(R.id.parent);

        //On rempli le layout en fonction des réponses données
        for(int i = 0; i < quizContent.getItilQuestions().size(); i++){
            Boolean right = false;
            String rightAnswer = "";
            //On récupère la réponse fournie par l'utilisateur
            String userAnswer = quizContent.getItilQuestions().get(i).getItilAnswers().get(Integer.valueOf(answers[i])).getText();
            //On déduit si cette réponse est correcte ou non
            for(int j = 0; j < quizContent.getItilQuestions().get(i).getItilAnswers().size(); j++){
                if((Integer.parseInt(answers[i]) == j) && (quizContent.getItilQuestions().get(i).getItilAnswers().get(j).getRight())){
                    right = true;
                }
                if((quizContent.getItilQuestions().get(i).getItilAnswers().get(j).getRight())){
                    rightAnswer = quizContent.getItilQuestions().get(i).getItilAnswers().get(j).getText();
                }
            }
            //On remplit la vue
            RelativeLayout cadreLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.itil_quiz_answer_layout, null);
            parentLL.addView(cadreLayout);
            TextView question = (TextView)cadreLayout.findViewById(R.id.quiz_question);
            question.setText(quizContent.getItilQuestions().get(i).getQuestion());
            TextView answer = (TextView)cadreLayout.findViewById(R.id.quiz_answer);
            answer.setText(userAnswer);
            TextView message = (TextView)cadreLayout.findViewById(R.id.quiz_message);
            ImageView image = (ImageView)cadreLayout.findViewById(R.id.quiz_image);
            //On adapte la vue en fonction de la valeur de right
            if(right){
                answer.setTextColor(getApplicationContext().getResources().getColor(R.color.green));
                message.setTextColor(getApplicationContext().getResources().getColor(R.color.green));
                message.setText(getResources().getString(R.string.right_answer));
                Drawable myDrawable = getResources().getDrawable(R.drawable.answer_correct);
                image.setImageDrawable(myDrawable);
            } else {
                answer.setTextColor(getApplicationContext().getResources().getColor(R.color.red_alternate));
                message.setTextColor(getApplicationContext().getResources().getColor(R.color.red_alternate));
                message.setText(getResources().getString(R.string.wrong_answer) + " " + rightAnswer + ".");
                Drawable myDrawable = getResources().getDrawable(R.drawable.answer_error);
                image.setImageDrawable(myDrawable);
            }
        }

        //On active la flèche de la toolbar
        ActionBar ab = getSupportActionBar();
        // The arrow arrives as android.R.id.home in onOptionsItemSelected.
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * On associe un bouton sur la toolbar à la fonction de retour
     * @param item bouton cliqué
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On récupère l'id de l'element cliqué dans item
        switch (item.getItemId()) {
            //Si l'item selectionné est celui de gauche (la fleche), on retourne en arrière
            case android.R.id.home:
                // finish closes the recap and goes back to the previous screen.
                finish();
                break;
        }
        // This returns true for every item, so every menu event counts as handled.
        return true;
    }
}
