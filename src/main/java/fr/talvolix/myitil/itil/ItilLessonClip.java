/*
 * Plays a lesson clip, stored as a file in the app's private files directory, in a VideoView with
 * a MediaController. The constructor packs lesson, page, progress and indices into the arguments,
 * onCreate reads them back, and onCreateView finds the file named after the page's clip and starts
 * it if the page is visible. setUserVisibleHint then starts or pauses playback as the user pages
 * in and out.
 */
package fr.talvolix.myitil.itil;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.LessonProgress;

import java.io.File;

public final class ItilLessonClip extends Fragment{
	ITILLesson currentLesson;
	ITILLessonPage currentPage;
	LessonProgress currentLessonProgress;
	int page;
	int clip_number;
	VideoView videoView;
	MediaController mc;
	
	/** Used by the system to recreate the page; its values come back with the arguments. */
	public ItilLessonClip() {}

	public ItilLessonClip(ITILLesson il, ITILLessonPage ilp, LessonProgress lp, int p, int clip_number) {
		Bundle args = new Bundle();
		args.putSerializable("lesson_content", il);
		args.putSerializable("lesson_page", ilp);
		args.putSerializable("lesson_progress", lp);
		args.putInt("page", p);
		args.putInt("clip_number", clip_number);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView in the fragment lifecycle, so currentPage is set when
		// the clip file is looked up.
		currentLesson = (ITILLesson) getArguments().getSerializable("lesson_content");
		currentPage = (ITILLessonPage) getArguments().getSerializable("lesson_page");
		currentLessonProgress = (LessonProgress) getArguments().getSerializable("lesson_progress");
		page = getArguments().getInt("page");
		clip_number = getArguments().getInt("clip_number");
	}
 
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View rootView = inflater.inflate(R.layout.itil_activity_lesson_clip, container, false);
		
		File file = null;
		// Only the top level of the files directory is scanned, and the loop does not break, so
		// with duplicate names the last match wins.
		File[] rootFile = getActivity().getFilesDir().listFiles();
		for (int i = 0; i < rootFile.length; i++) {
			if (rootFile[i].getName().equals(currentPage.getClipName()))
				file = rootFile[i];
		}
		
		videoView = (VideoView) rootView.findViewById(R.id.video);
		String toPlay ="file://"+file.getAbsolutePath();
		Uri video = Uri.parse(toPlay);
		mc = new MediaController(rootView.getContext());
		videoView.setMediaController(mc);
		videoView.setVideoURI(video);
		// The pager can set the hint before this view exists, when the hint override finds
		// videoView null, so a page that is already visible starts playing here.
		if (getUserVisibleHint())
			videoView.start();
		
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean visible){
		super.setUserVisibleHint(visible);
		if(visible){
			// videoView and mc are created together in onCreateView, so a non-null videoView means
			// mc is set too.
			if(videoView!=null){
				videoView.start();
				mc.setVisibility(View.VISIBLE);
			}
		}
		else{
			// Leaving the page hides the controller and pauses the clip; coming back starts it again.
			if(mc!=null)
				mc.setVisibility(View.GONE);
			if(videoView!=null)
				videoView.pause();
		}
	}
}
