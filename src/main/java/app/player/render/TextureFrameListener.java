/*
 * Marks a frame as available on the view's GL thread each time the SurfaceTexture produces one.
 */
package app.player.render;

import android.graphics.SurfaceTexture;

import com.dorbevo.sigma.player.coreView.GLTextureView;
import com.dorbevo.sigma.player.coreView.TextureRenderViewV2;

public final class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener
{
	public final TextureRenderViewV2 textureView;
	
	public TextureFrameListener(TextureRenderViewV2 textureView) {
		this.textureView = textureView;
	}
	
	// Wakes the GL thread when a new frame arrives.
	@Override
	public final void onFrameAvailable(SurfaceTexture it) {
		GLTextureView view = textureView;
		GLTextureView.GLThread glThread = view.glThread;
		GLTextureView.ThreadManager threadManager = GLTextureView.threadManager;
		// The flag is written and notifyAll is called while holding the static thread manager
		// monitor. This is the lock waiting threads use, so a thread woken by the call sees the
		// flag set.
		synchronized (threadManager) {
			glThread.frameAvailable = true;
			threadManager.notifyAll();
		}
	}
}
