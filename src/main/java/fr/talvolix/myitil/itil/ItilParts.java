package fr.talvolix.myitil.itil;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILPart;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.classes.QuizProgress;
import fr.talvolix.myitil.others.StartoverDialogFragment;
import fr.talvolix.myitil.tools.ParseItilContent;
import fr.talvolix.myitil.tools.SqliteProvider;

import java.util.ArrayList;

/**
 * Home screen listing the ITIL parts as cards. Each card gets one icon per chapter and, once every
 * chapter is finished, a quiz icon.
 */
public final class ItilParts extends Fragment {
	/**
	 * Request code for ItilChapters; onActivityResult rebuilds the cards only for this code.
	 */
	private final static int ITIL_CODE = 2;
	Context context;
	ArrayList<ITILPart> itilParts;
	LayoutInflater inflater;
	ViewGroup container;
	View rootView;
	
	public static ItilParts newInstance() {
		return new ItilParts();
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		// On inflate notre layout
		rootView = inflater.inflate(R.layout.itil_activity_parts, container, false);
		// Inflater and container are kept so that showParts can run again from onActivityResult,
		// after onCreateView has returned.
		this.inflater = inflater;
		this.container = container;
		context = getActivity().getBaseContext();
		
		// On active le menu
		setHasOptionsMenu(true);
		
		// Construction des cartes de parts
		showParts();
		
		return rootView;
	}
	
	/**
	 * Rebuilds every card from freshly parsed content and database progress. It can be called
	 * repeatedly because the parent layout is emptied first.
	 */
	private void showParts() {
		// Recuperation des parts
		ParseItilContent pic = new ParseItilContent();
		itilParts = pic.getXmlFromUrl(context);
		
		// Instanciation des fournisseurs de données
		SqliteProvider sp = new SqliteProvider(context);
		
		// Recuperation des ressources (drawables)
		Drawable chapter_not_done = getResources().getDrawable(R.drawable.chapter_not_done);
		Drawable chapter_done = getResources().getDrawable(R.drawable.chapter_done);
		Drawable quiz_not_done = getResources().getDrawable(R.drawable.quiz_not_done);
		Drawable quiz_done = getResources().getDrawable(R.drawable.quiz_done);

		// Construction de la liste des parts
		LinearLayout parentLL = (LinearLayout) rootView.findViewById(R.id.parent);
		// On vide le layout parent (ce qui permet de le reconstruire si un changement est intervenu dans la base de données)
		parentLL.removeAllViews();

		for (final ITILPart part : itilParts) {
			LinearLayout itilPart = (LinearLayout) inflater.inflate(R.layout.itil_home_part_layout, container, false);
			
			TextView partTitle = (TextView) itilPart.findViewById(R.id.part_title);
			partTitle.setText(part.getTitle());
			TextView partDescription = (TextView) itilPart.findViewById(R.id.part_description);
			partDescription.setText(part.getSubtitle());
			
			// Recupération des progressions dans les leçons et quiz
			ArrayList<LessonProgress> lessonsProgress = sp.getLessonProgressList(part.getId());
			QuizProgress quizProgress = sp.getQuizProgressList(part.getId());
			
			// On gère les actions au click du cadre de la part
			LinearLayout cadreLayout = (LinearLayout) itilPart.findViewById(R.id.part_cadre);
			cadreLayout.setOnClickListener (
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On envoie l'object ITIL Part à l'acitvité
						Intent I = new Intent(context, ItilChapters.class);
						I.putExtra("part_content", part);
						// Started from the fragment, so the result comes back to this fragment's
						// onActivityResult.
						startActivityForResult(I, ITIL_CODE);
					}
				});
			
			// On gère les images de progressions
			Boolean showQuiz = true; // Permet de savoir si on doit mettre ou non l'icone de progression dans les quizs
			LinearLayout progressLayout = (LinearLayout) itilPart.findViewById(R.id.chapters_icons_layout);
			
			// Chapitres
			for (int i = 0; i < part.getItilLessons().size(); i++) {
				// On recupere la vue de l'icone de progression
				ImageView chapter_icon = (ImageView) inflater.inflate(R.layout.itil_home_chapter_icon, container, false);
				// Si le chapitre n'est pas fini
				if (Integer.parseInt(lessonsProgress.get(i).getStatut()) == 0) {
					// On ajoute l'icone barrée
					chapter_icon.setImageDrawable(chapter_not_done);
					// On montrera pas par la suite le quiz (puisqu'on n'a pas fini les chapitres)
					showQuiz = false;
				}
				else
					// Sinon on affiche l'icone validé
					chapter_icon.setImageDrawable(chapter_done);
				progressLayout.addView(chapter_icon);
			}
			
			// Pour les quiz, si on a suivi tous les chapitres
			if (showQuiz) {
				ImageView quizz_icon = (ImageView) inflater.inflate(R.layout.itil_home_chapter_icon, container, false);
				// si la note du quiz est inférieur à 60%, on affiche l'icone barrée
				if (Integer.parseInt(quizProgress.getScore()) < 60) 
					quizz_icon.setImageDrawable(quiz_not_done);
				// sinon on met l'icone validée
				else 
					quizz_icon.setImageDrawable(quiz_done);
				progressLayout.addView(quizz_icon);
			}
			
			// On rajoute la part
			parentLL.addView(itilPart);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Si on a récuperé le code de retour de ItilChapters
		if (requestCode == ITIL_CODE) {
			// Reconstruction de la view (Synchro entre base de données et affichage en temps réel)
			showParts();
		}
	}
	
	
	// Gestion du menu de l'ActionBar
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_itil, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.startover:
			new StartoverDialogFragment(getActivity()).show(getFragmentManager(), "myDialog");
			break;
		}
		// Returns true for every item, marking each as handled.
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// Sent on every onStart, so each return to this screen counts as a new view.
		easyTracker.set("&cd", "ITILParts");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
