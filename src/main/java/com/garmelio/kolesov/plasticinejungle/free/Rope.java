/*
 * Animates one swinging rope quad. Every draw first advances the horizontal and vertical offsets
 * by speeds scaled to frame time, then tests them against per-axis limits, and only then builds a
 * model matrix whose rotation comes from the horizontal offset. Crossing the horizontal limit sets
 * that offset back to zero and raises mCanSwitch, which hides the rope until ResetPhisics or
 * setSwitch clears it. setShader must be called before draw so the polygon has a texture and a
 * program.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Rope {


	
	/**
	 * Per-axis switches. When a Check flag is false, that axis counts as at its limit on every
	 * update. A ReturnLimit flag chooses between bouncing, where the speed is negated, and
	 * resetting the offset.
	 */
	private boolean CheckZReached=false;
	private boolean CheckYReached=false;
	private boolean CheckXReached=false;
	private boolean mReturnLimitIsXOn=false;
	private boolean mReturnLimitIsYOn=false;
	private boolean mReturnLimitIsZOn=false;
	private boolean mCanSwitch;
	
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;
	private int mSpeed;
	private float mSpeedMode;
	private int mBackGroundMode;
	private float mScreenOffset;

	
	/**
	 * Limits are negative and mirrored: an offset is out of range when it is below the limit or
	 * above its negation, so xlimit -2 means outside [-2, 2].
	 */
	private float xlimit;
	private float ylimit;
	private float zlimit;
	
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
	private int mSign;
	
	private long mTime;

	private long mLastTime;

	private int mPrefCloudsSpeed;

	private long mLastTimeY;

	private Polygon ropePolygon;

	
	public Rope(float basicSpeed,float basicY,int backgroundMode){
		
		mBackGroundMode=backgroundMode;
		mSpeedMode=basicSpeed;
		mSpeed=1;
		
		xInitCenter=0;
		yInitCenter=0;
		zInitCenter=0;
		xTranslate=0;
		yTranslate=0;
		zTranslate=0;
		mSign=-1;
		ropePolygon = new Polygon(0,0,0,2,4,1,0,0,1,1,1,1,1);
		

		// With basicSpeed 0.004 and backgroundMode 0, SetSpeed(-1) gives SpeedPart 0.004*2.5=0.01
		// and mSpeedX -(0.01+0.005)=-0.015 per full 10 ms step. From 0, xTranslate passes -2 after
		// about 134 steps.
		SetInitTranslateOffsetXYZ(2, basicY, -0.0001000999f);
		
	
		SetSpeed(-1);
		
		// X resets on its limit while Y bounces. Z's Check flag stays false, so its range is never
		// tested.
		SetRenturnFromLimitX(false);
		SetRenturnFromLimitY(true);
		
		SetLimit();
		SetCheckLimit();
	}
	public void draw(GL10 gl,float colorRed,float colorGreen,float colorBlue,float colorAlpha,float LightAmbient, float LightSpecular, 
			float[] mProjectionMatrix, float[] mViewMatrix,float[]mViewProjectionMatrix,float[] mMVPMatrix,float[] mView){
		// Physics runs before the mCanSwitch test, so offsets keep advancing, and the limit keeps
		// firing, even while the rope is hidden.
		updatephisics(mTime);
		if (mCanSwitch) return;
		Matrix.setIdentityM(mView, 0);//start new matrix
		Matrix.translateM(mView, 0, xInitCenter-mScreenOffset, yInitCenter, zInitCenter+zTranslate);
		
		if (mSign>0){
			ropePolygon.rotateX(180.0f, mView);
		}
		// With xlimit -2 this is xTranslate/1, so angle = xTranslate + 1. At xTranslate 0 rotate
		// receives 100, and at -2 it receives -100.
		float sinus = xTranslate/(Math.abs(xlimit)/2);
		
		float angle =sinus-xlimit/2;
		ropePolygon.rotate(angle*100, mView);
		
		// translateM post-multiplies, so this shift is applied to the geometry before the
		// rotation, and the rope hangs one unit below the point it swings around.
		Matrix.translateM(mView, 0, 0, -1, 0);
		
		ropePolygon.draw(gl, colorRed, colorGreen, colorBlue, colorAlpha, LightAmbient, LightSpecular, mProjectionMatrix, mViewMatrix, mViewProjectionMatrix, mMVPMatrix, mView);
		

	}
	public void SetTime(long time) {
		mTime=time;
		
	}
	 float randomSign(){
		 float rand = 0.5f - (float) Math.random();
		 return  (rand/Math.abs(rand));
		 }
	public void SetSpeed(float directionXFloat) {
		
		// mSpeed is 1 here, so SpeedPart is 2.5 times mSpeedMode. Background mode 1 divides both
		// terms by 1.3.
		float SpeedPart=mSpeedMode*(mSpeed+1.5f);
		
		float backgroundMultiplyer=0.01f;
		if (mBackGroundMode==1){
			backgroundMultiplyer/=1.3f;
			SpeedPart/=1.3f;
		}

		setSpeedXYZ(directionXFloat*(backgroundMultiplyer+0.5f*SpeedPart),0,0);
	}
	public void SetLimit() {

		setLimitXYZ(-2, -5, 0);
		
	}


	public void SetCheckLimit() {

	
		
		setCheckLimitX(true);
		setCheckLimitY(true);
	
		
	}
	public void setShader(int texture, String vertexShader, String fragmentShader){
		ropePolygon.setTexture(texture);
		ropePolygon.setShader(vertexShader, fragmentShader);
	}
	public void setCheckLimitX(boolean value){
		CheckXReached=value;
	}
	public void setCheckLimitY(boolean value){
		CheckYReached=value;
	}
	public void setCheckLimitZ(boolean value){
		CheckZReached=value;
	}
	public void setSpeedXYZ(float X, float Y, float Z){
		mSpeedX=X;
		mSpeedY=Y;
		mSpeedZ=Z;
	}
	public void setLimitXYZ(float X, float Y, float Z){
		xlimit=X;
		ylimit=Y;
		zlimit=Z;
	}
	public void updatephisics(long time){
		updateX();
		updateY();
		ifLimitZoneReached();
	}
	
	private void ifLimitZoneReached() {
		
		boolean tempCheckX;
		boolean tempCheckY;
		boolean tempCheckZ;
		
		if (xTranslate<xlimit||xTranslate>-xlimit)
		{
			tempCheckX=true;
		}
		else
		{
			tempCheckX=false;
		}
		
		if (!CheckXReached)
		{
			tempCheckX=true;
		}

		
		if (yTranslate<ylimit||yTranslate>-ylimit)
		{
			tempCheckY=true;
		}
		else
		{
			tempCheckY=false;
		}
		
		if (!CheckYReached)
		{
			tempCheckY=true;
		}

		
		if (zTranslate<zlimit||zTranslate>-zlimit)
		{
			tempCheckZ=true;
		}
		else
		{
			tempCheckZ=false;
		}
		
		if (!CheckZReached)
		{
			tempCheckZ=true;
		}
		
		
		
		
		// X is handled whatever its return flag, and any handled axis ends the method. At most one
		// axis reacts per update, with X first; Y and Z react only when set to bounce.
		if (tempCheckX)
		{
			isLimitReachedX();
			return;
		}
		if (tempCheckY && mReturnLimitIsYOn)
		{
			isLimitReachedY();
			return;
		}
		if (tempCheckZ && mReturnLimitIsZOn)
		{
			isLimitReachedZ();
			return;
		}
				
		if ((tempCheckX||mReturnLimitIsXOn)&&(tempCheckY||mReturnLimitIsYOn)&&(tempCheckZ||mReturnLimitIsZOn)) {
			if (!mReturnLimitIsXOn)isLimitReachedX();
			if (!mReturnLimitIsYOn)isLimitReachedY();
			if (!mReturnLimitIsZOn)isLimitReachedZ();
		}
		
		return;
	}
	
	private void isLimitReachedZ() {
		if (!mReturnLimitIsZOn) zTranslate=0;
		else
		{
			mSpeedZ=-mSpeedZ;
		}
		
	}
	private void isLimitReachedY() {
		if (!mReturnLimitIsYOn) yTranslate=0;
		else
		{
			mSpeedY=-mSpeedY;
		}
		
	}
	private void isLimitReachedX() {
		if (!mReturnLimitIsXOn) {
			xTranslate=0;
			mCanSwitch=true;
		}
		else
		{
			mSpeedX=-mSpeedX;
		}
	}

	public void SetTranslateOffsetY(float TranslateOffsetYFloat) {
		yTranslate=TranslateOffsetYFloat;
	}
	public void SetTranslateOffsetX(float TranslateOffsetXFloat) {
		xTranslate=TranslateOffsetXFloat;
	}

	public void SetInitTranslateOffsetXYZ(float xPos, float TranslateOffsetYFloat,
			float ZdepthFloat) {
		xInitCenter=xPos;
		yInitCenter=TranslateOffsetYFloat;
		zInitCenter=ZdepthFloat;
	}

	/**
	 * Milliseconds in 10 ms steps: 5 ms gives half the value, and 10 ms or more gives the full
	 * value. A long gap never adds more than one step.
	 */
	private float normalizeToTime(float value, long timeTo, long timeFrom) {
		float coef=(timeTo-timeFrom)/10f;
		if (coef>1) return value;
		else return coef*value;
	}
	private void updateY() {
		long newTime=SystemClock.elapsedRealtime();
		yTranslate+=this.normalizeToTime(mSpeedY, newTime, mLastTimeY);
		// Each axis keeps its own last timestamp, and both start at 0, so the first update sees a
		// huge gap and moves a single full step.
		mLastTimeY=newTime;
	}
	private void updateX() {
	
		
		long newTime=SystemClock.elapsedRealtime();
		float percentvar=1.0f;
		// Integer division: a setting of 1 or 2 leaves the factor at 1, 3 to 5 give 2, and 6 gives
		// 3.
		if (mPrefCloudsSpeed!=0) percentvar=1+(mPrefCloudsSpeed/3);
		xTranslate+=this.normalizeToTime(mSpeedX, newTime, mLastTime)*percentvar;
		
		mLastTime=newTime;
		
	}
	public void SetRenturnFromLimitX(boolean returnLimitIsXOn) {
		mReturnLimitIsXOn=returnLimitIsXOn;
	}
	public void SetRenturnFromLimitY(boolean returnLimitIsYOn) {
		mReturnLimitIsYOn=returnLimitIsYOn;
		
	}
	public void SetRenturnFromLimitZ(boolean returnLimitIsZOn) {
		mReturnLimitIsZOn=returnLimitIsZOn;
		
	}
	public void SetMirrorXMode(boolean mPrefSceneAndBackGroundCanMirrorX) {
			
	}
	public void SetSpeedMode(int cloudsSpeed) {
		mPrefCloudsSpeed=cloudsSpeed;
	}
	public void setScreenOffset(float screenOffset) {
		
		mScreenOffset=screenOffset/2.0f;
	}
	public void ResetPhisics() {
		xTranslate=0;
		mCanSwitch=false;
		
	}
	public boolean DoesDirectorCanSwitch() {

		return mCanSwitch;
	}
	/**
	 * Each call flips mSign, so alternate calls alternate the upside-down X rotation. Passing true
	 * hides the rope just as a reached limit does.
	 */
	public void setSwitch(boolean value) {
		mCanSwitch=value;
		mSign=-mSign;
		
	}
	
}
