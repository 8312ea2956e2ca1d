/*
 * Moves one bird sprite across the screen with no pause, flapping between two pose textures as it
 * goes. It starts at x = +8 or -8 on a random side and moves toward the other side, with a random
 * horizontal speed and a random downward vertical speed. Each updatephisics call moves it by
 * time-scaled steps and bounces it vertically around ±0.3. Once x passes ±16 it returns to its
 * start. Textures swap every 1/8 unit of horizontal travel. setShader must be given both pose
 * textures before the first draw.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Bird 
{
	private float     mLastTimeChangedWings;
	private boolean   CheckZReached = false;
	private boolean   CheckYReached = false;
	private boolean   CheckXReached = false;
	private boolean   mReturnLimitIsXOn = false;
	private boolean   mReturnLimitIsYOn = false;
	private boolean   mReturnLimitIsZOn = false;
	private int mCurrentWings;
	private int mText1Name;
	private int mText2Name;
	/**
	 * Mode 1 selects the slower speed range in SetSpeed.
	 */
	private int mBackGroundMode;
	private int   mSpeed;
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;
	private float mSpeedMode;

	private float xlimit;
	private float ylimit;
	private float zlimit;

	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;

	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
	private float mScreenOffset;
	/**
	 * These start at 0, so the first update sees a gap longer than 10 ms and moves one full speed
	 * step.
	 */
	private long mLastTime;
	private long mLastTimeY;
	private int mPrefCloudsSpeed;
	private Polygon Bird1;

	public Bird(float SpeedMode, float mUVsYOffset, int BackGroundMode)
	{	
		this.mBackGroundMode = BackGroundMode;
		this.mSpeedMode = SpeedMode; 
		this.mSpeed = 1;

		this.xInitCenter = 0;
		this.yInitCenter = 0;
		this.zInitCenter = 0;
		this.xTranslate = 0;
		this.yTranslate = 0;
		this.zTranslate = 0;
		this.Bird1 = new Polygon(0, 0, 0, 1.0f, 1.0f, 1, 0, 0.0f, 1, 1, 1, 1, 1);

		// start on a random side and move towards the other one
		float SideSwitch = randomSign();
		this.SetInitTranslateOffsetXYZ(8*SideSwitch,mUVsYOffset,-0.0001000999f);
		this.SetSpeed(-SideSwitch);
		this.SetRenturnFromLimitX(false);
		// Y return on makes the bird bounce vertically, while x snaps back to its start at the
		// limit.
		this.SetRenturnFromLimitY(true);
		this.SetLimit();
		this.SetCheckLimit();
	}
	//////*Randomizer sign*///////
	float randomSign()
	{
		float temp;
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
		// mSpeed is 1, so the range is 2.5 times SpeedMode.
		TempSpeed=(1.5f+this.mSpeed)*this.mSpeedMode;
		float minSpeed;
		// background mode 1 moves the birds slower
		if(mBackGroundMode == 1)
		{
			// This minimum is 0.001 divided by 1.3, so the random range and the minimum shrink by
			// the same factor.
			minSpeed = 0.0007692308f;
			TempSpeed=TempSpeed/1.3f;
		}
		else
		{
			minSpeed = 0.001f;
		}

		float offsetX=((float)Math.random()*TempSpeed + 
				minSpeed)*side;
		// offsetY is always negative at first, between -0.0035 and -0.0005 units per 10 ms step.
		// ifLimitZoneReached later flips its sign.
		float offsetY=-((((float)Math.random()*0.003f)) + 0.0005f);
		float offsetZ=0;
		this.setSpeedXYZ(offsetX, offsetY, offsetZ);
	}
	public void SetLimit()
	{
		// x resets once outside [-16, 16], twice the start distance of 8, so the drawn x ends at
		// the mirror of the start. y bounces once outside [-0.3, 0.3].
		float xlimit=-16.0f;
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
		this.mText2Name = secondPose;
		this.mCurrentWings = 0;
		this.Bird1.setTexture(firstPose);
		this.Bird1.setShader(vertexShader,fragmentShader);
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

	public void draw(GL10 gl, float texIntensity, float red,float green,float blue,float normalScale,float textureScale,
			float[] projectionMatrix,float[]  viewMatrix,float[]  lightMatrix,float[]  lightPosition, float[]  modelMatrix)
	{
		// Overwrites the caller's modelMatrix each frame. It then places the sprite at its start
		// plus its offset, shifted by half the screen offset.
		Matrix.setIdentityM(modelMatrix, 0);
		
		float tempX = (this.xTranslate+ this.xInitCenter)-mScreenOffset;
		float tempY = this.yTranslate + this.yInitCenter;
		float tempZ = this.zTranslate + this.zInitCenter;
		
		Matrix.translateM(modelMatrix, 0, tempX, tempY, tempZ);
		
		// flip the sprite when moving to the right
		if (this.mSpeedX > 0)
			this.Bird1.rotateX(180, modelMatrix);
		this.Bird1.draw(gl, texIntensity, red, green, blue, normalScale, textureScale, projectionMatrix,viewMatrix, lightMatrix, lightPosition, modelMatrix);
	}

	public void updatephisics(long ElapsedRealMs)
	{          	
		// There is no pause state, so the bird moves on every call.
		this.updateX();
		this.updateY();
		this.ifLimitZoneReached();
		ChangeWings(ElapsedRealMs);
	}

	private void ChangeWings(long mElapsedRealMs) 
	{
		// Swaps pose every 1/8 unit of change in |xTranslate|. At 0.004 units per step, that is
		// after 32 steps.
		if(Math.abs(xTranslate)-mLastTimeChangedWings > 1f/8)
		{
			if(mCurrentWings == 0)
			{
				this.Bird1.setTexture(mText2Name);
				mCurrentWings = 1;
			}
			else
			{
				this.Bird1.setTexture(mText1Name);
				mCurrentWings = 0;
			}
			mLastTimeChangedWings  = Math.abs(xTranslate);
		}
	}
	private void ifLimitZoneReached()
	{	

		boolean xTester=this.xTranslate<this.xlimit||this.xTranslate>-this.xlimit;
		if(!this.CheckXReached)
			xTester=true;
		boolean yTester=this.yTranslate<this.ylimit||this.yTranslate>-this.ylimit;
		if(!this.CheckYReached)
			yTester=true;    
		boolean zTester=this.zTranslate<this.zlimit||this.zTranslate>-this.zlimit;
		if(!this.CheckZReached)
			zTester=true;       

		// X is handled first. A step where only y passes ±0.3 reaches the next branch, which
		// reverses mSpeedY because Y return is on.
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
			// Zeroing y happens only with Y return off; the bird's setup takes the other branch.
			this.yTranslate = 0;
		} else {
			this.mSpeedY = -this.mSpeedY;
		}
	}

	private void isLimitReachedX()
	{ 
		if (mReturnLimitIsXOn == false) {
			// Sends the bird back to its start with the same direction and clears the swap marker.
			this.xTranslate =0;
			this.mLastTimeChangedWings=0;
		} else {
			this.mSpeedX = -this.mSpeedX;
		} 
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
		// Integer division of the speed preference: 0 to 2 keep 1x, and 3 to 5 give 2x.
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
		this.mScreenOffset = screenOffset/2;
	}
}
