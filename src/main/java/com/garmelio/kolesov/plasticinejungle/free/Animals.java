/*
 * Owns a lion sprite, a giraffe sprite and a stage director that decides when each one crosses the
 * screen. onSurfaceCreated must run first to give both animals their shader code and textures.
 * UpdatePhisics then advances the director, passes its current stage to each visible animal (goal
 * 2 for the lion, 6 for the giraffe) and steps its motion. draw renders the visible ones. The
 * visibility flags gate both updating and drawing.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Animals 
{

	/**
	 * Static, so this code is shared by every instance and replaced on each onSurfaceCreated.
	 */
	static private String vertexShaderCode;
	static private String fragmentShaderCode;
	private final  KMGE_Scene mCurrentScene;
	private int     mPrefCloudsSpeed;
	private ScaneDirector mAnimalsDirector;
	private Animal Lion1; 
	private Animal Zhiraf1; 
	private boolean mGiraffeVisible;
	private boolean mLionVisible;
	private final Bundle mTextures;
	private final Bundle mShadersForObjects;
	public Animals(KMGE_Scene CurrentScene, Bundle ShadersForObjectsCollection, Bundle TexturePointersCollection)
	{
		mCurrentScene = CurrentScene; 
		mTextures = TexturePointersCollection;
		mShadersForObjects =ShadersForObjectsCollection;
		mGiraffeVisible = true;
		mLionVisible = true;
		// The lion uses animation mode 3, swapping poses every 3/8 unit of x. The giraffe uses
		// mode 0 (1/8 unit).
		Lion1 = new Animal(0.0030f, -1.9f, 2.0f, 2.0f, 3);
		Zhiraf1 = new Animal(0.0030f, -1.9f, 2.0f, 2.0f, 0);
		mAnimalsDirector = new ScaneDirector(25, 0, 7, false);
	}
	public void onSurfaceCreated(GL10 gl,Resources currentRes)
	{
		vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
		int LionF1=mCurrentScene.getTexture(this.mTextures.getInt("lion_1")).GetGLTextureName();
		int LionF2=mCurrentScene.getTexture(this.mTextures.getInt("lion_2")).GetGLTextureName();
		int ZhirafF1=mCurrentScene.getTexture(this.mTextures.getInt("zhiraf")).GetGLTextureName();

		Lion1.setShader(LionF1, LionF2, vertexShaderCode, fragmentShaderCode);
		// Passing one texture for both poses keeps the giraffe on a single image.
		this.Zhiraf1.setShader(ZhirafF1, ZhirafF1, vertexShaderCode, fragmentShaderCode);
	}
	public void UpdatePhisics()
	{	
		final long swipeTime=10000;	//10 sec
		final long current = SystemClock.elapsedRealtime(); 
		// The clock reading is folded into a 10 second window and passed on as the animals' time
		// argument.
		final long ElapsedRealMs = current % swipeTime;
		// The director is updated before the animals read its stage, so they react in the same
		// call as the stage change.
		this.mAnimalsDirector.Update();
		if(this.mLionVisible)
		{
			Lion1.updateDirectorsStageStatus(mAnimalsDirector.getCurrentStage(), 2);
			Lion1.SetSpeedMode(mPrefCloudsSpeed);
			Lion1.updatephisics(ElapsedRealMs);
		}
		if(this.mGiraffeVisible)
		{
			Zhiraf1.updateDirectorsStageStatus(mAnimalsDirector.getCurrentStage(), 6);
			Zhiraf1.SetSpeedMode(mPrefCloudsSpeed);
			Zhiraf1.updatephisics(ElapsedRealMs);
		}		
	}
	public void draw(GL10 gl, float Lightintensity, float red,float green,float blue,float LightSade, float textureScale,
			float[] projectionMatrix,float[]  viewMatrix,float[]  lightMatrix,float[]  lightPosition, float[]  modelMatrix)
	{	
		if(mLionVisible)
			Lion1.draw(gl, Lightintensity, red, green, blue, LightSade,textureScale,
					projectionMatrix, viewMatrix, lightMatrix, lightPosition, modelMatrix);
		if(this.mGiraffeVisible)
			this.Zhiraf1.draw(gl, Lightintensity, red, green, blue, LightSade,textureScale,
					projectionMatrix, viewMatrix, lightMatrix, lightPosition, modelMatrix);
	}
	public void setCloudsSpeed(int countSpeed) {
		mPrefCloudsSpeed = countSpeed;
	}
	public void SetVisible(int testStage, boolean isVisible) 
	{
		// Stages 2 and 6 set the giraffe's visibility and stage 9 sets the lion's; other stages
		// change nothing.
		if(testStage==2||testStage==6)
		{
			this.mGiraffeVisible = isVisible;
		}
		if(testStage == 9)
		{
			this.mLionVisible = isVisible;
		}
	}
	public void SurfaceChanged(GL10 gl, boolean portriat, Resources currentRes)
	{
	}
}
