/*
 * Plays one video at a time through a MediaPlayer drawn on this TextureView's surface, optionally
 * center-cropped through the view transform. setDataSource creates or resets the player and
 * prepares it asynchronously. start may come before preparation ends, because playWhenReady makes
 * onPrepared begin playback. prepared and stopped track the player state so that calls the player
 * would reject in that state are skipped. Player and surface live only while the surface texture
 * exists: destroying it releases both, and a later setDataSource builds a new player.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 在TextureView上用MediaPlayer播放视频
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener {

	public enum ScaleType {
		CENTER_CROP
	}

	public interface MediaPlayerListener {
		void onVideoPrepared();

		void onVideoEnd();
	}

	private MediaPlayer mediaPlayer;

	/**
	 * Whichever of player and surface appears second attaches the surface, so setDataSource and
	 * surface creation may happen in either order.
	 */
	private Surface surface;

	private ScaleType scaleType;

	private MediaPlayerListener listener;

	private int videoWidth;

	private int videoHeight;

	/**
	 * True only from onPrepared until stop, a new setDataSource or surface destruction. start,
	 * pause, seekTo and isPlaying check it before touching the player.
	 */
	private boolean prepared;

	// stop()之后需要重新prepare才能播放
	private boolean stopped;

	/**
	 * Holds the last request from start, pause or stop; onPrepared starts playback only if this is
	 * still true.
	 */
	private boolean playWhenReady;

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		updateMatrix();
	}

	public void setListener(MediaPlayerListener listener) {
		this.listener = listener;
	}

	public void setDataSource(String path) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
		} else {
			// reset returns the existing player to the idle state, which setDataSource requires.
			mediaPlayer.reset();
		}
		prepared = false;
		stopped = false;
		playWhenReady = false;
		try {
			mediaPlayer.setDataSource(path);
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// 与未设置OnErrorListener时MediaPlayer出错的行为一致：回调播放结束
			if (listener != null) {
				listener.onVideoEnd();
			}
		}
	}

	public void start() {
		playWhenReady = true;
		if (mediaPlayer == null) {
			return;
		}
		// After stop, the player must be prepared again, and onPrepared then starts it because
		// playWhenReady is set. While a preparation is still running, nothing is done here for the
		// same reason.
		if (stopped) {
			stopped = false;
			mediaPlayer.prepareAsync();
		} else if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		playWhenReady = false;
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		playWhenReady = false;
		if (prepared) {
			mediaPlayer.stop();
			prepared = false;
			stopped = true;
		}
	}

	public void seekTo(int msec) {
		if (prepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (listener != null) {
			listener.onVideoPrepared();
		}
		if (playWhenReady) {
			mp.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onVideoEnd();
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		updateMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	/**
	 * CENTER_CROP：等比放大铺满，居中裁剪
	 */
	private void updateMatrix() {
		// Does nothing until the scale type is CENTER_CROP and both sizes are known. Until then
		// TextureView stretches the frame to fill the view.
		if (scaleType != ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
		Matrix matrix = new Matrix();
		// TextureView already stretches the frame to the view, so the factors are relative to that
		// stretch. For a 1080x1920 view and a 1280x720 video: scale = max(0.84, 2.67) = 2.67, sx =
		// 1280 * 2.67 / 1080 = 3.16 and sy = 1.0, pivoting on the view center so both sides are
		// cropped equally.
		matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(), getWidth() / 2f, getHeight() / 2f);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		surface = new Surface(surfaceTexture);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (mediaPlayer != null) {
			// The player cannot outlive its surface. Returning true lets TextureView release the
			// SurfaceTexture itself.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
		stopped = false;
		surface.release();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}
