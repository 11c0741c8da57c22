package fr.talvolix.myitil.itil;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILClip;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.services.ClipsDownloader;
import fr.talvolix.myitil.services.MyResultReceiver;
import fr.talvolix.myitil.tools.ClipVersionServer;
import fr.talvolix.myitil.tools.SqliteProvider;

import java.util.ArrayList;

/**
 * Page shown for a clip that can be downloaded. It starts ClipsDownloader, and once the service
 * reports the clip downloaded it fetches the clip version from the server, stores it in the lesson
 * progress and reopens the lesson box.
 */
public final class ItilLessonNoClip extends Fragment implements View.OnClickListener, MyResultReceiver.Receiver {
	Context context;
	MyResultReceiver mReceiver;
	String language;
	ProgressBar progressIndicator;
	ITILLesson currentLesson;
	ITILLessonPage currentPage;
	LessonProgress currentLessonProgress;
	int page;
	int clip_number;

	/** Used by the system to recreate the page; its values come back with the arguments. */
	public ItilLessonNoClip() {}

	public ItilLessonNoClip(ITILLesson il, ITILLessonPage ilp, LessonProgress lp, int p, int clip_number) {
		Bundle args = new Bundle();
		args.putSerializable("lesson_content", il);
		args.putSerializable("lesson_page", ilp);
		args.putSerializable("lesson_progress", lp);
		args.putInt("page", p);
		args.putInt("clip_number", clip_number);
		setArguments(args);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentLesson = (ITILLesson) getArguments().getSerializable("lesson_content");
		currentPage = (ITILLessonPage) getArguments().getSerializable("lesson_page");
		currentLessonProgress = (LessonProgress) getArguments().getSerializable("lesson_progress");
		page = getArguments().getInt("page");
		clip_number = getArguments().getInt("clip_number");

		// Recuperation du context de l'application
		context = getActivity().getApplicationContext();
		
		// Recuperation de la langue du téléphone
		language = context.getResources().getConfiguration().locale.getLanguage();
		
		// On crée notre receiver
		mReceiver = new MyResultReceiver(new Handler());
		// The Handler is created on the main thread, so onReceiveResult runs there and may start
		// the AsyncTask and touch views.
		mReceiver.setReceiver(ItilLessonNoClip.this);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View rootView = inflater.inflate(R.layout.itil_activity_lesson_no_clip, container, false);
		
		Button download = (Button) rootView.findViewById(R.id.download);
		download.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onClick(View view) {
		// On affiche le loader
		progressIndicator = (ProgressBar) getView().findViewById(R.id.progress_logo);
		// The spinner is hidden again only on the error paths; on success the activity is finished
		// instead.
		progressIndicator.setVisibility(View.VISIBLE);
		
		// On recupère le nom du clip
		String clipName = currentPage.getClipName();

		// On lance le téléchargement du clip
		Intent I = new Intent(context, ClipsDownloader.class);
		I.putExtra("nameTag", "clipsDownloader");
		// The receiver travels in the intent so the service can report back. These extra keys must
		// match what ClipsDownloader reads.
		I.putExtra("receiverTag", mReceiver);
		I.putExtra("clipName", clipName);
		I.putExtra("language", language);
		getActivity().startService(I);
	}

	/**
	 * resultCode is not checked. A failed download shows the error and hides the spinner; only a
	 * downloaded clip leads to the version request.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if (!resultData.getBoolean("ok")) {
			Toast.makeText(context, context.getResources().getString(R.string.download_clip_error), Toast.LENGTH_SHORT).show();
			progressIndicator.setVisibility(View.GONE);
		}
		// On récupère les informations du clip téléchargé
		else new getClipInfos().execute();
	}

	/**
	 * The server request runs off the main thread. Only the first clip of the returned list is
	 * used; an empty list gives null.
	 */
	class getClipInfos extends AsyncTask<Void, Void, ITILClip> {
		@Override
		protected ITILClip doInBackground(Void... none) {
			// On fait un version check du clip sur le serveur
			ArrayList<ITILClip> clips = new ClipVersionServer().getClipsVersionFromServer(context, currentPage.getClipName(), language);
			return clips.isEmpty() ? null : clips.get(0);
		}

		@Override
		protected void onPostExecute(ITILClip clip){
			// On traite le résultat de la requete
			if (clip == null) {
				// Si le telechargement de la version du clip s'est mal passée, message d'erreur et spinner
				Toast.makeText(context, context.getResources().getString(R.string.download_clip_error), Toast.LENGTH_SHORT).show();
				progressIndicator.setVisibility(View.GONE);
			}
			else {
				// Remise a jour de la version dans l'objet currentLessonProgress
				String[] clips_version_temp = currentLessonProgress.getClips_version().split(";");
				// clips_version holds one version per clip, separated by ";" and indexed by
				// clip_number. For example, "3;1;2" with clip_number 1 and version 4 becomes
				// "3;4;2".
				clips_version_temp[clip_number] = String.valueOf(clip.getVersion());
				String reset_clips_version = "";
				// The entries are joined again without a trailing ";". With a single entry,
				// clip_number must be 0.
				if (clips_version_temp.length > 1) {
					for (int i = 0; i < clips_version_temp.length - 1; i++)
						reset_clips_version += clips_version_temp[i] + ";";
					reset_clips_version += clips_version_temp[clips_version_temp.length - 1];
				}
				else 
					reset_clips_version = clips_version_temp[clip_number];
				currentLessonProgress.setClips_version(reset_clips_version);

				// On enregistre dans la base de données
				SqliteProvider sp = new SqliteProvider(getActivity().getApplicationContext());
				sp.updateLessonProgress(currentLessonProgress, currentLessonProgress.getId());

				// On relance le lesson box
				Intent I = new Intent(getActivity(), ItilLessonBox.class);
				I.putExtra("lesson_content", currentLesson);
				I.putExtra("lesson_progress_id", currentLessonProgress.getId());
				startActivity(I);
				getActivity().finish();
			}
		}
	}
}
