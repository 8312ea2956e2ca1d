/*
 * Wraps one textured Polygon and places it in the scene with a translation matrix rebuilt on every
 * draw. The position adds a settable vertical offset to a fixed initial center and moves left by
 * the current screen offset, so the shape follows horizontal scrolling. Drawing itself is passed
 * to Polygon with the same arguments.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Mountain {
	private Polygon MountainObj;
	private float xInitCenter = 0f;
	private float yInitCenter = 0f;
	private float zInitCenter = 0f;

	private float yTranslate = 0.0f;
	private float zTranslate = 0f;

	private float mScreenOffset;

	public Mountain(float screenWidth, float screenHeight, int mountaintype) {
			MountainObj = new Polygon(0f, 0f, 0f, 8f, 4f, 1f, 0,0, 1f, 1f, 1f, 1f, 1f);
			SetInitTranslateOffsetXYZ(-1.3f, -0.30f, -0.0001000999f);
	}

	public void draw(GL10 gl, float globalScreenXOffsetPercent, float notused1,
			float notused2, float globalScreenYOffsetPercentInverted,
			float screeUVRWidth, float screeUVRHeight, float[] aBasePlanePositionArray, 
			float[] aBasePlaneTextureArray, float[] mBasePlaneNormalsArray, float[] mBasePlaneColorsArray, float[] mBasePlaneMoveMatrix) {
		
		// The caller-owned matrix array is reset to identity and overwritten on each call, so
		// nothing left by a previous object carries over.
		Matrix.setIdentityM(mBasePlaneMoveMatrix, 0);
		// Example: with the initial x of -1.3 and a screen offset of 0.25, x becomes -1.55; y is
		// yTranslate plus -0.30.
		Matrix.translateM(mBasePlaneMoveMatrix, 0, xInitCenter + 0f - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
		MountainObj.draw(gl, globalScreenXOffsetPercent, notused1, notused2, globalScreenYOffsetPercentInverted, screeUVRWidth, screeUVRHeight,
				aBasePlanePositionArray,
				aBasePlaneTextureArray,
				mBasePlaneNormalsArray,
				mBasePlaneColorsArray,
				mBasePlaneMoveMatrix);
	}
	
	/**
	 * Returns +1 or -1: 0.5 minus a value in [0,1), divided by its own magnitude; 0.2 gives
	 * 0.3/0.3 = 1, and 0.8 gives -0.3/0.3 = -1.
	 */
	float randomSign()
	{
		float res = 0.5f-(float)Math.random();
		return res/Math.abs(res);
	}
	public void setShader(int mTextureDataHandle, String mVertexShader, String mFragmentShader) {
		MountainObj.setTexture(mTextureDataHandle);
		MountainObj.setShader(mVertexShader, mFragmentShader);
	}

	public void SetTranslateOffsetY(float yTranslate) {
		this.yTranslate = yTranslate;
	}	

	public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
		this.xInitCenter = x;
		this.yInitCenter = y;
		this.zInitCenter = z;
	}	
	
	public void updatephisics(long currentTick) {
	}

	public void SetCheckLimit() { }
	public void setScreenOffset(float globalScreenXOffsetPercent) {
		mScreenOffset = globalScreenXOffsetPercent;		
	}
	public void SetSpeedMode(int newMode) { }
	public void SetTime(long time) { }
}
