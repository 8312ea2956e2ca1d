package com.garmelio.kolesov.lwp.sceneutils;

import android.os.Bundle;

/**
 * A pair of shader programs for one look: one for ETC1 atlas textures (colour above, alpha mask
 * below) and one for plain RGBA textures. Each Bundle holds "vertexShader" and "fragmentShader".
 */
public class KMGE_ShaderEffect {
	private final Bundle mWithETC1;
	private final Bundle mWithoutETC1;

	KMGE_ShaderEffect(Bundle withETC1, Bundle withoutETC1) {
		mWithETC1 = withETC1;
		mWithoutETC1 = withoutETC1;
	}

	private Bundle getPair(int shaderType) {
		return shaderType == KMGE_Scene.SHADER_TYPE_ETC1 ? mWithETC1 : mWithoutETC1;
	}

	public String getVertexShader(int shaderType) {
		return getPair(shaderType).getString("vertexShader");
	}

	public String getFragmentShader(int shaderType) {
		return getPair(shaderType).getString("fragmentShader");
	}
}
