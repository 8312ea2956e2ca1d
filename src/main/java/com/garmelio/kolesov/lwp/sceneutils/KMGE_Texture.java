package com.garmelio.kolesov.lwp.sceneutils;

import android.graphics.BitmapFactory;

/**
 * One scene texture: the ETC1 atlas in assets/ and the drawable used where ETC1 is not
 * supported. The GL name is valid only in the GL context that LoadTextures ran in.
 */
public class KMGE_Texture {
	final String mAssetName;
	final int mDrawableId;
	final BitmapFactory.Options mOptions;
	int mGLTextureName;

	KMGE_Texture(String assetName, int drawableId, BitmapFactory.Options options) {
		mAssetName = assetName;
		mDrawableId = drawableId;
		mOptions = options;
	}

	public int GetGLTextureName() {
		return mGLTextureName;
	}
}
