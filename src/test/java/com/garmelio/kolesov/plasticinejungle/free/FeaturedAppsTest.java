/*
 * Tests the launcher's featured-apps section against a local StudioServer: a served list shows the
 * first app's name and icon, and a tap on its row opens its link, while an unreachable or non-JSON
 * list leaves the section hidden and raises nothing on any thread. Each test gets a fresh server,
 * stopped afterwards. launch points the loader at a list before building the activity, then pumps
 * the main looper until the section shows or the time runs out.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import studioserver.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class FeaturedAppsTest {
	private StudioServer server;

	@Before
	public void startServer() throws Exception {
		server = new StudioServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the UI thread for up to the given real time, or until the section is shown. */
	private static LWPLauncherActivity launch(String listUrl, long millis) throws Exception {
		// Set before the activity is built, so the load it starts reads this address.
		KM_FeaturedAppsLoadHelper.KM_FEATURED_APPS_URL = listUrl;
		LWPLauncherActivity activity = Robolectric.buildActivity(LWPLauncherActivity.class).setup().get();
		View section = activity.findViewById(R.id.FeaturedApps);
		long end = System.currentTimeMillis() + millis;
		// The list loads on a real thread and posts its result to the main looper, so the loop
		// alternates idle() with short sleeps.
		while (section.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return activity;
	}

	@Test
	public void launcherShowsFirstFeaturedAppAndTapOpensIt() throws Exception {
		LWPLauncherActivity activity = launch(server.getBaseUrl() + "featured/apps.json", 5000);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.FeaturedApps).getVisibility());
		assertEquals("Plasticine Widgets Lite",
				((TextView) activity.findViewById(R.id.featuredApp1Name)).getText().toString());
		Bitmap icon = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.featuredApp1ICO)).getDrawable()).getBitmap();
		// Reads the shown bitmap's top-left pixel as an ARGB int, so the decoded icon must have
		// reached the ImageView.
		assertEquals(0xFFFF8C00, icon.getPixel(0, 0));

		activity.findViewById(R.id.API14_10).performClick();
		boolean opened = false;
		// Drains every started intent, since the launch may have started others before the click.
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null)
			opened |= Intent.ACTION_VIEW.equals(started.getAction())
					&& "https://studio.example/apps/plasticinewidgetslite/".equals(started.getDataString());
		assertTrue(opened);
	}

	@Test
	public void unreachableOrBrokenListLeavesSectionHidden() throws Exception {
		// An icon stands for a broken list: it is served, but it is no JSON.
		String brokenList = server.getBaseUrl() + "featured/icons/claybee.png";
		// Started and stopped at once, leaving a base URL with nothing listening.
		StudioServer stopped = new StudioServer();
		String unreachableList = stopped.getBaseUrl() + "featured/apps.json";
		stopped.stop();
		// A failure on the loading thread would end the app on a device.
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			for (String listUrl : new String[] { unreachableList, brokenList }) {
				// The section should stay hidden, so each pass waits the full 2000 ms.
				LWPLauncherActivity activity = launch(listUrl, 2000);

				assertEquals(View.GONE, activity.findViewById(R.id.FeaturedApps).getVisibility());
				activity.findViewById(R.id.buttonMoreApps).performClick();
				assertEquals("https://studio.example/", shadowOf(activity).peekNextStartedActivity().getDataString());
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(Collections.emptyList(), crashes);
	}
}
