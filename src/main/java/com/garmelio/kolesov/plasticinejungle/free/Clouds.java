/*
 * Owns three Cloud layers and forwards the scene's per-frame work to them. onSurfaceCreated loads
 * the "default" shader effect and three textures and gives one texture to each cloud, so it must
 * run before draw. UpdatePhisics copies the wrapped time and the speed preference into each cloud
 * before stepping it, so setCloudsSpeed takes effect on the next update. draw picks clouds by
 * ObjectIndex, and setScreenOffset sends a negated offset to all three.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Clouds {


        public Clouds(KMGE_Scene CurrentScene, Bundle ShadersForObjects, Bundle Textures) 
        {
                mCurrentScene = CurrentScene;
                mTextures = Textures;
                mShadersForObjects = ShadersForObjects;
                

                // The clouds differ in base speed (0.004, 0.003, 0.002), Y offset (2.5, 2.0, 1.5)
                // and width (0.5, 1.0, 1.5). The first cloud has the highest base speed, sits
                // highest and is narrowest.
                Cloud1 = new Cloud(0.004f, 2.5f, 0, 0.5f);
                Cloud2 = new Cloud(0.003f, 2.0f, 0, 1.0f);
                Cloud3 = new Cloud(0.002f, 1.5f, 0, 1.5f);

        }   
        
        
        
        
        private final KMGE_Scene mCurrentScene;
        private final Bundle mTextures;
        private final Bundle mShadersForObjects;

        private Cloud Cloud1;
        private Cloud Cloud2;
        private Cloud Cloud3;

        
        private float mScreenOffset;
        private  int mPrefCloudsSpeed; 
        
        /**
         * Static, so all Clouds instances share the most recently loaded source.
         */
        private static String vertexShaderCode;
        private static String fragmentShaderCode;
        
        public void SurfaceChanged(GL10 unused, boolean isPreview, Resources res) 
        {

        }
        
        public void onSurfaceCreated(GL10 unused, Resources res) 
        {

                // One effect id serves both stages, chosen for the scene's shader type.
                vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default")).getVertexShader(mCurrentScene.getShaderType());
                fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default")).getFragmentShader(mCurrentScene.getShaderType());

                
                // Each key must exist in mTextures; Bundle.getInt returns 0 for a missing key.
                Cloud1.setShader(mCurrentScene.getTexture(mTextures.getInt("cloud_maloe")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
                Cloud2.setShader(mCurrentScene.getTexture(mTextures.getInt("cloud_srednee")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
                Cloud3.setShader(mCurrentScene.getTexture(mTextures.getInt("cloud_bolshoe")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
        
        }


        public void UpdatePhisics()
        {

            // The clock wraps every 10 s into 0..9999 ms. Each cloud stores the value through
            // SetTime before its step.
            long MyTime = SystemClock.elapsedRealtime() % 10000L;
            
            Cloud1.SetTime(MyTime);
            // The preference is pushed on every update, and inside Cloud it multiplies the step
            // size.
            Cloud1.SetSpeedMode(mPrefCloudsSpeed);
            Cloud1.UpdatePhisics();
            
            Cloud3.SetTime(MyTime);
            Cloud3.SetSpeedMode(mPrefCloudsSpeed);
            Cloud3.UpdatePhisics();
            
            Cloud2.SetTime(MyTime);
            Cloud2.SetSpeedMode(mPrefCloudsSpeed);
            Cloud2.UpdatePhisics();
            
        }
        
        public void draw(GL10 unused,
                        float colorExtrasR, float colorExtrasG, float colorExtrasB, 
                        float colorRatioGlobalR, float colorRatioGlobalG, float colorRatioGlobalB,

                        float[] cameraRotationMatrix, 
                        float[] ProjectionMatrix, 
                        float[] LightPos,
                        float[] LightColor,
                        float[] modelMatrix,
                        int ObjectIndex) 
        {
                // Index 0 draws Cloud1 alone. Index 1 draws Cloud3 then Cloud2 into the same
                // modelMatrix array, each draw rebuilding it first. Other indices draw nothing.
                if (ObjectIndex == 0) Cloud1.draw(unused, colorExtrasR, colorExtrasG, colorExtrasB,  colorRatioGlobalR,  colorRatioGlobalG,  colorRatioGlobalB,   cameraRotationMatrix, ProjectionMatrix, LightPos, LightColor, modelMatrix);

                
                   	if (ObjectIndex == 1) Cloud3.draw(unused, colorExtrasR, colorExtrasG, colorExtrasB,  colorRatioGlobalR,  colorRatioGlobalG,  colorRatioGlobalB,   cameraRotationMatrix, ProjectionMatrix, LightPos, LightColor, modelMatrix);
                   	if (ObjectIndex == 1) Cloud2.draw(unused, colorExtrasR, colorExtrasG, colorExtrasB,  colorRatioGlobalR,  colorRatioGlobalG,  colorRatioGlobalB,   cameraRotationMatrix, ProjectionMatrix, LightPos, LightColor, modelMatrix);
        }
        
        public void setScreenOffset(float offset) 
        {
            // The offset is negated here and subtracted again in Cloud, so the net shift is
            // +offset. For example, 0.5 moves each cloud by +0.5 in X.
            mScreenOffset = -offset;

            Cloud1.setScreenOffset(mScreenOffset);
            Cloud3.setScreenOffset(mScreenOffset);
            Cloud2.setScreenOffset(mScreenOffset);
        }
        
        /**
         * Only stored here; UpdatePhisics hands it to the clouds.
         */
        public void setCloudsSpeed(int prefCloudsSpeed) 
        {
            mPrefCloudsSpeed = prefCloudsSpeed;
        }
        
        
        public void RotateZ(int ObjectIndex, float[] ObjectRotationMatrix) 
        {

        }
        
}
