/*
 * Builds five PalmTree instances and drives them as two groups chosen by draw's side argument.
 * Side -1 draws Palm1 and Palm2 (background mode 0), side 1 draws Palm10, Palm20 and Palm30 (mode
 * 1), and any other value draws nothing. onSurfaceCreated fetches shader sources and texture names
 * from the scene and must run before draw. UpdatePhisics gives all five palms the same wrapped
 * time and forwards the stored director's stage to the three palms that have a monkey.
 * setScreenOffset shifts the two groups in opposite directions.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Palms {
    private static String vertexShaderCode;
    private static String fragmentShaderCode;
    /**
     * Night fragment shader, used only by the two mode 0 palms.
     */
    private static String fragmentShaderCode2;
	private final KMGE_Scene mCurrentScene;
    private final Bundle mTextures;
    private final Bundle mShadersForObjects;
    private PalmTree Palm1;
    private PalmTree Palm2;
    private PalmTree Palm10;
    private PalmTree Palm20;
    private PalmTree Palm30;
	private float mScreenOffset;
	private int mDirectorsStage;
	
	public Palms(KMGE_Scene scene, Bundle shadersForObjects, Bundle textures) {
		mCurrentScene = scene;
		mTextures = textures;
		mShadersForObjects = shadersForObjects;
        // Arguments are speed mode, X position, width, height, background mode and pos. pos 10, 1
        // and 2 get monkeys; pos 20 and 3 do not.
        Palm1 = new PalmTree(   0.017f, -0.7f, 2f, 4f, 0, 10);
        Palm2 = new PalmTree(0.017f, 4.5f, 4f, 4f, 0, 20);
        Palm10 = new PalmTree(0.017f, 3.1f, 4f, 4f, 1, 1);
        Palm20 = new PalmTree(0.017f, -2.4f, 4f, 4f, 1, 2);
        Palm30 = new PalmTree(0.017f, -4.1f, 2f, 4f, 1, 3);

	}
	public void onSurfaceCreated(GL10 unused, Resources resources) {
		vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
		fragmentShaderCode2 = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default_night", 0)).getFragmentShader(mCurrentScene.getShaderType());
		int mTexturePalm = mCurrentScene.getTexture(mTextures.getInt("palma_bolshaya")).GetGLTextureName();
		int mTexturePalmMalaya = mCurrentScene.getTexture(mTextures.getInt("palma_malaya")).GetGLTextureName();
		int mTexturePalmSrednyaya = mCurrentScene.getTexture(mTextures.getInt("palma_srednyaya")).GetGLTextureName();
		int mTextureMonkey = mCurrentScene.getTexture(mTextures.getInt("hide_monkey")).GetGLTextureName();
		
		Palm1.setShader(mTexturePalmMalaya, mTextureMonkey, vertexShaderCode, fragmentShaderCode2);
        // Palm2 has pos 20 and no monkey, so the monkey texture 0 is never used.
        Palm2.setShader(mTexturePalm, 0, vertexShaderCode, fragmentShaderCode2);
        Palm10.setShader(mTexturePalm, mTextureMonkey, vertexShaderCode, fragmentShaderCode);     
        Palm20.setShader(mTexturePalmSrednyaya, mTextureMonkey, vertexShaderCode, fragmentShaderCode);
        Palm30.setShader(mTexturePalmMalaya, mTextureMonkey, vertexShaderCode, fragmentShaderCode);
	}
	public void UpdatePhisics() {
		// Same 10-second wrapped time for every palm.
		long time = SystemClock.elapsedRealtime() % 10000L;
		Palm1.SetTime(time);
		// Only the monkey palms (pos 10, 1, 2) receive the stage. A new SetDirectorsStage value
		// takes effect on the next UpdatePhisics, not at once.
		Palm1.setDirectorsStage(mDirectorsStage);
		Palm1.UpdatePhisics();    
		
		Palm2.SetTime(time);
		Palm2.UpdatePhisics();
		
		Palm10.SetTime(time);
		Palm10.setDirectorsStage(mDirectorsStage);
		Palm10.UpdatePhisics();  
		
		Palm20.SetTime(time);
		Palm20.setDirectorsStage(mDirectorsStage);
		Palm20.UpdatePhisics();  
		
		Palm30.SetTime(time);
		Palm30.UpdatePhisics();  
	}
	public void draw(GL10 unused, float cPosX, float cPosY, float cPosZ
			, float lPosX, float lPosY, float lPosZ
			, float[] mProjMatrix, float[] mVMatrix, float[] mMMatrixLight
			, float[] mMMatrix, float[] mModelMatrix, int side) {
		if (side == -1){
			Palm1.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);	
			Palm2.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);	
		}
		if (side == 1){
			Palm10.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
			Palm20.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
			Palm30.draw(unused, cPosX, cPosY, cPosZ, lPosX, lPosY, lPosZ, mProjMatrix, mVMatrix, mMMatrixLight, mMMatrix, mModelMatrix);
		}
	}	
	public void RotateZ(int direction, float[] mModelMatrix) {
	}
	public void setScreenOffset(float offset) {
		// Example: offset 1 gives -0.5 here, which PalmTree scales to -0.75, so the back palms
		// shift +0.75 in X. The front palms get 0.6, scaled to 0.9, so they shift -0.9, in the
		// opposite direction and slightly further.
		mScreenOffset = -offset / 2f;
		Palm1.setScreenOffset(mScreenOffset);
		Palm2.setScreenOffset(mScreenOffset);
		Palm10.setScreenOffset(-mScreenOffset * 1.2f);
		Palm20.setScreenOffset(-mScreenOffset * 1.2f);
		Palm30.setScreenOffset(-mScreenOffset * 1.2f);
	}

	public void SetDirectorsStage(int stage) {
		mDirectorsStage = stage;
		
	}




}
