/*
 * Home screen fragment whose four buttons and one clickable layout each lead to a different place.
 * The views are looked up and given this fragment as click listener when the view is created.
 * onClick then compares the clicked view's id with each stored view's id to choose the target. The
 * layout opens a web address from resources instead of an app screen, and each start of the
 * fragment sends an analytics screen view named 'Home'.
 */
package fr.talvolix.myitil.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import fr.talvolix.myitil.R;

public final class Home extends Fragment implements View.OnClickListener {
	Context context;
	Button howToButton, learnMoreButton, discoverOfferButton, moreButton;
	RelativeLayout maturitLayout;

	public static Home newInstance() {
		return new Home();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home_activity_main,
				container, false);

		// Kept for reading the web address string when the layout is clicked.
		context = getActivity().getBaseContext();

		activatePageButtons(rootView);

		return rootView;
	}

	private void activatePageButtons(View view) {
		howToButton = (Button) view.findViewById(R.id.button_tutorial);
		howToButton.setOnClickListener(this);

		learnMoreButton = (Button) view.findViewById(R.id.button_about);
		learnMoreButton.setOnClickListener(this);

		discoverOfferButton = (Button) view.findViewById(R.id.button_offering);
		discoverOfferButton.setOnClickListener(this);

		moreButton = (Button) view.findViewById(R.id.button_more);
		moreButton.setOnClickListener(this);

		maturitLayout = (RelativeLayout) view.findViewById(R.id.maturit_layout);
		maturitLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Ids are checked in order; a view whose id matches none of them does nothing.
		if (view.getId() == howToButton.getId()) {
			Intent intent = new Intent(getActivity(), Tutorial.class);
			startActivity(intent);
		} else if (view.getId() == learnMoreButton.getId()) {
			Intent intent = new Intent(getActivity(), LearnMore.class);
			startActivity(intent);
		} else if (view.getId() == discoverOfferButton.getId()) {
			Intent intent = new Intent(getActivity(), DiscoverOffer.class);
			startActivity(intent);
		} else if (view.getId() == moreButton.getId()) {
			Intent intent = new Intent(getActivity(), More.class);
			startActivity(intent);
		} else if (view.getId() == maturitLayout.getId()) {
			// ACTION_VIEW with the resource URL lets the system choose an app to open the address.
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(context.getString(R.string.maturit_url)));
			startActivity(intent);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

		// '&cd' is the screen name attached to the app view hit sent next.
		easyTracker.set("&cd", "Home");

		easyTracker.send(MapBuilder.createAppView().build());
	}
}
