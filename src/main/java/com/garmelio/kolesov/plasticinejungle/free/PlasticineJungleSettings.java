package com.garmelio.kolesov.plasticinejungle.free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen, opened by the launcher's Settings button and the wallpaper
 * picker. It edits the preferences file that the PlasticineJungle engine listens to.
 */
public class PlasticineJungleSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(PlasticineJungle.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.plasticinejungle_settings);
	}
}
