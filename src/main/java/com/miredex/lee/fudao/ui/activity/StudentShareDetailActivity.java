/*
 * Shows a vertical feed of video posts, one per screen, starting from the list and index passed in
 * the launching intent, and plays the video of the item that settles on screen. The post being
 * acted on is held in postModel, which the scroll listener and the like and comment callbacks
 * overwrite before they send requests. A bottom sheet holds that post's comments, loaded page by
 * page and reset by onShowComment. Text sent from the sheet or the dialog becomes a reply when
 * fromUserModel is set by tapping a comment or a reply, and a top-level comment otherwise. The
 * feed reloads or extends through a pull-to-refresh layout, and each video started from this class
 * also posts a view-count update.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.StringCallBack;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.CommentListModel;
import com.miredex.lee.fudao.model.bbs.CommentReplyModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.model.bbs.PostCommentModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.model.bbs.SendCommentModel;
import com.miredex.lee.fudao.model.tinyvideo.StudShareModel;
import com.miredex.lee.fudao.ui.adapter.StudShareCommentAdapter;
import com.miredex.lee.fudao.ui.adapter.StudShareDetailAdapter;
import com.miredex.lee.fudao.ui.dialog.VideoCommentDialog;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself implements the adapters' and the dialog's listener interfaces, so item taps,
 * likes, comment buttons and the dialog's send button all land in methods of this class.
 */
public class StudentShareDetailActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener, StudShareDetailAdapter.OnUserClickListener, VideoCommentDialog.OnSendCommentListener, StudShareCommentAdapter.OnCommentClickListner {
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.bottom)
    RelativeLayout bottomRela;
    @BindView(R.id.comment_num)
    TextView commentNum;
    @BindView(R.id.comment_recycler_view)
    RecyclerView commentRecyclerView;
    @BindView(R.id.comment_refresh_view)
    SmartRefreshLayout commentRefreshView;
    @BindView(R.id.dismiss_dialog)
    ImageView dismissDialog;
    @BindView(R.id.edit_tv)
    EditText editTv;
    @BindView(R.id.send)
    TextView sendTv;
    /**
     * The post that requests and the comment sheet act on. It is reassigned when a scroll settles
     * on a new video, on like, on show-comment and on want-comment, and some callbacks read it
     * again only when the response arrives.
     */
    private PostModel postModel;
    private StudShareDetailAdapter studShareDetailAdapter;
    private PagerSnapHelper pagerSnapHelper;
    /**
     * The feed's backing list. initView hands this instance to the adapter, and requestData then
     * changes it in place and only calls notifyDataSetChanged, so the adapter and this list must
     * stay the same object.
     */
    private ArrayList<PostModel> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index to open at, from the intent extra "pos" and 0 by default. It is used only for the
     * first scroll and the first playback.
     */
    private int position = 0;
    /**
     * Feed page counter. It starts at 1, is reset to 1 on refresh and is raised by load-more.
     */
    private int pageNum = 1;
    /**
     * Kept as a String because it goes straight into the request parameters. The comment list uses
     * the same size.
     */
    private String pageSize = "10";
    /**
     * True for a pull-to-refresh and false for load-more. It decides whether a page replaces or
     * extends the list, and whether a failure steps pageNum back.
     */
    private boolean isRefresh = true;
    private BottomSheetBehavior bottomSheetBehavior;
    private StudShareCommentAdapter commentAdapter;
    /**
     * Comment rows of the post shown in the sheet. Its indices match the adapter positions used by
     * the item-click and comment-like handlers, which is why both check position against its size.
     */
    private List<CommentListModel> commentListModels = new ArrayList<>();
    /**
     * Comment page counter. It goes back to 1 when the sheet opens for a post and after a reply is
     * sent.
     */
    private int commentPageNum = 1;
    /**
     * Chooses replace or append in requestCommentData and whether a failed load steps
     * commentPageNum back.
     */
    private boolean isRefreshCommentList = false;
    private VideoCommentDialog videoCommentDialog;
    private int currentPosition;
    /**
     * Last touch coordinates, used by the comment list's touch listener to scroll by the finger's
     * movement since the previous event.
     */
    private float downX;
    private float downY;
    private boolean isInScroll = false;
    private InputMethodManager inputMethodManager;
    /**
     * Adapter position of the item whose video was last handled. The scroll listener compares it
     * with the first visible item so a settle on the same item does not restart playback.
     */
    private int currentPlayerPosition = 0;
    /**
     * Author being replied to. When non-null, onSendComment sends a reply instead of a top-level
     * comment. It is cleared when a scroll settles and after a reply succeeds.
     */
    private PostAuthorModel fromUserModel;
    /**
     * Id of the comment a reply attaches to. It is set together with fromUserModel and sent by
     * requestReplyComment.
     */
    private int commentId;
    /**
     * Lets the delayed first playback in onStart run once. Later onStart calls return at once.
     */
    private boolean isFirstStart = true;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Both extras are read together. position must be a valid index into the passed list,
        // because list.get(position) below depends on it.
        if (intent.hasExtra("list")) {
            list = (ArrayList<PostModel>) intent.getSerializableExtra("list");
            position = intent.getIntExtra("pos", 0);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        studShareDetailAdapter = new StudShareDetailAdapter(R.layout.adapter_student_share_detail, this);
        linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(studShareDetailAdapter);
        recycler.setHasFixedSize(true);
        // The snap helper makes each fling settle on a single item, so the scroll listener can
        // treat the first visible item as the current video.
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recycler);

        studShareDetailAdapter.setNewData(list);
        // Scrolls before the first playback. onStart then waits for layout before looking up the
        // view holder at this position.
        recycler.scrollToPosition(position);
        postModel = list.get(position);

        videoCommentDialog = new VideoCommentDialog(this);
        videoCommentDialog.setOnSendCommentListener(this);
        View view = findViewById(R.id.bottom_sheet);
        view.setBackgroundResource(R.drawable.shape_dialog_fragment_round_background);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Integer arithmetic on the screen height in pixels. For a height of 1920, 1920 * 2 / 3
        // gives 1280.
        layoutParams.height = SizeUtils.getScreenHeight(this) * 2 / 3;
        view.setLayoutParams(layoutParams);
        bottomSheetBehavior = BottomSheetBehavior.from(view);
        // The comment adapter starts on the opening post. onShowComment switches it with setPostId
        // when the sheet is opened for another item.
        commentAdapter = new StudShareCommentAdapter(postModel.getPostId(), R.layout.adapter_comment_dialog_layout);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setAdapter(commentAdapter);
        commentNum.setText(String.format("%d条评论", postModel.getCommentCount()));
        // The adapter is bound to its RecyclerView before disableLoadMoreIfNotFullPage, which
        // works against the bound list.
        commentAdapter.bindToRecyclerView(commentRecyclerView);
        commentAdapter.disableLoadMoreIfNotFullPage();

        // Nested scrolling is off, and the touch listener in initListener scrolls this list by
        // hand instead.
        commentRecyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (!isFirstStart)
            return;
        isFirstStart = false;
        // The 200 ms delay gives the list time to lay out after scrollToPosition, so the holder at
        // position can be found. The result is cast and used without a null check. This runs only
        // on the first onStart; on later returns onResume resumes the current player.
        recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPlayerPosition = position;
                BaseViewHolder baseViewHolder = (BaseViewHolder) recycler.findViewHolderForLayoutPosition(position);
                NiceVideoPlayer niceVideoPlayer = baseViewHolder.getView(R.id.nice_video_player);
                // Releasing a different current player before starting this one keeps the single
                // global manager on one video.
                if (niceVideoPlayer != NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
                niceVideoPlayer.start();
                // postModel still holds the item set in initView here, so the view is counted for
                // the opening post.
                requestAddVideoPlayerNum();
            }
        }, 200);
    }

    @Override
    protected void initListener() {
        dismissDialog.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        studShareDetailAdapter.setUserClickListener(this);
        // Acts only when a scroll comes to rest. It drops any reply target and draft, then starts
        // the video of a newly settled item.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtils.e("onScrollStateChanged", newState + "");
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This reset runs on every settle, including one that leaves the same item in
                    // place, so a half-typed reply is discarded even on a small drag.
                    editTv.setHint(R.string.hint_video_comment_text);
                    editTv.setText("");
                    videoCommentDialog.clear();
                    fromUserModel = null;
                    // A local variable, separate from the currentPosition field that the comment
                    // sending uses.
                    int currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (currentPlayerPosition == currentPosition)
                        return;

                    // The holder can be null if the item is not laid out yet. Then nothing plays,
                    // but currentPlayerPosition is still updated below.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(currentPosition);
                    if (viewHolder != null) {
                        BaseViewHolder baseViewHolder = (BaseViewHolder) recycler.findViewHolderForLayoutPosition(currentPosition);
                        NiceVideoPlayer niceVideoPlayer = baseViewHolder.getView(R.id.nice_video_player);
                        if (niceVideoPlayer != NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        }
                        // postModel and the view count move to the new item only when its player
                        // is actually started here. An item whose player is already playing keeps
                        // the previous postModel.
                        if (niceVideoPlayer != null && !niceVideoPlayer.isPlaying()) {
                            niceVideoPlayer.start();
                            postModel = list.get(currentPosition);
                            requestAddVideoPlayerNum();
                        }
                    }
                    // Recorded even when no holder was found, so a later settle on the same item
                    // returns early at the check above.
                    currentPlayerPosition = linearLayoutManager.findFirstVisibleItemPosition();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        dismissDialog.setOnClickListener(this);
        // Hides the keyboard on any touch. While the list can scroll in either direction, it
        // scrolls the list itself and consumes each move. For example, a move from y=500 to y=470
        // calls scrollBy(0, 30) and stores 470 as the new start.
        commentRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(commentRecyclerView.getWindowToken(), 0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (commentRecyclerView.canScrollVertically(1) || commentRecyclerView.canScrollVertically(-1)) {
                            float moveX = event.getX();
                            float moveY = event.getY();

                            commentRecyclerView.scrollBy((int) (downX - moveX), (int) (downY - moveY));

                            downX = moveX;
                            downY = moveY;
                            isInScroll = false;
                            return true;
                        }
                        break;
                    // Returns true only when isInScroll is set. Otherwise it returns false, so the
                    // up event goes on to the list's own handling.
                    case MotionEvent.ACTION_UP:
                        if (isInScroll) {
                            isInScroll = false;
                        } else {
                            return false;
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        editTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's background shows whether there is any text. The click handler
                // also ignores empty text.
                if (s.length() > 0) {
                    sendTv.setBackgroundResource(R.drawable.shape_send_selector_background);
                } else {
                    sendTv.setBackgroundResource(R.drawable.shape_send_no_selector_background);
                }
            }
        });
        sendTv.setOnClickListener(this);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions outside the stored rows are ignored.
                if (position < commentListModels.size()) {
                    CommentListModel commentListModel = commentListModels.get(position);
                    StudentShareDetailActivity.this.commentId = commentListModel.getCommentId();
                    if (commentListModel.getFromUser() != null) {
                        fromUserModel = commentListModel.getFromUser();
                    } else {
                        fromUserModel = new PostAuthorModel();
                    }
                    if (fromUserModel != null) {
                        fromUserModel.setUserId(commentListModel.getFromUserId());
                        if (fromUserModel != null && !TextUtils.isEmpty(fromUserModel.getName())) {
                            // With no author name, the hints fall back to the bare reply prompt.
                            editTv.setHint("回复" + fromUserModel.getName());
                            videoCommentDialog.setHint("回复" + fromUserModel.getName());
                        } else {
                            editTv.setHint("回复");
                            videoCommentDialog.setHint("回复");
                        }
                    }
                }
            }
        });

        bottomRela.setOnClickListener(this);
        commentAdapter.setOnCommentClickListner(this);
        // The empty view is shown while the comment list has no rows, for example right after
        // onShowComment clears it.
        commentAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.video_comment_empty_view, null));


        // The comment sheet only pages forward and has no pull-to-refresh. Page 1 is loaded by
        // onShowComment and after a reply.
        commentRefreshView.setEnableRefresh(false);
        commentRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMoreComment();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_share_detail;
    }

    /**
     * pageNum is not rolled back on an empty page, so the next load-more asks for the page after
     * it. A failure steps it back.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        isRefresh = false;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always asks for page 1, and a failure leaves pageNum at 1 because only
        // load-more steps it back.
        pageNum = 1;
        isRefresh = true;
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dismiss_dialog:
                // The close control toggles the sheet, so it also expands a collapsed sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.bottom:
                // Looks up the current post's index so that requestComment can refresh that row
                // after a top-level comment.
                currentPosition = list.indexOf(postModel);
                videoCommentDialog.changeStyle(false);
                videoCommentDialog.show();
                break;
            case R.id.send:
                // Sends through onSendComment, like the dialog does, so a selected reply target
                // turns this into a reply.
                if (!TextUtils.isEmpty(editTv.getText().toString())) {
                    currentPosition = list.indexOf(postModel);
                    onSendComment(editTv.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player manager is global, so these lifecycle hooks resume, suspend and, in
        // onDestroy, release whichever player it currently holds.
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onSingleTapConfirmed() {
        // A tap first collapses an expanded sheet and leaves playback alone. Only when the sheet
        // is not expanded does a tap pause or resume the video.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        if (NiceVideoPlayerManager.instance().isCurrentPlayerIsPlaying()) {
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        } else {
            NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
        }
    }

    @Override
    public void onLike(int position, boolean isPraised) {
        // postModel is set first because likeIt reads the item's current praised state from it to
        // choose the operation.
        postModel = list.get(position);
        likeIt(position);
    }

    @Override
    public void onShowComment(int position) {
        // Switches the sheet to this post, clearing the previous post's rows at once so they are
        // not shown until the response arrives.
        this.postModel = list.get(position);
        commentNum.setText(String.format("%d条评论", this.postModel.getCommentCount()));
        commentAdapter.setPostId(postModel.getPostId());
        commentListModels.clear();
        commentAdapter.setNewData(commentListModels);
        // The comment button toggles the sheet, so pressing it with the sheet expanded collapses
        // it, but the comment list is still reloaded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Page 1 and refresh mode make requestCommentData replace the rows with the first page.
        commentPageNum = 1;
        isRefreshCommentList = true;
        commentAdapter.clearPageNumMap();
        requestCommentData();
    }

    @Override
    public void onWantComment(int position) {
        // currentPosition starts at 0 and is set here, by the bottom bar and by the sheet's send.
        // It is the item refreshed after a top-level comment.
        currentPosition = position;
        postModel = list.get(position);
        LogUtils.e("\t" + bottomSheetBehavior.getState());
        videoCommentDialog.changeStyle(true);
        videoCommentDialog.show();
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // Paging parameters are sent with the user's token. The response's data.list is the page
        // of posts.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", pageSize);
        OkHttpUtils.getInstance().sendPost(params, "https://api.example/community/videoShare", UserInfoManager.getInstance().getToken(), new XCallBack<StudShareModel>() {
            @Override
            public void onSuccess(StudShareModel studShareModel) {
                if (studShareModel.getData() != null) {
                    List<PostModel> postModels = studShareModel.getData().getList();
                    if (postModels != null && postModels.size() > 0) {
                        // A refresh replaces the whole feed, and load-more appends to it. An empty
                        // or missing page changes nothing and only shows the no-more message.
                        if (isRefresh) {
                            list.clear();
                            list.addAll(postModels);
                            studShareDetailAdapter.notifyDataSetChanged();
                        } else {
                            list.addAll(postModels);
                            studShareDetailAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                    }
                } else {
                    ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                }

                finishLoad();
            }

            @Override
            public void onFailed(Throwable e) {
                // Each failure path steps back a load-more page. For example, loading from page 2
                // raises pageNum to 3, a failure returns it to 2, and the next load-more asks for
                // 3 again.
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(StudShareModel studShareModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getApplicationContext(), studShareModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    /**
     * Ends both spinners, since the same request path serves refresh and load-more. It does
     * nothing once refreshView is null.
     */
    private void finishLoad() {
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    /**
     * 点赞操作
     *
     * @param position
     */
    private void likeIt(final int position) {
        if (postModel != null) {
            // The liked post is captured so the response updates that post even if postModel has
            // moved to another item by then.
            final PostModel likedModel = postModel;
            Map<String, String> params = new HashMap<>();
            params.put("postId", "" + postModel.getPostId());
            params.put("operType", postModel.isPraised() ? "0" : "1");//0取消赞，1是赞
            OkHttpUtils.getInstance().sendPost(params, "https://api.example/community/praise", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    // The flag flips first and the count follows it. For example, a post not yet
                    // praised with 7 likes becomes praised with 8.
                    likedModel.setPraised(!likedModel.isPraised());
                    if (likedModel.isPraised()) {
                        likedModel.setPraiseCount(likedModel.getPraiseCount() + 1);
                    } else {
                        likedModel.setPraiseCount(likedModel.getPraiseCount() - 1);
                    }
                    // Passing the model as a payload asks the adapter for a partial rebind of just
                    // that row.
                    studShareDetailAdapter.notifyItemChanged(position, likedModel);
                }

                // Failures leave the praised flag and the count unchanged, and the user sees no
                // message.
                @Override
                public void onFailed(Throwable e) {

                }

                @Override
                public void onFailedCode(String code, String msg) {

                }

                @Override
                public void onAuthFailure(BaseModel baseModel) {

                }

                @Override
                public void onError(ErrorModel errorModel) {

                }
            });
        }
    }

    /**
     * 增加评论
     *
     * @param content
     */
    private void requestComment(final int position, final String content) {
        Map<String, String> params = new HashMap<>();
        // The post id is read from postModel when the request is sent, and its count is raised on
        // postModel when the response arrives.
        params.put("postId", "" + postModel.getPostId());
        params.put("isSend", "0");
        params.put("msg", content);
        OkHttpUtils.getInstance().sendPost(params, "https://api.example/community/commentPost", UserInfoManager.getInstance().getToken(), new XCallBack<SendCommentModel>() {
            @Override
            public void onSuccess(SendCommentModel sendCommentModel) {
                // The count goes up by one, for example 12 to 13, and is shown both on the feed
                // row at position and in the sheet header.
                postModel.setCommentCount(postModel.getCommentCount() + 1);
                editTv.setHint(R.string.hint_video_comment_text);
                editTv.setText("");
                studShareDetailAdapter.notifyItemChanged(position, postModel);
                videoCommentDialog.clear();
                commentNum.setText(String.format("%d条评论", postModel.getCommentCount()));
                if (sendCommentModel.getData() != null) {
                    // The returned comment is inserted at the top of the sheet's list. Without
                    // returned data, only the counts change.
                    commentAdapter.addData(0, sendCommentModel.getData());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                ToastUtils.showShort(getApplicationContext(), R.string.post_comment_error);
            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(SendCommentModel model) {
                ToastUtils.showShort(getApplicationContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(getApplicationContext(), R.string.post_comment_error);
            }
        });
    }

    @Override
    public void onSendComment(String content) {
        // The reply target decides the request. A top-level comment refreshes the row at
        // currentPosition.
        if (fromUserModel != null) {
            requestReplyComment(content);
        } else {
            requestComment(currentPosition, content);
        }
    }

    public void onLoadMoreComment() {
        // commentPageNum is not rolled back when the page comes back empty; a failure steps it back.
        commentPageNum++;
        isRefreshCommentList = false;
        requestCommentData();
    }

    private void requestCommentData() {
        Map<String, String> params = new HashMap<>();
        // Requests one page of comments for postModel, using the same page size as the feed.
        params.put("postId", "" + postModel.getPostId());
        params.put("pageNum", "" + commentPageNum);
        params.put("pageSize", pageSize);
        OkHttpUtils.getInstance().sendPost(params, "https://api.example/community/commentList", UserInfoManager.getInstance().getToken(), new XCallBack<PostCommentModel>() {
            @Override
            public void onSuccess(PostCommentModel postCommentModel) {
                // Called before the empty check, so the load-more spinner stops even when no rows
                // come back.
                finishLoadComment();
                List<CommentListModel> list = postCommentModel.getData().getCommentList();
                if (list == null || list.size() <= 0)
                    return;

                if (isRefreshCommentList) {
                    // On a first page the field is replaced by the response's list, which is also
                    // handed to the adapter. Later pages append to that same list and only notify.
                    commentListModels = list;
                    commentAdapter.setNewData(commentListModels);
                } else {
                    commentListModels.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                }
                commentAdapter.clearPageNumMap();
            }

            @Override
            public void onFailed(Throwable e) {
                // Failures step back only a load-more page, so the next load-more asks for the
                // same page again.
                if (!isRefreshCommentList) commentPageNum--;
                finishLoadComment();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefreshCommentList) commentPageNum--;
                finishLoadComment();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(PostCommentModel postCommentModel) {
                if (!isRefreshCommentList) commentPageNum--;
                finishLoadComment();
                ToastUtils.showShort(getApplicationContext(), postCommentModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefreshCommentList) commentPageNum--;
                finishLoadComment();
            }
        });
    }

    private void finishLoadComment() {
        LogUtils.e("finishLoad");
        // Only the load-more spinner is ended, since this layout has refresh turned off.
        if (commentRefreshView != null) {
            commentRefreshView.finishLoadMore();
        }
    }

    @Override
    public void onCommentLike(int position) {
        // Ignores positions outside the stored rows.
        if (position < commentListModels.size()) {
            requestCommentLike(position, commentListModels.get(position));
        }
    }

    @Override
    public void onReplyComment(CommentReplyModel commentReplyModel) {
        // fromUserModel may be null here. The hint then shows the bare reply prompt, but the next
        // send goes out as a top-level comment.
        fromUserModel = commentReplyModel.getFromUser();
        commentId = commentReplyModel.getCommentId();
        if (fromUserModel != null && !TextUtils.isEmpty(fromUserModel.getName())) {
            editTv.setHint("回复" + fromUserModel.getName());
            videoCommentDialog.setHint("回复" + fromUserModel.getName());
        } else {
            editTv.setHint("回复");
            videoCommentDialog.setHint("回复");
        }
    }

    private void requestCommentLike(final int position, final CommentListModel commentListModel) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", "" + commentListModel.getCommentId());
        // The operation is chosen from the state before the change. Praised sends 0 to cancel, and
        // not praised sends 1 to like.
        params.put("operType", commentListModel.isPraised() ? "0" : "1");//0取消赞，1是赞
        OkHttpUtils.getInstance().sendPost(params, "https://api.example/community/commentPraise", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The count is adjusted before the flag flips, because the branch reads the old
                // state. For example, praised with 5 becomes 4, then the flag is set to 0.
                if (commentListModel.isPraised()) {
                    commentListModel.setPraiseCount(commentListModel.getPraiseCount() - 1);
                } else {
                    commentListModel.setPraiseCount(commentListModel.getPraiseCount() + 1);
                }
                commentListModel.setIsPraised(commentListModel.isPraised() ? 0 : 1);
                commentAdapter.notifyItemChanged(position, commentListModel);
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(BaseModel baseModel) {
                ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {

            }
        });
    }

    private void requestReplyComment(String content) {
        Map<String, String> params = new HashMap<>();
        LogUtils.e(fromUserModel.getName() + "\t" + fromUserModel.getUserId());
        // The reply carries the post, the target comment id and the author's user id as toUserId.
        params.put("postId", "" + postModel.getPostId());
        params.put("commentId", "" + commentId);
        params.put("toUserId", "" + fromUserModel.getUserId());
        params.put("isSend", "0");
        params.put("msg", content);
        OkHttpUtils.getInstance().sendPost(params, "https://api.example/community/replyComment", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The post's commentCount and the sheet header are left unchanged after a reply.
                videoCommentDialog.clear();
                editTv.setText("");
                editTv.setHint(R.string.hint_video_comment_text);
                fromUserModel = null;
                // The reload restarts at page 1 and replaces the list.
                commentPageNum = 1;
                isRefreshCommentList = true;
                requestCommentData();
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(BaseModel baseModel) {
                ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back collapses an expanded sheet instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestAddVideoPlayerNum() {
        Map<String, String> params = new HashMap<>();
        params.put("postId", postModel.getPostId() + "");
        // The view-count update is fire-and-forget: neither the result nor a failure is used.
        OkHttpUtils.getInstance().sendPost(params, "https://api.example/community/updateVideoViewNum", UserInfoManager.getInstance().getToken(), new StringCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }
}
