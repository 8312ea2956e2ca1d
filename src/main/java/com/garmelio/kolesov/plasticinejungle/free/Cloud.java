/*
 * Moves one textured quad along X and draws it at its current position. The constructor sizes the
 * quad, places it at a random start, and picks a random rightward speed and a random limit. Each
 * UpdatePhisics call runs updateX, which adds a step scaled by the time since the previous call
 * and by the speed preference. It then runs ifLimitZoneReached, which with the constructor's
 * settings sends xTranslate back to 0 once it leaves the band between xlimit and -xlimit. draw
 * rebuilds the model matrix from the init center, the travelled offset and the screen offset.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Cloud 
{  
                    /**
                     * Example with startSpeedMult 0.004: the X center lands in (-7.5, -6], the
                     * travel offset in [0.5, 10), the X speed in [0.0008, 0.0068) and the X limit
                     * in (-12.5, -11.5].
                     */
                    public Cloud(float startSpeedMult, float tmpTranslOffs, int isMirror, float tmpPolygonWidth)
                    {
                            // mSpeedMode is the per-cloud base rate read by SetSpeed. It is
                            // separate from mPrefCloudsSpeed, which only scales the step in
                            // updateX.
                            mSpeedMode = startSpeedMult;

                            mSpeed = 1;
                            xInitCenter = 0.0f;
                            yInitCenter = 0.0f;
                            zInitCenter = 0.0f;
                            xTranslate = 0.0f;
                            yTranslate = 0.0f;
                            zTranslate = 0.0f;
                    	
                            // The fourth and fifth arguments scale with tmpPolygonWidth in a 2:1
                            // ratio, so a width of 1.5 gives 1.5 by 0.75.
                            Cloud1 = new Polygon(0.0f, 0.0f, 0.0f, 1.0f * tmpPolygonWidth, 0.5f * tmpPolygonWidth, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
                            // The random X center spreads clouds over a 1.5-unit range. The tiny
                            // negative z keeps every cloud at the same fixed depth.
                            SetInitTranslateOffsetXYZ(-6.0f - (float) Math.random() * 1.5f, tmpTranslOffs, -0.0001000999f);
                            // The start offset is random in [0.5, 10), so the first pass begins
                            // partway along the track rather than at 0.
                            xTranslate = (float) Math.random() * 9.5f + 0.5f;
                            // SetSpeed reads mSpeed and mSpeedMode, so both must already be
                            // assigned before this call.
                            SetSpeed();
                            // With X return off, reaching the X limit resets xTranslate to 0
                            // instead of reversing the speed.
                            SetRenturnFromLimitX(false);
                            SetLimit();
                            SetCheckLimit();
                    }
                    
                    //
                    // Fields
                    //
                    private Polygon Cloud1;
                    
                    private float mSpeedMode; 
                    private float mSpeedX;
                    private float mSpeedY;
                    private float mSpeedZ;
                    private float xInitCenter;
                    private float yInitCenter;
                    private float zInitCenter;
                    private float xTranslate;
                    private float yTranslate;
                    private float zTranslate;
                    private float xlimit;
                    private float ylimit;
                    private float zlimit;
                    /**
                     * When a check flag is false, that axis counts as reached on every update. The
                     * constructor enables only X and Y, so Z stays unchecked.
                     */
                    private boolean CheckZReached = false;
                    private boolean CheckYReached = false;
                    private boolean CheckXReached = false;
                    private boolean mReturnLimitIsXOn = false;
                    private boolean mReturnLimitIsYOn = false;
                    private boolean mReturnLimitIsZOn = false;
                    private  int mPrefCloudsSpeed; 
                    /**
                     * mLastTime is zero until the first updateX, so the huge first gap makes that
                     * step a full, capped speed step.
                     */
                    private long mLastTime;
                    /**
                     * Subtracted from the X position in draw.
                     */
                    private float mScreenOffset;
                    private int mSpeed;
                    /**
                     * Stored by SetTime and passed on to updatephisics by UpdatePhisics.
                     */
                    private long mTime;

                    
                    public void SetSpeedMode(int prefCloudsSpeed) {
                        mPrefCloudsSpeed =prefCloudsSpeed;
                    }
                    

                    
                    public void SetTime(long time1) 
                    {
                        mTime = time1;
                    }
                    

                    public void SetMirrorXMode(boolean MirrorEnabled) {

                    }
                    
                    
                    public void UpdatePhisics()
                    {
                        updatephisics(mTime);
                    }
                    
                    
                    public void draw(GL10 unused,
                                    float colorExtrasR, float colorExtrasG, float colorExtrasB, 
                                    float colorRatioGlobalR, float colorRatioGlobalG, float colorRatioGlobalB,
                                    float[] cameraRotationMatrix,
                                    float[] ProjectionMatrix, 
                                    float[] LightPos,
                                    float[] LightColor,
                                    float[] modelMatrix)
                    {

                            // The caller's array is reset and rebuilt on every draw, so it holds
                            // this cloud's transform only until the next object writes into it.
                            Matrix.setIdentityM(modelMatrix, 0);
                            
                            // Example: xTranslate 3, xInitCenter -7 and a screen offset of -0.5
                            // give x = 3 - 7 + 0.5 = -3.5.
                            Matrix.translateM(modelMatrix, 0, xTranslate + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);


                            Cloud1.draw(unused, colorExtrasR, colorExtrasG, colorExtrasB,  colorRatioGlobalR,  colorRatioGlobalG,  colorRatioGlobalB,  cameraRotationMatrix, ProjectionMatrix, LightPos, LightColor, modelMatrix);
                    	
                                            
                    }
                    
                    
                    public void setScreenOffset(float offset) 
                    {
                            mScreenOffset = offset;
                    }
                    

                    float randomSign() 
                    {
                            // Math.random is in [0, 1), so number is in (-0.5, 0.5], and dividing
                            // by its absolute value yields +1 or -1.
                            float number = 0.5f - (float) Math.random();

                            return number / Math.abs(number);
                    }

                    

                    public void SetSpeed() 
                    {
                            // mSpeed is 1, so tmp1 is 1.5 × mSpeedMode. For 0.004 that is 0.006,
                            // giving an X speed in [0.0008, 0.0068).
                            float tmp1 = (mSpeed + 0.5f)*mSpeedMode;

                            // The Y and Z speeds are zero, so only X moves.
                            setSpeedXYZ((float) Math.random() * tmp1 + 0.0008f, 
                                                            -((float) Math.random() * (0.0f) + 0.0f), 
                                                            0.0f);
                    }
                    
                    public void SetLimit() 
                    {
                            // The limit falls in (-12.5, -11.5]. ifLimitZoneReached uses it and
                            // its negation as the two edges of the band.
                            setLimitXYZ((float) -Math.random()*1.0f-11.5f, 0.0f, 0.0f);
                    }                            
                    public void SetRenturnFromLimitX(boolean ReturnOn) 
                    {

                            mReturnLimitIsXOn = ReturnOn;
                    }                  

                    public void SetCheckLimit() 
                    {
                            // Z is not switched on, so it is always treated as reached.
                            setCheckLimitX(true);
                            setCheckLimitY(true);
                    }
                    

                    /**
                     * The texture handle and shader source are handed straight to the quad; Clouds
                     * supplies them from its onSurfaceCreated.
                     */
                    public void setShader(int hTexture, String vertexShaderCode, String fragmentShaderCode) {
                        Cloud1.setTexture(hTexture);
                    	Cloud1.setShader(vertexShaderCode, fragmentShaderCode);
                    	
                    }
                    
                    

                    public void setCheckLimitX(boolean b) {
                        CheckXReached = b;
                    }
                    
                    public void setCheckLimitY(boolean b) {
                        CheckYReached = b;
                    }
                    
                    public void setCheckLimitZ(boolean b) {
                        CheckZReached = b;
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
                     * The step comes first, so the limit check sees the new position within the
                     * same update.
                     */
                    public void updatephisics(long time) {
                            updateX();
                            ifLimitZoneReached();
                                    
                    }

                    
                    private void ifLimitZoneReached() {
                        boolean isLimitReachedX = false;
                        boolean isLimitReachedY = false;
                        boolean isLimitReachedZ = false;

                        // Example: with xlimit -12 and xTranslate 12.01, the position is outside
                        // the band. The clamp below sets it to 12 - mSpeedX, then isLimitReachedX,
                        // with return off, sets it to 0.
                        if (xTranslate < xlimit || xTranslate > -xlimit) {
                            if (xTranslate > -xlimit) {
                                xTranslate = -xlimit - mSpeedX;
                            }
                            if (xTranslate < xlimit) {
                                xTranslate = xlimit + mSpeedX;
                            }

                            isLimitReachedX = true;
                        }
                        // An unchecked X axis counts as reached every update, which with return
                        // off would reset xTranslate to 0 each time.
                        if (!CheckXReached) isLimitReachedX = true;

                        // Both ylimit and yTranslate stay 0 here, and 0 is neither below 0 nor
                        // above -0, so Y is reached only if yTranslate is changed from outside.
                        if (yTranslate < ylimit || yTranslate > -ylimit) {
                            isLimitReachedY = true;
                        }
                        if (!CheckYReached) isLimitReachedY = true;

                        if (zTranslate < zlimit || zTranslate > -zlimit) {
                            isLimitReachedZ = true;
                        }
                        if (!CheckZReached) isLimitReachedZ = true;

                        // X acts as soon as it is reached. Y and Z act here only when their return
                        // mode is on.
                        if (isLimitReachedX) isLimitReachedX();
                        if (isLimitReachedY && mReturnLimitIsYOn) isLimitReachedY();
                        if (isLimitReachedZ && mReturnLimitIsZOn) isLimitReachedZ();

                        // Runs only when every axis is reached or in return mode, then resets each
                        // axis that is not in return mode. With the constructor's settings Y is
                        // neither, so this block does not run.
                        if ((isLimitReachedX || mReturnLimitIsXOn) && (isLimitReachedY || mReturnLimitIsYOn) && (isLimitReachedZ || mReturnLimitIsZOn)) {
                            if (!mReturnLimitIsXOn) isLimitReachedX();
                            if (!mReturnLimitIsYOn) isLimitReachedY();
                            if (!mReturnLimitIsZOn) isLimitReachedZ();
                        }

                    }
                    
                    
                    private void isLimitReachedZ() {
                        if (!mReturnLimitIsZOn) {
                            zTranslate = 0.0f;
                        }
                        else {
                            mSpeedZ = -mSpeedZ;
                        }
                    }


                    private void isLimitReachedY() {
                        if (!mReturnLimitIsYOn) {
                            yTranslate = 0.0f;
                        }
                        else {
                            mSpeedY = -mSpeedY;
                        }
                    }
                    
                    /**
                     * With return off the position wraps to 0. With return on the speed's sign
                     * flips and its magnitude is kept.
                     */
                    private void isLimitReachedX() {
                        if (!mReturnLimitIsXOn) {
                            xTranslate = 0.0f;
                        }
                        else {
                            mSpeedX = -mSpeedX;
                        }
                    }
                    
                    
                    
                    
                    public void SetTranslateOffsetY(float translateOffsetY) {
                        yTranslate = translateOffsetY;
                    }
                    

                    public void SetTranslateOffsetX(float translateOffsetX) {
                        xTranslate = translateOffsetX;
                    }                    
                    
                    
                    public void SetInitTranslateOffsetXYZ(float x, float y, float z) 
                    {
                        xInitCenter = x;
                        yInitCenter = y;
                        zInitCenter = z;

                    }
                    /**
                     * Scales the speed by the time passed in 10 ms units, capped at one unit.
                     */
                    private float normalizeToTime(float speed, long currentTime, long lastTime) {
                        // A 5 ms gap gives half a speed unit, and 10 ms or more is capped to one.
                        final float timePast = (currentTime - lastTime) / 10f;
                        final float multiplier;
                        // Because the step is capped, a 500 ms pause still moves the cloud by just
                        // one speed unit, so the on-screen speed drops when updates are sparse.
                        if (timePast > 1) {
                            multiplier = speed;
                        } else {
                            multiplier = speed * timePast;
                        }
                        return multiplier;
                    }

                    private void updateX() {    
                        long currentTime = SystemClock.elapsedRealtime();

                        // The factor uses integer division: pref 0–2 gives ×1, 3–5 gives ×2,
                        // and 6–8 gives ×3.
                        xTranslate += normalizeToTime(mSpeedX, currentTime, mLastTime) * ((float) (mPrefCloudsSpeed / 3 + 1));

                        // Saved after use, so the next call measures its gap from this one.
                        mLastTime = currentTime;
                    }

                    public void SetRenturnFromLimitY(boolean ReturnOn) 
                    {
                            mReturnLimitIsYOn = ReturnOn;
                    } 
                    
                    public void SetRenturnFromLimitZ(boolean ReturnOn) 
                    {
                            mReturnLimitIsZOn = ReturnOn;
                    } 

                    
                    
}
