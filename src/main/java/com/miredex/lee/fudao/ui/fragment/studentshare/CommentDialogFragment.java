/*
 * Shows a post's comments in a bottom sheet two thirds of the screen high, pages through them from
 * the server, and lets the user add a comment or reply to one. setupDialog inflates the layout,
 * binds views and reads the post from the arguments. Then initView builds the list and fetches
 * page one, and initListener wires the touch, scroll, text and click handlers. requestData is the
 * single loader: pageNum and isRefresh decide whether a returned page replaces the list or is
 * appended, and failed load-more calls step pageNum back. Sending goes to requestComment or
 * requestReplyComment, depending on whether tapping a comment set currentCommentModel.
 */
package com.miredex.lee.fudao.ui.fragment.studentshare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.CommentListModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.model.bbs.PostCommentModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.model.bbs.SendCommentModel;
import com.miredex.lee.fudao.ui.adapter.StudShareCommentAdapter;
import com.miredex.lee.fudao.ui.dialog.VideoCommentDialog;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, item-click and send listener, so the dialog's views, the list and
 * VideoCommentDialog all report to the methods below.
 */
public class CommentDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, VideoCommentDialog.OnSendCommentListener {
    private View root;

    @BindView(R.id.edit_tv)
    EditText editTv;

    @BindView(R.id.send)
    TextView sendTv;

    @BindView(R.id.comment_recycler_view)
    RecyclerView commentRecyclerView;
    private StudShareCommentAdapter commentAdapter;
    @BindView(R.id.comment_num)
    TextView commentNum;
    @BindView(R.id.dismiss_dialog)
    ImageView dismissDialog;
    /**
     * The 1-based page requested next. onLoadMore raises it, and a failed load-more lowers it
     * again.
     */
    private int pageNum = 1;
    /**
     * Sent as a string with every list request, so each page asks for 10 comments.
     */
    private String pageSize = "10";
    /**
     * When true, the next non-empty page replaces the list; when false, it is appended.
     */
    private boolean isRefresh = true;
    /**
     * After setNewData this is the same list object the adapter displays, so adding to it changes
     * what the adapter shows once notified.
     */
    private List<CommentListModel> commentListModels = new ArrayList<>();
    @BindView(R.id.bottom)
    RelativeLayout bottomRela;
    /**
     * Set from the "data" argument before initView, or by changePostModel. The adapter receives
     * whatever value postId holds when initView runs.
     */
    private int postId = 0;
    private InputMethodManager inputMethodManager;
    private LinearLayoutManager linearLayoutManager;
    private PostModel postModel;
    private VideoCommentDialog videoCommentDialog;
    /**
     * While non-null, sending posts a reply to this comment instead of a new comment. Only an item
     * tap assigns it, and a sent reply clears it.
     */
    private CommentListModel currentCommentModel;

    /**
     * Lets the host react when the bottom input bar is tapped. The fragment only forwards that tap
     * to it.
     */
    public interface OnShowDialogListener {
        public void onShowDialog();
    }

    private OnShowDialogListener showDialogListener;


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_comment, null);
        dialog.setContentView(root);

        // design_bottom_sheet is the container the support library's bottom sheet dialog wraps
        // content in. Background and height are set on that container, not on root.
        View view = dialog.findViewById(R.id.design_bottom_sheet);
        view.setBackgroundResource(R.drawable.shape_dialog_fragment_round_background);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Fixes the sheet height at two thirds of the screen height, rounded down by integer math.
        // For example, a 1920 px screen gives 1920 * 2 / 3 = 1280 px.
        layoutParams.height = SizeUtils.getScreenHeight(getContext()) * 2 / 3;
        view.setLayoutParams(layoutParams);
        // root's parent is the sheet view inside a CoordinatorLayout, so its layout params carry
        // the BottomSheetBehavior. The cast depends on that arrangement.
        CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) ((View) root.getParent()).getLayoutParams();

        mBottomSheetBehavior = (BottomSheetBehavior<View>) layoutParams1.getBehavior();
        // With the callback registered, a swipe that hides the sheet also dismisses the dialog.
        mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

        // Views must be bound before initView and initListener, which use them immediately.
        ButterKnife.bind(this, root);
        // initView needs the post that getInstance put in the arguments.
        postModel = (PostModel) getArguments().getSerializable("data");
        // If getInstance was given null, "data" was never stored, the cast yields null and
        // getPostId throws here.
        postId = postModel.getPostId();

        // initView must come before initListener, because it creates commentAdapter and
        // videoCommentDialog, which initListener attaches listeners to.
        initView();
        initListener();
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        linearLayoutManager = new LinearLayoutManager(getContext());
        commentAdapter = new StudShareCommentAdapter(postId, R.layout.adapter_comment_dialog_layout);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        commentRecyclerView.setAdapter(commentAdapter);
        // The adapter shows this same list from the start, so a first comment inserted into it shows.
        commentAdapter.setNewData(commentListModels);

        // The label comes from the post's stored commentCount, not from the list size. It is
        // rewritten only after a new comment is sent successfully.
        commentNum.setText(String.format("%d条评论", postModel.getCommentCount()));

        commentAdapter.bindToRecyclerView(commentRecyclerView);
        // Asks the adapter to disable its own load-more while the list does not fill the view.
        // Further pages come from the scroll listener in initListener.
        commentAdapter.disableLoadMoreIfNotFullPage();

        videoCommentDialog = new VideoCommentDialog(getContext());
        // Loads page one using the field defaults: pageNum 1 and isRefresh true.
        requestData();
    }

    private void initListener() {
        videoCommentDialog.setOnSendCommentListener(this);
        dismissDialog.setOnClickListener(this);

        commentRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.e("onTouch");
                // Any touch on the list first closes the soft keyboard.
                inputMethodManager.hideSoftInputFromWindow(commentRecyclerView.getWindowToken(), 0);
                // While the list can still scroll down, the parent is told not to intercept, so
                // the drag scrolls the comments instead of moving the sheet. At the bottom, the
                // parent may take the gesture again.
                if (commentRecyclerView.canScrollVertically(1)) {
                    commentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    commentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the RecyclerView's own scrolling.
                return false;
            }
        });

        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // True when the last item is fully visible: with 10 items and index 9 visible,
                    // 9 + 1 == 10. Each drag that starts in that state requests one more page.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == linearLayoutManager.getItemCount()) {
                        onLoadMore();
                    }
                }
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
                // Only the send button's background follows the text length. The click handler
                // checks for empty text itself.
                if (s.length() > 0) {
                    sendTv.setBackgroundResource(R.drawable.shape_send_selector_background);
                } else {
                    sendTv.setBackgroundResource(R.drawable.shape_send_no_selector_background);
                }
            }
        });
        sendTv.setOnClickListener(this);

        commentAdapter.setOnItemClickListener(this);

        bottomRela.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_dialog:
                dismiss();
                break;

            case R.id.send:
                // Empty input sends nothing. A non-null currentCommentModel turns the text into a
                // reply.
                if (!TextUtils.isEmpty(editTv.getText())) {
                    if (currentCommentModel != null) {
                        requestReplyComment(editTv.getText().toString());
                    } else {
                        requestComment(editTv.getText().toString());
                    }
                }
                break;

            case R.id.bottom:
                // The bottom bar tap does nothing unless setShowDialogListener was called.
                if (showDialogListener != null) {
                    showDialogListener.onShowDialog();
                }
                break;
        }
    }

    public static CommentDialogFragment getInstance(PostModel postModel) {
        Bundle bundle = new Bundle();
        CommentDialogFragment fragment = new CommentDialogFragment();
        // With a null post no "data" key is stored, and setupDialog will read null back.
        if (postModel != null) {
            bundle.putSerializable("data", postModel);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 每次加载前需要更新数据，重新加载这个弹窗的时候
     */
    public void changePostModel(PostModel postModel) {
        this.postModel = postModel;
        postId = postModel.getPostId();
        // Reset to page one in refresh mode, so a non-empty first page for the new post replaces
        // the list rather than being appended.
        pageNum = 1;
        isRefresh = true;
        requestData();
    }

    private void requestData() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("postId", postId + "");
        requestMap.put("pageNum", pageNum + "");
        requestMap.put("pageSize", pageSize);
        // Sends postId, pageNum and pageSize with the user's token. Apart from a sent comment
        // being inserted, this callback is the only place the list takes in server data.
        OkHttpUtils.getInstance().sendPost(requestMap, "https://api.community.example/community/commentList", UserInfoManager.getInstance().getToken(), new XCallBack<PostCommentModel>() {
            @Override
            public void onSuccess(PostCommentModel postCommentModel) {
                // finishLoad runs on every outcome, so the adapter leaves its loading state
                // whether or not a page arrived.
                finishLoad();
                List<CommentListModel> commentListModels = postCommentModel.getData().getCommentList();
                // A null or empty page changes nothing, and the list keeps what it already showed.
                if (commentListModels != null && commentListModels.size() > 0) {
                    if (isRefresh) {
                        // On refresh, the field is pointed at the new list and handed to the
                        // adapter, so field and adapter keep sharing one list.
                        CommentDialogFragment.this.commentListModels = commentListModels;
                        commentAdapter.setNewData(CommentDialogFragment.this.commentListModels);
                    } else {
                        // On load-more, the page is appended to that shared list and the whole
                        // adapter is redrawn. For example, 10 items plus a page of 10 gives 20.
                        CommentDialogFragment.this.commentListModels.addAll(commentListModels);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailedCode(String code, String msg) {
                // A failed load-more undoes onLoadMore's increment: if page 3 fails, pageNum goes
                // back to 2, so the next drag asks for page 3 again. A failed refresh leaves
                // pageNum alone. The other failure handlers below do the same.
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onFailed(Throwable ex) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onAuthFailure(PostCommentModel postCommentModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getContext(), postCommentModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    private void finishLoad() {
        LogUtils.e("finishLoad");
        // Tells the adapter that loading has finished, so its load-more state is reset.
        commentAdapter.loadMoreComplete();
    }

    /**
     * Switches to append mode for the request it starts. Because it is public, a host can trigger
     * paging too.
     */
    public void onLoadMore() {
        pageNum++;
        isRefresh = false;
        requestData();
    }

    private void likeIt(final int position) {
        if (postModel != null) {
            Map<String, String> map = new HashMap<>();
            map.put("postId", postModel.getPostId() + "");
            // operType is "0" when the post is already liked and "1" otherwise.
            map.put("operType", postModel.isPraised() ? "0" : "1");
            OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/praise", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                @Override
                public void onSuccess(BaseModel model) {
                    // Only a success flips isPraised and moves praiseCount by one, for example
                    // from 5 to 6 on a like. The failure handlers change nothing.
                    postModel.setPraised(!postModel.isPraised());
                    if (postModel.isPraised()) {
                        postModel.setPraiseCount(postModel.getPraiseCount() + 1);
                    } else {
                        postModel.setPraiseCount(postModel.getPraiseCount() - 1);
                    }
                }

                @Override
                public void onFailedCode(String code, String msg) {

                }

                @Override
                public void onFailed(Throwable ex) {

                }

                @Override
                public void onAuthFailure(BaseModel model) {

                }

                @Override
                public void onError(ErrorModel errorModel) {

                }
            });
        }
    }

    private void requestComment(final String content) {
        Map<String, String> map = new HashMap<>();
        // A new top-level comment takes the post id from postModel.
        map.put("postId", postModel.getPostId() + "");
        map.put("msg", content);
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/commentPost", UserInfoManager.getInstance().getToken(), new XCallBack<SendCommentModel>() {
            @Override
            public void onSuccess(SendCommentModel sendCommentModel) {
                // The stored count rises on every success, even when no comment object comes back,
                // and both text inputs are cleared.
                postModel.setCommentCount(postModel.getCommentCount() + 1);
                editTv.setText("");
                videoCommentDialog.clear();

                if (sendCommentModel.getData() != null) {
                    // Because commentListModels is the adapter's list, inserting at index 0 puts
                    // the new comment on top. The two notify calls animate the insert and rebind
                    // that first row.
                    commentListModels.add(0, sendCommentModel.getData());
                    commentAdapter.notifyItemInserted(0);
                    commentAdapter.notifyItemRangeChanged(0, 1);
                }

                commentNum.setText(String.format("%d条评论", postModel.getCommentCount()));
            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onFailed(Throwable ex) {
                ToastUtils.showShort(getContext(), R.string.post_comment_error);
            }

            @Override
            public void onAuthFailure(SendCommentModel sendCommentModel) {
                ToastUtils.showShort(getContext(), sendCommentModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(getContext(), R.string.post_comment_error);
            }
        });
    }

    /**
     * Built as a field initializer, so it already exists when setupDialog registers it.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            //注意 上述的newState 有5种状态，在这里 除了 STATE_DRAGGING 状态外
            //我们需要的是 BottomSheetBehavior.STATE_COLLAPSED 和 STATE_EXPANDED 及 STATE_HIDDEN 三种状态

            // STATE_COLLAPSED是折叠状态, 这是bottom sheet的默认状态。只有在sheet剩余高度大于0时可见。
            // STATE_DRAGGING是过渡状态, 此时用户正在向上或向下拖动bottom sheet
            // STATE_SETTLING 视图从某个位置释放，正在滑入最终位置
            // STATE_EXPANDED是展开状态，处于完全展开状态
            // STATE_HIDDEN 隐藏状态

            if (newState == BottomSheetBehavior.STATE_HIDDEN) {//实现BottomSheetBehavior隐藏时dismiss弹窗
                dismiss();
            }
            LogUtils.e("onStateChanged", "" + newState);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Read from the sheet's layout params in setupDialog, and null before that.
     */
    private BottomSheetBehavior<View> mBottomSheetBehavior;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions at or past the list size are ignored, and the reply target stays as it was.
        if (position < commentListModels.size()) {
            // The tapped comment becomes the reply target until a reply succeeds. Both inputs get
            // a hint naming its author, or only the reply prefix when the author or the name is
            // missing.
            currentCommentModel = commentListModels.get(position);
            PostAuthorModel postAuthorModel = currentCommentModel.getFromUser();
            if (postAuthorModel != null && !TextUtils.isEmpty(postAuthorModel.getName())) {
                editTv.setHint("回复" + postAuthorModel.getName());
                videoCommentDialog.setHint("回复" + postAuthorModel.getName());
            } else {
                editTv.setHint("回复");
                videoCommentDialog.setHint("回复");
            }
        }
    }

    private void requestReplyComment(String content) {
        Map<String, String> map = new HashMap<>();
        // Requires currentCommentModel and its fromUser to be non-null, since commentId and
        // toUserId come from them. postId is the field here, which setupDialog and changePostModel
        // keep equal to postModel's id.
        map.put("postId", postId + "");
        map.put("commentId", currentCommentModel.getCommentId() + "");
        map.put("toUserId", currentCommentModel.getFromUser().getUserId() + "");
        map.put("msg", content);
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/replyComment", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // After a successful reply, the target and hint are reset and page one is reloaded
                // in refresh mode, so the list is rebuilt from a fresh first page. The comment
                // count label is left as it was.
                videoCommentDialog.clear();
                editTv.setText("");
                editTv.setHint(R.string.hint_video_comment_text);
                currentCommentModel = null;
                isRefresh = true;
                pageNum = 1;
                requestData();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getContext(), msg);
            }

            // A request exception shows no message and leaves the reply target set.
            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onAuthFailure(BaseModel model) {
                ToastUtils.showShort(getContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(getContext(), R.string.post_comment_error);
            }
        });
    }

    @Override
    public void onSendComment(String content) {
        // Sends editTv's text and ignores the content argument, so nothing is sent while editTv is
        // empty.
        if (!TextUtils.isEmpty(editTv.getText())) {
            if (currentCommentModel != null) {
                requestReplyComment(editTv.getText().toString());
            } else {
                requestComment(editTv.getText().toString());
            }
        }
    }

    /**
     * Needed before the bottom bar is tapped; with no listener set, that tap does nothing.
     */
    public void setShowDialogListener(OnShowDialogListener showDialogListener) {
        this.showDialogListener = showDialogListener;
    }
}
