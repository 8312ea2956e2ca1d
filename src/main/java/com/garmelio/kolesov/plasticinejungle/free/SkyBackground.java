/*
 * Draws two flat textured layers, a sky quad and a road quad, and the stage argument of draw picks
 * which one. The constructor builds inline GLSL sources and both polygons. onSurfaceCreated, which
 * must run before draw, fetches the scene's "default" shader effect and the "sky" and "road"
 * textures and binds them. The sky keeps the inline vertex shader with a tinted fragment shader,
 * while the road uses the scene's shaders. Shaders and polygons are static, so constructing
 * another instance replaces them for every instance.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.content.res.Resources;
import android.opengl.Matrix;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class SkyBackground{


	private boolean mXLargeMode;
	private final KMGE_Scene mCurrentScene;
	private final Bundle mTextures;
	private final Bundle mShadersForObjects;
	private float mScreenOffset;

	private static String vertexShaderCode;
	private static String vertexShaderCode2;
	private static Polygon poligon;
	private static Polygon poligon2;
	private static String fragmentShaderCode;
	private static String fragmentShaderCodeTinted;
	private static String fragmentShaderCodeCurrent;
	private float offsetX;
	private boolean RenewTextures;

	private float offsetY;
	private int prefUnderwaterObject;


	public SkyBackground( KMGE_Scene currentScene,Bundle shaders, Bundle textures){
	
		mCurrentScene=currentScene;
		mTextures = textures;
		mShadersForObjects=shaders;
	
		
		// Passes every attribute through, normalizing only the normal, and projects with the
		// single MVP uniform. Only the sky polygon uses this shader.
		vertexShaderCode =
			    // This matrix member variable provides a hook to manipulate
			    // the coordinates of the objects that use this vertex shader
			    "uniform mat4 u_modelViewProjectionMatrix;" +
			    
			    "attribute vec3 a_vertex;" +   // Per-vertex position information we will pass in.
			    "attribute vec3 a_normal;" +   // Per-vertex normal information we will pass in.				    
			    "attribute vec4 a_color;" +    // Per-vertex color information we will pass in.				        
			    "attribute vec2 a_texcoord;" +    //  Per-vertex Texture Coords we will pass in.
			   			    
			    "varying vec3 v_vertex;" +
			    "varying vec3 v_normal;" +
			    "varying vec4 v_color;" +
			    "varying vec2 v_texcoord;" +
			    
				"void main() {" +
				
				"v_vertex=a_vertex;" +
				"vec3 n_normal=normalize(a_normal);" +
    			
				"v_normal=n_normal;" +
    			"v_color=a_color;" +
				"v_texcoord=a_texcoord;" +
				    // The matrix must be included as a modifier of gl_Position.
				    "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
				"}";
		// Replaced in onSurfaceCreated by the scene's fragment shader before any polygon receives
		// it.
		fragmentShaderCode =
	          "precision mediump float;" +   
                  "uniform sampler2D u_texture; \n"+
                  "uniform vec3 u_camera;" +
                  "uniform vec3 u_lightPosition;"+
                  "varying vec3 v_vertex;" +
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +
	      "void main() {" +              
	      	
                  "vec3 n_normal=normalize(v_normal);"+
	          "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
	          "vec3 lookvector = normalize(u_camera - v_vertex);" +
	          
	          "float ambient=0.2;" +
	          "float k_diffuse=0.8;" + 
	          "float k_specular=0.4;"+
	          "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);" +
	          "vec3 reflectvector = reflect(-lightvector, n_normal);" +
	          "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );" +
	          
    			"vec4 one=vec4(0.34061135371179, 0.85589519650655, 0.96943231441048,1.0);" +
	          "gl_FragColor = texture2D(u_texture, v_texcoord);"+
	        "}";
		// Takes the same inputs, but the output is the texture sample multiplied by a constant
		// RGBA tint. The lighting terms do not enter gl_FragColor.
		fragmentShaderCodeTinted =
		          "precision mediump float;" +   
	                  "uniform sampler2D u_texture; \n"+
	                  "uniform vec3 u_camera;" +
	                  "uniform vec3 u_lightPosition;"+
	                  "varying vec3 v_vertex;" +
	                "varying vec3 v_normal;" +
	                "varying vec4 v_color;" +
	                "varying vec2 v_texcoord;" +
		      "void main() {" +              
		      	
	                  "vec3 n_normal=normalize(v_normal);"+
		          "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
		          "vec3 lookvector = normalize(u_camera - v_vertex);" +
		          
		          "float ambient=0.2;" +
		          "float k_diffuse=0.8;" + 
		          "float k_specular=0.4;"+
		          "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);" +
		          "vec3 reflectvector = reflect(-lightvector, n_normal);" +
		          "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );" +
		          
	    			"vec4 one=vec4(0.34061135371179, 0.85589519650655, 0.96943231441048,1.0);" +
		          "gl_FragColor =one * texture2D(u_texture, v_texcoord);"+
		        "}";
		    // Assigned again in onSurfaceCreated, so the sky always receives the tinted shader.
		    fragmentShaderCodeCurrent=fragmentShaderCodeTinted;
		    
            
			prefUnderwaterObject=0;
			
		    offsetY=0f;
			// The starting size mode comes from the scene context, and SurfaceChanged overwrites
			// it later.
			mXLargeMode=KMGE_Scene.getLandscapeMode(mCurrentScene.getContext());
			
			
			
		    poligon = new Polygon(0.0f,-0.6f,-0.0001001f,8.0f,4.0f,1,0,0,1);
		    poligon2= new Polygon(0.0f,-2.4f,-0.0001001f, 8.0f,2.0f,1,0,0,1);
		    
		   
		    
	
	}


	public void onSurfaceCreated(GL10 unused, Resources res) {
		// Both strings come from the same effect index, read under "default" with 0 as fallback,
		// in the scene's current shader type.
		final String vertexShader = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
		final String fragmentShader = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
		

		   
	    // These assignments feed setShader below, so they must stay above it. The road gets the
	    // scene's program, while the sky still uses the inline vertex source.
	    vertexShaderCode2=vertexShader;
	    fragmentShaderCode=fragmentShader;
	    fragmentShaderCodeCurrent=fragmentShaderCodeTinted;
	    
		// Bundle keys give scene texture indices, which resolve to GL texture names. A missing key
		// yields index 0.
		int sky=mCurrentScene.getTexture(mTextures.getInt("sky")).GetGLTextureName();
		int land=mCurrentScene.getTexture(mTextures.getInt("road")).GetGLTextureName();
		
    	poligon.setTexture(sky);
    	poligon.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
    	poligon2.setTexture(land);
    	poligon2.setShader(vertexShaderCode2, fragmentShaderCode);

	    
	}
	
	
	/**
	 * Stage 0 draws the sky, stage 1 the road, and any other value draws nothing. Each branch
	 * rebuilds mMVPViewProjectionMatrix from identity, so the caller's contents in that array are
	 * lost.
	 */
	public void draw(GL10 gl,float colorRed,float colorGreen,float colorBlue,float colorAlpha,float LightAmbient, float LightSpecular, float[] mProjectMatrix, float[] mViewMatrix,float[]mViewProjectMatrix, float[] mViewMatrixForScale, float[] mMVPViewProjectionMatrix,Resources resources, int stage) {
		
		if (stage==0){
		Matrix.setIdentityM(mMVPViewProjectionMatrix, 0);//start new matrix
		
		
		
		// Large mode enlarges the sky by 1.22 and the road by 1.12. The Z scale of 0 flattens
		// depth. The translations come after the scale, so they are scaled too.
		if (mXLargeMode)Matrix.scaleM(mMVPViewProjectionMatrix, 0, 1.22f, 1.22f, 0);
		// Adds half the value given to setScreenOffset, whereas Rope subtracts its half.
		Matrix.translateM(mMVPViewProjectionMatrix, 0, mScreenOffset, 0, 0);
		
		Matrix.translateM(mMVPViewProjectionMatrix, 0, offsetX, offsetY, 0);
		
		poligon.draw(gl, colorRed, colorGreen, colorBlue, colorAlpha , LightAmbient, LightSpecular, mProjectMatrix,mViewMatrix,mViewProjectMatrix,mViewMatrixForScale, mMVPViewProjectionMatrix);
		}
	
		if (stage==1){
			Matrix.setIdentityM(mMVPViewProjectionMatrix, 0);//start new matrix
			
			if (mXLargeMode)Matrix.scaleM(mMVPViewProjectionMatrix, 0, 1.12f, 1.12f, 0);
			Matrix.translateM(mMVPViewProjectionMatrix, 0, mScreenOffset, 0, 0);
			
			Matrix.translateM(mMVPViewProjectionMatrix, 0, offsetX, offsetY, 0);
			
			poligon2.draw(gl, colorRed, colorGreen, colorBlue, colorAlpha , LightAmbient, LightSpecular, mProjectMatrix,mViewMatrix,mViewProjectMatrix,mViewMatrixForScale, mMVPViewProjectionMatrix);
			}
	
	
	
	}
	public void setScreenOffset(float offsetX){
		
		mScreenOffset=offsetX/2.0f;
	}

	public void SurfaceChanged(GL10 unused, boolean xLargeMode, Resources res) {
		
		mXLargeMode=xLargeMode;
	}


}
