/*
 * Holds one Rope built with fixed settings and passes the director's switch queries and commands
 * on to it. A change to stage 3 restarts the rope's swing from zero. The stage number is stored on
 * every call.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.content.res.Resources;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Ropes{

	private boolean mVisible;
	private final KMGE_Scene mCurrentScene;
	private final Bundle mTextures;
	private final Bundle mShadersForObjects;
	private int mDirectorsStage;

	private Rope rope;



	private int mPrefCloudsSpeed;


	private static String vertexShaderCode;
	private static String fragmentShaderCode;


	public Ropes( KMGE_Scene currentScene, Bundle shaders, Bundle textures){
	
		mCurrentScene=currentScene;
		mTextures = textures;
		mShadersForObjects=shaders;

		mVisible=true;
	    
		// Speed 0.004 in background mode 0 gives an X step of -0.015, with the anchor at Y 3.9.
		rope = new Rope(0.004f, 3.9f,0);
	}

	public void UpdatePhisics() {



	}
		public void SetDirectorsStage(int stage){
		// The comparison comes before the store, so entering 3 from another stage resets the rope,
		// but repeated calls with 3 do not.
		if (mDirectorsStage!=stage){
			
			switch (stage){
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				rope.ResetPhisics();
			break;
			case 4:
				break;
			default:
				break;
			}
	
			
		}
		mDirectorsStage=stage;
	}

	public boolean DoesDirectorCanSwitch() {

		return rope.DoesDirectorCanSwitch();

	}

	public void setSwitch(boolean value) {
		
		rope.setSwitch(value);
    	
	}

	public void onSurfaceCreated(GL10 unused, Resources res) {
	
		
	}
	public void SurfaceChanged(GL10 gl, boolean mXLargeMode,
			Resources resources) {
		

	}
	public void draw(GL10 gl, float colorRed, float colorGreen, float colorBlue, float colorAlpha,float LightAmbient, float LightSpecular,
			float[] mProjectMatrix,
			float[] mViewMatrix,
			float[] mViewProjectionMatrix,
			float[] mMVPMatrix,
			float[] mView
			) {
		

	}
	public void SetVisible(boolean visibility) {
		mVisible=visibility;
		
	}
	

}
