/*
 * Commands a control view can send to the player: playback, seeking, position and duration,
 * volume, and full-screen switching.
 */
package com.miredex.lee.fudao.ui.view.videoplayer;

public interface VideoPlayController {
	void autoStart();

	void start();

	void pause();

	void seekTo(int pos);

	void restart();

	void release();

	int getDuration();


	int getCurrentPosition();


	String getUrl();

	int getCurrentVolume();

	int getMaxVolume();

	void setVolume(int volume);


	//进入全屏
	void enterFullScreen();
	//退出全屏
	boolean exitFullScreen();
}
