/*
 * Tab fragment that only inflates the contact layout and, each time it starts, sends a Google
 * Analytics app-view hit under the screen name Contact.
 */
package fr.talvolix.myitil.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import fr.talvolix.myitil.R;

/**
 * Tab giving the contact details.
 */
public final class Contact extends Fragment {

	/**
	 * Static factory with no arguments, so nothing has to be saved for the system to recreate the
	 * tab.
	 */
	public static Contact newInstance() {
		return new Contact();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contact_main, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// The screen name is set on the tracker before the hit is built, so the app view is
		// recorded under Contact.
		easyTracker.set("&cd", "Contact");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
