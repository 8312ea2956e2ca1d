/*
 * Moves one textured quad along Y, in the direction of startSpeedMult's sign, and draws it at its
 * current position. The constructor builds a square quad from tmpPolygonHeight and sets a fixed X
 * center. It takes the start Y from isMirror and sets a Y speed equal to startSpeedMult. Each
 * UpdatePhisics runs updateY, which adds a time-scaled step, and then ifLimitZoneReached, which
 * resets yTranslate to 0 once it leaves the band between -4 and 4. draw rebuilds the model matrix
 * from the init center, the travelled offset and the screen offset.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Fog {

        public Fog(float startSpeedMult, float tmpTranslOffs, int isMirror, float tmpPolygonHeight)
        {   
            mSpeedMode = startSpeedMult;
            
    		xInitCenter = 0.0f;
    		yInitCenter = 0.0f;
    		zInitCenter = 0.0f;
            xTranslate = 0.0f;
            yTranslate = 0.0f;
            zTranslate = 0.0f;
    	
            // Both size arguments are half of tmpPolygonHeight, so the quad is square; a height of
            // 2 gives 1 by 1.
            Fog1 = new Polygon(0.0f, 0.0f, 0.0f, 0.5f * tmpPolygonHeight, 0.5f * tmpPolygonHeight, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

            // The X center is fixed at -0.5 and the X speed is 0, so the fog never moves sideways
            // apart from the screen offset.
            SetInitTranslateOffsetXYZ(-0.5f, tmpTranslOffs, -0.0001000999f);
            // isMirror serves as the starting Y offset. A value above 4 or below -4 is reset to 0
            // on the first update.
            yTranslate = 0 + isMirror;
            // The Y speed equals startSpeedMult, while X and Z stay 0.
            SetSpeed();
            SetRenturnFromLimitX(false);
            SetRenturnFromLimitY(false);
            // A ylimit of -4 makes the Y band (-4, 4). The X and Z limits of 0 never trigger while
            // those offsets stay 0.
            SetLimit();
            // Z is left unchecked, so it counts as reached on every update, but with Z return off
            // nothing happens to it.
            SetCheckLimit();

        }
        
        //
        // Fields
        //
        private Polygon Fog1;
        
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
        private boolean CheckZReached = false;
        private boolean CheckYReached = false;
        private boolean CheckXReached = false;
        private boolean mReturnLimitIsXOn = false;
        private boolean mReturnLimitIsYOn = false;
        private boolean mReturnLimitIsZOn = false;
        private float mScreenOffset;
        private  int mPrefCloudsSpeed; 
        /**
         * Zero until the first updateY, so that first step is a full, capped speed step.
         */
        private long mLastTime;
        private long mTime;
        
        
        public void SetSpeedMode(int prefCloudsSpeed) 
        {
            mPrefCloudsSpeed =prefCloudsSpeed;
        }

        public void SetTime(long MyTime) {
            mTime = MyTime;
        }

        public void SetMirrorXMode(boolean MirrorEnabled) {

        }

        public void UpdatePhisics() {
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

            // The shared array is overwritten on every draw.
            Matrix.setIdentityM(modelMatrix, 0);
                
                // Example: yTranslate 1.2 and yInitCenter 0.5 place the quad at y = 1.7, while x
                // is -0.5 minus the screen offset.
                Matrix.translateM(modelMatrix, 0, xTranslate + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);


                Fog1.draw(unused, colorExtrasR, colorExtrasG, colorExtrasB,  colorRatioGlobalR,  colorRatioGlobalG,  colorRatioGlobalB,  cameraRotationMatrix, ProjectionMatrix, LightPos, LightColor, modelMatrix);
                                        
        }
        
        

        float randomSign() 
        {
            // number is in (-0.5, 0.5], so the quotient is +1 or -1.
            float number = 0.5f - (float) Math.random();

            return number / Math.abs(number);
        }


        public void SetSpeed() 
        {
      // Example: startSpeedMult 0.01 with preference 0 adds at most 0.01 per update, so from 0 it
      // takes about 400 capped steps to pass 4 and reset.
      setSpeedXYZ(0.0f, mSpeedMode,0.0f) ;
        }
        
        public void SetLimit() 
        {
          // Only the Y limit matters while X and Z stay at 0.
          setLimitXYZ(0.0f, -4.0f, 0.0f);
        }                            
        public void SetRenturnFromLimitX(boolean ReturnOn) 
        {

            mReturnLimitIsXOn = ReturnOn;
        }                  
        public void SetRenturnFromLimitY(boolean ReturnOn) 
        {

            mReturnLimitIsYOn = ReturnOn;
        }  
        public void SetRenturnFromLimitZ(boolean ReturnOn) 
        {

            mReturnLimitIsZOn = ReturnOn;
        }  
        public void SetCheckLimit() 
        {
            setCheckLimitX(true);
            setCheckLimitY(true);
        }
        

        public void setShader(int hTexture, String vertexShaderCode, String fragmentShaderCode) {
            Fog1.setTexture(hTexture);
            Fog1.setShader(vertexShaderCode, fragmentShaderCode);
            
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
        

        public void updatephisics(long time) {
                updateY();
                // The step comes first, so the check below sees this update's new Y.
                ifLimitZoneReached();
                        
        }


        private void ifLimitZoneReached() {
            boolean isLimitReachedX = false;
            boolean isLimitReachedY = false;
            boolean isLimitReachedZ = false;

            if (xTranslate < xlimit || xTranslate > -xlimit) {
                if (xTranslate > -xlimit) {
                    xTranslate = -xlimit - mSpeedX;
                }
                if (xTranslate < xlimit) {
                    xTranslate = xlimit + mSpeedX;
                }

                isLimitReachedX = true;
            }
            if (!CheckXReached) isLimitReachedX = true;

            // Example: with ylimit -4, a yTranslate of 4.01 is above 4 and -4.01 is below -4, so
            // either one counts as reached.
            if (yTranslate < ylimit || yTranslate > -ylimit) {
                isLimitReachedY = true;
            }
            if (!CheckYReached) isLimitReachedY = true;

            if (zTranslate < zlimit || zTranslate > -zlimit) {
                isLimitReachedZ = true;
            }
            if (!CheckZReached) isLimitReachedZ = true;

            if (isLimitReachedX) isLimitReachedX();
            // Y acts whenever it is reached, whatever its return mode. Return off resets
            // yTranslate to 0, and return on flips mSpeedY.
            if (isLimitReachedY) isLimitReachedY();
            if (isLimitReachedZ && mReturnLimitIsZOn) isLimitReachedZ();

            // Needs X to be reached or in return mode. X stays at 0 with limit 0, so it is never
            // reached, and with the constructor's settings this block does not run.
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


        /**
         * With return off the position wraps to 0. With return on the direction reverses and the
         * magnitude is kept.
         */
        private void isLimitReachedY() {
            if (!mReturnLimitIsYOn) {
                yTranslate = 0.0f;
            }
            else {
                mSpeedY = -mSpeedY;
            }
        }
        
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
            // Same scaling as Cloud: a 5 ms gap adds half a speed unit, and gaps of 10 ms or more
            // add one.
            final float timePast = (currentTime - lastTime) / 10f;
            final float multiplier;
            // Capped, so a 500 ms stall moves the fog by only one speed unit.
            if (timePast > 1) {
                multiplier = speed;
            } else {
                multiplier = speed * timePast;
            }
            return multiplier;
        }

        private void updateY() {    
            long currentTime = SystemClock.elapsedRealtime();

            // Example: mSpeedY 0.01 with preference 4 gives a step of up to 0.02, since 4 / 3 + 1
            // is 2.
            yTranslate += normalizeToTime(mSpeedY, currentTime, mLastTime) * ((float) (mPrefCloudsSpeed / 3 + 1));

            // Saved after use, so the next gap is measured from this update.
            mLastTime = currentTime;

        }

        public void setScreenOffset(float offset)
        {
            // Stored as given and subtracted in draw, so an offset of 0.5 shifts the fog by -0.5
            // in X.
            mScreenOffset = offset;
        }                    
        
}
