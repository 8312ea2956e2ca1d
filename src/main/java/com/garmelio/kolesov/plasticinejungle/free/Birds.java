/*
 * Groups two Bird objects into one drawable set that the scene drives each frame. The constructor
 * builds both birds. onSurfaceCreated then looks up the scene's "default" shader effect and four
 * textures by their Bundle keys, and gives each bird a pair of texture names plus the shader
 * source, so it must run before the first draw. UpdatePhisics steps both birds with one shared
 * time value, and draw renders the single bird chosen by index. The mVisible flag gates both, so a
 * hidden set neither moves nor draws.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Birds {

                                /**
                                 * The Bundles map string keys to integer ids. Only the references
                                 * are kept here; the ids are read later, in onSurfaceCreated.
                                 */
                                public Birds(KMGE_Scene CurrentScene, Bundle ShadersForObjects, Bundle Textures) 
                    {
                        mCurrentScene = CurrentScene;
                        mTextures = Textures;
                        mShadersForObjects = ShadersForObjects;
                        
                        // Starts visible, so updates and draws run until SetVisible(false) is
                        // called.
                        mVisible = true;        
                            

                        Bird1 = new Bird(0.005f, 1.5f, 0);
                        Bird2 = new Bird(0.005f, 2.0f, 0);

                    }   
    
    
                    
                    private final KMGE_Scene mCurrentScene;
                    private final Bundle mTextures;
                    private final Bundle mShadersForObjects;

                    private Bird Bird1;
                    private Bird Bird2;
                    private  int mPrefCloudsSpeed; 
                    private boolean mVisible;

                    /**
                     * Static, so every Birds instance shares the last shader source loaded, and
                     * each onSurfaceCreated overwrites it.
                     */
                    private static String vertexShaderCode;
                    private static String fragmentShaderCode;
                    
                    
                    public void SurfaceChanged(GL10 unused, boolean isPreview, Resources res) 
                    {

                    }
                    
                    public void onSurfaceCreated(GL10 unused, Resources res) 
                    {

                            // Both shader stages come from the same effect id, chosen for the
                            // scene's current shader type.
                            vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default")).getVertexShader(mCurrentScene.getShaderType());
                            fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default")).getFragmentShader(mCurrentScene.getShaderType());

                            // Bundle.getInt gives 0 for a missing key, so each texture key used
                            // here has to be present in the Bundle passed to the constructor.
                            Bird1.setShader(mCurrentScene.getTexture(mTextures.getInt("popugay_1a")).GetGLTextureName(), 
                                            mCurrentScene.getTexture(mTextures.getInt("popugay_1b")).GetGLTextureName(), 
                                            vertexShaderCode, fragmentShaderCode);
                            
                            Bird2.setShader(mCurrentScene.getTexture(mTextures.getInt("popugay_2a")).GetGLTextureName(), 
                            		mCurrentScene.getTexture(mTextures.getInt("popugay_2b")).GetGLTextureName(), 
                                            vertexShaderCode, fragmentShaderCode);


                    }


                    public void UpdatePhisics()
                    {
                        // A hidden set skips the step entirely and leaves both birds' state
                        // untouched.
                        if (!mVisible) return;
                        
                        // The clock value wraps every 10 s into 0..9999 ms. Both birds receive the
                        // same value for this frame.
                        long MyTime = SystemClock.elapsedRealtime() % 10000L;
                        
                        // The speed preference is pushed again before every step, so a new value
                        // reaches the birds on the next update.
                        Bird1.SetSpeedMode(mPrefCloudsSpeed);
                        Bird1.updatephisics(MyTime);
                        
                        Bird2.SetSpeedMode(mPrefCloudsSpeed);
                        Bird2.updatephisics(MyTime);


                    }
                    public void setScreenOffset(float offset)
                    {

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
                            // The same flag as in UpdatePhisics, so hiding also stops drawing.
                            if (!mVisible) return;

                    	// ObjectIndex 0 draws Bird1 and 1 draws Bird2; any other index draws
                    	// nothing. The caller's modelMatrix array is handed through to the bird.
                    	if (ObjectIndex == 0) Bird1.draw(unused, colorExtrasR, colorExtrasG, colorExtrasB, colorRatioGlobalR, colorRatioGlobalG, colorRatioGlobalB, cameraRotationMatrix, ProjectionMatrix, LightPos, LightColor, modelMatrix);

                    	if (ObjectIndex == 1) Bird2.draw(unused, colorExtrasR, colorExtrasG, colorExtrasB, colorRatioGlobalR, colorRatioGlobalG, colorRatioGlobalB, cameraRotationMatrix, ProjectionMatrix, LightPos, LightColor, modelMatrix);
                        
                    }


                            

                    public void RotateZ(int ObjectIndex, float[] ObjectRotationMatrix) 
                    {

                    }
                    public void SetVisible(boolean visible) {
                            mVisible = visible;
                    }
}
