/*
 * Adapts animation player callbacks to a TextureRenderViewV2. Each event is logged under the
 * view's tag and passed on to the view's play listener when one is set. Completion and size
 * changes also notify the view's GL thread. They do this under the shared static thread manager
 * lock.
 */
package app.player.render;

import com.dorbevo.sigma.player.coreView.GLTextureView;
import com.dorbevo.sigma.player.coreView.TextureRenderViewV2;

import app.animation5.AnimationPlayerCallback;
import app.animation5.AnimationPlayerEvents;
import app.log.AppLog;

public final class PlayerCallbackAdapter implements AnimationPlayerCallback
{
	public final TextureRenderViewV2 textureView;
	
	public PlayerCallbackAdapter(TextureRenderViewV2 textureView) {
		this.textureView = textureView;
	}
	
	@Override
	public final void onPlayerFailed(int what, String msg, Throwable w) {
		StringBuilder sb = new StringBuilder("onError -- ");
		sb.append(msg);
		sb.append(" -- ");
		sb.append(what);
		AppLog.logInfo("TextureRenderViewV2", sb.toString());
		// The listener is optional; when it is null, a failure is only logged.
		AnimationPlayerEvents listener = textureView.getOnAnimationPlayListener();
		if (listener != null) {
			listener.onPlayerFailed(what, msg, w);
		}
	}
	
	@Override
	public final void onPlayerCompleted(String url) {
		TextureRenderViewV2 host = textureView;
		StringBuilder sb = new StringBuilder("onCompletion -- ");
		sb.append(url);
		sb.append(" ");
		sb.append(host.isInit);
		AppLog.logInfo("TextureRenderViewV2", sb.toString());
		AnimationPlayerEvents listener = host.getOnAnimationPlayListener();
		if (listener != null) {
			// A player "completed" event reaches the listener as onPlayerFinished.
			listener.onPlayerFinished(url);
		}
		
		// Drawing stays enabled only if the view is initialized. If it is not, frameAvailable is
		// set and all threads waiting on the thread manager are woken.
		boolean v = host.isInit;
		host.setDrawEnalbe(v);
		if (!v) {
			GLTextureView.GLThread gl = host.glThread;
			GLTextureView.ThreadManager tm = GLTextureView.threadManager;
			synchronized (tm) {
				gl.frameAvailable = true;
				tm.notifyAll();
			}
		}
	}
	
	@Override
	public final void onVideoSizeChanged(int width, int height) {
		StringBuilder sb = new StringBuilder("onSizeChanged: ");
		sb.append(width);
		sb.append(" -- ");
		sb.append(height);
		AppLog.logInfo("TextureRenderViewV2", sb.toString());
		TextureRenderViewV2 host = textureView;
		// The new size is stored on the host on the calling thread before the task is queued to
		// the GL thread.
		host.mPlayWidth = width;
		host.mPlayHeight = height;
		androidx.appcompat.widget.ViewPostedTask r = new androidx.appcompat.widget.ViewPostedTask(host, 21);
		GLTextureView.GLThread gl = host.glThread;
		GLTextureView.ThreadManager tm = GLTextureView.threadManager;
		// The event queue is changed only while holding the thread manager monitor, the same lock
		// that notifyAll needs. Waiting threads can then see the new task when they wake.
		synchronized (tm) {
			gl.eventQueue.add(r);
			tm.notifyAll();
		}
	}
	
	@Override
	public final void onPlayerPrepared(String msg) {
		AnimationPlayerEvents listener = textureView.getOnAnimationPlayListener();
		if (listener != null) {
			// A player "prepared" event reaches the listener as onPlayerStarted.
			listener.onPlayerStarted(msg);
		}
	}
}
