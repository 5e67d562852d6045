/*
 * Abstract base for overlays the player puts above its video; the player uses these hooks to give
 * it a back reference, push every state change, report mode switches and resize it.
 */
package com.miredex.lee.fudao.ui.view.videoplayer;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class PlayControllView extends RelativeLayout {

	public PlayControllView(Context context) {
		super(context);
	}



	/**
	 * 内部调用
	 */
	abstract void adapterSize(int width, int height);


	/**
	 * 内部调用
	 */
	abstract void setController(VideoPlayController controller);


	/**
	 * 内部调用
	 */
	abstract void setControllState(FudaoVideoPlayer.PLAYER_STATE playerState);

	abstract void onPlayModeChanged(FudaoVideoPlayer.PLAY_MODE mode);


}
