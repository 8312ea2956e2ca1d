/*
 * Draws one palm sprite, with an optional monkey sprite, that sways from side to side. Each
 * UpdatePhisics call moves xTranslate by a time-scaled random speed and bounces it between xlimit
 * and -xlimit. draw then passes xTranslate to the palm Polygon's rotate and uses xTranslate/xlimit
 * as a small sideways shift for the monkey. The constructor picks size and height from
 * BackGroundMode and pos, then sets speed, bounce mode and limits. setShader must run before draw.
 * A monkey exists only for pos 10, 1 or 2, and it is drawn only when the director's stage matches
 * that pos.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class PalmTree {
	private float xInitCenter = 0.0f;//Start for init position, for example camera move
	private float yInitCenter = 0.0f;//Start for init position, for example camera move
	private float zInitCenter = 0.0f;//Start for init position, for example camera move
	private float xTranslate = 0.0f;   //init position
	private float yTranslate = 0.0f;   //init position
	private float zTranslate = 0.0f;   //init position
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;
	private boolean CheckZReached = false;
	private boolean CheckYReached = false;
	private boolean CheckXReached = false;
	/**
	 * Always negative after SetLimit, somewhere in (-6.7, -3.2]; X sways between xlimit and
	 * -xlimit.
	 */
	private float xlimit;
	private float ylimit;
	private float zlimit;
	/**
	 * Starts at 0, so the first updateX sees a huge gap and moves a full speed step.
	 */
	private long mLastTime;
	private long mLastTimeY;
	/**
	 * Integer preference; updateX divides it by 3 with integer division.
	 */
	private int mPrefCloudsSpeed;
	private long mTime;
	private Polygon PalmTree1;
	private Polygon Monkey;
	private float mScreenOffset;
    private int mBackGroundMode;
	private float mSpeedMode;
	/**
	 * True makes a reached limit flip the speed; false resets the translate to 0 instead.
	 */
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn = false;
	private boolean mReturnLimitIsZOn = false;
	private int mDirectorsStage;
	private int mPos;
	private int mSpeed;

	public PalmTree(float speedMode, float x, float width, float height, int BackGroundMode, int pos){

		mBackGroundMode = BackGroundMode;

	    mSpeedMode = speedMode;
	    
	    mSpeed = 1;
	    mPos =  pos;
	    
	    xInitCenter = 0.0f;//Start for init position, for example camera move
	    yInitCenter = 0.0f;//Start for init position, for example camera move
	    zInitCenter = 0.0f;//Start for init position, for example camera move
	    xTranslate = 0.0f;   //init position
	    yTranslate = 0.0f;   //init position
	    zTranslate = 0.0f;   //init position
		float Width = 1f;
		float Height = 1f;
		float scalemax = 0.6f;
		float Y;
		float Z = -0.0001000999f;
		

		// Example: Palm1 is width 2, height 4, mode 0, pos 10, so its polygon is 1.2 by 2.4 at Y
		// -2.6; pos 20 uses scale 0.5 instead.
		if (mBackGroundMode == 0){
		    if (mPos == 20) scalemax = 0.5f;
		    Width = width * scalemax;
		    Height = height * scalemax;
		    Y = -3.5f;
		    if (mPos == 10) Y = -2.6f;
		    if (mPos == 20) Y = -2.0f;
		}else{
			Width = width;
			Height = height;
			// Mode 1 palms sit at the small positive Z and mode 0 palms at the small negative one,
			// so the two groups are separated in depth.
			Z = -Z;
			Y = -4.8f;
			if (mPos == 1) Y = -4.2f;
			if (mPos == 2) Y = -4.5f;
			if (mPos == 3) Y = -5.3f;
		}

	    PalmTree1 = new Polygon(0f, 0f, 0f,//x,y,z
	    		Width, Height, 1f,   //poz, poz, 1f (bottom)accept only positive
	    		0.0f, 0f, 1f,   //nx, ny, nz  normal
		    	     1f, 1f, 1f, //rgba
	    		     1f);  //scalefactor for normal
	    
		
	    if (CreateMonkey()) {
	    	// pos 10 gives the monkey size 0.25; pos 1 and 2 give it 0.5.
	    	float scaleM = (mPos == 10) ? 0.5f : 1f;
	    	float scaleY = 0.5f;
	    	scaleM = scaleY * scaleM;
	    	
		    Monkey = new Polygon(0f, 0f, 0f,//x,y,z
		    		scaleM, scaleM, 1f,   //poz, poz, 1f (bottom)accept only positive
		    		0.0f, 0f, 1f,   //nx, ny, nz  normal
			    	     1f, 1f, 1f, //rgba
		    		     1f);  //scalefactor for normal        	
	    }
		
		// The calls below need mSpeedMode and mBackGroundMode, which are set above, and leave X in
		// bounce mode with a random speed and limit.
		this.SetInitTranslateOffsetXYZ(x, Y, Z);
	    this.SetSpeed();
	    this.SetRenturnFromLimitX(true);
	    this.SetLimit();
	    this.SetCheckLimit();
	}	
	private boolean CreateMonkey() {
		return (mPos == 10 || mPos == 1 || mPos == 2);
	}
	public void UpdatePhisics() {
		updatephisics(mTime);
	}
	public void draw(GL10 unused, float cPosX, float cPosY, float cPosZ
			         , float lPosX, float lPosY, float lPosZ
			         , float[] mProjMatrix, float[] mVMatrix, float[] mMMatrixLight
			         , float[] mMMatrix, float[] mModelMatrix) {

		// Reset before the monkey and again before the palm, so the two transforms never stack.
		Matrix.setIdentityM(mModelMatrix, 0);

		    
		
		if (mPos == 1){
			// xTranslate/xlimit runs from about -1 to 1, so this monkey moves by up to about ±0.37
			// (1/2.7), opposite in sign to xTranslate because xlimit is negative.
			Matrix.translateM(mModelMatrix, 0, xInitCenter + 0.0f - mScreenOffset + 0.7f + (xTranslate / xlimit)/2.7f, yInitCenter + yTranslate + 4.3f, zInitCenter + zTranslate);
		    Monkey.rotate(-70.0f , mModelMatrix);
		}

		if (mPos == 2){
			Matrix.translateM(mModelMatrix, 0, xInitCenter + 0.0f - mScreenOffset + 0.0f + (xTranslate / xlimit)/2f, yInitCenter + yTranslate + 7f, zInitCenter + zTranslate);
		    Monkey.rotate(0.0f , mModelMatrix);
		}

		if (mPos == 10){
		    Matrix.translateM(mModelMatrix, 0, xInitCenter + 0.0f - mScreenOffset + 0.2f + (xTranslate / xlimit)/2.8f, yInitCenter + yTranslate + 3.6f, zInitCenter + zTranslate);
		    Monkey.rotate(-40.0f , mModelMatrix);
		}
		
		// rotate is still applied for pos 1, 2 and 10 when the monkey is hidden. pos 20 and 3
		// never touch Monkey, which is null for them.
		if (ShowMonkey(mPos)) Monkey.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
		
		Matrix.setIdentityM(mModelMatrix, 0);
	    Matrix.translateM(mModelMatrix, 0, xInitCenter + 0.0f - mScreenOffset, yInitCenter + yTranslate, zInitCenter + zTranslate);
		
	    PalmTree1.rotate(xTranslate , mModelMatrix);
		
		// Raises the polygon after rotate: 1.35 for pos 20, 1.45 for the other mode 0 palms, 3.55
		// for mode 1.
		if (mBackGroundMode == 0){
			if (mPos == 20){
				Matrix.translateM(mModelMatrix, 0, 0f, 1.35f, 0f);
			}else{
				Matrix.translateM(mModelMatrix, 0, 0f, 1.45f, 0f);
			}
		}else{
			Matrix.translateM(mModelMatrix, 0, 0f, 3.55f, 0f);
		}
	    
		PalmTree1.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
	}
    private boolean ShowMonkey(int posObject) {

    	// Each monkey palm shows its monkey at one stage only: pos 1 at stage 1, pos 2 at stage 2,
    	// pos 10 at stage 4.
    	if (posObject == 1 && mDirectorsStage == 1) return true;
    	if (posObject == 2 && mDirectorsStage == 2) return true;
    	if (posObject == 10 && mDirectorsStage == 4) return true;
    	return false;
    }
	public void SetTime(long time) {
		mTime = time;
	}
	float randomSign() {

	    float s = (0.5f - (float)Math.random());
	    // Dividing s by its magnitude gives +1 or -1 with roughly equal chance.
	    return s / Math.abs(s);
	}

	public void SetSpeed() {
		
		float v = 0.0008f;
		// mSpeed is 1, so this is 1.5 × mSpeedMode. Example: 0.017 gives 0.0255, and mode 1
		// reduces it to about 0.0196.
		float speed = mSpeedMode * (mSpeed + 0.5f);

		if (mBackGroundMode == 1){
			v = 0.0006153846f;
			speed = speed / 1.3f;
		}		

		// The base speed v plus a random share of speed gives, for mode 0 with 0.017, a magnitude
		// in [0.0008, 0.0263) per 10 ms step.
		v = v + (float)Math.random() * speed;

		    float X = v * randomSign();
		    // Multiplying by 0 makes the Y speed zero, so yTranslate changes only through
		    // SetTranslateOffsetY.
		    float Y = 0.0f - (float)Math.random() * 0.0f;

		    float Z = 0.0f;
		    setSpeedXYZ(X, Y, Z);
  	 
	}

	public void SetLimit() {
	    // Math.random is in [0,1), so X lands in (-6.7, -3.2].
	    float X = 0.0f - (float)Math.random() * 3.5f - 3.2f; 
	    float Y = 0.0f;
	    float Z = 0.0f;
	    setLimitXYZ(X, Y, Z);
	}
	public void SetCheckLimit() {
    	setCheckLimitX(true);
    	setCheckLimitY(true);
	}
	public void setShader(int mTexture, int mTextureMonkey, String vertexShaderCode, String fragmentShaderCode) {
	    PalmTree1.setTexture(mTexture);
	    PalmTree1.setShader(vertexShaderCode, fragmentShaderCode);
	    // Without a monkey the monkey texture argument is ignored, so callers may pass 0.
	    if (CreateMonkey()){
		    Monkey.setTexture(mTextureMonkey);
		    Monkey.setShader(vertexShaderCode, fragmentShaderCode);        	
	    }	    
	}
    public void setCheckLimitX(boolean checked){
    	CheckXReached = checked;
    }
    public void SetMirrorXMode(boolean checked){
    }
	public void setCheckLimitY(boolean checked) {
		CheckYReached = checked;
	}
	public void setCheckLimitZ(boolean checked) {
		CheckZReached = checked;
	}
	
	public void setSpeedXYZ(float X, float Y, float Z){
	    mSpeedX = X;
	    mSpeedY = Y;
	    mSpeedZ = Z;
	}
	
	public void setLimitXYZ(float X, float Y, float Z){
	    xlimit = X;
	    ylimit = Y;
	    zlimit = Z;
	}
	/**
	 * Moves X and Y first, then applies limits, so an overshoot from this frame is corrected
	 * before the next draw.
	 */
	public void updatephisics(long Time) {
		updateX();
		updateY();
		ifLimitZoneReached();
	}
	private void ifLimitZoneReached() {
		boolean chekNeedReturn_X = false;
		boolean chekNeedReturn_Y = false;
		boolean chekNeedReturn_Z = false;
		// Out of range when outside [xlimit, -xlimit]. Example: xlimit -4, speed 0.01, xTranslate
		// 4.005 is clamped to 3.99 and the speed then flips to -0.01.
		if (xTranslate < xlimit || xTranslate > -xlimit) chekNeedReturn_X = true;
		if (xTranslate > -xlimit) xTranslate = -xlimit - mSpeedX;
		if (xTranslate <  xlimit) xTranslate = xlimit + mSpeedX;
		if (!CheckXReached) chekNeedReturn_X = true;
		if (yTranslate < ylimit || yTranslate > -ylimit) chekNeedReturn_Y = true;
		if (!CheckYReached) chekNeedReturn_Y = true;
		if (zTranslate < zlimit || zTranslate > -zlimit) chekNeedReturn_Z = true;
		if (!CheckZReached) chekNeedReturn_Z = true;
		if (chekNeedReturn_X && mReturnLimitIsXOn) isLimitReachedX();		
		if (chekNeedReturn_Y && mReturnLimitIsYOn) isLimitReachedY();
		if (chekNeedReturn_Z && mReturnLimitIsZOn) isLimitReachedZ();

		// Runs only when every axis is out of range or in bounce mode. While yTranslate stays 0, Y
		// is in range and not in bounce mode, so this block is skipped.
		if ((chekNeedReturn_X || mReturnLimitIsXOn) &&
				(chekNeedReturn_Y || mReturnLimitIsYOn) &&
				(chekNeedReturn_Z || mReturnLimitIsZOn)){
			
			if (!mReturnLimitIsXOn) isLimitReachedX();		
			if (!mReturnLimitIsYOn) isLimitReachedY();
			if (!mReturnLimitIsZOn) isLimitReachedZ();
		
		}
		
	}
	private void isLimitReachedZ() {
		if (!mReturnLimitIsZOn){
			zTranslate = 0f;
		}else{
			mSpeedZ = -mSpeedZ;
		}			
	}
	private void isLimitReachedY() {
		if (!mReturnLimitIsYOn){
			yTranslate = 0f;
		}else{
			mSpeedY = -mSpeedY;
		}			
	}
	private void isLimitReachedX() {
		if (!mReturnLimitIsXOn){
		    xTranslate = 0f;
		}else{
		    mSpeedX = -mSpeedX;
		}		    
	}
	public void SetTranslateOffsetY(float translateOffsetY) {
		yTranslate = translateOffsetY;
	}
	public void SetTranslateOffsetX(float translateOffsetX) {
		xTranslate = translateOffsetX;
	}
	public void SetInitTranslateOffsetXYZ(float initX, float initY, float initZ) {
		
		xInitCenter = initX;
		yInitCenter = initY;
		zInitCenter = initZ;
		
	}	
	private float normalizeToTime(float speed, long time, long lastTime  ) {
	    // elapsed time in 10 ms steps
	    float timeToNormalize = (time - lastTime) / 10f;
	    // Movement per call is at most one speed step, however long the gap. A shorter gap moves
	    // by its share of a step.
	    if (timeToNormalize > 1.0f) return speed;
	    return speed * timeToNormalize;
	}
	private void updateY() {
		
	    long timeNow = SystemClock.elapsedRealtime();
	    float updatedSpeed = normalizeToTime(mSpeedY, timeNow, mLastTimeY);
	
	    yTranslate = yTranslate + updatedSpeed;
		
	    mLastTimeY = timeNow;		
	}
	private void updateX() {		
	    long timeNow = SystemClock.elapsedRealtime();
	    
	    // Integer division: preferences 0–2 give ×1, 3–5 give ×2, 6–8 give ×3.
	    float preferenceMul = (1f + mPrefCloudsSpeed/3);
	    float updatedSpeed = preferenceMul * normalizeToTime(mSpeedX, timeNow, mLastTime);
	    xTranslate = xTranslate + updatedSpeed;
	    
	    mLastTime = timeNow;
	}
	public void SetRenturnFromLimitX(boolean checked) {
		mReturnLimitIsXOn = checked;	
	}
	public void SetRenturnFromLimitY(boolean checked) {
		mReturnLimitIsYOn = checked;
	}
	public void SetRenturnFromLimitZ(boolean checked) {
		mReturnLimitIsZOn = checked;
	}
	public void SetSpeedMode(int value) {
		mPrefCloudsSpeed = value;
	}
	public void setScreenOffset(float offset) {
		// Scaled by 1.5; draw subtracts this from X for both sprites.
		mScreenOffset = offset * 1.5f;
	}
	public void setDirectorsStage(int stage) {
		mDirectorsStage = stage; 
	}	
}
