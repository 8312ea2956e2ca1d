package com.garmelio.kolesov.lwp.sceneutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds what a scene is made of (cameras, lights, textures, shader effects) and loads the
 * textures into each new GL surface. Objects keep the IDs the add* methods return.
 */
public class KMGE_Scene {
	public static final int SHADER_TYPE_DEFAULT = 0;
	public static final int SHADER_TYPE_ETC1 = 1;
	private static final String PREFS_NAME = "KMGE_Scene";
	private static final String PREF_LANDSCAPE = "landscape_mode";

	private final Context mContext;
	private final ArrayList<String> mCameraNames = new ArrayList<String>();
	private final ArrayList<KMGE_Coordinate> mCameras = new ArrayList<KMGE_Coordinate>();
	private final ArrayList<String> mLights = new ArrayList<String>();
	private final ArrayList<KMGE_Texture> mTextures = new ArrayList<KMGE_Texture>();
	private final ArrayList<KMGE_ShaderEffect> mShaderEffects = new ArrayList<KMGE_ShaderEffect>();
	private int mCurrentCameraID;
	private boolean mETC1Supported;

	public KMGE_Scene(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public int addSceneCamera(String name, KMGE_Coordinate position) {
		mCameraNames.add(name);
		mCameras.add(position);
		return mCameras.size() - 1;
	}

	public void setCurrentCameraID(int id) {
		mCurrentCameraID = id;
	}

	public int addSceneLight(String name) {
		mLights.add(name);
		return mLights.size() - 1;
	}

	/**
	 * Registers a texture: assetName is its ETC1 file in assets/, drawableId its RGBA image.
	 * options go to BitmapFactory and may be null.
	 */
	public int addSceneTexture(String assetName, int drawableId, BitmapFactory.Options options) {
		mTextures.add(new KMGE_Texture(assetName, drawableId, options));
		return mTextures.size() - 1;
	}

	public int addShaderEffect(Bundle withETC1, Bundle withoutETC1) {
		mShaderEffects.add(new KMGE_ShaderEffect(withETC1, withoutETC1));
		return mShaderEffects.size() - 1;
	}

	/**
	 * Called once everything is registered. Until a surface is made nothing is loaded, so every
	 * texture has GL name 0 and the plain (non-ETC1) shaders are chosen.
	 */
	public void InitScene() {
		mETC1Supported = false;
		for (KMGE_Texture texture : mTextures)
			texture.mGLTextureName = 0;
	}

	/**
	 * Runs on the GL thread for each new surface. The scene is painted back to front in call
	 * order, so depth testing is off; sprites are alpha-blended, and mirrored sprites turn their
	 * back faces to the camera, so culling is off too.
	 */
	public void InitSurface() {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mETC1Supported = ETC1Util.isETC1Supported();
	}

	/**
	 * Runs on the GL thread after InitSurface: uploads every texture into the current context,
	 * the ETC1 atlas where the device takes ETC1, else the drawable, and keeps the GL names.
	 */
	public void LoadTextures() {
		int[] names = new int[mTextures.size()];
		GLES20.glGenTextures(names.length, names, 0);
		for (int i = 0; i < names.length; i++) {
			KMGE_Texture texture = mTextures.get(i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[i]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			if (mETC1Supported) {
				try {
					InputStream in = mContext.getAssets().open(texture.mAssetName);
					try {
						ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB,
								GLES20.GL_UNSIGNED_SHORT_5_6_5, in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					throw new RuntimeException("Cannot load texture " + texture.mAssetName, e);
				}
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						texture.mDrawableId, texture.mOptions);
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
				bitmap.recycle();
			}
			texture.mGLTextureName = names[i];
		}
	}

	public int getShaderType() {
		return mETC1Supported ? SHADER_TYPE_ETC1 : SHADER_TYPE_DEFAULT;
	}

	public KMGE_ShaderEffect getShaderEffect(int id) {
		return mShaderEffects.get(id);
	}

	public KMGE_Texture getTexture(int id) {
		return mTextures.get(id);
	}

	/**
	 * Kept in the scene's preferences, so a scene made later (a new engine) starts in the mode
	 * the last surface had.
	 */
	public void setLandscapeMode(boolean landscape) {
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(PREF_LANDSCAPE, landscape).apply();
	}

	public static boolean getLandscapeMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(PREF_LANDSCAPE, false);
	}
}
