/*
 * Wraps an Android MediaPlayer in a FrameLayout that draws video on a TextureView and keeps its
 * own state enum, which it pushes to an attached control overlay. Callers set the URL and
 * controller, then call start. start creates the player and texture view and adds the view to the
 * container. When the surface becomes available, openMediaPlayer sets the source and prepares
 * asynchronously, and onPrepared begins playback. MediaPlayer callbacks and the public controls
 * share currentState and mSurfaceTexture. Full-screen mode moves the black container between this
 * view and the activity's content root.
 */
package com.miredex.lee.fudao.ui.view.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.MyActivityManager;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

import java.io.IOException;

/**
 * Description: 播放器核心内容
 */

public class FudaoVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, VideoPlayController {


	public static final String TAG = "FudaoVideoPlayer";
	/**
	 * 初始化变量
	 */
	private Context context;
	private MediaPlayer mediaPlayer; //播放器
	private int screenWidth, screenHeight; //屏幕尺寸
	private AudioManager audioManager;
	/**
	 * normalWidth/normalHeight keep the last size reported by the player, reused by
	 * exitFullScreen; videoWidth/videoHeight keep the last size adapterSize handled, so a repeated
	 * identical size is ignored.
	 */
	private int videoWidth = 0, videoHeight = 0, normalWidth, normalHeight; //视频尺寸
	private MyOnVideoSizeChangeListener myOnVideoSizeChangeListener; //视频尺寸改变
	private PlayControllView mController; //控制界面


	/**
	 * start, pause, restart, seekTo and getDuration all branch on this field rather than querying
	 * the MediaPlayer.
	 */
	private PLAYER_STATE currentState = PLAYER_STATE.STATE_IDLE;


	/**
	 * MEDIAPLAYER监听器
	 */
	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Playback starts as soon as preparation ends; the state moves on to PLAYING only when
			// onInfo reports the first rendered frame.
			mp.start();
			currentState = PLAYER_STATE.STATE_PREPARED;
			mController.setControllState(currentState);
		}
	};
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			currentState = PLAYER_STATE.STATE_COMPLETED;
			mController.setControllState(currentState);
		}
	};
	private MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Buffering start keeps the pause flag: from PAUSED or BUFFERING_PAUSED it becomes
			// BUFFERING_PAUSED, from any other state BUFFERING_PLAYING.
			if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
				// 播放器渲染第一帧
				currentState = PLAYER_STATE.STATE_PLAYING;
				mController.setControllState(currentState);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				// 视频缓冲开始
				if (currentState == PLAYER_STATE.STATE_PAUSED || currentState == PLAYER_STATE.STATE_BUFFERING_PAUSED) {
					currentState = PLAYER_STATE.STATE_BUFFERING_PAUSED;
				} else {
					currentState = PLAYER_STATE.STATE_BUFFERING_PLAYING;
				}
				mController.setControllState(currentState);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				// 视频缓冲结束
				if (currentState == PLAYER_STATE.STATE_BUFFERING_PLAYING) {
					currentState = PLAYER_STATE.STATE_PLAYING;
					mController.setControllState(currentState);
				}
				// Step 89 only sets PLAYING, so this second test cannot also match after it; at
				// most one transition happens per event.
				if (currentState == PLAYER_STATE.STATE_BUFFERING_PAUSED) {
					currentState = PLAYER_STATE.STATE_PAUSED;
					mController.setControllState(currentState);
				}

			}
			// Returning false reports the info as not handled.
			return false;
		}
	};
	private int mBufferPercentage;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mBufferPercentage = percent;
		}
	};
	private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			currentState = PLAYER_STATE.STATE_ERROR;
			mController.setControllState(currentState);
			ToastUtils.showShort(getContext(), R.string.video_play_error);
			// Returning true marks the error as handled, so MediaPlayer does not go on to call the
			// completion listener.
			return true;
		}
	};
	private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// The reported size becomes the normal-mode size, then the texture view, controller
			// and container are each resized to it.
			normalWidth = width;
			normalHeight = height;
			if (textureView != null) {
				textureView.adapterSize(width, height);
			}
			if (mController != null) {
				mController.adapterSize(width, height);
			}
			if (contrainer != null) {
				adapterSize(width, height);
			}
			LogUtils.e("onVideoSizeChanged\t" + width + "\t" + height);
		}
	};


	public void setMyOnVideoSizeChangeListener(MyOnVideoSizeChangeListener myOnVideoSizeChangeListener) {
		this.myOnVideoSizeChangeListener = myOnVideoSizeChangeListener;
	}

	/**
	 * 成员view
	 */
	private FudaoTextureView textureView; //显示内容
	private FrameLayout contrainer; //容器


	private SurfaceTexture mSurfaceTexture;
	private Surface mSurface;


	public FudaoVideoPlayer(@NonNull Context context) {
		this(context, null);
	}

	public FudaoVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Screen size is read once here, so adapterSize always fits the video to the dimensions seen
	 * at construction.
	 */
	private void init() {
		//拿到屏幕尺寸
		screenWidth = SizeUtils.getScreenWidth(context);
		screenHeight = SizeUtils.getScreenHeight(context);
		//获取系统声音服务
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		contrainer = new FrameLayout(context);
		contrainer.setBackgroundColor(Color.BLACK); //背景黑色
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(contrainer, layoutParams);
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	private String mUrl;

	/**
	 * 设置控制界面
	 *
	 * @param controller
	 */
	public void setController(PlayControllView controller) {
		this.mController = controller;
		// The listeners call mController without a null check, so this must run before start.
		mController.setController(this);
		//控制层添加
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,Gravity.CENTER);
		// The texture view is later inserted at index 0, so this overlay stays above the video.
		contrainer.addView(mController,lp);
	}

	private void initMediaPlayer() {
		// The player is created once and reused until release nulls it; every listener is attached
		// only at creation.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			// 使用音乐音频流
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true); //播放的时候屏幕长亮
			mediaPlayer.setOnPreparedListener(mOnPreparedListener);
			mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
			mediaPlayer.setOnErrorListener(onErrorListener);
			mediaPlayer.setOnCompletionListener(onCompletionListener);
			mediaPlayer.setOnInfoListener(onInfoListener);
			mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
		}
	}

	private void initTextureView() {
		if (textureView == null) {
			textureView = new FudaoTextureView(context);
			textureView.setSurfaceTextureListener(this);
		}
	}

	/**
	 * 展示TextureView,  是放到contrainer的底层
	 */
	private void addTextureView() {
		// Removing first lets repeated start calls re-add the view, since adding a view that
		// already has a parent throws.
		contrainer.removeView(textureView);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		//textureView 在底层，controllerView 在其上
		contrainer.addView(textureView, 0, lp);
	}

	private void removeTextureView() {
		if (textureView != null) {
			contrainer.removeView(textureView);
		}
	}

	private void openMediaPlayer(SurfaceTexture surface) {
		try {
			// Strings starting with "http" go to setDataSource as a path; anything else is parsed
			// into a Uri and resolved with the application context. mUrl must be set before this
			// runs.
			if (mUrl.startsWith("http")) { //直接url在线播放
				mediaPlayer.setDataSource(mUrl);
			} else {
				mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(mUrl));
			}
			mSurface = new Surface(surface);
			mediaPlayer.setSurface(mSurface);
			mediaPlayer.prepareAsync(); //异步缓冲
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException goes through the error listener, so the state becomes ERROR and a
			// toast is shown; an IllegalStateException is only printed and leaves the state as it
			// was.
			onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}


	}


	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

		// The first time a surface appears, the player is opened on it; on later appearances, such
		// as the view being re-added, the saved texture is handed back so the player keeps drawing
		// to it.
		if (mSurfaceTexture == null) {
			mSurfaceTexture = surface;
			openMediaPlayer(mSurfaceTexture);
		} else {
			textureView.setSurfaceTexture(mSurfaceTexture);
		}

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// While a texture is held, returning false keeps the TextureView from releasing it; after
		// release clears it, returning true lets the view free it.
		return mSurfaceTexture == null;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	public void autoStart() {
		start();
	}

	@Override
	public void start() {
		// Playback is not started here directly; it follows from surface availability,
		// openMediaPlayer and onPrepared. Calls in any other state do nothing.
		if (currentState == PLAYER_STATE.STATE_IDLE || currentState == PLAYER_STATE.STATE_ERROR || currentState == PLAYER_STATE.STATE_COMPLETED) {
			//初始化MediaPlayer 等
			initMediaPlayer();
			initTextureView();
			addTextureView();
		}
	}

	@Override
	public void pause() {
		//暂停
		if (currentState == PLAYER_STATE.STATE_PLAYING) {
			mediaPlayer.pause();
			currentState = PLAYER_STATE.STATE_PAUSED;
			mController.setControllState(currentState);

		}

		// A pause during buffering becomes BUFFERING_PAUSED, so a later buffering end yields
		// PAUSED rather than PLAYING.
		if (currentState == PLAYER_STATE.STATE_BUFFERING_PLAYING) {
			mediaPlayer.pause();
			currentState = PLAYER_STATE.STATE_BUFFERING_PAUSED;
			mController.setControllState(currentState);
		}
	}

	@Override
	public void seekTo(int pos) {
		// pos is in milliseconds, as MediaPlayer.seekTo takes; calls before a source is opened or
		// after an error are ignored.
		if (currentState == PLAYER_STATE.STATE_ERROR || currentState == PLAYER_STATE.STATE_IDLE) {
			return;
		}
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public void restart() {
		if (currentState == PLAYER_STATE.STATE_PAUSED) {
			mediaPlayer.start();
			currentState = PLAYER_STATE.STATE_PLAYING;
			mController.setControllState(currentState);
		}
		// These are separate ifs, but each transition lands in a state that no later test matches,
		// so at most one branch runs.
		if (currentState == PLAYER_STATE.STATE_BUFFERING_PAUSED) {
			mediaPlayer.start();
			currentState = PLAYER_STATE.STATE_BUFFERING_PLAYING;
			mController.setControllState(currentState);
		}
		if (currentState == PLAYER_STATE.STATE_COMPLETED) {
			// Starting a completed MediaPlayer plays again from the beginning.
			mediaPlayer.start();
			currentState = PLAYER_STATE.STATE_PLAYING;
			mController.setControllState(currentState);
		}
		if (currentState == PLAYER_STATE.STATE_ERROR) {
			// A player in the error state can't start: it is reset and prepared again, and onPrepared starts it.
			mediaPlayer.reset();
			openMediaPlayer(mSurfaceTexture);
		}
	}

	@Override
	public void release() {
		// Nulling the player makes the next initMediaPlayer build a fresh one. Clearing
		// mSurfaceTexture before removing the view makes onSurfaceTextureDestroyed return true,
		// and the next surface reopens the player.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		mSurfaceTexture = null;
		removeTextureView();
	}

	@Override
	public int getDuration() {
		// Duration is in milliseconds; it is 0 in the error state.
		return currentState == PLAYER_STATE.STATE_ERROR ? 0 : mediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public int getCurrentVolume() {
		// Volume is read on the music stream, the same stream the player uses; 0 is returned when
		// no audio service was obtained.
		if (audioManager != null) {
			return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return 0;
	}

	@Override
	public int getMaxVolume() {
		if (audioManager != null) {
			return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		// Without an audio service, 10 is reported as the maximum.
		return 10;
	}


	@Override
	public void setVolume(int volume) {
		if (audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 101);
		}
	}

	/**
	 * 静音
	 */
	public void setMute() {
		if (audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 101);
		}
	}

	/**
	 * The video is fitted inside the screen while its aspect ratio is kept. For a 1080x1920 screen
	 * and a 1280x720 video, 1080/1280*720 = 607.5 fits, so the result is 1080x607. For a 720x1280
	 * video on 1080x1776, 1080/720*1280 = 1920 exceeds 1776, so the height is 1776 and the width
	 * is 1776/1280*720 = 999.
	 */
	public void adapterSize(int videoWidth, int videoHeight) {
		if (this.videoHeight != videoHeight || videoWidth != this.videoWidth) { //尺寸发生了改变
			this.videoHeight = videoHeight;
			this.videoWidth = videoWidth;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contrainer.getLayoutParams();

			int width, height;
			if (screenWidth * 1.0 / this.videoWidth * this.videoHeight > screenHeight) {
				height = screenHeight;
				width = (int) (screenHeight * 1.0 / this.videoHeight * this.videoWidth);
			} else {
				width = screenWidth;
				height = (int) (screenWidth * 1.0 / this.videoWidth * this.videoHeight);
			}
			params.width = width;
			params.height = height;
			LogUtils.e("adapterSize\t" + width + "\t" + height);
			contrainer.setLayoutParams(params);
			if (myOnVideoSizeChangeListener != null) {
				myOnVideoSizeChangeListener.onSizeChange(width, height);
			}
		}
	}

	/**
	 * Buffering while playing also counts as playing.
	 */
	public boolean isPlaying() {
		return currentState == PLAYER_STATE.STATE_PLAYING |
				currentState == PLAYER_STATE.STATE_BUFFERING_PLAYING;
	}

	/**
	 * Receives the container size computed by adapterSize whenever it changes.
	 */
	public interface MyOnVideoSizeChangeListener {
		void onSizeChange(int width, int height);
	}

	/**
	 * 播放器处于的状态
	 */
	public enum PLAYER_STATE {
		STATE_ERROR,//播放错误
		STATE_IDLE,//闲置
		STATE_PREPARING,//准备中
		STATE_PREPARED, //准备完成
		STATE_PLAYING,//播放中
		STATE_PAUSED,//暂停中
		STATE_BUFFERING_PLAYING,//缓冲播放中
		STATE_BUFFERING_PAUSED,//缓冲暂停中
		STATE_COMPLETED,//播放完成
	}

	/**
	 * 屏幕尺寸枚举
	 */
	public enum PLAY_MODE {
		MODE_FULL_SCREEN, //全屏
		MODE_NORMAL_SCREEN,//通常
	}

	private PLAY_MODE mCurrentMode = PLAY_MODE.MODE_NORMAL_SCREEN;

	/**
	 * 进入全屏
	 */
	@Override
	public void enterFullScreen() {
		// The top activity comes from MyActivityManager. It is turned to landscape, the status bar
		// is hidden and the container is moved into the content root so it covers the whole
		// window.
		if(mCurrentMode == PLAY_MODE.MODE_FULL_SCREEN) return;
		Activity mActivity = MyActivityManager.getInstance().getTopActivity();
		// 设置Activity横屏，并获取Activity中的根布局，即"android.R.id.content"所定义的控件
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		ViewGroup viewGroup = mActivity.findViewById(android.R.id.content);
		viewGroup.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		// The container must leave this view before it can be added to another parent.
		this.removeView(contrainer);//将视频内容从当前View中移除
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		viewGroup.addView(contrainer, params);//将视频内容添加到android.R.id.content根控件当中
		mCurrentMode = PLAY_MODE.MODE_FULL_SCREEN;
		mController.onPlayModeChanged(mCurrentMode);
		if(mController!=null){
			// The controller is sized to the screen dimensions captured in init.
			mController.adapterSize(screenWidth, screenHeight);
		}
	}

	/**
	 * 退出全屏
	 * @return 退出全屏是否成功
	 */
	@Override
	public boolean exitFullScreen() {
		// Reverses enterFullScreen: portrait orientation, visible system UI, and the container
		// back under this view. The controller is resized to the last size the player reported. It
		// returns false when not in full screen.
		if(mCurrentMode == PLAY_MODE.MODE_FULL_SCREEN){
			Activity mActivity = MyActivityManager.getInstance().getTopActivity();
			// 设置Activity竖屏
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ViewGroup viewGroup = mActivity.findViewById(android.R.id.content);
			viewGroup.removeView(contrainer);
			viewGroup.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addView(contrainer, params);//将视频内容添加回当前View当中
			mCurrentMode = PLAY_MODE.MODE_NORMAL_SCREEN;
			if(mController != null){
				mController.onPlayModeChanged(mCurrentMode);
				mController.adapterSize(normalWidth,normalHeight);
			}
			return true;
		}
		return false;
	}

	public PLAY_MODE getCurrentMode() {
		return mCurrentMode;
	}

	/**
	 * 监听返回事件
	 * @return 是否是全屏下的返回事件
	 */
	public boolean onBackPressed() {
		// Returns true when the back press was used to leave full screen, so the caller should not
		// handle it further.
		if(mCurrentMode == PLAY_MODE.MODE_FULL_SCREEN){
			return exitFullScreen();
		}
		return false;
	}
}
