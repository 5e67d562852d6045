/*
 * Connects each annotated field of a CommentInput to its view in a given view tree, and clears
 * those fields again. Each lookup uses ButterKnife's findRequiredViewAsType, which throws if an id
 * is missing or the view has another type, so all eight ids must exist in the searched tree.
 * unbind nulls the fields and may run only once.
 */
package com.miredex.lee.fudao.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class CommentInput_ViewBinding implements Unbinder {
  private CommentInput target;

  @UiThread
  public CommentInput_ViewBinding(CommentInput target) {
    // The one-argument form searches the target view itself for the ids.
    this(target, target);
  }

  @UiThread
  public CommentInput_ViewBinding(CommentInput target, View source) {
    this.target = target;

    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", PublishEditText.class);
    target.btnEmoticon = Utils.findRequiredViewAsType(source, R.id.btnEmoticon, "field 'btnEmoticon'", ImageButton.class);
    target.textPanel = Utils.findRequiredViewAsType(source, R.id.text_panel, "field 'textPanel'", LinearLayout.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", TextView.class);
    target.emotionRecyclerView = Utils.findRequiredViewAsType(source, R.id.emticonlist, "field 'emotionRecyclerView'", RecyclerView.class);
    target.emoticonframe = Utils.findRequiredViewAsType(source, R.id.emoticonframe, "field 'emoticonframe'", FrameLayout.class);
    target.emoticonPanel = Utils.findRequiredViewAsType(source, R.id.emoticonPanel, "field 'emoticonPanel'", RelativeLayout.class);
    target.rootLinear = Utils.findRequiredViewAsType(source, R.id.root_linear, "field 'rootLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentInput target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.btnEmoticon = null;
    target.textPanel = null;
    target.btnSend = null;
    target.emotionRecyclerView = null;
    target.emoticonframe = null;
    target.emoticonPanel = null;
    target.rootLinear = null;
  }
}
