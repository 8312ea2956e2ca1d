/*
 * Holds one animated grass or bush quad and moves it with a time-scaled side-to-side sway. The
 * constructor sets a base position from the background mode and the star code, picks a random X
 * speed and X limit, and turns on bouncing for X only. updatephisics advances the X and Y offsets
 * on separate clocks and then applies the limit rules. draw rebuilds the model matrix from the
 * base position, the screen offset and the X offset before the polygon renders. setShader must
 * supply a texture and shaders before the first draw.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class GrassItem {

	private Polygon grassPolygon;


	private int mBackGroundMode;
	/**
	 * When a Check flag is false, ifLimitZoneReached treats that axis as always past its limit;
	 * SetCheckLimit turns on X and Y, so Z always counts as reached.
	 */
	private boolean CheckZReached = false;
	private boolean CheckYReached = false;
	private boolean CheckXReached = false;
	private int mSpeed;
	private float mSpeedMode;
	/**
	 * Offset added per update at a full 10 ms step; normalizeToTime scales it down for shorter
	 * gaps.
	 */
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;
	/**
	 * Limits are zero or negative, and the allowed band is [limit, -limit]; Y and Z limits are 0,
	 * so any nonzero Y or Z offset is out of band.
	 */
	private float xlimit;
	private float ylimit;
	private float zlimit;
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	/**
	 * In mode 0 draw uses xTranslate only as the input to rotate; in mode 1 it also shifts the
	 * quad along X.
	 */
	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
	/**
	 * Both timestamps start at 0, so the first update sees a huge gap and takes a full speed step.
	 */
	private long mLastTime;
	private long mLastTimeY;
	/**
	 * True means hitting the limit reverses that axis's speed; false means the offset snaps back
	 * to 0.
	 */
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn = false;
	private boolean mReturnLimitIsZOn = false;


	public GrassItem(float mSpeedmode, float xInitOffset, float xSize,
			float ySize, int BackGroundMode, int star) {
		mBackGroundMode = BackGroundMode;
		mSpeedMode = mSpeedmode;
		mSpeed = 1;
		xInitCenter = 0;
		yInitCenter = 0;
		zInitCenter = 0;
		xTranslate = 0;
		yTranslate = 0;
		zTranslate = 0;
		// Mode 0 uses y -3.5, or -1.7 for star codes 10, 20 and 30; mode 1 uses y -4.8, or -3.2
		// for codes 1 to 3. Z is a tiny depth nudge whose sign follows the mode; for example, mode
		// 1 with star 1 gives base (x, -3.2, 0.0001000999).
		float ZZ = -0.0001000999f;
		float YY = -3.5f;
		if (star == 10)
			YY = -1.7f;
		if (star == 20)
			YY = -1.7f;
		if (star == 30)
			YY = -1.7f;
		if (mBackGroundMode == 1) {
			ZZ = 0.0001000999f;
			YY = -4.8f;
			if (star == 2)
				YY = -3.5f + 0.3f;
			if (star == 1)
				YY = -3.5f + 0.3f;
			if (star == 3)
				YY = -3.5f + 0.3f;
		}
		grassPolygon = new Polygon(0.0f, 0.0f, 0.0f, 1.0f*xSize, 1.0f*ySize, 1.0f, 0.0f, 0.0f,
				1f, 1f, 1f, 1f, 1f);
		SetInitTranslateOffsetXYZ(xInitOffset, YY, ZZ);
		// Speed and limit are drawn at random for each instance, so items built with the same
		// arguments still sway out of step.
		SetSpeed();
		SetRenturnFromLimitX(true);
		SetLimit();
		SetCheckLimit();
	}

	public void draw(GL10 unused, float x, float y, float z, float w, float v,
			float u, float[] mProjectionMatrix, float[] mViewMatrix,
			float[] mNormalMatrix, float[] LightPosInEyeSpace,float[] mModelMatrixCameraForObjects) {

		// The matrix array is shared by every item, so it is reset here to keep the previous
		// item's transform from carrying over.
		Matrix.setIdentityM(mModelMatrixCameraForObjects, 0);
		if (mBackGroundMode == 0) {
			Matrix.translateM(mModelMatrixCameraForObjects, 0, 0.0f
						+ xInitCenter - mScreenOffset, 0 + yTranslate + yInitCenter,
							zTranslate + zInitCenter);
			grassPolygon.rotate(xTranslate, mModelMatrixCameraForObjects);
		}
		if (mBackGroundMode == 1) {
			// Background modes other than 0 and 1 skip both blocks and draw with an identity model
			// matrix.
			Matrix.translateM(mModelMatrixCameraForObjects, 0, 0.0f
					+ xInitCenter - mScreenOffset - xTranslate, 0 + yTranslate + yInitCenter,
						zTranslate + zInitCenter);
			grassPolygon.rotate(xTranslate, mModelMatrixCameraForObjects);
		}
		grassPolygon.draw(unused, x, y, z, w, v, u,mProjectionMatrix, mViewMatrix, mNormalMatrix,
				LightPosInEyeSpace,mModelMatrixCameraForObjects);
	}

	public void setShader(int texture, String vertexShaderCode,
			String fragmentShaderCode) {
		grassPolygon.setTexture(texture);
		grassPolygon.setShader(vertexShaderCode, fragmentShaderCode);
	}

	float randomSign() {
		// b lies in (-0.5, 0.5], and dividing by its magnitude gives +1 when the random draw is
		// below 0.5 and -1 above it.
		float b = (5 - (float) (Math.random() * 10)) / 10;
		return b / Math.abs(b);
	}

	public void SetSpeed() {
		// With mSpeed 1 and speed mode 0.03, sx = 1.5 * 0.03 = 0.045, so the X speed magnitude
		// falls in [0.0008, 0.0458). The Y term is multiplied by 0, so Y speed is zero.
		float sx = mSpeed+0.5f;
		sx *= mSpeedMode;
		float xStartSign = 0.0008f;
		if (mBackGroundMode==1)
			xStartSign = 0.0001f;
		setSpeedXYZ(randomSign()
				* ((float) Math.random() * sx + xStartSign),-((float) Math.random() * 0.0f+0.0f), 0);
	}

	public void SetLimit() {
		// Mode 0 gives a limit in (-0.8, -0.3], so the half-width is 0.3 to 0.8; mode 1 gives
		// (-0.01, -0.005].
		float sx = -(float) Math.random() * 0.5f - 0.3f;
		if (mBackGroundMode==1)
			sx = -(float) Math.random() * 0.005f - 0.005f;
		setLimitXYZ(sx, 0, 0);
	}

	public void SetCheckLimit() {
		setCheckLimitX(true);
		setCheckLimitY(true);
	}

	public void setCheckLimitX(boolean checkreached) {
		CheckXReached = checkreached;
	}

	public void setCheckLimitY(boolean checkreached) {
		CheckYReached = checkreached;
	}

	public void setCheckLimitZ(boolean checkreached) {
		CheckZReached = checkreached;
	}

	public void setSpeedXYZ(float x, float y, float z) {
		mSpeedX = x;
		mSpeedY = y;
		mSpeedZ = z;
	}

	public void setLimitXYZ(float x, float y, float z) {
		xlimit = x;
		ylimit = y;
		zlimit = z;
	}

	/**
	 * The offsets move first and the limit check follows, so a step that overshoots is pulled back
	 * within the same update.
	 */
	public void updatephisics(long time) {
		updateX();
		updateY();
		ifLimitZoneReached();
	}

	private void ifLimitZoneReached() {
		boolean xlimitZoneReached = false;
		boolean ylimitZoneReached = false;
		boolean zlimitZoneReached = false;

		// With xlimit -0.5 and speed 0.01, an X offset of 0.505 is set to 0.49; isLimitReachedX
		// then flips the speed to -0.01 so the quad heads back.
		if (xTranslate < xlimit || xTranslate > -xlimit) {
			xlimitZoneReached = true;
			if (xTranslate > -xlimit) {
				xTranslate = -xlimit-mSpeedX;
			}
			if (xTranslate < xlimit) {
				xTranslate = xlimit+mSpeedX;
			}
		} else
			xlimitZoneReached = false;

		if (!CheckXReached)
			xlimitZoneReached = true;

		if (yTranslate < ylimit || yTranslate > -ylimit)
			ylimitZoneReached = true;
		else
			ylimitZoneReached = false;

		if (!CheckYReached)
			ylimitZoneReached = true;

		if (zTranslate < zlimit || zTranslate > -zlimit)
			zlimitZoneReached = true;
		else
			zlimitZoneReached = false;

		if (!CheckZReached)
			zlimitZoneReached = true;

		if ((xlimitZoneReached) && (mReturnLimitIsXOn))
			isLimitReachedX();
		if ((ylimitZoneReached) && (mReturnLimitIsYOn))
			isLimitReachedY();
		if ((zlimitZoneReached) && (mReturnLimitIsZOn))
			isLimitReachedZ();
		// With the constructor's settings (X return on, Y and Z off), this is true whenever
		// yTranslate is nonzero, and it then zeroes yTranslate and zTranslate while leaving X
		// alone.
		if (((xlimitZoneReached) || (mReturnLimitIsXOn))
				&& ((ylimitZoneReached) || (mReturnLimitIsYOn))
				&& ((zlimitZoneReached) || (mReturnLimitIsZOn))) {
			if (!(mReturnLimitIsXOn))
				isLimitReachedX();
			if (!(mReturnLimitIsYOn))
				isLimitReachedY();
			if (!(mReturnLimitIsZOn))
				isLimitReachedZ();
		}

	}

	private void isLimitReachedZ() {
		if (!mReturnLimitIsZOn)
			zTranslate = 0;
		else
			mSpeedZ = -mSpeedZ;
	}

	private void isLimitReachedY() {
		if (!mReturnLimitIsYOn)
			yTranslate = 0;
		else
			mSpeedY = -mSpeedY;
	}

	private void isLimitReachedX() {
		if (!mReturnLimitIsXOn)
			xTranslate = 0;
		else
			mSpeedX = -mSpeedX;
	}

	/**
	 * Unless Y return is on, a nonzero Y offset set here is zeroed by the next updatephisics.
	 */
	public void SetTranslateOffsetY(float offset) {
		yTranslate = offset;
	}

	public void SetTranslateOffsetX(float offset) {
		xTranslate = offset;
	}

	public void SetInitTranslateOffsetXYZ(float xoff, float yoff, float zoff) {
		xInitCenter = xoff;
		yInitCenter = yoff;
		zInitCenter = zoff;
	}

	/**
	 * Elapsed milliseconds are divided by 10. A 5 ms gap gives half the speed step; 10 ms or more
	 * gives the full speed step, e.g. 25 ms gives 2.5, capped to speed.
	 */
	private float normalizeToTime(float speed, long timenow, long timebefore) {
		float zoff = (timenow - timebefore) / 10f;
		if (zoff > 1)
			return (speed);
		else
			return (speed * (zoff));
	}

	private void updateY() {
		long now = SystemClock.elapsedRealtime();
		yTranslate += normalizeToTime(mSpeedY, now, mLastTimeY);
		mLastTimeY = now;
	}

	private void updateX() {
		long now = SystemClock.elapsedRealtime();
		// The multiplier uses integer division: speed modes 0 to 2 give 1, and 3 to 5 give 2.
		xTranslate += normalizeToTime(mSpeedX, now, mLastTime)
				* ((mPrefCloudsSpeed / 3) + 1);
		mLastTime = now;
	}

	public void SetRenturnFromLimitX(boolean zreturnfromlimit) {

		mReturnLimitIsXOn = zreturnfromlimit;
	}

	public void SetRenturnFromLimitY(boolean zreturnfromlimit) {

		mReturnLimitIsYOn = zreturnfromlimit;
	}

	public void SetRenturnFromLimitZ(boolean zreturnfromlimit) {

		mReturnLimitIsZOn = zreturnfromlimit;
	}
	public void SetMirrorXMode(boolean MirrorX){
}
	private int mPrefCloudsSpeed;

	public void SetSpeedMode(int speedMode) {

		mPrefCloudsSpeed = speedMode;
	}
	private float mScreenOffset;
	public void setScreenOffset(float screenXOffset) {

		// The offset arrives already halved by GrassPlant, so the final shift is screenXOffset *
		// 1.5.
		mScreenOffset =screenXOffset*1.5f;
	}
}
