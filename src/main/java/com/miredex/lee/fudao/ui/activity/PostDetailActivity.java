/*
 * Shows one forum post with its paged comments, and lets the user comment, reply, like, follow the
 * author or delete the post. initView takes the post from the intent, either as a serialized
 * PostModel or as a bare id, and builds the header view and the adapter. It then calls
 * requestFirstData, which loads the post together with comment page 1 and fills the header through
 * updateView. Pull-to-refresh repeats that call, while load-more fetches later pages with
 * requestData and steps pageNum back when a page fails. The shared fields commentId and replyUser
 * are set by taps on the post body, a comment or a nested reply, and they decide whether
 * sendComment posts a top-level comment or a reply.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.CommentListModel;
import com.miredex.lee.fudao.model.bbs.CommentReplyModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.model.bbs.PostCommentModel;
import com.miredex.lee.fudao.model.bbs.PostDetailDataModel;
import com.miredex.lee.fudao.model.bbs.PostDetailModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.ui.adapter.CommentReplyAdapter;
import com.miredex.lee.fudao.ui.adapter.PostNinePicAdapter;
import com.miredex.lee.fudao.ui.adapter.ReplyAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.view.CommentInput;
import com.miredex.lee.fudao.ui.view.MyGridView;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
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

/**
 * Acts as the click listener for the title bar and header views, the refresh and load-more
 * listener, the CommentInput callback that receives typed text, and the handler for taps on
 * comments and on nested replies inside a comment.
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener
        , CommentInput.CommentView, BaseQuickAdapter.OnItemClickListener, CommentReplyAdapter.OnCommentReplyClickListener {
    /**
     * Intent extra key for a serialized PostModel; when it is present, its id takes precedence
     * over POST_ID.
     */
    public static final String POST_DETAIL = "post_detail";
    public static final String POST_ID = "post_id";
    /**
     * Sentinel for commentId meaning the next sent text becomes a top-level comment; any other
     * value is sent as the id of the comment being replied to.
     */
    public static final int NO_COMMENT_ID = -999;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.reply_recycler)
    RecyclerView replyRecycler;
    @BindView(R.id.reply_refresh)
    SmartRefreshLayout replyRefresh;

    @BindView(R.id.input_panel)
    CommentInput inputPanel;
    @BindView(R.id.title)
    TextView title;
    private View postHeaderView;
    private PostModel postModel;
    private PopupMenu pastePopupMenu;
    private ClipboardManager clipboardManager;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.share)
    ImageView share;
    private ReplyAdapter replyAdapter;
    /**
     * Stays -1 when neither extra supplies an id, and initView treats that together with a null
     * postModel as a missing post.
     */
    private int postId = -1;
    /**
     * Null until the first post-detail request succeeds, which is why the like, picture and video
     * handlers check it before use.
     */
    private PostDetailDataModel postDetailDataModel;
    LinearLayout postLinear;
    RoundedImageView headImg;
    TextView userName;
    TextView postTime;
    AutoLinkTextView postContent;
    MyGridView postGridImages;
    ImageView singleImage;
    ImageView videoCover;
    RelativeLayout postVideo;
    TextView deletePost;
    TextView commentNum;
    TextView likeNum;
    ImageView focusImage;
    private CustomDialog deletePostDialog;
    private PostAuthorModel authorModel;
    /**
     * One-based comment page index; onLoadMore raises it before requesting, and requestData's
     * failure handlers lower it again.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    /**
     * True makes a successful response replace the shown comments, false makes it append them.
     */
    private boolean isRefresh = true;
    /**
     * Comments in display order; onItemClick indexes into this list by the tapped position, so it
     * has to stay in step with the adapter.
     */
    private List<CommentListModel> commentListModels = new ArrayList<>();
    private int commentId = NO_COMMENT_ID;
    /**
     * One instance is reused for every reply target: its fields are overwritten on each comment or
     * reply tap, and its user id is sent as the recipient of the reply.
     */
    private PostAuthorModel replyUser = new PostAuthorModel();
    private LinearLayout likeLayout;
    private TextView headerLikeNum;
    private ImageView likeImage;
    ImageView postBack;
    /**
     * Last known follow state of the author, 1 for followed; the follow button reads it to choose
     * the opposite operation.
     */
    private int isFollow = 0;

    /**
     * Reads the intent extras, builds the header, list, dialog and link handling, and then starts
     * the first load.
     */
    @Override
    protected void initView() {
        title.setText("帖子");
        Intent intent = getIntent();
        if (intent.hasExtra(POST_DETAIL)) {
            postModel = (PostModel) intent.getSerializableExtra(POST_DETAIL);
        }
        if (intent.hasExtra(POST_ID)) {
            postId = intent.getIntExtra(POST_ID, -1);
        }
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The header is inflated without a parent, and its children are looked up on it because
        // they belong to the adapter header rather than to the activity layout the @BindView
        // fields come from.
        postHeaderView = LayoutInflater.from(this).inflate(R.layout.header_post_detail_layout, null);
        postLinear = postHeaderView.findViewById(R.id.post_linear);
        headImg = postHeaderView.findViewById(R.id.head_img);
        userName = postHeaderView.findViewById(R.id.user_name);
        postTime = postHeaderView.findViewById(R.id.post_time);
        postContent = postHeaderView.findViewById(R.id.post_content);
        postGridImages = postHeaderView.findViewById(R.id.post_images);
        singleImage = postHeaderView.findViewById(R.id.single_image);
        videoCover = postHeaderView.findViewById(R.id.video_cover);
        postVideo = postHeaderView.findViewById(R.id.post_video);
        deletePost = postHeaderView.findViewById(R.id.delete_post);
        commentNum = postHeaderView.findViewById(R.id.comment_num);
        postBack = postHeaderView.findViewById(R.id.post_back);
        likeNum = postHeaderView.findViewById(R.id.like_num);
        focusImage = postHeaderView.findViewById(R.id.focus_image);
        likeLayout = postHeaderView.findViewById(R.id.like_linear);
        headerLikeNum = postHeaderView.findViewById(R.id.like_num_top);
        likeImage = postHeaderView.findViewById(R.id.like_img);
        replyRecycler.setLayoutManager(new LinearLayoutManager(this));
        replyAdapter = new ReplyAdapter(R.layout.adapter_reply_layout, PostDetailActivity.this,this);
        // Adds a 3-pixel gap above every child of the list, the post header included.
        replyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 3;
            }
        });
        replyRecycler.setAdapter(replyAdapter);
        // The post header scrolls with the comments as the adapter's header row, so comment rows
        // follow it.
        replyAdapter.addHeaderView(postHeaderView);
        // Built once and reused. Confirming sends the delete request and dismisses the dialog,
        // cancelling only dismisses it, and a touch outside also dismisses it.
        deletePostDialog = new CustomDialog.Builder(this).view(R.layout.dialog_chat_group_tips)
                .style(R.style.Dialog).widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .cancelTouchout(true)/*触摸dialog外是否dismiss*/.setText(R.id.tips,"与这一条帖子所有的信息都会被删除")
                .setText(R.id.cancel_btn, R.string.cancel).setText(R.id.deter_btn, R.string.deter)
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePostDialog.dismiss();
                    }
                }).addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeletePost();
                        deletePostDialog.dismiss();
                    }
                }).build();
        inputPanel.setFragmentManager(getSupportFragmentManager());
        // Neither a model nor an id arrived, so there is no post to load.
        if (postModel == null && postId == -1) {
            ToastUtils.showShort(getApplicationContext(), R.string.post_not_exist);
            finish();
        }
        // A passed model sets postId even when a POST_ID extra was also given.
        if (postModel != null) {
            postId = postModel.getPostId();
        }
        // Long-pressing the post text shows this menu; its paste item copies the whole post text
        // to the clipboard as plain text and confirms with a toast.
        pastePopupMenu = new PopupMenu(this, postContent);
        pastePopupMenu.getMenuInflater().inflate(R.menu.paste_menu, pastePopupMenu.getMenu());
        pastePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.paste) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, postContent.getText()));
                    ToastUtils.showShort(getApplicationContext(), R.string.copy_success);
                }
                return false;
            }
        });
        // Returning false leaves the long press unconsumed, so the text view's own long-click
        // handling can still run.
        postContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                pastePopupMenu.show();
                return false;
            }
        });
        // Email addresses, phone numbers and URLs in the post become clickable, and the listener
        // below sends each kind to its own target.
        postContent.addAutoLinkMode(AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL);
        postContent.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                // An email address opens a send chooser with the matched address as the recipient;
                // if no mail app exists, the ActivityNotFoundException is turned into a toast.
                if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                    try {
                        Intent emailIntent = new Intent();
                        //建立一个emailIntent对象
                        String[] to={matchedText};
                        //指定要传递的mailto:后的邮件地址
                        emailIntent.setAction(Intent.ACTION_SEND);
                        //设置操作方式
                        emailIntent.setType("text/plain");//设置传输内容的类型
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, to); //将收件人名称存入Intent对象
                        startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));
                    }catch (ActivityNotFoundException e){
                        ToastUtils.showShort(getApplicationContext(),"没有找到邮件应用");
                    }
                } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                    // A phone number opens the dialer with a tel: URI through a chooser, and a
                    // missing dialer is reported by a toast in the same way.
                    try {
                        Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+matchedText));
                        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                    }catch (ActivityNotFoundException e){
                        ToastUtils.showShort(getApplicationContext(),"没有找到拨号应用");
                    }
                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                    // A URL opens in the in-app WebActivity, passed under the WEB_URL extra.
                    Intent intent = new Intent(PostDetailActivity.this, WebActivity.class);
                    intent.putExtra("WEB_URL", matchedText);
                    startActivity(intent);
                }
            }
        });
        // The adapter gets the post id before any comments arrive, and isRefresh makes the first
        // page replace the list rather than append to it.
        replyAdapter.setPostId(postId);
        isRefresh = true;
        requestFirstData();
    }

    /**
     * The header views are assigned in initView, so they must exist before these listeners are
     * attached.
     */
    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        replyRefresh.setOnRefreshLoadMoreListener(this);
        replyAdapter.setOnItemClickListener(this);
        inputPanel.setCommentView(this);
        postLinear.setOnClickListener(this);
        likeNum.setOnClickListener(this);
        focusImage.setOnClickListener(this);
        deletePost.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        headImg.setOnClickListener(this);
        singleImage.setOnClickListener(this);
        postVideo.setOnClickListener(this);
    }

    /**
     * One handler serves the back button and all header controls, switching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.post_linear:
                // Tapping the post body ends reply mode, so the next send is a top-level comment.
                commentId = NO_COMMENT_ID;
                inputPanel.setHintText(getString(R.string.input_your_comment));
                break;
            case R.id.like_num:
                Intent like = new Intent(this, LikeListActivity.class);
                like.putExtra("LIKE_POST_ID", postId);
                startActivity(like);
                break;
            case R.id.focus_image:
                // Sends the opposite of the current state: a value of 1 (followed) sends 0 to
                // unfollow, and any other value sends 1 to follow.
                if (isFollow == 1) {
                    requestFocus(0);
                } else {
                    requestFocus(1);
                }
                break;
            case R.id.delete_post:
                deletePostDialog.show();
                break;
            case R.id.like_linear:
                likeIt();
                break;
            case R.id.head_img:
                // Nothing happens until the author is loaded. The author's id is compared with the
                // logged-in user's id to open either the own-posts screen or the other user's
                // posts, with the author model passed along.
                if (authorModel !=null){
                    if (UserInfoManager.getInstance().getUserDataModel().getId()==authorModel.getUserId()){
                        Intent postIntent = new Intent(PostDetailActivity.this, SelfPostActivity.class);
                        startActivity(postIntent);
                    }else {
                        Intent postIntent = new Intent(PostDetailActivity.this, OtherOnePostActivity.class);
                        postIntent.putExtra("USER_MODEL",authorModel);
                        startActivity(postIntent);
                    }
                }
                break;
            case R.id.single_image:
                // The preview opens on the post's picture URLs starting at index 0, with saving
                // allowed.
                if (postDetailDataModel!=null){
                    Intent intent = new Intent(this, PublishImagerPreviewActivity.class);
                    intent.putStringArrayListExtra("path", (ArrayList<String>)postDetailDataModel.getPictureurl());
                    intent.putExtra("index", 0);
                    intent.putExtra("can_save_pic", true);
                    startActivity(intent);
                }
                break;
            case R.id.post_video:
                // Only a non-empty video URL opens the preview, with PREVIEW_TYPE 0.
                if (postDetailDataModel!=null&&!TextUtils.isEmpty(postDetailDataModel.getVideourl())){
                    Intent intent = new Intent(this, VideoPreviewActivity.class);
                    intent.putExtra("PREVIEW_TYPE", 0);
                    intent.putExtra("path", postDetailDataModel.getVideourl());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The page number goes up before the request, and requestData lowers it on any failure. For
     * example, if page 2 fails, pageNum returns to 1 and the next load-more asks for page 2 again.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageNum += 1;
        requestData();
    }

    /**
     * Refresh uses the post-detail request rather than the comment list alone, so the header, the
     * counts and page 1 of the comments all reload together.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        requestFirstData();
    }

    /**
     * Always asks for page "1" whatever pageNum holds; the same response carries both the post and
     * its first comments.
     */
    private void requestFirstData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("postId", "" + postId);
        paramsMap.put("pageNum", "1");
        paramsMap.put("pageSize", pageSize);
        OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.community-app.example/community/postDesc",
                UserInfoManager.getInstance().getToken(), new XCallBack<PostDetailModel>() {
                    @Override
                    public void onSuccess(PostDetailModel model) {
                        postDetailDataModel = model.getData();
                        List<CommentListModel> commentList = postDetailDataModel.getCommentList();
                        // An empty or null comment list leaves commentListModels and the adapter
                        // as they were.
                        if (commentList != null && commentList.size() > 0) {
                            if (isRefresh) {
                                commentListModels = commentList;
                                replyAdapter.setNewData(commentListModels);
                            } else {
                                commentListModels.addAll(commentList);
                                replyAdapter.addData(commentList);
                            }
                        }
                        // updateView reads both postDetailDataModel and authorModel, so it runs
                        // only after both are set from this response.
                        authorModel = postDetailDataModel.getAuthor();
                        updateView();
                        finishLoad();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        // A failure leaves the header and list unchanged; only the refresh
                        // animations stop, with a toast where the server gave a message.
                        finishLoad();
                        ToastUtils.showShort(getApplicationContext(), msg);
                    }

                    @Override
                    public void onAuthFailure(PostDetailModel authFailureModel) {
                        ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
                        finishLoad();
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        finishLoad();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        finishLoad();
                    }
                });
    }

    /**
     * Fetches only comment page pageNum, without the post details, and is used for load-more.
     */
    private void requestData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("postId", "" + postId);
        paramsMap.put("pageNum", "" + pageNum);
        paramsMap.put("pageSize", pageSize);
        OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.community-app.example/community/commentList",
                UserInfoManager.getInstance().getToken(), new XCallBack<PostCommentModel>() {
                    @Override
                    public void onSuccess(PostCommentModel model) {
                        // This local list shadows the field of the same name, so the field is
                        // reached through PostDetailActivity.this below.
                        List<CommentListModel> commentListModels = model.getData().getCommentList();
                        // An empty or null page is reported as having no more comments, and
                        // pageNum keeps its raised value.
                        if (commentListModels != null && commentListModels.size() > 0) {
                            if (isRefresh) {
                                PostDetailActivity.this.commentListModels = commentListModels;
                                replyAdapter.setNewData(PostDetailActivity.this.commentListModels);
                            } else {
                                // Appends in place to the field list and then redraws the whole
                                // adapter.
                                PostDetailActivity.this.commentListModels.addAll(commentListModels);
                                replyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                        }
                        finishLoad();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        // A failed load-more undoes the increment from onLoadMore, while a failed
                        // refresh leaves pageNum at 1.
                        if (!isRefresh) pageNum -= 1;
                        finishLoad();
                        ToastUtils.showShort(getApplicationContext(), msg);
                    }

                    @Override
                    public void onAuthFailure(PostCommentModel authFailureModel) {
                        if (!isRefresh) pageNum -= 1;
                        finishLoad();
                        ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        if (!isRefresh) pageNum -= 1;
                        finishLoad();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        if (!isRefresh) pageNum -= 1;
                        finishLoad();
                    }
                });
    }

    /**
     * 结束加载动画
     */
    private void finishLoad() {
        // Stops both the refresh and load-more animations because both paths share this method;
        // the null check skips it when replyRefresh is not set.
        if (replyRefresh != null) {
            replyRefresh.finishRefresh();
            replyRefresh.finishLoadMore();
        }
    }

    /**
     * Called by CommentInput with the typed text. The sentinel in commentId selects a top-level
     * comment, and any other value selects a reply to that comment.
     */
    @Override
    public void sendComment(String content) {
        if (commentId == NO_COMMENT_ID) {
            requestComment(content);
        } else {
            requestReplyComment(content);
        }
    }

    /**
     * Posts a top-level comment on the current post. Failures only show a toast and keep the typed
     * text in the input.
     */
    private void requestComment(String content) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("postId", "" + postId);
        paramsMap.put("msg", content);
        OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.community-app.example/community/commentPost",
                UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        // After a successful post the input is cleared and closed, and the post is
                        // reloaded from page 1 so the new comment and the updated count appear.
                        inputPanel.setText("");
                        inputPanel.leavingCurrentState();
                        isRefresh = true;
                        pageNum = 1;
                        requestFirstData();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        ToastUtils.showShort(getApplicationContext(), msg);
                    }

                    @Override
                    public void onAuthFailure(BaseModel authFailureModel) {
                        ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        ToastUtils.showShort(getApplicationContext(), R.string.post_comment_error);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        ToastUtils.showShort(getApplicationContext(), R.string.post_comment_error);
                    }
                });
    }

    /**
     * Sends the target comment id and replyUser's id as the recipient. commentId and replyUser are
     * not reset afterwards, so later sends keep replying to the same comment until the post body
     * or another comment is tapped.
     */
    private void requestReplyComment(String content) {
        Map<String, String> paramsMap = new HashMap<>();
        LogUtil.e("commentid\t"+commentId+"toUserId\t"+replyUser.getUserId());
        paramsMap.put("postId", "" + postId);
        paramsMap.put("commentId", "" + commentId);
        paramsMap.put("toUserId", replyUser.getUserId() + "");
        paramsMap.put("msg", content);
        OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.community-app.example/community/replyComment",
                UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        // Same follow-up as a top-level comment: the input is cleared and closed,
                        // and the post and page 1 are reloaded.
                        inputPanel.setText("");
                        inputPanel.leavingCurrentState();
                        isRefresh = true;
                        pageNum = 1;
                        requestFirstData();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        ToastUtils.showShort(getApplicationContext(), msg);
                    }

                    @Override
                    public void onAuthFailure(BaseModel authFailureModel) {
                        ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        ToastUtils.showShort(getApplicationContext(), R.string.post_comment_error);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        ToastUtils.showShort(getApplicationContext(), R.string.post_comment_error);
                    }
                });
    }

    /**
     * The position indexes commentListModels, and a position at or past its size is ignored. A
     * comment without a fromUser yields a new empty PostAuthorModel, so replyUser takes whatever
     * values such an object holds. The hint then shows the target's name through reply_someone.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < commentListModels.size()) {
            CommentListModel commentListModel = commentListModels.get(position);
            commentId = commentListModel.getCommentId();
            PostAuthorModel fromUser;
            if (commentListModel.getFromUser() != null) {
                fromUser = commentListModel.getFromUser();
            } else {
                fromUser = new PostAuthorModel();
            }
            replyUser.setHeadurl(fromUser.getHeadurl());
            replyUser.setName(fromUser.getName());
            replyUser.setUserId(fromUser.getUserId());
            inputPanel.setHintText(String.format(getString(R.string.reply_someone), replyUser.getName()));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the input panel is in any mode other than NONE, back first leaves that mode. The
        // event is then consumed and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputPanel.getInputMode() == CommentInput.InputMode.NONE) {
                return super.onKeyDown(keyCode, event);
            } else {
                inputPanel.leavingCurrentState();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The progress dialog is shown first and dismissed in every callback. On success the screen
     * shows a toast and closes; on failure it stays open.
     */
    private void requestDeletePost() {
        showProgressDialog("");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("postId", "" + postId);
        OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.community-app.example/community/deletePost",
                UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        ToastUtils.showShort(getApplicationContext(), "删除成功");
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        dismissProgressDialog();
                        ToastUtils.showShort(getApplicationContext(), msg);
                    }

                    @Override
                    public void onAuthFailure(BaseModel authFailureModel) {
                        dismissProgressDialog();
                        ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Does nothing before the author is loaded. On success, isFollow and the icon switch to match
     * the operation; on any failure both stay as they were, and transport errors show nothing.
     */
    private void requestFocus(int operation) {
        if (authorModel != null) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", "" + authorModel.getUserId());
            //0代表取关,1代表关注
            paramsMap.put("type", "" + operation);
            OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.community-app.example/community/follow",
                    UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel model) {
                            switch (operation) {
                                case 0:
                                    isFollow = 0;
                                    focusImage.setImageResource(R.drawable.focus_person);
                                    break;
                                case 1:
                                    isFollow = 1;
                                    focusImage.setImageResource(R.drawable.had_focused);
                                    break;
                            }
                        }

                        @Override
                        public void onFailedCode(String code, String msg) {
                            ToastUtils.showShort(getApplicationContext(), msg);
                        }

                        @Override
                        public void onAuthFailure(BaseModel authFailureModel) {
                            ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
                        }

                        @Override
                        public void onError(ErrorModel errorModel) {

                        }

                        @Override
                        public void onFailed(Throwable t) {

                        }
                    });
        }
    }

    /**
     * operType is 0 when the post is already liked, which removes the like, and 1 otherwise. On
     * success the flag flips and the count moves by one: a post not liked with 5 likes sends 1 and
     * becomes liked with 6. Failures are silent and change nothing locally.
     */
    private void likeIt() {
        if (postDetailDataModel != null) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("postId", "" + postId);
            paramsMap.put("operType", postDetailDataModel.isIsPraised() ? "0" : "1");
            OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.community-app.example/community/praise",
                    UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel model) {
                            postDetailDataModel.setIsPraised(!postDetailDataModel.isIsPraised());
                            if (postDetailDataModel.isIsPraised()) {
                                likeImage.setImageResource(R.drawable.like_pressed);
                                postDetailDataModel.setPraiseCount(postDetailDataModel.getPraiseCount() + 1);
                            } else {
                                likeImage.setImageResource(R.drawable.like);
                                postDetailDataModel.setPraiseCount(postDetailDataModel.getPraiseCount() - 1);
                            }
                            // Redraws the header, including both like counts, from the changed
                            // model.
                            updateView();
                        }

                        @Override
                        public void onFailedCode(String code, String msg) {

                        }

                        @Override
                        public void onAuthFailure(BaseModel authFailureModel) {

                        }

                        @Override
                        public void onError(ErrorModel errorModel) {

                        }

                        @Override
                        public void onFailed(Throwable t) {

                        }
                    });
        }
    }

    /**
     * Reads authorModel and postDetailDataModel, so it is called only after a post-detail response
     * or a like success has set them.
     */
    private void updateView() {
        isFollow = authorModel.getIsFollow();
        replyAdapter.setMasterId(authorModel.getUserId());
        GlideUtils.loadHeadImage(this, authorModel.getHeadurl(), headImg);
        userName.setText(authorModel.getName());
        // An empty message hides the text view; otherwise the text is rendered with emoticon
        // images.
        if (TextUtils.isEmpty(postDetailDataModel.getMsg())) {
            postContent.setVisibility(View.GONE);
        } else {
            textTrantoEmoji(postDetailDataModel.getMsg());
        }
        postTime.setText(TimeUtil.getTimeLineFromStamp(postDetailDataModel.getPostTime()));
        // The author sees the delete button. Anyone else sees the like button with its pressed
        // state and count.
        if (authorModel.getUserId() == UserInfoManager.getInstance().getUserDataModel().getId()) {
            deletePost.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
            if (postDetailDataModel.isIsPraised()) {
                likeImage.setImageResource(R.drawable.like_pressed);
            } else {
                likeImage.setImageResource(R.drawable.like);
            }
            headerLikeNum.setText(postDetailDataModel.getPraiseCount() + "");
        }
        commentNum.setText(String.format(getString(R.string.comment_count), postDetailDataModel.getCommentCount() + ""));
        likeNum.setText(String.format(getString(R.string.like_num), postDetailDataModel.getPraiseCount() + ""));
        focusImage.setVisibility(View.VISIBLE);
        // Follow values other than 0 and 1 hide the follow button.
        switch (authorModel.getIsFollow()) {
            case 0:
                focusImage.setImageResource(R.drawable.focus_person);
                break;
            case 1:
                focusImage.setImageResource(R.drawable.had_focused);
                break;
            default:
                focusImage.setVisibility(View.GONE);
                break;
        }
        // Type 1 is a picture post: more than one URL goes to the grid adapter, and otherwise the
        // first URL is shown in singleImage. Type 2 is a video post that shows its cover picture.
        // Other types show no media.
        switch (postDetailDataModel.getType()) {
            case 1:
                //1代表图片贴
                if (postDetailDataModel.getPictureurl().size() > 1) {
                    postGridImages.setVisibility(View.VISIBLE);
                    PostNinePicAdapter postNinePicAdapter = new PostNinePicAdapter(postGridImages.getContext());
                    postGridImages.setAdapter(postNinePicAdapter);
                    postNinePicAdapter.setDatas(postDetailDataModel.getPictureurl());
                } else {
                    singleImage.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(this, postDetailDataModel.getPictureurl().get(0), singleImage);
                }
                break;
            case 2:
                postVideo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this, postDetailDataModel.getPostPic(), videoCover);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    /**
     * Fired by a tap on a nested reply. It targets replies the same way as onItemClick, but
     * commentId comes from the reply model and its fromUser is used directly.
     */
    @Override
    public void onCommentReply(CommentReplyModel commentReplyModel) {
        commentId = commentReplyModel.getCommentId();
        PostAuthorModel fromUser = commentReplyModel.getFromUser();
        replyUser.setHeadurl(fromUser.getHeadurl());
        replyUser.setName(fromUser.getName());
        replyUser.setUserId(fromUser.getUserId());
        inputPanel.setHintText(String.format(getString(R.string.reply_someone), replyUser.getName()));
    }

    /**
     * Renders bracketed tokens that match an emoticon name as inline images. The regex collects
     * runs of letters, digits, slashes and CJK ideographs between square brackets. Each token
     * equal to an emoticonData entry records that entry's index k, in token order.
     */
    private void textTrantoEmoji(String txt) {
        List<String> tokens = Util.getAllSatisfyStr(txt, "\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");
        List<Integer> findEmojiindex = new ArrayList<>();
        if (tokens != null && tokens.size() > 0) {
            for (int i = 0; i < tokens.size(); i++) {
                for (int k = 0; k < EmoticonUtil.emoticonData.length; k++) {
                    if (EmoticonUtil.emoticonData[k].equals(tokens.get(i))) {
                        findEmojiindex.add(k);
                    }
                }
            }
        }
        // indexEnd is where the next token search begins, so repeated identical tokens map to
        // successive occurrences in the text.
        int indexEnd = 0;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Spans are placed at offsets found in txt, which line up with the builder because txt is
        // its prefix; one trailing space follows it.
        stringBuilder.append(txt).append(" ");
        for (int i = 0; i < findEmojiindex.size(); i++) {
            String emjioName = EmoticonUtil.emoticonData[findEmojiindex.get(i)];
            int length = emjioName.length();
            // For example, a four-character token found at offset 6 gets a span over 6 to 10, and
            // the next search starts at 10.
            int found = txt.indexOf(emjioName, indexEnd);

            // The image for index k is the asset emoticon/k.png, decoded and scaled to a 20sp
            // square. If the asset cannot be read, the IOException leaves that token as plain text
            // and indexEnd does not move.
            try {
                InputStream inputStream = getAssets().open(String.format("emoticon/%d.png", findEmojiindex.get(i)));
                if (inputStream != null) {
                    BitmapDrawable mBitmapDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
                    mBitmapDrawable.setBounds(0, 0, SizeUtils.sp2px(this, 20), SizeUtils.sp2px(this, 20));
                    ImageSpan span = new ImageSpan(mBitmapDrawable);
                    stringBuilder.setSpan(span, found + 0, found + 0 + emjioName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputStream.close();
                    indexEnd = found + length;
                }
            } catch (IOException e) {
            }
        }
        postContent.setText(stringBuilder);
    }
}
