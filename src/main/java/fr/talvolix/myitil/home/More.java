package fr.talvolix.myitil.home;

import fr.talvolix.myitil.R;

/**
 * Tells more about the app and its maker.
 */
public final class More extends LearnMore {

	public More() {
		layout = R.layout.home_activity_more;
		title = R.string.more_title;
	}
}
