/*
 * Binds the publish screen's views onto PublishActivity's fields, among them the text input,
 * picture list, video player and emoticon panel, and clears them again in unbind. The one-argument
 * constructor uses the window's decor view as the lookup root. Each findRequiredViewAsType call
 * finds a view by id and casts it to the class passed, and the quoted field name appears in the
 * error raised when the view is absent or of another type.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.PublishEditText;
import com.miredex.lee.fudao.ui.view.videoplayer.FudaoVideoPlayer;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", PublishEditText.class);
    target.pictureListView = Utils.findRequiredViewAsType(source, R.id.picture_list_view, "field 'pictureListView'", RecyclerView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", CardView.class);
    // The field name and id differ here: emotionRecyclerView is bound to R.id.emticonlist.
    target.emotionRecyclerView = Utils.findRequiredViewAsType(source, R.id.emticonlist, "field 'emotionRecyclerView'", RecyclerView.class);
    target.emoticonLinear = Utils.findRequiredViewAsType(source, R.id.emoticon_linear, "field 'emoticonLinear'", LinearLayout.class);
    // The view with this id must be a FudaoVideoPlayer in the layout, or the cast check fails.
    target.fudaoPlayer = Utils.findRequiredViewAsType(source, R.id.fudao_player, "field 'fudaoPlayer'", FudaoVideoPlayer.class);
    target.deletePicTips = Utils.findRequiredViewAsType(source, R.id.delete_pic_tips, "field 'deletePicTips'", TextView.class);
    target.btnEmoticon = Utils.findRequiredViewAsType(source, R.id.btnEmoticon, "field 'btnEmoticon'", ImageButton.class);
    target.emoticonframe = Utils.findRequiredViewAsType(source, R.id.emoticonframe, "field 'emoticonframe'", FrameLayout.class);
    target.emoticonPanel = Utils.findRequiredViewAsType(source, R.id.emoticonPanel, "field 'emoticonPanel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity target = this.target;
    // target is cleared before the fields, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so a binding added there needs a
    // matching line here.
    target.back = null;
    target.share = null;
    target.title = null;
    target.rightTitle = null;
    target.input = null;
    target.pictureListView = null;
    target.videoLayout = null;
    target.emotionRecyclerView = null;
    target.emoticonLinear = null;
    target.fudaoPlayer = null;
    target.deletePicTips = null;
    target.btnEmoticon = null;
    target.emoticonframe = null;
    target.emoticonPanel = null;
  }
}
