/*
 * Lets the user pick one or several recent IM conversations and returns the choice to the caller
 * as an activity result. The SDK conversation list is filtered into allConversations, which feeds
 * the main list and the search filter. chooseConverList holds the multi-select picks and is passed
 * to both the horizontal chip strip and the grid in the confirm dialog. The right title toggles
 * single and multi mode, and once picks exist it opens that dialog. A single pick returns at once
 * with choosemode 0. Confirming the dialog returns choosemode 1 with a peer-to-type map.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.conversation.GroupInfo;
import com.miredex.lee.fudao.model.conversation.NomalConversation;
import com.miredex.lee.fudao.ui.adapter.RecentlyChooseConversationAdapter;
import com.miredex.lee.fudao.ui.adapter.RecentlyConversationAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentlyConversationActivity extends BaseActivity implements View.OnClickListener
        , BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.recently_recycler)
    RecyclerView recentlyRecycler;
    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.search_input_et)
    EditText searchInputEt;
    @BindView(R.id.choose_conver_recycler)
    RecyclerView chooseConverRecycler;

    private RecentlyConversationAdapter recentlyConversationAdapter;
    /**
     * Unfiltered list of usable conversations. filter always starts from here, so search results
     * never shrink the source.
     */
    private List<TIMConversation> allConversations = new ArrayList<>();
    private boolean chooseMode = false;
    /**
     * Current multi-select picks, in the order they were tapped. Position in this list is the chip
     * position used by the removal callbacks.
     */
    private List<TIMConversation> chooseConverList = new ArrayList<>();
    private RecentlyChooseConversationAdapter chooseConversationAdapter;
    private CustomDialog chooseAlreadyMaxDialog;
    /**
     * Reused buffer for search hits. It is cleared on every filter call.
     */
    private List<TIMConversation> searchConverList = new ArrayList<>();
    private CustomDialog forwardMsgDialog;
    private RecentlyChooseConversationAdapter dialogAdapter;
    private RecyclerView dialogConverRecyclerView;
    private TextView dialogSummaryTv;
    private String msgSummary;
    /**
     * Peer id to conversation type, rebuilt from chooseConverList each time the forward is
     * confirmed.
     */
    private HashMap<String, TIMConversationType> map = new HashMap<String, TIMConversationType>();

    @Override
    protected void initView() {
        title.setText(R.string.recently_conversation);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("多选");
        rightTitle.setTextColor(Color.parseColor("#009900"));

        Intent targetIntent = getIntent();
        // The summary extra is optional. Without it msgSummary stays null and the dialog keeps its
        // layout text.
        if (targetIntent.hasExtra("summary")) {
            msgSummary = targetIntent.getStringExtra("summary");
        }

        recentlyConversationAdapter = new RecentlyConversationAdapter(R.layout.adapter_item_recently_conversation);
        recentlyRecycler.setLayoutManager(new LinearLayoutManager(this));
        recentlyRecycler.setAdapter(recentlyConversationAdapter);

        chooseConversationAdapter = new RecentlyChooseConversationAdapter(R.layout.adapter_recently_choose_group);
        chooseConverRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chooseConverRecycler.setAdapter(chooseConversationAdapter);
        // The same chooseConverList instance is passed here and to dialogAdapter below. Later
        // changes mutate that list and then only send notify calls.
        chooseConversationAdapter.setNewData(chooseConverList);

        getRecentlyConversation();

        getSwipeBackLayout().setEnableGesture(false);

        chooseAlreadyMaxDialog = new CustomDialog.Builder(this)
                .cancelTouchout(true)
                .widthpx(WindowManager.LayoutParams.MATCH_PARENT)
                .style(R.style.Dialog)
                .view(R.layout.dialog_tip_choose_size_beyand_max)
                .addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseAlreadyMaxDialog.dismiss();
                    }
                })
                .build();

        forwardMsgDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_multi_forward_message_layout)
                .style(R.style.Dialog)
                .widthpx(WindowManager.LayoutParams.MATCH_PARENT)
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forwardMsgDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multiForwardMsg();
                    }
                })
                .build();
        // These views are fetched from the dialog right after build, so the summary and grid can
        // be filled before the dialog is ever shown.
        dialogConverRecyclerView = (RecyclerView) forwardMsgDialog.getView(R.id.conversation_recycler);
        dialogSummaryTv = (TextView) forwardMsgDialog.getView(R.id.msg_summary);
        if (!TextUtils.isEmpty(msgSummary)) {
            dialogSummaryTv.setText(msgSummary);
        }
        dialogAdapter = new RecentlyChooseConversationAdapter(R.layout.adapter_recently_choose_group);
        dialogConverRecyclerView.setAdapter(dialogAdapter);
        // Five picks per row in the confirm dialog, e.g. seven picks take two rows.
        dialogConverRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        dialogAdapter.setNewData(chooseConverList);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        recentlyConversationAdapter.setListener(new RecentlyConversationAdapter.onChooseConversationListener() {
            @Override
            public void onChooseConversation(TIMConversation currentCoversation) {
                // In single mode one tap ends the screen. The caller reads the type and peer to
                // know where to forward.
                if (!chooseMode) {
                    //单选模式
                    Intent intent = new Intent();
                    intent.putExtra("choosemode", 0);
                    intent.putExtra("type", currentCoversation.getType());
                    intent.putExtra("identify", currentCoversation.getPeer());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //多选模式
                    searchImg.setVisibility(View.GONE);
                    // Appends the pick as the last chip. After the add, size 3 means the insert is
                    // at index 2.
                    chooseConverList.add(currentCoversation);
                    chooseConversationAdapter.notifyItemInserted(chooseConverList.size() - 1);
                    chooseConversationAdapter.notifyItemRangeChanged(chooseConverList.size() - 1, 1);
                    // Scrolls so the newest chip is visible, then resizes the strip, because
                    // crossing three chips changes its width.
                    chooseConverRecycler.scrollToPosition(chooseConverList.size() - 1);
                    reMeasureChooseRecyclerViewWidth();

                    // The label doubles as the send button and shows the pick count, e.g. "发送(2)"
                    // after two picks.
                    rightTitle.setText("发送(" + chooseConverList.size() + ")");

                }
            }

            @Override
            public void onChooseSizeAlreadyMax() {
                chooseAlreadyMaxDialog.show();
            }

            @Override
            public void onCancelChoose(TIMConversation currentConversation, int position) {
                // The guard keeps an out-of-range position from the adapter from removing
                // anything.
                if (chooseConverList.size() > position) {
                    chooseConverList.remove(position);
                    chooseConversationAdapter.notifyItemRemoved(position);
                    // Refreshes from the removed index onward so chips after it rebind with their
                    // new positions. For example, with four chips, removing index 1 leaves three,
                    // and indices 1 and up shift down by one.
                    chooseConversationAdapter.notifyItemRangeChanged(position, chooseConverList.size());
                    // Hands the updated picks back so the main list can redraw its check marks.
                    recentlyConversationAdapter.setCheckCover(chooseConverList);
                }
                // When no picks remain, the label returns to "单选" (still multi mode, nothing to
                // send) and the search icon reappears.
                if (chooseConverList.size() == 0) {
                    rightTitle.setText("单选");
                    searchImg.setVisibility(View.VISIBLE);
                } else {
                    rightTitle.setText("发送(" + chooseConverList.size() + ")");
                }

                reMeasureChooseRecyclerViewWidth();
            }
        });
        searchInputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Filters after every edit, including deletions, so clearing the field restores
                // the full list.
                filter(arg0.toString());
            }
        });
        chooseConversationAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_title:
                //选择多选或者单选的时候
                if (!chooseMode) {
                    //当前为单选模式
                    rightTitle.setText("单选");
                    // Entering multi mode. The label now reads "单选" so that a second tap with no
                    // picks leads back to single mode.
                    chooseMode = !chooseMode;
                    recentlyConversationAdapter.setMultiType(chooseMode);
                } else {
                    //当前为多选模式
                    if (chooseConverList.size() > 0) {
                        //选中的会话列表存在
                        dialogAdapter.notifyDataSetChanged();
                        // The grid is refreshed just before showing, so the dialog lists exactly
                        // the current picks.
                        forwardMsgDialog.show();
                    } else {
                        // Multi mode with nothing picked: return to single mode and reset the
                        // strip.
                        rightTitle.setText("多选");
                        chooseMode = !chooseMode;
                        recentlyConversationAdapter.setMultiType(chooseMode);
                        chooseConverList.clear();
                        chooseConversationAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getRecentlyConversation() {
        // Cleared first so repeated loads do not duplicate entries. allConversations is also the
        // unfiltered source used by filter.
        allConversations.clear();
        //获取会话列表
        List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();

        // Because && binds tighter than ||, a group is skipped only when the user is not in it.
        // System conversations and ones with an empty peer are always skipped.
        for (TIMConversation conversation : conversations) {
            //跳过系统会话、无对方标识的会话以及未加入的群会话
            if (conversation.getType() == TIMConversationType.System
                    || TextUtils.isEmpty(conversation.getPeer()) ||
                    conversation.getType() == TIMConversationType.Group &&
                            !GroupInfo.getInstance().isInGroup(conversation.getPeer())) {
                continue;
            }
            allConversations.add(conversation);
        }
        // Shows the full list. filter later swaps between this list and searchConverList.
        recentlyConversationAdapter.setNewData(allConversations);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a chip removes that pick, with the same notify and check-mark refresh steps as
        // onCancelChoose.
        chooseConverList.remove(position);
        chooseConversationAdapter.notifyItemRemoved(position);
        chooseConversationAdapter.notifyItemRangeChanged(position, chooseConverList.size());
        recentlyConversationAdapter.setCheckCover(chooseConverList);

        // When picks remain, the count is refreshed. Otherwise the label depends on the mode: "单选"
        // in multi mode, "多选" in single mode.
        if (chooseConverList.size() > 0) {
            rightTitle.setText("发送(" + chooseConverList.size() + ")");
        } else {
            if (chooseMode) {
                searchImg.setVisibility(View.VISIBLE);
                rightTitle.setText("单选");
            } else {
                if (!chooseMode) {
                    searchImg.setVisibility(View.VISIBLE);
                    rightTitle.setText("多选");
                }
            }
        }
        reMeasureChooseRecyclerViewWidth();
    }

    private void reMeasureChooseRecyclerViewWidth() {
        // Up to three chips use wrap_content. From the fourth chip on, the strip is held at 120dp,
        // so extra chips scroll horizontally inside it.
        if (chooseConverList.size() > 3) {
            // The cast requires the strip's parent to be a LinearLayout. Any other parent throws
            // ClassCastException here.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chooseConverRecycler.getLayoutParams();
            lp.width = SizeUtils.dp2px(this, 120);
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;

            chooseConverRecycler.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chooseConverRecycler.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;

            chooseConverRecycler.setLayoutParams(lp);
        }
    }

    private void filter(String inputStr) {
        searchConverList.clear();
        // Empty input shows allConversations again instead of an empty search result.
        if (TextUtils.isEmpty(inputStr)) {
            recentlyConversationAdapter.setNewData(allConversations);
            return;
        } else {
            for (int i = 0; i < allConversations.size(); i++) {
                TIMConversation conversation = allConversations.get(i);

                // The match is a case-sensitive substring test on the display name from
                // NomalConversation. With names "Math group" and "Art group", the input "group"
                // keeps both, "Math" keeps one, and "math" keeps none.
                if (new NomalConversation(conversation).getName().contains(inputStr)) {
                    searchConverList.add(conversation);
                }
            }

            recentlyConversationAdapter.setNewData(searchConverList);
        }
    }

    /**
     * 多个会话同时转发
     */
    private void multiForwardMsg() {
        if (chooseConverList.size() > 0) {
            // Rebuilt from scratch so picks removed since an earlier attempt are not sent. Because
            // the map is keyed by peer, picks with the same peer collapse into one entry.
            map.clear();
            for (int i = 0; i < chooseConverList.size(); i++) {
                TIMConversation conversation = chooseConverList.get(i);
                map.put(conversation.getPeer(), conversation.getType());
            }

            Intent intent = new Intent();
            intent.putExtra("choosemode", 1);
            // A HashMap is Serializable, so it travels in the result Intent as one extra.
            intent.putExtra("forwardmsg", map);
            setResult(RESULT_OK, intent);
            finish();

            // finish only schedules closing the activity, so execution continues and the dialog is
            // dismissed here as well.
            forwardMsgDialog.dismiss();
        } else {
            forwardMsgDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recently_conversation_layout;
    }
}
