/*
 * Displays chat messages in one list, letting each Message draw its own content through
 * showMessage and adding long-press handlers around it. convert switches on the message's item
 * type, attaches long-click handlers to that type's left and right content views, then has the
 * message draw itself with the holder and the Activity. Every handler forwards the row's current
 * layout position and the pressed view to the single listener set through setLongClickListener,
 * and the left avatar gets the same handler on every row. The listener is read at press time, so
 * it may be set or replaced at any point.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.conversation.Message;
import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.LogUtils;

import java.util.List;

public class ChatRecyclerAdapter extends BaseMultiItemQuickAdapter<Message, ChatViewHolder> {

    /**
     * Item type values compared against Message.getItemType in convert and registered with
     * addItemType in the constructor.
     */
    public static final int TEXT_MESSAGE = 0;
    public static final int IMAGE_MESSAGE = 1;
    public static final int VIDEO_MESSAGE = 2;
    public static final int VOICE_MESSAGE = 3;
    public static final int SYSTEM_MESSAGE = 4;
    public static final int UGC_MESSAGE = 5;
    public static final int FILE_MESSAGE = 6;
    public static final int CUSTOM_MESSAGE = 7;
    /**
     * Passed to every showMessage call and, for image rows, to the holder before drawing.
     */
    private Activity activity;


    /**
     * Null until setLongClickListener is called; each handler checks it at press time, so presses
     * before then are ignored.
     */
    private onItemLongClickListener longClickListener;

    public void setLongClickListener(onItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public ChatRecyclerAdapter(Activity activity, List<Message> data) {
        super(data);
        this.activity = activity;
        // Every type uses the same row layout, which holds the views for all message kinds;
        // RecyclerView still pools holders per view type, so a row is only reused for a message of
        // the same type.
        addItemType(TEXT_MESSAGE, R.layout.adapter_chat_item_layout);
        addItemType(IMAGE_MESSAGE, R.layout.adapter_chat_item_layout);
        addItemType(VIDEO_MESSAGE, R.layout.adapter_chat_item_layout);
        addItemType(VOICE_MESSAGE, R.layout.adapter_chat_item_layout);
        addItemType(SYSTEM_MESSAGE, R.layout.adapter_chat_item_layout);
        addItemType(UGC_MESSAGE, R.layout.adapter_chat_item_layout);
        addItemType(FILE_MESSAGE, R.layout.adapter_chat_item_layout);
        addItemType(CUSTOM_MESSAGE, R.layout.adapter_chat_item_layout);
    }

    @Override
    protected void convert(ChatViewHolder helper, Message item) {
        // A type outside the cases below skips the switch, so such a row only gets the avatar
        // handler added after it.
        switch (item.getItemType()) {
            case TEXT_MESSAGE:
                // Text rows register on both the left and right text views;
                // helper.getLayoutPosition is read inside the handler, so the reported position
                // stays correct after items are inserted or removed above the row.
                helper.setOnLongClickListener(R.id.left_textmessage, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        // Returning false leaves the long press unconsumed, so the view's own
                        // long-press handling continues after the listener runs.
                        return false;
                    }
                });
                helper.setOnLongClickListener(R.id.right_textmessage, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                item.showMessage(helper, activity);
                break;
            case IMAGE_MESSAGE:
                helper.setOnLongClickListener(R.id.left_bubble_image, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                helper.setOnLongClickListener(R.id.right_bubble_image, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                // Only image rows give the holder the Activity before showMessage draws the
                // message.
                helper.setActivity(activity);
                item.showMessage(helper, activity);
                break;
            // Voice rows follow the same pattern with the left and right voice views.
            case VOICE_MESSAGE:
                helper.setOnLongClickListener(R.id.left_voice_message, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                helper.setOnLongClickListener(R.id.right_voice_message, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                item.showMessage(helper, activity);
                break;
            // Video rows register on the left and right video views before showMessage draws them.
            case VIDEO_MESSAGE:
                helper.setOnLongClickListener(R.id.left_video_message, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                helper.setOnLongClickListener(R.id.right_video_message, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                LogUtils.e("VideoMessage", "adapter VideoMessage");
                item.showMessage(helper, activity);
                break;

            // UGC rows reuse the video view ids and the same handlers as video rows.
            case UGC_MESSAGE:
                helper.setOnLongClickListener(R.id.left_video_message, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                helper.setOnLongClickListener(R.id.right_video_message, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                LogUtils.e("VideoMessage", "adapter VideoMessage");
                item.showMessage(helper, activity);
                break;

            // System rows get no content long-press handler; only the avatar handler below
            // applies.
            case SYSTEM_MESSAGE:
                LogUtils.e("GroupTipMessage", "adapter GroupTipMessage");
                item.showMessage(helper, activity);
                break;

            // File rows register the right view before the left; the order has no effect since
            // each view gets its own handler.
            case FILE_MESSAGE:
                helper.setOnLongClickListener(R.id.right_file_messgae, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                helper.setOnLongClickListener(R.id.left_file_messgae, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(helper.getLayoutPosition(), v);
                        }
                        return false;
                    }
                });
                item.showMessage(helper, activity);
                break;

            // Custom rows are drawn without any content long-press handler.
            case CUSTOM_MESSAGE:
                item.showMessage(helper, activity);
                break;
        }

        // Set after the switch so every row, whatever its type, reports long presses on the left
        // avatar; no other avatar view gets a handler here.
        helper.setOnLongClickListener(R.id.leftAvatar, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(helper.getLayoutPosition(), v);
                }
                return false;
            }
        });

    }

    /**
     * Receives the row's layout position at press time and the exact view pressed, so one callback
     * can tell a left bubble, a right bubble and an avatar apart.
     */
    public interface onItemLongClickListener {
        void onLongClick(int position, View view);
    }
}
