/*
 * Checks the launcher's settings button end to end. The click must start PlasticineJungleSettings.
 * The screen that opens must list exactly three checkbox preferences, with the expected titles and
 * default states. A tap on the first one must store false under "birds" in the shared preferences
 * named by PlasticineJungle.SHARED_PREFS_NAME.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlasticineJungleSettingsTest {
	@Test
	public void launcherButtonOpensTheThreeSettingsOnTheEnginesFile() {
		LWPLauncherActivity launcher = Robolectric.buildActivity(LWPLauncherActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(launcher);
		while (shadow.getNextStartedActivity() != null) {
			// drop what the first start opened
		}
		launcher.findViewById(R.id.buttonSettings).performClick();
		// The queue was emptied just above, so this is the intent produced by the click; if the
		// click started nothing, this is null and getComponent throws.
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(PlasticineJungleSettings.class.getName(), intent.getComponent().getClassName());

		// The activity is built from the clicked intent, so it receives whatever the launcher put
		// in it.
		PlasticineJungleSettings settings =
				Robolectric.buildActivity(PlasticineJungleSettings.class, intent).setup().get();
		ListView list = settings.getListView();
		ListAdapter items = list.getAdapter();
		assertEquals(3, items.getCount());
		int[] titles = { R.string.settings_birds_title, R.string.settings_lion_title,
				R.string.settings_mountains_title };
		// Entry i of defaults pairs with titles[i] and adapter position i: birds and lion are
		// checked, mountains is not.
		boolean[] defaults = { true, true, false };
		for (int i = 0; i < 3; i++) {
			CheckBoxPreference item = (CheckBoxPreference) items.getItem(i);
			assertEquals(settings.getString(titles[i]), item.getTitle());
			assertEquals(defaults[i], item.isChecked());
		}
		// a tap turns the parrots off in the file the wallpaper engine reads
		list.performItemClick(null, 0, 0);
		// The fallback is true, so the assertion passes only if false was actually stored.
		assertFalse(settings.getSharedPreferences(PlasticineJungle.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).getBoolean("birds", true));
	}
}
