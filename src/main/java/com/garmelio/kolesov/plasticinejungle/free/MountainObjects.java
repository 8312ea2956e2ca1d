/*
 * Holds one Mountain and three Fog objects and drives them as a group. The constructor builds
 * them. onSurfaceCreated looks up shader source and GL texture names from the scene and hands them
 * to each object, so it must run before draw. UpdatePhisics pushes one shared time value to all
 * four objects each frame, and draw renders them in a fixed order. The large-screen flag and the
 * screen offset are kept here and turned into settings for the objects.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class MountainObjects {
    /**
     * Static, so every MountainObjects instance shares these strings and each onSurfaceCreated
     * call overwrites them for all of them.
     */
    private static String vertexShaderCode;
    private static String fragmentShaderCode;
	private final KMGE_Scene mCurrentScene;
    private final Bundle mTextures;
    private final Bundle mShadersForObjects;
	private Mountain mFudzi;
	private Fog Fog1;
	private Fog Fog2;
	private Fog Fog3;
	/**
	 * Set by SurfaceChanged and read on each UpdatePhisics to choose the mountain's vertical
	 * offset.
	 */
	private boolean mXLargeMode;
	private float mScreenOffset;
	

	public MountainObjects(KMGE_Scene scene, Bundle shadersForObjects, Bundle textures){
		mCurrentScene = scene;
		mTextures = textures;
		mShadersForObjects = shadersForObjects;
		mFudzi = new Mountain(0.02f, 1f, 0);
		Fog1 = new Fog(0.006f, 1.8f, 1, 0.45f);
		Fog2 = new Fog(0.006f, 1.8f, 2, 0.45f);
		Fog3 = new Fog(0.006f, 1.8f, 3, 0.45f);
	}
	
	public void onSurfaceCreated(GL10 unused, Resources resources) {
		// Bundle.getInt with a default picks shader effect 0 when the "default" key is absent.
		vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
		
		int mTextureFudzi = mCurrentScene.getTexture(mTextures.getInt("fudzi")).GetGLTextureName();
		int mTexturePyh1 = mCurrentScene.getTexture(mTextures.getInt("pyh_1")).GetGLTextureName();
		int mTexturePyh2 = mCurrentScene.getTexture(mTextures.getInt("pyh_2")).GetGLTextureName();
		int mTexturePyh3 = mCurrentScene.getTexture(mTextures.getInt("pyh_3")).GetGLTextureName();
        
        // Each object gets its own texture but the same vertex and fragment shader pair.
        mFudzi.setShader(mTextureFudzi, vertexShaderCode, fragmentShaderCode);
        Fog1.setShader(mTexturePyh1, vertexShaderCode, fragmentShaderCode);
        Fog2.setShader(mTexturePyh2, vertexShaderCode, fragmentShaderCode);
        Fog3.setShader(mTexturePyh3, vertexShaderCode, fragmentShaderCode);
	}
	
	public void UpdatePhisics(){
		// Wraps wall-clock time to a 10-second cycle, so the objects always see a value from 0 to
		// 9999 ms.
		long time = SystemClock.elapsedRealtime() % 10000L;
		// Outside large mode the mountain is lowered by 0.3 scene units.
		float yOffset = mXLargeMode ? 0f : -0.3f;
		Fog1.SetTime(time);
		Fog1.UpdatePhisics();
		Fog2.SetTime(time);
		Fog2.UpdatePhisics();
		Fog3.SetTime(time);
		Fog3.UpdatePhisics();
		// The mountain gets only the time and the Y offset here; no per-frame UpdatePhisics call
		// is made for it.
		mFudzi.SetTime(time);
		mFudzi.SetTranslateOffsetY(yOffset);
	}
	public void draw(GL10 unused, float cPosX, float cPosY, float cPosZ
			         , float lPosX, float lPosY, float lPosZ
			         , float[] mProjMatrix, float[] mVMatrix, float[] mMMatrixLight
			         , float[] mMMatrix, float[] mModelMatrix, int mode) {
		// The fog layers are drawn before the mountain, and every call receives the same matrix
		// arrays.
		Fog1.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
		Fog2.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
		Fog3.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
		mFudzi.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
	}
	public void SurfaceChanged(GL10 unused, boolean mXLargeMode, Resources resources) {
		this.mXLargeMode = mXLargeMode;
	}


	public void setScreenOffset(float offset) {
		// Negated once here so that all four objects receive the offset with the same sign.
		mScreenOffset = -offset;
		Fog1.setScreenOffset(mScreenOffset);
		Fog2.setScreenOffset(mScreenOffset);
		Fog3.setScreenOffset(mScreenOffset);
		mFudzi.setScreenOffset(mScreenOffset);
	}
	
	public void RotateZ(int mSwirl, float[] mModelMatrix) {
		
	}



}
