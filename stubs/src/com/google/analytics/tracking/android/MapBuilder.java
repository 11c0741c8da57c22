// Stand-in for Google Analytics' MapBuilder (com.google.analytics.tracking.android): not the real
// library. It builds the parameters of an app-view hit, which EasyTracker's stand-in never sends.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "appview");
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
