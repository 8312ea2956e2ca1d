/*
 * Drives a layered OpenGL ES 2.0 wallpaper scene built on a KMGE_Scene. The constructor registers
 * cameras, a light, textures grouped into Bundles per object group and shader effects, then builds
 * each object group around the shared scene and starts a background physics thread. The GL thread
 * calls onSurfaceCreated to load textures, onSurfaceChanged to set the viewport and projection,
 * and onDrawFrame each frame to draw the groups in a fixed order. The physics thread steps every
 * group about every 10 ms, but only while mVisible and mSurfaceCreated are both true. Page offsets
 * shift the camera sideways, but only in portrait and outside preview.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Coordinate;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlasticineJungleRenderer implements GLWallpaperService.Renderer {
	// WORLD
	public Resources Res = null;
	/**
	 * Volatile because the physics thread reads it; false while textures are loading, so physics
	 * pauses during that window.
	 */
	private volatile boolean mSurfaceCreated;
	private int prefUnderwaterObject = 0;
	private int prefShadeOfOcean = 0;
	private boolean mMountainPref = false;
	// SCENE
	private KMGE_Scene mMainScene;
	// CAMERA IDs
	private final int mMainCameraID;
	/**
	 * Registered alongside the main camera at the same position, but the constructor makes
	 * main_camera_0 the current camera.
	 */
	private final int mMainPortraitCameraID;
	private final int mMainLandscapeCameraID;
	// Bundle references
	private final Bundle mWETC1; // with etc1
	private final Bundle mWoETC1; // without etc1
	private final Bundle mWETC1_night; // with etc1 in night
	private final Bundle mWoETC1_night; // without etc1 in night
	// SHADERS
	private final Bundle mSceneShadersIDs;
	// LIGHT
	private float xLightPosition;
	/**
	 * The light sits at (0, 0, 1), set in the constructor and passed unchanged to every draw call.
	 */
	private float yLightPosition;
	private float zLightPosition;
	// MATRIX
	private float[] modelMatrix, viewMatrix, modelViewMatrix, projectionMatrix,
			modelViewProjectionMatrix;
	// CAM POSITION POINT
	private float xCamera, yCamera, zCamera;
	/**
	 * The camera looks from (0, 0, 6) at the origin with +Y up; onDrawFrame shifts eye and target
	 * together along X.
	 */
	private float lookX, lookY, lookZ;
	private float upX, upY, upZ;
	// shaders template
	private final String defaultVertexShader_w_atlas = "uniform mat4 u_modelViewProjectionMatrix;"
			+ "attribute vec3 a_vertex;" + "attribute vec2 a_texcoord;"
			+ "varying vec3 v_vertex;" + "varying vec2 v_texcoord;"
			+ "varying vec2 v_texcoordAlpha;" + "void main() {"
			+ "v_vertex=a_vertex;"
			+ "v_texcoord=a_texcoord * vec2(1.0, 0.5);"
			+ "v_texcoordAlpha=v_texcoord + vec2(0.0, 0.5);"
			+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
			+ "}";
	/**
	 * Passes texture coordinates through unchanged, for textures that keep their alpha in their
	 * own channel.
	 */
	private final String defaultVertexShader_wo_atlas = "uniform mat4 u_modelViewProjectionMatrix;"
			+ "attribute vec3 a_vertex;"
			+ "attribute vec2 a_texcoord;"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "v_vertex=a_vertex;"
			+ "v_texcoord=a_texcoord;"
			+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
			+ "}";
	/**
	 * Outputs the sampled texel as is, alpha included.
	 */
	private final String defaultFragmentShader_wo_atlas = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "gl_FragColor = one;" + "}";
	/**
	 * Multiplies RGB by 0.5 and leaves alpha at full, so every texel is drawn at half brightness.
	 */
	private final String defaultFragmentShaderNight_wo_atlas = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "vec4 two=vec4(0.5, 0.5, 0.5, 1.0);"
			+ "gl_FragColor = one * two;" + "}";
	/**
	 * Pairs with the atlas vertex shader: colour comes from the first half of the texture and
	 * alpha from the red channel of the second half. For a_texcoord (0.3, 0.8), colour is sampled
	 * at (0.3, 0.4) and alpha at (0.3, 0.9).
	 */
	private final String defaultFragmentShader_w_atlas = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "varying vec2 v_texcoordAlpha;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "one.a=texture2D(u_texture, v_texcoordAlpha).r;"
			+ "gl_FragColor = one;" + "}";
	/**
	 * Atlas variant of the half-brightness shader; alpha is read from the red channel before the
	 * multiply and is kept because the factor's alpha is 1.0.
	 */
	private final String defaultFragmentShaderNight_w_atlas = "precision mediump float;"
			+ "uniform sampler2D u_texture;"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "varying vec2 v_texcoordAlpha;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "vec4 two=vec4(0.5, 0.5, 0.5, 1.0);"
			+ "one.a=texture2D(u_texture, v_texcoordAlpha).r;"
			+ "gl_FragColor = one * two;" + "}";

	/**
	 * Tints the texture by multiplying it with a constant RGB factor; registered as the non-atlas
	 * half of the back_day effect.
	 */
	private final String dayFragmentShader_wo_atlas = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "vec4 two=vec4(0.41484716157205, 0.89082969432314, 0.86899563318777,\t1.0);"
			+ "gl_FragColor = one * two;" + "}";
	/**
	 * Same structure as the day tint with a different constant factor; used by the back_night
	 * effect.
	 */
	private final String nightFragmentShader_wo_atlas = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "vec4 two=vec4(0.37554585152838, 0.56768558951965, 0.87772925764192,\t1.0);"
			+ "gl_FragColor = one * two;" + "}";

	// WORLD OBJECTS
	// palms
	private Palms mPalms;
	// grass and plants
	private GrassPlant mGrassPlant;
	// animales
	private Animals mAnimals;
	// ropes
	private Ropes mRopes;
	// cloud
	private Clouds mClouds;
	// bird and boums
	private Birds mBirds;
	// Mountains objects
	private MountainObjects mMountainObjects;
	// sky background
	private SkyBackground mSkyBackground;

	// other
	private ScaneDirector mMonkeysDirector;

	// SCREEN
	public int mWidth;
	/**
	 * Set from outside; when true, the camera shift is held at zero whatever the offsets are.
	 */
	public boolean isPreview;
	public int mEventAction;
	public float mEventX;
	public float mEventY;
	public MotionEvent mMotionEvent;
	/**
	 * Page scroll position as received in onOffsetsChanged; CalcGLOffset turns it into the camera
	 * shift.
	 */
	public float xOffset;
	/**
	 * Stored only; nothing in this class reads it.
	 */
	public float xStep;
	public float mdensity;

	private boolean xLargeMode = false;
	/**
	 * Sideways camera shift in world units, applied to the view in onDrawFrame and pushed to
	 * several object groups by UpdateOffset.
	 */
	private float mCamDevOffset;
	/**
	 * Volatile because it is written by onVisibilityChanged and read on the physics thread.
	 */
	private volatile boolean mVisible;

	/**
	 * Treats the surface as landscape only when it is strictly wider than tall, so 1920x1080 gives
	 * true and a square surface gives false.
	 */
	private void setSurfaceSize(int width, int height) {
		mWidth = width;
		if (width > height)
			xLargeMode = true;
		else
			xLargeMode = false;
	}

	/**
	 * This loop runs until onDestroy interrupts it. It sleeps 1 s while the wallpaper is hidden or
	 * the surface is being (re)created, and otherwise steps physics about every 10 ms. Physics runs
	 * on this thread, not on the GL thread.
	 */
	private Thread mUpdatePhisicsThread = new Thread() {
		@Override
		public void run() {
			while (true) {
				// The unbraced if covers the whole try block, so while hidden or loading the
				// thread only sleeps. After visibility returns, physics can resume up to about a
				// second late.
				if (!mVisible || !mSurfaceCreated)
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return;
					}
					// Runs after the sleep, so an interrupt during the sleep exits without one
					// final step.
					UpdatePhisics();
				}
			}
		}
	};

	/**
	 * Routes a boolean setting by ID: 1 toggles birds, 2 to 6, 8 and 9 forward the same ID to
	 * Animals, and 45 enables mountain drawing in onDrawFrame. Any other ID, 7 included, is
	 * ignored.
	 */
	public void SetParamBoolean(int ID, boolean data) {
		if (ID == 1) {
			mBirds.SetVisible(data);
		}
		if (ID == 2) {
			mAnimals.SetVisible(ID, data);
		}
		if (ID == 3) {
			mAnimals.SetVisible(ID, data);
		}
		if (ID == 4) {
			mAnimals.SetVisible(ID, data);
		}
		if (ID == 5) {
			mAnimals.SetVisible(ID, data);
		}
		if (ID == 6) {
			mAnimals.SetVisible(ID, data);
		}
		if (ID == 8) {
			mAnimals.SetVisible(ID, data);
		}
		if (ID == 9) {
			mAnimals.SetVisible(ID, data);
		}
		if (ID == 45) {
			mMountainPref = data;
		}
	}

	/**
	 * Checks "0" before "1", so a value such as "10" selects 0. A string containing neither digit
	 * leaves the setting unchanged, and a null string throws. The result is passed to
	 * MountainObjects.draw.
	 */
	public void SetUnderwaterObject(String val) {
		if (val.contains("0"))
			prefUnderwaterObject = 0;
		else if (val.contains("1"))
			prefUnderwaterObject = 1;
	}

	/**
	 * Every texture and shader must be registered before InitScene is called, and the object
	 * groups are built after it. The physics thread is started last, so every field it touches
	 * already exists.
	 */
	public PlasticineJungleRenderer(Resources _res, Context context) {
		this.Res = _res;
		mSurfaceCreated = false;
		mMainScene = new KMGE_Scene(context);
		// Three cameras are created at the same point (0, 0, 6); the IDs returned by the scene are
		// kept for later selection.
		mMainCameraID = mMainScene.addSceneCamera("main_camera_0",
				new KMGE_Coordinate(0f, 0f, 6f));
		mMainPortraitCameraID = mMainScene.addSceneCamera("main_camera",
				new KMGE_Coordinate(0f, 0f, 6f));
		mMainLandscapeCameraID = mMainScene.addSceneCamera("main_landscape_camera",
				new KMGE_Coordinate(0f, 0f, 6f));
		mMainScene.setCurrentCameraID(mMainCameraID);
		mMainScene.addSceneLight("main_light");
		// Both Animals and Ropes receive this texture bundle.
		Bundle mLiveFoon = new Bundle();
		// LIONE
		mLiveFoon.putInt("lion_1",
				mMainScene.addSceneTexture("lion_1.pkm", R.drawable.lion_1,
						null));
		mLiveFoon.putInt("lion_2",
				mMainScene.addSceneTexture("lion_2.pkm", R.drawable.lion_2,
						null));
		mLiveFoon.putInt("zhiraf",
				mMainScene.addSceneTexture("zhiraf.pkm", R.drawable.zhiraf,
						null));
		Bundle mBirdsList = new Bundle();
		mBirdsList.putInt("popugay_1a", mMainScene.addSceneTexture(
				"popugay_1a.pkm", R.drawable.popugay_1a, null));
		mBirdsList.putInt("popugay_1b", mMainScene.addSceneTexture(
				"popugay_1b.pkm", R.drawable.popugay_1b, null));
		mBirdsList.putInt("popugay_2a", mMainScene.addSceneTexture(
				"popugay_2a.pkm", R.drawable.popugay_2a, null));
		mBirdsList.putInt("popugay_2b", mMainScene.addSceneTexture(
				"popugay_2b.pkm", R.drawable.popugay_2b, null));
		Bundle mCloudsList = new Bundle();
		mCloudsList.putInt("cloud_bolshoe",
				mMainScene.addSceneTexture("cloud_bolshoe.pkm",
						R.drawable.cloud_bolshoe, null));
		mCloudsList.putInt("cloud_maloe",
				mMainScene.addSceneTexture("cloud_maloe.pkm",
						R.drawable.cloud_maloe, null));
		mCloudsList.putInt("cloud_srednee",
				mMainScene.addSceneTexture("cloud_srednee.pkm",
						R.drawable.cloud_srednee, null));
		Bundle mGrasList = new Bundle();
		mGrasList.putInt("grass_1_sloy",
				mMainScene.addSceneTexture("grass_1_sloy.pkm",
						R.drawable.grass_1_sloy, null));
		mGrasList.putInt("grass_2_sloy",
				mMainScene.addSceneTexture("grass_2_sloy.pkm",
						R.drawable.grass_2_sloy, null));
		mGrasList.putInt("bush_1",
				mMainScene.addSceneTexture("bush_1.pkm", R.drawable.bush_1,
						null));
		mGrasList.putInt("bush_2",
				mMainScene.addSceneTexture("bush_2.pkm", R.drawable.bush_2,
						null));
		Bundle mMountainsList = new Bundle();
		mMountainsList.putInt("fudzi",
				mMainScene.addSceneTexture("fudzi.pkm", R.drawable.fudzi, null));
		mMountainsList.putInt("pyh_1",
				mMainScene.addSceneTexture("pyh_1.pkm", R.drawable.pyh_1, null));
		mMountainsList.putInt("pyh_2",
				mMainScene.addSceneTexture("pyh_2.pkm", R.drawable.pyh_2, null));
		mMountainsList.putInt("pyh_3",
				mMainScene.addSceneTexture("pyh_3.pkm", R.drawable.pyh_3, null));
		Bundle mPalmAnimales = new Bundle();
		mPalmAnimales.putInt("palma_bolshaya",
				mMainScene.addSceneTexture("palma_bolshaya.pkm",
						R.drawable.palma_bolshaya, null));
		mPalmAnimales.putInt("palma_malaya",
				mMainScene.addSceneTexture("palma_malaya.pkm",
						R.drawable.palma_malaya, null));
		mPalmAnimales.putInt("palma_srednyaya",
				mMainScene.addSceneTexture("palma_srednyaya.pkm",
						R.drawable.palma_srednyaya, null));
		mPalmAnimales.putInt(
				"hide_monkey",
				mMainScene.addSceneTexture("hide_monkey.pkm",
						R.drawable.hide_monkey, null));
		Bundle mLandBackground = new Bundle();
		mLandBackground.putInt("sky",
				mMainScene.addSceneTexture("sky.pkm", R.drawable.sky, null));
		mLandBackground.putInt("road",
				mMainScene.addSceneTexture("road.pkm", R.drawable.road, null));
		// SHADERS INITIALIZATION
		mWETC1 = new Bundle();
		mWETC1.putString("vertexShader", defaultVertexShader_w_atlas);
		mWETC1.putString("fragmentShader", defaultFragmentShader_w_atlas);
		mWoETC1 = new Bundle();
		mWoETC1.putString("vertexShader", defaultVertexShader_wo_atlas);
		mWoETC1.putString("fragmentShader", defaultFragmentShader_wo_atlas);
		Bundle mWoETC1_backDay = new Bundle();
		mWoETC1_backDay.putString("vertexShader", defaultVertexShader_wo_atlas);
		mWoETC1_backDay.putString("fragmentShader", dayFragmentShader_wo_atlas);
		Bundle mWoETC1_backNight = new Bundle();
		mWoETC1_backNight.putString("vertexShader",
				defaultVertexShader_wo_atlas);
		mWoETC1_backNight.putString("fragmentShader",
				nightFragmentShader_wo_atlas);
		mWETC1_night = new Bundle();
		mWETC1_night.putString("vertexShader", defaultVertexShader_w_atlas);
		mWETC1_night
				.putString("fragmentShader", defaultFragmentShaderNight_w_atlas);
		mWoETC1_night = new Bundle();
		mWoETC1_night.putString("vertexShader", defaultVertexShader_wo_atlas);
		mWoETC1_night.putString("fragmentShader",
				defaultFragmentShaderNight_wo_atlas);
		mSceneShadersIDs = new Bundle();
		// The same shader pair is registered twice, so defShaderETC1 and default hold whatever IDs
		// the scene returns for each call.
		mSceneShadersIDs.putInt("defShaderETC1",
				mMainScene.addShaderEffect(mWETC1, mWoETC1));
		mSceneShadersIDs.putInt("default",
				mMainScene.addShaderEffect(mWETC1, mWoETC1));
		mSceneShadersIDs.putInt("default_night",
				mMainScene.addShaderEffect(mWETC1_night, mWoETC1_night));
		// The background effects reuse the atlas pairs of the day and night effects and differ
		// only in the tinted non-atlas fragment shader.
		mSceneShadersIDs.putInt("back_day",
				mMainScene.addShaderEffect(mWETC1, mWoETC1_backDay));
		mSceneShadersIDs.putInt("back_night",
				mMainScene.addShaderEffect(mWETC1_night, mWoETC1_backNight));
		// scene initialization
		mMainScene.InitScene();
		// LIGHT
		xLightPosition = 0f;
		yLightPosition = 0f;
		zLightPosition = 1f;
		// MATRIX
		modelMatrix = new float[16];
		viewMatrix = new float[16];
		modelViewMatrix = new float[16];
		projectionMatrix = new float[16];
		modelViewProjectionMatrix = new float[16];
		// set model matrix to unity
		Matrix.setIdentityM(modelMatrix, 0);
		// CAM POSITION POINTS
		xCamera = 0f;
		yCamera = 0f;
		zCamera = 6f;
		lookX = 0f;
		lookY = 0f;
		lookZ = 0f;
		upX = 0f;
		upY = 1f;
		upZ = 0f;
		// calculate view^ matrix
		Matrix.setLookAtM(viewMatrix, 0, xCamera, yCamera, zCamera, lookX,
				lookY, lookZ, upX, upY, upZ);
		// The model matrix is identity, so modelViewMatrix equals the unshifted view.
		// onSurfaceChanged builds the combined matrix from it.
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		// initialize OBJECTS
		// palms
		mPalms = new Palms(mMainScene, mSceneShadersIDs, mPalmAnimales);
		// grass and plants
		mGrassPlant = new GrassPlant(mMainScene, mSceneShadersIDs, mGrasList);
		// animales
		mAnimals = new Animals(mMainScene, mSceneShadersIDs, mLiveFoon);
		// ropes
		mRopes = new Ropes(mMainScene, mSceneShadersIDs, mLiveFoon);
		// clouds
		mClouds = new Clouds(mMainScene, mSceneShadersIDs, mCloudsList);
		// bird flow
		mBirds = new Birds(mMainScene, mSceneShadersIDs, mBirdsList);
		// Mountains objects
		mMountainObjects = new MountainObjects(mMainScene, mSceneShadersIDs,
				mMountainsList);
		// SkyBackground
		mSkyBackground = new SkyBackground(mMainScene, mSceneShadersIDs,
				mLandBackground);
		// Monkeys
		mMonkeysDirector = new ScaneDirector(5, 15, 4, true);
		// other parametres initialization
		mCamDevOffset = 0f;
		// Pushes the initial shift of 0 to the object groups before the first frame.
		UpdateOffset();
		mUpdatePhisicsThread.start();
	}

	/**
	 * Called on the GL thread after onSurfaceCreated and again on each resize or rotation.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		setSurfaceSize(width, height);
		// Landscape mode is handed to the scene and the background groups before the projection is
		// built, so they can pick their layout for the new orientation.
		mMainScene.setLandscapeMode(xLargeMode);
		mSkyBackground.SurfaceChanged(gl, xLargeMode, Res);
		mMountainObjects.SurfaceChanged(gl, xLargeMode, Res);
		GLES20.glViewport(0, 0, width, height);
		final float aspect = ((float) width / (float) height);
		// The frustum's horizontal extent scales with the aspect ratio, so the vertical extent
		// stays fixed. For 1080x1920 the aspect is 0.5625 and X spans ±0.0309 against ±0.055 in Y.
		// Depth runs from 0.1 to 10.
		Matrix.frustumM(projectionMatrix, 0, -0.055f * aspect,
				0.055f * aspect, -0.055f, 0.055f, 0.1f, 10f);
		// Built from the unshifted constructor view; onDrawFrame rebuilds only viewMatrix and
		// hands every matrix to each group.
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0,
				modelViewMatrix, 0);
		CalcGLOffset();
		UpdateOffset();
		// calc offset for preview
		if (isPreview) {
			mCamDevOffset = 0f;
			xOffset = 0.5f;
		}
	}

	/**
	 * Runs on the GL thread whenever a new GL context exists. Textures and per-object GL resources
	 * are reloaded here each time.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mSurfaceCreated = false;
		mMainScene.InitSurface();
		mMainScene.LoadTextures();
		// OBJECTS
		mPalms.onSurfaceCreated(gl, Res);
		mGrassPlant.onSurfaceCreated(gl, Res);
		mAnimals.onSurfaceCreated(gl, Res);
		mClouds.onSurfaceCreated(gl, Res);
		mBirds.onSurfaceCreated(gl, Res);
		mMountainObjects.onSurfaceCreated(gl, Res);
		mSkyBackground.onSurfaceCreated(gl, Res);
		// Set only after every group has loaded, which releases the physics thread from its 1 s
		// sleep.
		mSurfaceCreated = true;
	}

	/**
	 * Called only from the physics thread.
	 */
	protected void UpdatePhisics() {
		if (!mVisible)
			return;
		mMonkeysDirector.Update();
		// When the ropes report that the director may switch, it switches once and the ropes' flag
		// is cleared, so one signal causes one switch.
		if (mRopes.DoesDirectorCanSwitch()) {
			mMonkeysDirector.Switch();
			mRopes.setSwitch(false);
		}
		// Palms and ropes receive the director's current stage before their own physics step, so
		// they act on it within the same tick.
		mPalms.SetDirectorsStage(mMonkeysDirector.getCurrentStage());
		mRopes.SetDirectorsStage(mMonkeysDirector.getCurrentStage());
		mAnimals.UpdatePhisics();
		mRopes.UpdatePhisics();
		mBirds.UpdatePhisics();
		mClouds.UpdatePhisics();
		mMountainObjects.UpdatePhisics();
		mPalms.UpdatePhisics();
		mGrassPlant.UpdatePhisics();
	}

	/**
	 * Groups are drawn one after another in this fixed sequence, so changing the order changes
	 * what ends up in front. The trailing integer selects which pass or layer of a group is drawn.
	 * modelMatrix is reset to identity before every call because each group shares and writes into
	 * it.
	 */
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// calculate view^ matrix
		Matrix.setLookAtM(viewMatrix, 0, xCamera + mCamDevOffset, yCamera,
				zCamera, lookX + mCamDevOffset, lookY, lookZ, upX, upY,
				upZ);
		Matrix.setIdentityM(modelMatrix, 0);
		mSkyBackground.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix,
				Res, 0);
		Matrix.setIdentityM(modelMatrix, 0);
		mClouds.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 0);
		// Mountains are drawn only when setting 45 is on; they receive the underwater-object
		// choice instead of a pass number.
		if (mMountainPref) {
			Matrix.setIdentityM(modelMatrix, 0);
			mMountainObjects.draw(gl, xCamera, yCamera, zCamera,
					xLightPosition, yLightPosition, zLightPosition,
					modelViewProjectionMatrix, projectionMatrix,
					modelViewMatrix, viewMatrix, modelMatrix,
					prefUnderwaterObject);
		}
		Matrix.setIdentityM(modelMatrix, 0);
		mClouds.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 1);
		Matrix.setIdentityM(modelMatrix, 0);
		mPalms.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, -1);
		Matrix.setIdentityM(modelMatrix, 0);
		mSkyBackground.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix,
				Res, 1);
		Matrix.setIdentityM(modelMatrix, 0);
		mGrassPlant.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, -1);
		Matrix.setIdentityM(modelMatrix, 0);
		mAnimals.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		Matrix.setIdentityM(modelMatrix, 0);
		mBirds.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 0);
		Matrix.setIdentityM(modelMatrix, 0);
		mPalms.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 1);
		Matrix.setIdentityM(modelMatrix, 0);
		mBirds.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 1);
		Matrix.setIdentityM(modelMatrix, 0);
		mRopes.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		Matrix.setIdentityM(modelMatrix, 0);
		mGrassPlant.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 0);
		Matrix.setIdentityM(modelMatrix, 0);
		mGrassPlant.draw(gl, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 1);
	}

	public void SetParam(String params) {
	}

	/**
	 * The event coordinates are stored in fields. The shift is recomputed from the current
	 * xOffset, which a touch does not change.
	 */
	public void onTouchEvent(MotionEvent event) {
		mEventAction = event.getAction();
		mEventX = event.getX();
		mEventY = event.getY();
		mMotionEvent = event;
		CalcGLOffset();
		// In preview or landscape the camera shift stays at zero, so nothing is pushed to the
		// groups.
		if (isPreview || xLargeMode) {
		} else {
			updateLookAtM();
			UpdateOffset();
		}
	}

	/**
	 * Wallpaper offsets run from 0 to 1 across the launcher pages and are stored before the shift
	 * is derived from them.
	 */
	public void onOffsetsChanged(float xOffset, float xOffsetStep) {
		this.xOffset = xOffset;
		this.xStep = xOffsetStep;
		CalcGLOffset();
		if (isPreview || xLargeMode) {
		} else {
			updateLookAtM();
			UpdateOffset();
		}
	}

	public void setKM(KeyguardManager kMan) {
	}

	/**
	 * Maps the page offset to a world shift of -1.3 to 1.3. For example, an xOffset of 0.25 gives
	 * (0.25 - 0.5) * 2.6 = -0.65, and 1.0 gives 1.3.
	 */
	private void CalcGLOffset() {
		if (!isPreview && !xLargeMode) {
			mCamDevOffset = ((xOffset - 0.5f) * 2.6f);
		} else {
			mCamDevOffset = 0f;
		}
	}

	/**
	 * The shift goes only to mountains, clouds, palms and grass. Animals, birds, ropes and the sky
	 * background never receive it.
	 */
	private void UpdateOffset() {
		if (isPreview || xLargeMode)
			mCamDevOffset = 0f;
		mMountainObjects.setScreenOffset(mCamDevOffset);
		mClouds.setScreenOffset(mCamDevOffset);
		mPalms.setScreenOffset(mCamDevOffset);
		mGrassPlant.setScreenOffset(mCamDevOffset);
	}

	private void updateLookAtM() {
	}

	/**
	 * Hiding the wallpaper makes UpdatePhisics return early and sends the physics thread into 1 s
	 * sleeps.
	 */
	public void onVisibilityChanged(boolean param) {
		mVisible = param;
	}

	/** Ends the physics thread; the renderer is not used again. */
	public void onDestroy() {
		// If the thread is inside a sleep, it wakes and returns. If it is inside UpdatePhisics,
		// the flag stays set, so the next sleep throws at once and the thread ends.
		mUpdatePhisicsThread.interrupt();
	}

}
