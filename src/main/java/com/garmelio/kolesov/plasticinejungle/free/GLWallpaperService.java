/*
 * Runs a live wallpaper's OpenGL ES 2 drawing on a thread of its own, kept in step with the
 * engine's surface and visibility callbacks. GLEngine forwards each callback to GLThread, which
 * records it in fields guarded by mLock and wakes the loop with notifyAll. The loop builds EGL
 * once a visible surface has a size, calls the Renderer outside the lock each frame, and releases
 * EGL when the surface goes. setRenderer must come before any other engine callback, as each one
 * uses the thread it makes.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A WallpaperService whose engine draws with OpenGL ES 2 through EGL14 on a thread of its own.
 * EGL14 hands out no GL10 or EGLConfig objects, so the renderer receives null for both.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * Called only on the GL thread: onSurfaceCreated after each new EGL context, onSurfaceChanged
	 * when a size arrived since the last frame, and onDrawFrame every frame.
	 */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends Engine {
		private GLThread mGLThread;

		/**
		 * Starts the GL thread; call once, from the engine's onCreate.
		 */
		public void setRenderer(Renderer renderer) {
			mGLThread = new GLThread(renderer);
			mGLThread.start();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mGLThread.setVisible(visible);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mGLThread.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mGLThread.surfaceChanged(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Returns only after the GL thread let go of the surface.
			mGLThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			// Returns once run has ended, with EGL already released in its finally block.
			mGLThread.requestExitAndWait();
			super.onDestroy();
		}
	}

	/**
	 * Draws frames while the surface exists, has a size and the wallpaper is visible; otherwise
	 * waits. The EGL display, context and window surface live as long as one surface does.
	 */
	private static class GLThread extends Thread {
		/**
		 * Pause after each frame; a notifyAll from any callback ends it early, so a change is
		 * acted on before the 16 ms run out.
		 */
		private static final long FRAME_DELAY_MS = 16;

		private final Renderer mRenderer;
		private final Object mLock = new Object();
		// guarded by mLock
		private SurfaceHolder mHolder;
		private boolean mHasSize;
		private boolean mSizeChanged;
		private int mWidth;
		private int mHeight;
		private boolean mVisible;
		private boolean mExit;
		private boolean mExited;
		// EGL state, set and cleared by this thread under mLock
		private EGLDisplay mEglDisplay;
		private EGLContext mEglContext;
		private EGLSurface mEglSurface;

		GLThread(Renderer renderer) {
			super("GLThread");
			mRenderer = renderer;
		}

		void surfaceCreated(SurfaceHolder holder) {
			synchronized (mLock) {
				mHolder = holder;
				mLock.notifyAll();
			}
		}

		void surfaceChanged(int width, int height) {
			synchronized (mLock) {
				mWidth = width;
				mHeight = height;
				mHasSize = true;
				mSizeChanged = true;
				mLock.notifyAll();
			}
		}

		void surfaceDestroyed() {
			synchronized (mLock) {
				mHolder = null;
				mHasSize = false;
				mLock.notifyAll();
				// Keeps the engine's callback here until the loop has released EGL and cleared
				// mEglSurface, or the thread has ended.
				while (mEglSurface != null && !mExited) {
					waitUninterruptibly();
				}
			}
		}

		void setVisible(boolean visible) {
			synchronized (mLock) {
				mVisible = visible;
				mLock.notifyAll();
			}
		}

		void requestExitAndWait() {
			synchronized (mLock) {
				mExit = true;
				mLock.notifyAll();
			}
			try {
				// Joined outside mLock, because the thread's finally block must take the lock
				// before run can return.
				join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		private void waitUninterruptibly() {
			try {
				mLock.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public void run() {
			try {
				while (true) {
					boolean newSurface = false;
					boolean sizeChanged;
					int width;
					int height;
					synchronized (mLock) {
						// Hiding alone keeps EGL, so when the wallpaper is shown again drawing
						// resumes in the same context and onSurfaceCreated is not called.
						while (!mExit && (mHolder == null || !mHasSize || !mVisible)) {
							// EGL is released only once the surface is gone; notifyAll then wakes
							// surfaceDestroyed.
							if (mHolder == null && mEglSurface != null) {
								releaseEgl();
								mLock.notifyAll();
							}
							mLock.wait();
						}
						if (mExit)
							return;
						// After a new surface, mHasSize stayed false until surfaceChanged set both
						// size flags again, so this pass calls onSurfaceCreated and then
						// onSurfaceChanged before drawing.
						if (mEglSurface == null) {
							createEgl(mHolder);
							newSurface = true;
						}
						sizeChanged = mSizeChanged;
						mSizeChanged = false;
						width = mWidth;
						height = mHeight;
					}
					// Renderer calls run outside the lock, so engine callbacks are not held up
					// while a frame draws.
					if (newSurface)
						mRenderer.onSurfaceCreated(null, null);
					if (sizeChanged)
						mRenderer.onSurfaceChanged(null, width, height);
					mRenderer.onDrawFrame(null);
					EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
					synchronized (mLock) {
						if (!mExit)
							mLock.wait(FRAME_DELAY_MS);
					}
				}
			} catch (InterruptedException e) {
				// ends the thread
			} finally {
				// Also reached when createEgl throws, so surfaceDestroyed still wakes and returns.
				synchronized (mLock) {
					releaseEgl();
					mExited = true;
					mLock.notifyAll();
				}
			}
		}

		private void createEgl(SurfaceHolder holder) {
			mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1))
				throw new RuntimeException("eglInitialize failed: " + EGL14.eglGetError());
			// Asks for 8-bit red, green and blue, a 16-bit depth buffer and ES 2 support; only the
			// first match is taken.
			int[] configAttribs = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
					EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 16,
					EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE };
			android.opengl.EGLConfig[] configs = new android.opengl.EGLConfig[1];
			int[] numConfigs = new int[1];
			if (!EGL14.eglChooseConfig(mEglDisplay, configAttribs, 0, configs, 0, 1,
					numConfigs, 0) || numConfigs[0] < 1)
				throw new RuntimeException("eglChooseConfig failed: " + EGL14.eglGetError());
			int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
			mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
					contextAttribs, 0);
			mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], holder,
					new int[] { EGL14.EGL_NONE }, 0);
			if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext))
				throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
		}

		/**
		 * Unbinds before destroying; the nulled fields let the next pass call createEgl again and
		 * end surfaceDestroyed's wait.
		 */
		private void releaseEgl() {
			if (mEglDisplay == null)
				return;
			EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
					EGL14.EGL_NO_CONTEXT);
			if (mEglSurface != null)
				EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
			if (mEglContext != null)
				EGL14.eglDestroyContext(mEglDisplay, mEglContext);
			EGL14.eglTerminate(mEglDisplay);
			mEglDisplay = null;
			mEglContext = null;
			mEglSurface = null;
		}
	}
}
