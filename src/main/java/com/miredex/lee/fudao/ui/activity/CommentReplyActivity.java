/*
 * Shows one comment's thread. The top comment sits in a RecyclerView header, and its replies are
 * paged beneath it, with an input panel for posting a reply. initView reads the comment, post id
 * and master id from the Intent, builds the header (emoticon images, auto-linked text, long-press
 * copy) and loads page 1 through requestFirstData. Pull-to-refresh reloads page 1, while load-more
 * increments pageNum and calls requestData. currentReplyCommentId and currentReplyUserId hold the
 * reply target: the top comment at start or after a header tap, or a reply after a row tap.
 * sendComment posts to that target and then reloads page 1.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.CommentDescDataModel;
import com.miredex.lee.fudao.model.bbs.CommentDescModel;
import com.miredex.lee.fudao.model.bbs.CommentListModel;
import com.miredex.lee.fudao.model.bbs.CommentReplyModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.ui.adapter.CommentDescAdapter;
import com.miredex.lee.fudao.ui.view.CommentInput;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.TimeUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.utils.Util;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentReplyActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        CommentInput.CommentView {

    /**
     * Intent extra keys. COMMENT_REPLY must carry a serializable CommentListModel, and the two int
     * extras read as -1 when absent.
     */
    public static final String POST_ID = "POST_ID";
    public static final String MASTER_ID = "master_id";
    public static final String COMMENT_REPLY = "COMMENT_REPLY";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.comment_reply_recycler)
    RecyclerView commentReplyRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.input_panel)
    CommentInput inputPanel;

    /**
     * Tells the shared callbacks whether a response replaces the list (true) or extends it
     * (false). pageNum is 1-based and is sent as a string together with pageSize "10".
     */
    private boolean isRefresh = true;
    private int pageNum = 1;
    private String pageSize = "10";
    /**
     * The list that onItemClick indexes to pick which reply the user is answering.
     */
    private List<CommentReplyModel> replyModels = new ArrayList<>();
    private CommentDescAdapter replyAdapter;
    /**
     * -999 only lasts until initView points both fields at the top comment. requestReplyComment
     * sends them as commentId and toUserId.
     */
    private int currentReplyCommentId = -999;
    private int currentReplyUserId = -999;

    private View headView;
    private CommentListModel commentListModel;

    /**
     * Header views, looked up from headView in initView rather than bound by annotation.
     */
    RoundedImageView userImg;
    TextView userName;
    TextView replyTime;
    AutoLinkTextView replyContent;
    private int postId;
    private int mastId;
    private PopupMenu copyPopupMenu;
    private ClipboardManager clipboardManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_reply_layout;
    }

    @Override
    protected void initView() {
        commentListModel = (CommentListModel) getIntent().getSerializableExtra(COMMENT_REPLY);
        postId = getIntent().getIntExtra(POST_ID, -1);
        mastId = getIntent().getIntExtra(MASTER_ID, -1);
        refreshView.setOnRefreshLoadMoreListener(this);
        // A missing comment model shows a "post does not exist" toast and finishes the activity.
        if (commentListModel == null) {
            ToastUtils.showShort(getApplicationContext(), R.string.post_not_exist);
            finish();
        }
        commentReplyRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Leaves a 3-pixel gap below every row.
        commentReplyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = 3;
            }
        });
        replyAdapter = new CommentDescAdapter(R.layout.adapter_comment_desc, mastId, this);
        commentReplyRecycler.setAdapter(replyAdapter);
        inputPanel.setFragmentManager(getSupportFragmentManager());
        // Inflated with no parent and added as the adapter header, so the top comment scrolls
        // together with its replies.
        headView = LayoutInflater.from(this).inflate(R.layout.header_comment_desc, null);
        userImg = headView.findViewById(R.id.head_img);
        userName = headView.findViewById(R.id.user_name);
        replyTime = headView.findViewById(R.id.reply_time);
        replyContent = headView.findViewById(R.id.reply_content);
        replyAdapter.addHeaderView(headView);
        // Tapping the header points the reply target back at the top comment and restores the
        // default hint, undoing a row selection made in onItemClick.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentReplyCommentId = commentListModel.getCommentId();
                currentReplyUserId = commentListModel.getFromUser().getUserId();
                inputPanel.setHintText(getString(R.string.input_your_comment));
            }
        });
        // Reply count followed by a fixed suffix, e.g. a count of 12 gives "12条回复".
        title.setText(commentListModel.getReplyCount() + "条回复");
        // Replying goes to the top comment until a row or the header is tapped.
        currentReplyCommentId = commentListModel.getCommentId();
        currentReplyUserId = commentListModel.getFromUser().getUserId();
        // Popup anchored on the header text and opened by the long-press listener below.
        copyPopupMenu = new PopupMenu(CommentReplyActivity.this, replyContent);
        copyPopupMenu.getMenuInflater().inflate(R.menu.paste_menu, copyPopupMenu.getMenu());
        copyPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the paste item acts: it copies the header text as plain text.
                // clipboardManager is assigned a few lines later, which works because this
                // listener only runs on a later click.
                if (item.getItemId() == R.id.paste) {
                    ClipData clipData = ClipData.newPlainText(null, replyContent.getText());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.showShort(getApplicationContext(), R.string.copy_success);
                }
                return false;
            }
        });
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        replyContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyPopupMenu.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // E-mail addresses, phone numbers and URLs in the header text become clickable.
        replyContent.addAutoLinkMode(AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL);
        replyContent.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String s) {
                // E-mail opens an ACTION_SEND chooser with the address in EXTRA_EMAIL. Phone opens
                // a dial intent with a "tel:" URI. A URL opens WebActivity with the link under
                // "WEB_URL". For the first two, a toast replaces the crash when no app can handle
                // the intent.
                if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                    try {
                        Intent intent = new Intent();
                        String[] tos = new String[]{s};
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL, tos);
                        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                    } catch (ActivityNotFoundException ex) {
                        ToastUtils.showShort(getApplicationContext(), "没有找到邮件应用");
                    }
                } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                    try {

                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
                        startActivity(Intent.createChooser(phoneIntent, "请选择邮件发送软件"));
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShort(getApplicationContext(), "没有找到拨号应用");
                    }
                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                    Intent intent = new Intent(CommentReplyActivity.this, WebActivity.class);
                    intent.putExtra("WEB_URL", s);
                    startActivity(intent);
                }
            }
        });
        // Replace emoticon codes such as "[name]" with their images from assets
        String rawString = commentListModel.getMsg();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Collects bracketed tokens made of letters, digits, slashes or CJK ideographs, in text
        // order, and maps each to every index in EmoticonUtil.emoticonData whose entry equals it.
        // Unknown tokens add nothing. Example: "ok[x][y]" with emoticonData[3] = "[x]" and
        // emoticonData[7] = "[y]" gives emoticons [3, 7].
        ArrayList<String> list = Util.getAllSatisfyStr(rawString, "\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");
        ArrayList<Integer> emoticons = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < EmoticonUtil.emoticonData.length; j++) {
                    if (EmoticonUtil.emoticonData[j].equals(list.get(i))) {
                        emoticons.add(j);
                    }
                }
            }
        }
        // The builder is still empty here, so textStart is 0 and span offsets equal offsets in
        // rawString.
        int textStart = builder.length();
        builder.append(rawString).append(" ");
        int searchFrom = 0;
        // Each code is searched from searchFrom, so a repeated code maps to its successive
        // occurrences. Trace for "ok[x][y]": "[x]" is found at 2 with span 2..5, then the search
        // from 5 finds "[y]" at 5 with span 5..8.
        for (int i = 0; i < emoticons.size(); i++) {

            String emotionTextContent = EmoticonUtil.emoticonData[emoticons.get(i)];
            int emotionIndex = rawString.indexOf(emotionTextContent, searchFrom);

            try {
                // The image comes from assets as emoticon/<index>.png, e.g. emoticon/3.png, and an
                // ImageSpan draws it over the code text on the baseline. searchFrom advances only
                // after a successful open. An IOException skips that emoticon and leaves its code
                // as plain text.
                InputStream inputStream = getApplicationContext().getAssets().open(String.format("emoticon/%d.png", emoticons.get(i)));
                if (inputStream != null) {
                    Bitmap imgBitmap = BitmapFactory.decodeStream(inputStream);
                    ImageSpan imageSpan = new ImageSpan(getApplicationContext(), imgBitmap, ImageSpan.ALIGN_BASELINE);
                    builder.setSpan(imageSpan, textStart + emotionIndex, textStart + emotionIndex + emotionTextContent.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputStream.close();
                    searchFrom = emotionIndex + emotionTextContent.length();
                }
            } catch (IOException e) {

            }
        }
        replyContent.setText(builder);
        // Resets paging so the first load replaces rather than appends.
        isRefresh = true;
        pageNum = 1;
        requestFirstData();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        inputPanel.setCommentView(this);
        replyAdapter.setOnItemClickListener(this);
        // The avatar shares onClick with the back button, dispatched by view id.
        userImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img:
                // Compares the logged-in user's id with the top comment's author. A match opens
                // SelfPostActivity; otherwise OtherOnePostActivity receives the author model as
                // "USER_MODEL".
                int userId = commentListModel.getFromUser().getUserId();
                if (UserInfoManager.getInstance().getUserDataModel().getId() == userId) {
                    startActivity(new Intent(this, SelfPostActivity.class));
                } else {
                    Intent intent = new Intent(this, OtherOnePostActivity.class);
                    intent.putExtra("USER_MODEL", commentListModel.getFromUser());
                    startActivity(intent);
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request. requestData's failure callbacks decrement it
        // again, so the next load-more retries the same page.
        isRefresh = false;
        pageNum++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh always goes back to page 1 through requestFirstData, which also refreshes the
        // header.
        isRefresh = true;
        pageNum = 1;
        requestFirstData();
    }

    private void requestFirstData() {
        // Posts postId, pageNum, pageSize and commentId with the user token to the commentDesc
        // endpoint. Besides the replies, the response carries the top comment's author and time,
        // which fill the header avatar, name and time.
        Map<String, String> params = new HashMap<>();
        params.put("postId", postId + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize);
        params.put("commentId", commentListModel.getCommentId() + "");
        OkHttpUtils.getInstance().sendPost(params, "https://api.fudao.example/community/commentDesc",
                UserInfoManager.getInstance().getToken(), new XCallBack<CommentDescModel>() {
                    @Override
                    public void onSuccess(CommentDescModel model) {
                        CommentDescDataModel descDataModel = model.getData();
                        PostAuthorModel user = descDataModel.getFromUser();
                        GlideUtils.loadHeadImage(CommentReplyActivity.this, user.getHeadurl(), userImg);
                        // An empty name from the server leaves the header's current name in place.
                        if (!TextUtils.isEmpty(user.getName())) {
                            userName.setText(user.getName());
                        }
                        replyTime.setText(TimeUtil.getTimeLineFromStamp(descDataModel.getCommentTime()));
                        if (descDataModel.getReplyList() != null && descDataModel.getReplyList().size() > 0) {
                            LogUtils.e(descDataModel.getReplyList().size() + "");
                            // A refresh replaces both replyModels and the adapter data with the
                            // new list, and a load-more appends the list to both.
                            if (isRefresh) {
                                replyModels = descDataModel.getReplyList();
                                replyAdapter.setNewData(descDataModel.getReplyList());
                            } else {
                                replyModels.addAll(descDataModel.getReplyList());
                                replyAdapter.addData(descDataModel.getReplyList());
                            }
                        } else {
                            // An empty page shows "no more" only during load-more. An empty
                            // refresh leaves the previous rows shown.
                            if (!isRefresh) {
                                ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                            }
                        }
                        // Every callback ends with finishLoad, so the refresh or load-more spinner
                        // stops whatever the outcome.
                        finishLoad();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        finishLoad();
                    }

                    @Override
                    public void onFailedCode(String errorCode, String errorMsg) {
                        finishLoad();
                        ToastUtils.showShort(getApplicationContext(), errorMsg);
                    }

                    @Override
                    public void onAuthFailure(CommentDescModel model) {
                        finishLoad();
                        ToastUtils.showShort(getApplicationContext(), model.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        finishLoad();
                    }
                });

    }

    private void requestData() {
        // Same parameters as requestFirstData, sent to the replyList endpoint. Only the reply list
        // is used and the header is untouched. New replies are appended to replyModels, followed
        // by notifyDataSetChanged, instead of going through adapter.addData.
        Map<String, String> params = new HashMap<>();
        params.put("postId", postId + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize);
        params.put("commentId", commentListModel.getCommentId() + "");
        OkHttpUtils.getInstance().sendPost(params, "https://api.fudao.example/community/replyList",
                UserInfoManager.getInstance().getToken(), new XCallBack<CommentDescModel>() {
                    @Override
                    public void onSuccess(CommentDescModel model) {
                        CommentDescDataModel descDataModel = model.getData();
                        if (descDataModel.getReplyList() != null && descDataModel.getReplyList().size() > 0) {
                            LogUtils.e(descDataModel.getReplyList().size() + "");
                            replyModels.addAll(descDataModel.getReplyList());
                            replyAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                        }
                        finishLoad();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Rolls back the increment from onLoadMore so the failed page is requested
                        // again.
                        if (!isRefresh) pageNum--;
                        finishLoad();
                    }

                    @Override
                    public void onFailedCode(String errorCode,String errorMsg) {
                        if (!isRefresh) pageNum--;
                        finishLoad();
                        ToastUtils.showShort(getApplicationContext(),errorMsg);
                    }

                    @Override
                    public void onAuthFailure(CommentDescModel model) {
                        if (!isRefresh) pageNum--;
                        finishLoad();
                        ToastUtils.showShort(getApplicationContext(), model.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        if (!isRefresh) pageNum--;
                        finishLoad();
                    }
                });
    }

    private void finishLoad() {
        // Stops both indicators because callers do not track which one started. The null check
        // covers refreshView having been cleared by the binding's unbind.
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Retargets the reply to the tapped row's comment and author, and sets the hint to a
        // "reply" prefix followed by that author's name.
        currentReplyCommentId = replyModels.get(position).getCommentId();
        currentReplyUserId = replyModels.get(position).getFromUser().getUserId();
        inputPanel.setHintText("回复" + replyModels.get(position).getFromUser().getName());
    }

    @Override
    public void sendComment(String comment) {
        requestReplyComment(comment);
    }

    private void requestReplyComment(String comment) {
        // Sends postId, the current reply target and the message. On success the input is cleared
        // and closed, and page 1 is reloaded so the new reply appears. Code and auth failures show
        // the server message. onFailed and onError do nothing, so the typed text stays in the
        // input.
        Map<String, String> params = new HashMap<>();
        params.put("postId", postId + "");
        params.put("commentId", currentReplyCommentId + "");
        params.put("toUserId", currentReplyUserId + "");
        params.put("msg", comment);
        OkHttpUtils.getInstance().sendPost(params, "https://api.fudao.example/community/replyComment",
                UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        inputPanel.setText("");
                        inputPanel.leavingCurrentState();
                        isRefresh = true;
                        pageNum = 1;
                        requestFirstData();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                    @Override
                    public void onFailedCode(String errorCode,String errorMsg) {
                        ToastUtils.showShort(getApplicationContext(),errorMsg);
                    }

                    @Override
                    public void onAuthFailure(BaseModel model) {
                      ToastUtils.showShort(getApplicationContext(),model.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {

                    }
                });
    }
}
