package com.garmelio.kolesov.plasticinejungle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/** The wallpaper as the system runs it: PlasticineJungle's engine on a surface, drawing frames. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlasticineJungleTest.CountingGLES20.class)
public class PlasticineJungleTest {
	/** Counts the quads of each frame; the renderer clears once per frame. */
	@Implements(GLES20.class)
	public static class CountingGLES20 extends ShadowGLES20 {
		static volatile int frames, drawn, lastFrame, programs;

		@Implementation
		protected static int glCreateProgram() {
			programs++;
			return ShadowGLES20.glCreateProgram();
		}

		@Implementation
		protected static void glClear(int mask) {
			lastFrame = drawn;
			drawn = 0;
			frames++;
		}

		@Implementation
		protected static void glDrawArrays(int mode, int first, int count) {
			drawn++;
		}
	}

	private final List<WallpaperService.Engine> engines = new ArrayList<>();

	/** As the system detaches an engine. */
	@After
	public void detachEngines() {
		for (WallpaperService.Engine engine : engines) {
			engine.onVisibilityChanged(false);
			engine.onSurfaceDestroyed(engine.getSurfaceHolder());
			engine.onDestroy();
		}
	}

	private PlasticineJungleRenderer start(boolean preview, int width, int height) throws Exception {
		CountingGLES20.lastFrame = 0;
		WallpaperService.Engine engine = attach(preview, width, height);
		engines.add(engine);
		return field(engine, "mRenderer");
	}

	/**
	 * As the system attaches a wallpaper: binds the service, creates its engine, hands it its
	 * surface holder and a surface of this size, and shows it.
	 */
	static WallpaperService.Engine attach(boolean preview, int width, int height) throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(PlasticineJungle.class).onCreateEngine();
		// isPreview() reads the wrapper only the system sets: one made without its constructor
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object wrapper = ((Unsafe) unsafe.get(null)).allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String... path) {
		for (String name : path)
			o = ReflectionHelpers.getField(o, name);
		return (T) o;
	}

	private static float x(Object o) {
		return field(o, "xTranslate");
	}

	/** Camera x shift of the last frame's view matrix, and the clouds' screen offset. */
	private static boolean pan(PlasticineJungleRenderer r, float camera) {
		float[] view = field(r, "viewMatrix");
		float clouds = field(r, "mClouds", "mScreenOffset");
		return Math.abs(view[12] + camera) < 1e-4f && Math.abs(clouds + camera) < 1e-4f;
	}

	/**
	 * Quads of the default scene: sky 2, clouds 3, palms 5, grass 12, animals 2, parrots 2, and a
	 * monkey on every monkeys' stage but 3.
	 */
	private static int scene(PlasticineJungleRenderer r) {
		int stage = field(r, "mMonkeysDirector", "mCurrentStage");
		return 26 + (stage == 3 ? 0 : 1);
	}

	/** Robolectric's clock moves 20 ms a step while the GL and physics threads get real time. */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void drawsTheWholeSceneWhileVisibleAndStopsWhenHidden() throws Exception {
		PlasticineJungleRenderer r = start(false, 1080, 1920);
		Object cloud = field(r, "mClouds", "Cloud1");
		float x0 = x(cloud);
		until(() -> x(cloud) != x0 && CountingGLES20.lastFrame == scene(r));

		engines.get(0).onVisibilityChanged(false);
		Thread.sleep(100);
		int frames = CountingGLES20.frames;
		float x1 = x(cloud);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Thread.sleep(300);
		assertEquals(frames, CountingGLES20.frames);
		assertEquals(x1, x(cloud), 0f);
	}

	@Test
	public void eachNewSurfaceIsSetUpAndSizedAndTheGLThreadEndsWithTheEngine() throws Exception {
		PlasticineJungleRenderer r = start(false, 1080, 1920);
		WallpaperService.Engine engine = engines.get(0);
		SurfaceHolder holder = engine.getSurfaceHolder();
		until(() -> CountingGLES20.lastFrame > 0);
		engine.onSurfaceDestroyed(holder);
		int frames = CountingGLES20.frames, programs = CountingGLES20.programs;
		Thread.sleep(200);
		assertEquals(frames, CountingGLES20.frames);

		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1920, 1080);
		until(() -> CountingGLES20.frames > frames && (boolean) field(r, "xLargeMode"));
		assertTrue(CountingGLES20.programs > programs);
		Thread glThread = field(engine, "mGLThread"), physics = field(r, "mUpdatePhisicsThread");
		detachEngines();
		engines.clear();
		assertFalse(glThread.isAlive());
		physics.join(1000);
		assertFalse(physics.isAlive());
	}

	@Test
	public void sceneLivesAsTimePasses() throws Exception {
		PlasticineJungleRenderer r = start(false, 1080, 1920);
		Object cloud = field(r, "mClouds", "Cloud1"), bird = field(r, "mBirds", "Bird1"),
				palm = field(r, "mPalms", "Palm10"), lion = field(r, "mAnimals", "Lion1"),
				giraffe = field(r, "mAnimals", "Zhiraf1");
		float c = x(cloud), b = x(bird), p = x(palm);
		until(() -> x(cloud) != c && x(bird) != b && x(palm) != p);
		assertTrue(field(lion, "isPaused"));

		// each 26 s moves the animals' director (25 s stages) and the monkeys' on by one stage
		for (int stage = 2; stage <= 6; stage++) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(26));
			int s = stage;
			until(() -> (int) field(r, "mAnimals", "mAnimalsDirector", "mCurrentStage") == s
					&& x(lion) != 0f && (boolean) field(giraffe, "isPaused") == (s < 6)
					&& CountingGLES20.lastFrame == scene(r));
		}
		until(() -> x(giraffe) != 0f);
	}

	@Test
	public void offsetsPanThePortraitWallpaperOnly() throws Exception {
		PlasticineJungleRenderer portrait = start(false, 1080, 1920);
		PlasticineJungleRenderer preview = start(true, 1080, 1920);
		PlasticineJungleRenderer landscape = start(false, 1920, 1080);
		for (WallpaperService.Engine engine : engines)
			engine.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, 810, 0);
		// offset 0.75 moves the camera by 0.65
		until(() -> pan(portrait, 0.65f) && pan(preview, 0f) && pan(landscape, 0f));
	}

	@Test
	public void settingsActOnTheRunningWallpaper() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(PlasticineJungle.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean("birds", false).commit();
		PlasticineJungleRenderer r = start(false, 1080, 1920);
		until(() -> CountingGLES20.lastFrame == scene(r) - 2);
		prefs.edit().putBoolean("lion", false).commit();
		until(() -> CountingGLES20.lastFrame == scene(r) - 3);
		// the mountain and its three fogs
		prefs.edit().putBoolean("mountains", true).commit();
		until(() -> CountingGLES20.lastFrame == scene(r) + 1);
		// no setting sends them, but IDs 2 and 6 hide the giraffe
		r.SetParamBoolean(6, false);
		until(() -> CountingGLES20.lastFrame == scene(r));
	}
}
