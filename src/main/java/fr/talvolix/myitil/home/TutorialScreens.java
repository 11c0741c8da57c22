/*
 * One page of a tutorial pager, where the page index and a type string from the fragment arguments
 * choose which image, title and subtitle to show. Resource names are built from these two values
 * and looked up by name when the view is created. Adding a page therefore means adding resources
 * that follow the same naming.
 */
package fr.talvolix.myitil.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.talvolix.myitil.R;

public final class TutorialScreens extends Fragment {
	private static final String KEY_CONTENT = "NavigateImage:Content";
	/**
	 * Each page keeps its own position and type, read from the arguments that newInstance sets and
	 * that the system hands back when it recreates the page.
	 */
	private String type;
	private int position;

	/**
	 * position is zero-based, and letype is pasted unchanged into the resource names.
	 */
	public static TutorialScreens newInstance(int position, String letype) {

		TutorialScreens tutorialScreen = new TutorialScreens();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("type", letype);
		tutorialScreen.setArguments(args);

		return tutorialScreen;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("position");
		type = getArguments().getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.home_activity_tutorial_screens_details, container,
				false);
		ImageView image_tutorial = (ImageView) view
				.findViewById(R.id.screen_image);
		TextView title_tutorial = (TextView) view
				.findViewById(R.id.screen_text);
		TextView subtitle_tutorial = (TextView) view
				.findViewById(R.id.screen_subtext);

		// Names are one-based; for example, type 'x' at position 0 gives 'tutorial_x1',
		// 'tutorial_title_x1' and 'tutorial_subtitle_x1'.
		String imageName = "tutorial_" + type + (position + 1);
		String textName = "tutorial_title_" + type + (position + 1);
		String subtextName = "tutorial_subtitle_" + type + (position + 1);

		// getIdentifier returns 0 when no resource has that name, so each page needs a drawable
		// and two strings with the built names; a 0 passed to setText makes it throw.
		int resImageID = getActivity().getApplicationContext().getResources().getIdentifier(imageName,
				"drawable", getActivity().getApplicationContext().getPackageName());
		int resTitleID = getActivity().getApplicationContext().getResources().getIdentifier(textName,
				"string", getActivity().getApplicationContext().getPackageName());
		int resSubtitleID = getActivity().getApplicationContext().getResources().getIdentifier(subtextName,
				"string", getActivity().getApplicationContext().getPackageName());
		
		image_tutorial.setImageResource(resImageID);
		title_tutorial.setText(resTitleID);
		subtitle_tutorial.setText(resSubtitleID);

		return view;
	}
}
