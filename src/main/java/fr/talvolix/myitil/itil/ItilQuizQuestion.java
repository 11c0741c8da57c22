package fr.talvolix.myitil.itil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILAnswer;
import fr.talvolix.myitil.classes.ITILQuestion;
import fr.talvolix.myitil.classes.QuizProgress;
import fr.talvolix.myitil.tools.SqliteProvider;

import java.util.ArrayList;

/**
 * Ce fragment permet d'afficher une question au sein d'un quiz
 * ainsi que les différentes réponses
 * @see fr.talvolix.myitil.classes.ITILQuestion
 */
public final class ItilQuizQuestion extends Fragment {
    //Client SQL
    SqliteProvider provider;
    //Bool utilisé pour s'assurer que la réponse est unique
    boolean oneCheck;
    //Progression du quiz au sein duquel on se trouve
    QuizProgress quizProgress;
    //Objet ITILQuestion, question actuelle
    ITILQuestion quizQuestion;
    //Liste des checkbox liées à cette question
    ArrayList<CheckBox> quizCheckBox = new ArrayList<CheckBox>();
    //Numéro de la page courante
    int page;

    /**
     * Constructeur de la classe
     * @param quizQuestion Objet ITILQuestion, question actuelle
     * @param quizProgress Progression du quiz au sein duquel on se trouve
     * @param page Numéro de la page à afficher
     */
    public ItilQuizQuestion(ITILQuestion quizQuestion, QuizProgress quizProgress, int page) {
        // page is the zero-based index of this question, used as the position in the ";"-separated
        // answers string.
        Bundle args = new Bundle();
        args.putSerializable("question", quizQuestion);
        args.putSerializable("quiz_progress", quizProgress);
        args.putInt("page", page);
        setArguments(args);
    }

    /**
     * Constructeur utilisé par le système pour recréer la page : les valeurs reviennent avec les
     * arguments.
     */
    public ItilQuizQuestion() {}

    /**
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.quizQuestion = (ITILQuestion) getArguments().getSerializable("question");
        this.quizProgress = (QuizProgress) getArguments().getSerializable("quiz_progress");
        this.page = getArguments().getInt("page");
    }

    /**
     * On définit la vue de notre fragment à l'aide d'un layout
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return la vue de notre fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.itil_activity_quiz_question, container, false);

        //Numéro de la question
        TextView numero = (TextView) view.findViewById(R.id.question_number);
        // The label text from the layout is kept and a one-based number appended, so page 0 shows
        // "... 1".
        numero.setText(numero.getText() + " " + String.valueOf(page + 1));
        //Texte de la question
        TextView question = (TextView) view.findViewById(R.id.question);
        question.setText(quizQuestion.getQuestion());
        question.setSingleLine(false);

        //On remplit le layout avec les réponses qui sont des checkbox
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent_questions);
        // One row per answer, in list order. Each checkbox gets its position as id, so the third
        // answer has id 2, the value saved in the database.
        for(ITILAnswer answer : quizQuestion.getItilAnswers()){
            RelativeLayout questionLayout = (RelativeLayout) inflater.inflate(R.layout.itil_activity_quiz_question_single, container, false);
            CheckBox checkAnswer = (CheckBox) questionLayout.findViewById(R.id.quiz_check);
            //On associe un CheckedChangeListener et un ClickListener à la checkbox
            checkAnswer.setOnCheckedChangeListener(listener);
            checkAnswer.setOnClickListener(clickListener);
            //Id spécial pour la checkbox
            checkAnswer.setId(quizCheckBox.size());
            //On ajoute la checkbox dans la liste de CheckBox
            quizCheckBox.add(checkAnswer);

            //On ajoute le texte de la réponse
            TextView quizText = (TextView) questionLayout.findViewById(R.id.quiz_answer);
            quizText.setText(answer.getText());
            //On ajoute l'ensemble dans le layout parent
            parent.addView(questionLayout);
        }

        return view;
    }

    //Le CheckedChangeListener a bien été ajouté aux checkbox, on implémente l'interface
    //On le definit de tel sorte a décocher les checkbox lors d'un clic
    private CheckBox.OnCheckedChangeListener listener = new CheckBox.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking a box unchecks every other one. Those unchecks call this listener again
            // with isChecked false, which does nothing, so there is no loop.
            oneCheck = false;
            if (isChecked) {
                for(CheckBox cb : quizCheckBox){
                    if(buttonView.getId() == cb.getId()){
                        cb.setChecked(true);
                    } else {
                        cb.setChecked(false);
                    }
                }
            }
        }
    };

    //On definit le comportement à avoir lors du clic sur checkbox
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //On crée le lien avec la bdd
            provider = new SqliteProvider(getActivity());
            // The progress is reloaded before editing, so answers saved from other question pages
            // are not overwritten by an older copy.
            quizProgress = provider.getQuizProgress(quizProgress.getId());
            //On récupère un tableau avec les réponses enregistrées dans la base SQL
            String[] bdd_answer = quizProgress.getAnswers().split(";");
            for(CheckBox cb : quizCheckBox){
                if(v.getId() == cb.getId()){
                    //Si la réponse à déjà été validée, on l'efface
                    if(bdd_answer[page].equals(String.valueOf(cb.getId()))){
                        bdd_answer[page] = "-1";
                    }
                    //Sinon on l'ajoute à la liste des valeurs et on valide la réponse en base de données
                    else {
                        bdd_answer[page] = String.valueOf(cb.getId());
                    }
                    //On reconstruit le String comportant les réponses de l'utilisateur
                    String output = "";
                    // The array is joined back with ";" and no trailing separator: ["2","-1","0"]
                    // gives "2;-1;0".
                    for (int i = 0; i < bdd_answer.length - 1; i++)
                    {
                        output += bdd_answer[i] + ";";
                    }
                    output += bdd_answer[bdd_answer.length - 1];
                    //On l'écrit finalement dans la base SQL
                    quizProgress.setAnswers(output);
                    provider.updateQuizProgress(quizProgress, quizProgress.getId());
                }
            }
        }
    };

}
