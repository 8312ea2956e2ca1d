package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad in the xy plane, centred on its position. The model matrix that the objects
 * build (translate, then rotate/rotateX) places it; draw multiplies it with the view and
 * projection.
 */
public class Polygon {
	private final FloatBuffer mVertexBuffer;
	private final FloatBuffer mTexcoordBuffer;
	private final FloatBuffer mNormalBuffer;
	private final FloatBuffer mColorBuffer;
	private final float[] mViewModelMatrix = new float[16];
	private int mProgram;
	private int mTexture;
	// The program's uniform and attribute locations, looked up once per link.
	private int mMvpMatrixLocation;
	private int mCameraLocation;
	private int mLightPositionLocation;
	private int mTextureLocation;
	private int mVertexLocation;
	private int mTexcoordLocation;
	private int mNormalLocation;
	private int mColorLocation;

	public Polygon(float x, float y, float z, float width, float height, float depth,
			float nx, float ny, float nz) {
		this(x, y, z, width, height, depth, nx, ny, nz, 1f, 1f, 1f, 1f);
	}

	/**
	 * depth is accepted for the objects' sake: a flat quad has none. The normal is scaled by
	 * normalScale; the colour is opaque.
	 */
	public Polygon(float x, float y, float z, float width, float height, float depth,
			float nx, float ny, float nz, float red, float green, float blue, float normalScale) {
		float left = x - width / 2f;
		float right = x + width / 2f;
		float top = y + height / 2f;
		float bottom = y - height / 2f;
		// Triangle strip: top-left, bottom-left, top-right, bottom-right. Texture row 0 (the top
		// of the image) is at t = 0.
		mVertexBuffer = makeBuffer(new float[] { left, top, z, left, bottom, z, right, top, z,
				right, bottom, z });
		mTexcoordBuffer = makeBuffer(new float[] { 0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f });
		float[] normals = new float[12];
		float[] colors = new float[16];
		for (int i = 0; i < 4; i++) {
			normals[i * 3] = nx * normalScale;
			normals[i * 3 + 1] = ny * normalScale;
			normals[i * 3 + 2] = nz * normalScale;
			colors[i * 4] = red;
			colors[i * 4 + 1] = green;
			colors[i * 4 + 2] = blue;
			colors[i * 4 + 3] = 1f;
		}
		mNormalBuffer = makeBuffer(normals);
		mColorBuffer = makeBuffer(colors);
	}

	private static FloatBuffer makeBuffer(float[] data) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(data).position(0);
		return buffer;
	}

	public void setTexture(int glTextureName) {
		mTexture = glTextureName;
	}

	/**
	 * Compiles and links on the GL thread (the objects call it from onSurfaceCreated).
	 */
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, vertexShader);
		GLES20.glAttachShader(mProgram, fragmentShader);
		GLES20.glLinkProgram(mProgram);
		mMvpMatrixLocation = GLES20.glGetUniformLocation(mProgram, "u_modelViewProjectionMatrix");
		mCameraLocation = GLES20.glGetUniformLocation(mProgram, "u_camera");
		mLightPositionLocation = GLES20.glGetUniformLocation(mProgram, "u_lightPosition");
		mTextureLocation = GLES20.glGetUniformLocation(mProgram, "u_texture");
		mVertexLocation = GLES20.glGetAttribLocation(mProgram, "a_vertex");
		mTexcoordLocation = GLES20.glGetAttribLocation(mProgram, "a_texcoord");
		mNormalLocation = GLES20.glGetAttribLocation(mProgram, "a_normal");
		mColorLocation = GLES20.glGetAttribLocation(mProgram, "a_color");
	}

	private static int loadShader(int type, String shaderCode) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		return shader;
	}

	/** Turns the model matrix by angle degrees about z. */
	public void rotate(float angle, float[] modelMatrix) {
		Matrix.rotateM(modelMatrix, 0, angle, 0f, 0f, 1f);
	}

	/** Turns the model matrix about the vertical axis: 180 degrees mirrors the quad left-right. */
	public void rotateX(float angle, float[] modelMatrix) {
		Matrix.rotateM(modelMatrix, 0, angle, 0f, 1f, 0f);
	}

	/**
	 * The matrices come as the renderer passes them. mvpMatrix is written here, projection x view
	 * x model; the others are only read (modelViewMatrix is not used).
	 */
	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera, float xLight,
			float yLight, float zLight, float[] mvpMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
		Matrix.multiplyMM(mViewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mViewModelMatrix, 0);
		GLES20.glUseProgram(mProgram);
		GLES20.glUniformMatrix4fv(mMvpMatrixLocation, 1, false, mvpMatrix, 0);
		GLES20.glUniform3f(mCameraLocation, xCamera, yCamera, zCamera);
		GLES20.glUniform3f(mLightPositionLocation, xLight, yLight, zLight);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
		GLES20.glUniform1i(mTextureLocation, 0);
		enableAttribute(mVertexLocation, 3, mVertexBuffer);
		enableAttribute(mTexcoordLocation, 2, mTexcoordBuffer);
		enableAttribute(mNormalLocation, 3, mNormalBuffer);
		enableAttribute(mColorLocation, 4, mColorBuffer);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		disableAttribute(mVertexLocation);
		disableAttribute(mTexcoordLocation);
		disableAttribute(mNormalLocation);
		disableAttribute(mColorLocation);
	}

	/** Shaders that do not declare (or use) an attribute get -1 for it, and it is skipped. */
	private static void enableAttribute(int location, int size, FloatBuffer data) {
		if (location >= 0) {
			GLES20.glEnableVertexAttribArray(location);
			GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, data);
		}
	}

	private static void disableAttribute(int location) {
		if (location >= 0)
			GLES20.glDisableVertexAttribArray(location);
	}
}
