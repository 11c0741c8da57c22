/*
 * Tab fragment that inflates the reference-books layout and, each time it starts, sends a Google
 * Analytics app view under the screen name References.
 */
package fr.talvolix.myitil.references;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import fr.talvolix.myitil.R;

/**
 * Tab listing the ITIL reference books.
 */
public final class References extends Fragment {

	/**
	 * Static factory with no arguments, so the system can recreate the tab with its empty
	 * constructor.
	 */
	public static References newInstance() {
		return new References();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.references_main, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "References");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
