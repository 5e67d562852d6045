/*
 * Looks up ten views by id in a source view and stores each into the matching field of
 * ChatActivity, including the chat input panel, the message list and the voice-sending view;
 * unbind nulls them again and may run only once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.ChatInput;
import com.miredex.lee.fudao.ui.view.VoiceSendingView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, which needs the activity's content to be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // The view with id input_panel goes into the field input, as a ChatInput.
    target.input = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'input'", ChatInput.class);
    target.chatRecycler = Utils.findRequiredViewAsType(source, R.id.chat_recycler, "field 'chatRecycler'", RecyclerView.class);
    target.voiceSending = Utils.findRequiredViewAsType(source, R.id.voice_sending, "field 'voiceSending'", VoiceSendingView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.newMessageTips = Utils.findRequiredViewAsType(source, R.id.new_message_tips, "field 'newMessageTips'", TextView.class);
    // The view with id unread_message_rela is bound as a TextView.
    target.unreadMessage = Utils.findRequiredViewAsType(source, R.id.unread_message_rela, "field 'unreadMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.input = null;
    target.chatRecycler = null;
    target.voiceSending = null;
    target.root = null;
    target.newMessageTips = null;
    target.unreadMessage = null;
  }
}
