/*
 * Shows the app start-up step by step and prints what it finds. A local StudioServer serves the
 * featured-apps list, and the launcher opens from a MAIN/LAUNCHER intent. The main looper is idled
 * until the featured-apps view shows or 5 s pass. The screen's labels, the latest toast and the
 * started intents are printed, and a PNG of the window is saved. Next a wallpaper engine is
 * attached with PlasticineJungleTest.attach and the clock runs 40 s, with the renderer's state
 * printed every 4 s. Last come an offset change and a detach in the system's order.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import static com.garmelio.kolesov.plasticinejungle.free.PlasticineJungleTest.attach;
import static com.garmelio.kolesov.plasticinejungle.free.PlasticineJungleTest.field;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;

import studioserver.StudioServer;

/**
 * The README's start: does the system's part, and no more, for the launcher screen and then for the
 * live wallpaper, and prints what it saw. Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		StudioServer studio = new StudioServer();
		// The URL is assigned before the launcher is built, so the featured list is requested from
		// the local server.
		KM_FeaturedAppsLoadHelper.KM_FEATURED_APPS_URL = studio.getBaseUrl() + "featured/apps.json";

		// The home screen's launcher starts the app's MAIN/LAUNCHER activity in a new task.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LWPLauncherActivity.class))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setup runs create, start and resume, so the layout exists and its loading starts before
		// the wait below.
		LWPLauncherActivity activity = Robolectric.buildActivity(LWPLauncherActivity.class, launch).setup().get();
		View featured = activity.findViewById(R.id.FeaturedApps);
		// Waits in real time, idling the main looper every 50 ms so that posted results are
		// delivered. It gives up after 5 s, so the output may show the screen without the featured
		// apps.
		for (long end = System.currentTimeMillis() + 5000; featured.getVisibility() != View.VISIBLE
				&& System.currentTimeMillis() < end; Thread.sleep(50))
			shadowOf(Looper.getMainLooper()).idle();
		// The server stops here, so everything printed later comes from what had already loaded.
		studio.stop();

		System.out.println("== Launcher screen");
		printLabels(activity.getWindow().getDecorView());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		// Drains the started-activity queue, printing each intent with its extras.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;)
			System.out.println("started: " + started + " " + started.getExtras());
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which follows the w360dp-h760dp-xhdpi
		// qualifiers; NATIVE graphics mode makes draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/launcher.png (" + picture.getWidth() + "x" + picture.getHeight() + ")");

		// The system binds the wallpaper service, attaches an engine on the home screen (not a
		// preview), hands it a surface and shows it.
		WallpaperService.Engine engine = attach(false, 1080, 1920);
		SurfaceHolder holder = engine.getSurfaceHolder();
		PlasticineJungleRenderer renderer = field(engine, "mRenderer");
		System.out.println("== Wallpaper, visible");
		// 40 × 4 steps × 250 ms is 40 s of clock time. The 25 ms of real sleep per step lets the
		// GL and physics threads run. Printing on every fourth second gives ten lines.
		for (int second = 1; second <= 40; second++) {
			for (int step = 0; step < 4; step++) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(250));
				Thread.sleep(25);
			}
			if (second % 4 == 0)
				System.out.println(second + " s: " + state(renderer));
		}
		// The offset moves a portrait engine's camera; the shift is read back from mCamDevOffset.
		engine.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, 0, 0);
		System.out.println("offset 0.75: camera shift " + field(renderer, "mCamDevOffset"));
		// Hidden, then surface destroyed, then engine destroyed: the same order as
		// PlasticineJungleTest's detach, after which the final state is printed.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		System.out.println("hidden and destroyed: " + state(renderer));
	}

	/**
	 * Depth-first walk that skips any view that is not VISIBLE, together with its children, and
	 * prints the non-empty text of every TextView, buttons included.
	 */
	private static void printLabels(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("label: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printLabels(((ViewGroup) view).getChildAt(i));
	}

	private static String state(PlasticineJungleRenderer r) {
		// mWidth and isPreview are read directly; the other values are read through field by name
		// path.
		return "width " + r.mWidth + ", preview " + r.isPreview + ", visible " + field(r, "mVisible")
				+ ", monkeys' stage " + field(r, "mMonkeysDirector", "mCurrentStage")
				+ ", animals' stage " + field(r, "mAnimals", "mAnimalsDirector", "mCurrentStage")
				+ ", cloud x " + field(r, "mClouds", "Cloud1", "xTranslate")
				+ ", parrot x " + field(r, "mBirds", "Bird1", "xTranslate")
				+ ", lion x " + field(r, "mAnimals", "Lion1", "xTranslate")
				+ ", giraffe x " + field(r, "mAnimals", "Zhiraf1", "xTranslate");
	}
}
