package com.garmelio.kolesov.plasticinejungle.free;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper service. Its engine runs PlasticineJungleRenderer on the GL thread and
 * applies the settings that PlasticineJungleSettings edits.
 */
public class PlasticineJungle extends GLWallpaperService {
	// Preferences file shared with PlasticineJungleSettings. The keys "birds", "lion" and
	// "mountains" are those of res/xml/plasticinejungle_settings.xml.
	public static final String SHARED_PREFS_NAME = "PlasticineJungleSettings";

	@Override
	public Engine onCreateEngine() {
		return new PlasticineJungleEngine();
	}

	class PlasticineJungleEngine extends GLEngine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private PlasticineJungleRenderer mRenderer;
		private SharedPreferences mPrefs;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mRenderer = new PlasticineJungleRenderer(getResources(), PlasticineJungle.this);
			mRenderer.isPreview = isPreview();
			setRenderer(mRenderer);
			setTouchEventsEnabled(true);
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs, null);
		}

		/**
		 * Applies all three settings, whichever key changed. Defaults match the renderer's start
		 * state: birds and lion shown, mountains off.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			mRenderer.SetParamBoolean(1, prefs.getBoolean("birds", true));
			mRenderer.SetParamBoolean(9, prefs.getBoolean("lion", true));
			mRenderer.SetParamBoolean(45, prefs.getBoolean("mountains", false));
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mRenderer.onVisibilityChanged(visible);
			super.onVisibilityChanged(visible);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			mRenderer.onOffsetsChanged(xOffset, xOffsetStep);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mRenderer.onTouchEvent(event);
			super.onTouchEvent(event);
		}

		@Override
		public void onDestroy() {
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			mRenderer.onDestroy();
			super.onDestroy();
		}
	}
}
