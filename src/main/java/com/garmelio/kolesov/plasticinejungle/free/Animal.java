/*
 * Moves one sprite once across the screen, on cue from a stage counter. It starts paused at x = +9
 * or -9 on a random side. updateDirectorsStageStatus unpauses it when the pointed stage first
 * equals its goal. Each updatephisics call moves x and y by time-scaled steps, tests the limit
 * box, then swaps between two pose textures according to the distance travelled. When x passes its
 * limit, the offset returns to zero and the sprite pauses again. setShader must run before draw,
 * because it gives the polygon its texture and shader code.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Animal 
{
	private float     mLastTimeChangedWings;
	/**
	 * Select which axes ifLimitZoneReached tests; with a flag off, that axis counts as reached on
	 * every update.
	 */
	private boolean   CheckZReached = false;
	private boolean   CheckYReached = false;
	private boolean   CheckXReached = false;
	/**
	 * Whether reaching a limit reverses the speed on that axis (true) or snaps that offset back to
	 * zero (false).
	 */
	private boolean   mReturnLimitIsXOn = false;
	private boolean   mReturnLimitIsYOn = false;
	private boolean   mReturnLimitIsZOn = false;
	/**
	 * Starts true, so nothing moves until the first stage match in updateDirectorsStageStatus.
	 */
	private boolean   isPaused = true;
	/**
	 * 0 while the first pose texture is shown, 1 while the second is.
	 */
	private int mCurrentWings;
	private int mText1Name;
	private int mText2Name;
	private int   mSpeed;
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;
	private float mSpeedMode;
	/**
	 * Selects the texture swap step in ChangeWings; mode 1 also copies CurrentAnimationFrame into
	 * mCurrentWings.
	 */
	private int   mAnimationMode;
	private int   CurrentAnimationFrame;

	private float xlimit;
	private float ylimit;
	private float zlimit;

	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;

	/**
	 * Offsets built up by updatephisics and added to the init center when drawing.
	 */
	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
	private float mScreenOffset;
	/**
	 * These keep their old values while paused, so the first step after resuming sees a long gap
	 * and is capped to one full speed step.
	 */
	private long mLastTime;
	private long mLastTimeY;
	private int mPrefCloudsSpeed;
	private int mLastStage;
	private Polygon Animal1;

	public Animal(float SpeedMode, float mUVsYOffset, float mUVsXSize, float mUVsYSize, int AnimationMode)
	{	
		this.mAnimationMode = AnimationMode; 
		this.CurrentAnimationFrame = 0;
		this.mSpeedMode = SpeedMode; 
		this.mSpeed = 1;

		this.xInitCenter = 0;
		this.yInitCenter = 0;
		this.zInitCenter = 0;
		this.xTranslate = 0;
		this.yTranslate = 0;
		this.zTranslate = 0;
		this.Animal1 = new Polygon(0, 0, 0, 1.0f*mUVsXSize,1.0f*mUVsYSize, 1, 0, 0.0f, 1, 1, 1, 1, 1);

		// start on a random side and move towards the other one
		float SideSwitch = randomSign();
		// The sprite starts at x = +9 or -9 and its speed points to the other side. With the x
		// limit of 18, the drawn x ends at the mirror point before the reset.
		this.SetInitTranslateOffsetXYZ(9*SideSwitch,mUVsYOffset,-0.0001000999f);
		this.SetSpeed(-SideSwitch);
		this.SetRenturnFromLimitX(false);
		this.SetRenturnFromLimitY(true);
		this.SetLimit();
		this.SetCheckLimit();
	}
	//////*Randomizer sign*///////
	float randomSign()
	{
		float temp;
		// temp lies in (-0.5, 0.5], and dividing it by its magnitude keeps only its sign.
		temp=0.5f - (float)Math.random();
		return temp/Math.abs(temp);
	}

	public void SetMirrorXMode(boolean enabled)
	{
	}

	/////SetSpeed (just changes constant offsets (X,Y,Z) of particles)///
	public void SetSpeed(float side)
	{   /*side depends what side the particle will move to */ 
		float TempSpeed;
		// Example: mSpeed 1 and SpeedMode 0.003 give a range of 0.003, so offsetX falls in [0.001,
		// 0.004) units per 10 ms step, signed by side. Y and z stay 0, so the sprite travels only
		// horizontally.
		TempSpeed=this.mSpeed*this.mSpeedMode;

		float offsetX=((float)Math.random()*TempSpeed + 
				0.001f)*side;
		float offsetY=0;
		float offsetZ=0;
		this.setSpeedXYZ(offsetX, offsetY, offsetZ);
	}
	public void SetLimit()
	{
		// ifLimitZoneReached mirrors these limits: x outside [-18, 18] counts as reached, as does
		// y outside [-0.3, 0.3]. SetCheckLimit leaves z unchecked.
		float xlimit=-18.0f;
		float ylimit=-0.3f;
		float zlimit=0;
		this.setLimitXYZ(xlimit, ylimit, zlimit);
	}
	public void SetCheckLimit()
	{
		this.setCheckLimitX(true);
		this.setCheckLimitY(true);
	}
	public void setShader(int firstPose, int secondPose, String vertexShader, String fragmentShader)
	{
		this.mText1Name = firstPose;
		this.mText2Name = secondPose; //if == text Name then not 2 poses... then 1 pose
		// Resetting to 0 matches the first pose texture set just below.
		this.mCurrentWings = 0;
		this.Animal1.setTexture(firstPose);
		this.Animal1.setShader(vertexShader,fragmentShader);
	}

	public void setCheckLimitX(boolean val)
	{
		this.CheckXReached = val;
	}

	public void setCheckLimitY(boolean val)
	{
		this.CheckYReached = val;
	}

	public void setCheckLimitZ(boolean val)
	{
		this.CheckZReached = val;
	}

	public void setSpeedXYZ(float X, float Y, float Z)
	{
		this.mSpeedX = X;
		this.mSpeedY = Y;
		this.mSpeedZ = Z;
	}

	public void setLimitXYZ(float X, float Y, float Z)
	{
		this.xlimit = X;
		this.ylimit = Y;
		this.zlimit = Z;
	}

	public void draw(GL10 gl, float Lightintensity, float red,float green,float blue,float normalScale,float textureScale,
			float[] projectionMatrix,float[]  viewMatrix,float[]  lightMatrix,float[]  lightPosition, float[]  modelMatrix)
	{
		// modelMatrix is the caller's scratch array and is overwritten here. The x position is
		// shifted by the value kept by setScreenOffset.
		Matrix.setIdentityM(modelMatrix, 0);
		float tempX = (this.xTranslate + this.xInitCenter)-mScreenOffset;
		float tempY = this.yTranslate + this.yInitCenter;
		float tempZ = this.zTranslate + this.zInitCenter;
		Matrix.translateM(modelMatrix, 0, tempX, tempY, tempZ);
		// flip the sprite when moving to the right
		if (this.mSpeedX > 0) {
			this.Animal1.rotateX(180, modelMatrix);
		}
		this.Animal1.draw(gl, Lightintensity, red, green, blue, normalScale,textureScale,
				projectionMatrix, viewMatrix, lightMatrix, lightPosition, modelMatrix);

	}

	public void updatephisics(long timeMs)
	{   
		// Returning here also leaves mLastTime and mLastTimeY untouched.
		if(isPaused)
			return;
		// Order matters: the limit test sees this step's positions, and ChangeWings measures
		// distance after any reset of x to zero.
		this.updateX();
		this.updateY();
		this.ifLimitZoneReached();
		ChangeWings(timeMs);
	}
	private void ChangeWings(long mElapsedRealMs) {
		if (mAnimationMode == 1) {
			mCurrentWings = CurrentAnimationFrame;
		}
		// Swap step in x units: mode 2 gives 1, mode 3 gives 3/8, mode 4 gives 2/8, and any other
		// mode gives 1/8. For example, mode 3 swaps after every 0.375 units of change in
		// |xTranslate|.
		float mToAddTime = mAnimationMode == 2 ? 1 : (1f / 8);
		mToAddTime = mAnimationMode == 3 ? (3f / 8) : mToAddTime;
		mToAddTime = mAnimationMode == 4 ? 2f / 8 : mToAddTime;
		if (Math.abs(xTranslate) - mLastTimeChangedWings > mToAddTime) {
			// With a single pose the swap is skipped, but the distance marker still moves on
			// below.
			if (mText2Name != mText1Name) {
				if (mCurrentWings == 0) {
					this.Animal1.setTexture(mText2Name);
					mCurrentWings = 1;
				} else {
					this.Animal1.setTexture(mText1Name);
					mCurrentWings = 0;
				}
			}
			mLastTimeChangedWings = Math.abs(xTranslate);
		}
	}

	private void ifLimitZoneReached()
	{	
		// With the SetLimit values, xTester becomes true once xTranslate passes -18 or +18. A
		// disabled check forces the tester true.
		boolean xTester=this.xTranslate<this.xlimit||this.xTranslate>-this.xlimit;
		if(!this.CheckXReached)
			xTester=true;
		boolean yTester=this.yTranslate<this.ylimit||this.yTranslate>-this.ylimit;
		if(!this.CheckYReached)
			yTester=true;    
		boolean zTester=this.zTranslate<this.zlimit||this.zTranslate>-this.zlimit;
		if(!this.CheckZReached)
			zTester=true;       

		// X is handled first, so in a step where x and y both pass their limits only the x handler
		// runs. The final branch is reached only with xTester false, so its condition can hold
		// only when X return is on.
		if(xTester)
		{
			isLimitReachedX();

		}
		else if(yTester&&mReturnLimitIsYOn)
		{
			isLimitReachedY();
		}
		else if(zTester&&mReturnLimitIsZOn)
		{
			isLimitReachedZ();
		}
		else
		{
			if((xTester||mReturnLimitIsXOn)&&(yTester||mReturnLimitIsYOn)&&(zTester||mReturnLimitIsZOn))
			{
				if(mReturnLimitIsXOn==false)
				{

					isLimitReachedX();
				}
				if(mReturnLimitIsYOn==false)
				{
					isLimitReachedY();
				}
				if(mReturnLimitIsZOn==false)
				{
					isLimitReachedZ();
				}
			}
		}
	}
	private void isLimitReachedZ()
	{
		if (mReturnLimitIsZOn == false) {
			this.zTranslate=0;
		} else {
			this.mSpeedZ = -this.mSpeedZ;		
		}
	}
	private void isLimitReachedY()
	{
		if (mReturnLimitIsYOn == false) {
			this.yTranslate = 0;
		} else {
			this.mSpeedY = -this.mSpeedY;
		}
	}
	private void isLimitReachedX()
	{ 
		// With return off, as set up here, x goes back to 0, the start point. The swap marker is
		// cleared so ChangeWings counts distance from zero again.
		if (mReturnLimitIsXOn == false) {
			this.xTranslate =0;
			this.mLastTimeChangedWings=0;
		} else {
			this.mSpeedX = -this.mSpeedX;
		} 
		// Once reset, the sprite stays put until updateDirectorsStageStatus sees the goal stage
		// entered again.
		SetToPause();
	}
	public void SetTranslateOffsetY(float mInitOffsetY)
	{
		this.yTranslate = mInitOffsetY;
	}
	public void SetTranslateOffsetX(float mInitOffsetX)
	{
		this.xTranslate = mInitOffsetX;
	}
	public void SetInitTranslateOffsetXYZ(float OffsetX, float OffsetY, float OffsetZ)
	{
		this.xInitCenter = OffsetX;
		this.yInitCenter = OffsetY;
		this.zInitCenter = OffsetZ;
	}
	private float normalizeToTime(float v, long thisTime, long lastTime)
	{
		// The factor counts 10 ms steps. 7 ms gives 0.7, 10 ms gives 1, and 25 ms gives 2.5,
		// which is capped to v.
		final float factor = (thisTime - lastTime) / 10f;
		return (factor > 1.0f) ? v : v * factor;
	}
	private void updateY()
	{
		long currentTime = SystemClock.elapsedRealtime();
		yTranslate += normalizeToTime(mSpeedY, currentTime, mLastTimeY); 
		mLastTimeY = currentTime;
	} 
	private void updateX()
	{
		long currentTime = SystemClock.elapsedRealtime();
		// The preference is divided as an int before 1 is added: values 0 to 2 give 1x, and 3 to 5
		// give 2x.
		xTranslate += normalizeToTime(mSpeedX, currentTime, mLastTime)*
				((mPrefCloudsSpeed/3)+1f);
		mLastTime = currentTime;
	}
	public void SetRenturnFromLimitX(boolean mRenturn){this.mReturnLimitIsXOn=mRenturn;}
	public void SetRenturnFromLimitY(boolean mRenturn){this.mReturnLimitIsYOn=mRenturn;}
	public void SetRenturnFromLimitZ(boolean mRenturn){this.mReturnLimitIsZOn=mRenturn;}

	public void SetSpeedMode(int speedMode) {
		this.mPrefCloudsSpeed = speedMode;
	}
	public void setScreenOffset(float screenOffset) {
		// Only half of the given offset is stored.
		this.mScreenOffset = screenOffset/2;
	}
	private void SetToPlay()
	{
		// Each start flips the frame between 0 and 1; this matters only in animation mode 1, where
		// ChangeWings copies it.
		isPaused = false;
		if (CurrentAnimationFrame == 0)
			CurrentAnimationFrame = 1;
		else
			CurrentAnimationFrame = 0;

	}

	private void SetToPause()
	{
		isPaused = true;
	}
	// starts moving when the director enters the goal stage
	public void updateDirectorsStageStatus(int directorPointedStage, int stageGoal) 
	{
		// Only the step into the goal stage starts the sprite. Staying on that stage does not
		// restart it after it pauses at the limit.
		if ((directorPointedStage == stageGoal)&&(mLastStage!=stageGoal)) 
		{
			SetToPlay();
		}
		// Recorded on every call, paused or not, so the next entry into the goal stage is
		// detected.
		mLastStage = directorPointedStage;
	}
}
