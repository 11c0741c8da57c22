package fr.talvolix.myitil.others;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import fr.talvolix.myitil.R;

/**
 * Cette classe permet d'afficher un dialogue donnant la possibilité de réinitialiser les leçons.
 * Une interface a été définie pour gérer le clic.
 */
public class StartoverDialogFragment extends DialogFragment{
    /** L'interface hébergeant la méthode onStartoverClicked **/
    public interface NoticeDialogListener {
        public void onStartoverClicked(DialogFragment dialog);
    }

    //Listener
    NoticeDialogListener mListener;
    //Activité d'origine
    Context mContext;

    /**
     * Constructeur de la classe.
     * @param activity Activité au sein de laquelle on doit afficher la fenêtre
     */
    public StartoverDialogFragment(Activity activity) {
        // This context is used to build the Dialog. The listener comes from onAttach.
        mContext = activity;
    }

    /**
     * Constructeur utilisé par le système pour recréer la fenêtre : onAttach donne le contexte.
     */
    public StartoverDialogFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // On vérifie qu'on a bien notre activité.
        try {
            // On récupère l'activité en tant qu'écouteur.
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    /**
     * La méthode est dérivée afin de définir la vue de notre Dialog
     * @param savedInstanceState non utilisé pour l'instant
     * @return la vue de notre Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(mContext);
        // On retire la barre de titre
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_startover);
        Button startoverButton = (Button) dialog.findViewById(R.id.startover_button);
        // On associe le listener correspondant au bouton
        startoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On envoie le click a l'auditeur de l'evenement
                mListener.onStartoverClicked(StartoverDialogFragment.this);
                // Puis on ferme la fenetre de dialogue
                dialog.cancel();
            }
        });

        return dialog;
    }
}
