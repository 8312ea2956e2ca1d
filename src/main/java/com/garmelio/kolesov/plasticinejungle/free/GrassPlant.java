/*
 * Builds and drives twelve grass and bush items in two groups: seven in background mode 0 and five
 * in mode 1. onSurfaceCreated looks up the shader sources and texture names from the scene's
 * bundles and gives them to each item; draw works only after that call. UpdatePhisics advances
 * every item, draw renders one group chosen by the stars value, and setScreenOffset forwards a
 * scroll offset to one mode-1 trio.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class GrassPlant {

    private float mScreenOffset;
    private final KMGE_Scene mCurrentScene;
    private final Bundle mShadersForObjects;
    private final Bundle mTextures;
    /**
     * These are static, so every GrassPlant shares them, and each onSurfaceCreated call overwrites
     * them.
     */
    private static String vertexShaderCode;
    private static String fragmentShaderCode2;
    private static String fragmentShaderCode;
    private GrassItem Grass1;
    private GrassItem Grass2;
    private GrassItem Grass3;
    private GrassItem Grass4;
    private GrassItem Grass100;
    private GrassItem Grass200;
    private GrassItem Grass5;
    private GrassItem Grass6;
    private GrassItem Grass7;
    private GrassItem Grass10;
    private GrassItem Grass20;
    private GrassItem Grass30;


	public GrassPlant(KMGE_Scene kmge_Scene, Bundle ShadersForObjects,
			Bundle Textures) {

		mCurrentScene = kmge_Scene;
		mTextures = Textures;
		mShadersForObjects = ShadersForObjects;
		// The mode-0 items are 2 wide and 4 tall, centred at x -5, -3.4, -1.7, 0, 1.7, 3.4 and 5.
		// Their star codes 10 to 30 all give base y -1.7.
		Grass1 = new GrassItem(0.03f, -1.7f, 2.0f, 4.0f, 0, 10);
		Grass2 = new GrassItem(0.03f, 0.0f, 2.0f, 4.0f, 0, 20);
		Grass3 = new GrassItem(0.03f, 1.7f, 2.0f, 4.0f, 0, 30);
		Grass4 = new GrassItem(0.03f, 3.4f, 2.0f, 4.0f, 0, 30);
		Grass5 = new GrassItem(0.03f, -3.4f, 2.0f, 4.0f, 0, 30);
		Grass6 = new GrassItem(0.03f, 5.0f, 2.0f, 4.0f, 0, 30);
		Grass7 = new GrassItem(0.03f, -5.0f, 2.0f, 4.0f, 0, 30);

		// The mode-1 items are 4 wide and 2 tall with a much slower speed mode. Star codes 1 to 3
		// put them at base y -3.2, which makes their X sway at most 0.01.
		Grass10 = new GrassItem(0.0005f, 3.1f, 4.0f, 2.0f, 1, 1);
		Grass20 = new GrassItem(0.0005f, 0.0f, 4.0f, 2.0f, 1, 2);
		Grass30 = new GrassItem(0.0005f, -3.1f, 4.0f, 2.0f, 1, 3);
		Grass100 = new GrassItem(0.0005f, 2.2f, 4.0f, 2.0f, 1, 1);
		Grass200 = new GrassItem(0.0005f, -2.2f, 4.0f, 2.0f, 1, 2);

	}

	public void onSurfaceCreated(GL10 gl, Resources resources) {

		// Both fragment sources come from the same scene shader type; only the effect id differs,
		// read from the "default" and "default_night" keys.
		vertexShaderCode = mCurrentScene.getShaderEffect(
				mShadersForObjects.getInt("default", 0)).getVertexShader(
				mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect(
				mShadersForObjects.getInt("default", 0)).getFragmentShader(
				mCurrentScene.getShaderType());
		fragmentShaderCode2 = mCurrentScene.getShaderEffect(
				mShadersForObjects.getInt("default_night", 0))
				.getFragmentShader(mCurrentScene.getShaderType());
		int grassTextureID = mCurrentScene
				.getTexture(mTextures.getInt("bush_1")).GetGLTextureName();
		int grassTextureID2 = mCurrentScene
				.getTexture(mTextures.getInt("bush_2")).GetGLTextureName();
		int grassTextureID3 = mCurrentScene
				.getTexture(mTextures.getInt("grass_1_sloy"))
				.GetGLTextureName();
		int grassTextureID4 = mCurrentScene
				.getTexture(mTextures.getInt("grass_2_sloy"))
				.GetGLTextureName();
		// Grass1, Grass3 and Grass7 pair bush_2 with the night fragment shader, while Grass5 pairs
		// bush_2 with the default one. The even-numbered bushes use bush_1, and each mode-1 trio
		// or pair shares one texture.
		Grass1.setShader(grassTextureID2, vertexShaderCode, fragmentShaderCode2);
		Grass2.setShader(grassTextureID, vertexShaderCode, fragmentShaderCode);
		Grass3.setShader(grassTextureID2, vertexShaderCode, fragmentShaderCode2);
		Grass4.setShader(grassTextureID, vertexShaderCode, fragmentShaderCode);
		Grass5.setShader(grassTextureID2, vertexShaderCode, fragmentShaderCode);
		Grass6.setShader(grassTextureID, vertexShaderCode, fragmentShaderCode);
		Grass7.setShader(grassTextureID2, vertexShaderCode, fragmentShaderCode2);
		Grass10.setShader(grassTextureID3, vertexShaderCode, fragmentShaderCode);
		Grass20.setShader(grassTextureID3, vertexShaderCode, fragmentShaderCode);
		Grass30.setShader(grassTextureID3, vertexShaderCode, fragmentShaderCode);
		Grass100.setShader(grassTextureID4, vertexShaderCode, fragmentShaderCode);
		Grass200.setShader(grassTextureID4, vertexShaderCode, fragmentShaderCode);
	}

	public void UpdatePhisics() {
		// The time value is taken modulo 10 seconds, but each item times its own movement from
		// separate timestamps.
		long time = SystemClock.elapsedRealtime() % 10000L;
		// All twelve items advance on every call, including those the current stars value hides,
		// so their sway keeps running while they are not drawn.
		Grass1.updatephisics(time);
		Grass2.updatephisics(time);
		Grass3.updatephisics(time);
		Grass4.updatephisics(time);
		Grass5.updatephisics(time);
		Grass6.updatephisics(time);
		Grass7.updatephisics(time);
		Grass100.updatephisics(time);
		Grass200.updatephisics(time);
		Grass10.updatephisics(time);
		Grass20.updatephisics(time);
		Grass30.updatephisics(time);

	}

	public void draw(GL10 gl, float x, float y, float z, float w, float h,
			float l, float[] mProjectionMatrix, float[] mViewMatrix,
			float[] mNormalMatrix, float[] mLightPosInEyeSpace, float[] mModelMatrixCameraForObjects, int stars) {

		// Only -1, 0 and 1 select a group; any other stars value draws nothing. Every item reuses
		// the same model matrix array, and each item resets it before use.
		if (stars == -1) {
			Grass1.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass2.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass3.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass4.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass5.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass6.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass7.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);

		}

		if (stars == 0) {
			Grass100.draw(gl, x, y, z, w, h, l, mProjectionMatrix,
					mViewMatrix, mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass200.draw(gl, x, y, z, w, h, l, mProjectionMatrix,
					mViewMatrix, mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
		}
		if (stars == 1) {
			Grass10.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass20.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
			Grass30.draw(gl, x, y, z, w, h, l, mProjectionMatrix, mViewMatrix,
					mNormalMatrix, mLightPosInEyeSpace, mModelMatrixCameraForObjects);
		}


	}
	/**
	 * Only the grass_1_sloy trio follows the screen offset. For screenDiv2 = 1 this stores 0.5,
	 * and each item then shifts by 0.5 * 1.5 = 0.75.
	 */
	public void setScreenOffset(float screenDiv2) {
		
		mScreenOffset =screenDiv2/2.0f;
		Grass10.setScreenOffset(mScreenOffset);
		Grass20.setScreenOffset(mScreenOffset);
		Grass30.setScreenOffset(mScreenOffset);
	}
}
