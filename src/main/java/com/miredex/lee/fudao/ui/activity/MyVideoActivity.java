/*
 * Lists the user's own video posts in pages of ten with pull to refresh and load more, and deletes
 * a post after a confirmation dialog. requestVideoList sends the current pageNum; its callback
 * either replaces or extends postModels, which the adapter shows, and then stops both refresh
 * animations. onDelete records the tapped position and opens the dialog; its delete button calls
 * deleteVideo, which removes that row only after the server accepts. initView builds the dialog
 * that initListener attaches clicks to, so initView must run first.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.model.tinyvideo.StudentShareVideoDataModel;
import com.miredex.lee.fudao.model.tinyvideo.StudentShareVideoModel;
import com.miredex.lee.fudao.ui.adapter.MyVideoAdapter;
import com.miredex.lee.fudao.ui.dialog.MyBottomBarDialog;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  description : 我发布的动态
 */
public class MyVideoActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, MyVideoAdapter.OnDeleteListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;

    @BindView(R.id.video_recycler)
    RecyclerView videoRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    private MyVideoAdapter myVideoAdapter;

    /**
     * Built once in initView and reused for every delete; deleteTv and cancelTv are its two
     * buttons.
     */
    private MyBottomBarDialog deletePostDialog;
    private TextView deleteTv,cancelTv;

    /**
     * The next page to request, starting at 1; onLoadMore advances it and failures step it back.
     */
    private int pageNum = 1;
    /**
     * Tells the shared callback whether to replace the list (refresh) or add to its end (load
     * more).
     */
    private boolean isRefresh = true;

    private View toastCustomView;
    private ImageView toastIV;
    private TextView toastMsg;

    /**
     * Position of the post awaiting delete confirmation, or -1 when none is pending.
     */
    private int deletePos = -1;

    /**
     * The one list the adapter shows; it is changed in place and never swapped, so the adapter
     * keeps the same reference.
     */
    private List<PostModel> postModels = new ArrayList<>();

    @Override
    protected void initView() {
        title.setText(R.string.my_video);

        deletePostDialog = new MyBottomBarDialog(this);
        deletePostDialog.setCancelable(true);
        deletePostDialog.setCanceledOnTouchOutside(true);
        deletePostDialog.setContentView(R.layout.dialog_delete_my_video);
        // The dialog's buttons are found through the dialog, so setContentView must come first.
        deleteTv = deletePostDialog.findViewById(R.id.delete_btn);
        cancelTv = deletePostDialog.findViewById(R.id.cancel_btn);

        // The reply touches myVideoAdapter, which initListener creates, so the list shows only
        // once the adapter exists.
        requestVideoList();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
        // The activity is passed as the delete listener, so a delete tap in a row reaches
        // onDelete.
        myVideoAdapter = new MyVideoAdapter(R.layout.adapter_my_video,this);
        videoRecycler.setLayoutManager(new LinearLayoutManager(this));
        videoRecycler.setAdapter(myVideoAdapter);

        deleteTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        // Hands the adapter the shared list once, and later changes only need notify calls.
        myVideoAdapter.setNewData(postModels);

        // One toast view is inflated and reused for every delete result, with its icon hidden so
        // only the text shows.
        toastCustomView = LayoutInflater.from(this).inflate(R.layout.custom_toast_error_tips, null);
        toastIV = toastCustomView.findViewById(R.id.state_iv);
        toastMsg = toastCustomView.findViewById(R.id.tips);
        toastIV.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:finish();break;
            case R.id.cancel_btn:
                deletePostDialog.dismiss();
                break;
            // The dialog closes before the request, and deleteVideo then shows its own progress
            // dialog.
            case R.id.delete_btn:
                deletePostDialog.dismiss();
                deleteVideo();
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Goes to the next page, e.g. from 1 to 2; if the request fails, the callbacks set it back
        // to 1 so the next load more asks for page 2 again.
        pageNum ++;
        requestVideoList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        // A refresh always restarts from the first page, whatever page was reached before.
        pageNum = 1;
        requestVideoList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    /**
     * 我发布的动态
     */
    private void requestVideoList(){
        Map<String,String> map = new HashMap<>();
        map.put("pageNum",pageNum+"");
        // The page size is fixed at 10 items per request.
        map.put("pageSize","10");

        String url = "https://api.tutoring.example/community/myVideoShare"; //我发布的视频动态
        String token = UserInfoManager.getInstance().getToken();
        OkHttpUtils.getInstance().sendPost(map, url, token, new XCallBack<StudentShareVideoModel>() {
            @Override
            public void onSuccess(StudentShareVideoModel model) {
                if(model!=null){
                    final StudentShareVideoDataModel dataModel = model.getData();
                    // A page with items either replaces the list (refresh) or is added to its end
                    // (load more).
                    if(dataModel.getList()!=null && dataModel.getList().size()>0){
                        if(isRefresh){
                            postModels.clear();
                            postModels.addAll(dataModel.getList());
                            myVideoAdapter.notifyDataSetChanged();
                        }else{
                            postModels.addAll(dataModel.getList());
                            myVideoAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // An empty refresh empties the list, while an empty load more only shows a
                        // toast and leaves the list as it was.
                        if(isRefresh){
                            postModels.clear();
                            myVideoAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showShort(MyVideoActivity.this.getApplicationContext(),R.string.no_any_more);
                        }
                    }
                }
                // Runs after every reply that reaches onSuccess, so the refresh and load more
                // animations stop even when the model is null.
                loadDataFinish();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // Only a load more moved pageNum forward, so only that case is rolled back.
                if(!isRefresh) pageNum --;
                loadDataFinish();
            }

            @Override
            public void onAuthFailure(StudentShareVideoModel model) {
                ToastUtils.showShort(MyVideoActivity.this.getApplicationContext(),model.getMsg());
                if(!isRefresh) pageNum --;
                loadDataFinish();
            }

            @Override
            public void onFailed(Throwable e) {
                if(!isRefresh) pageNum --;
                loadDataFinish();
            }

            @Override
            public void onFailedCode(String code, String message) {
                ToastUtils.showShort(MyVideoActivity.this.getApplicationContext(),message);
                if(!isRefresh) pageNum --;
                loadDataFinish();
            }
        });
    }

    private void loadDataFinish(){
        // Skips the calls when the refresh view is no longer bound.
        if(refreshView!=null){
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onDelete(int pos) {
        // The position is kept until the user confirms in the dialog; cancelling leaves it set.
        deletePos = pos;
        deletePostDialog.show();
    }

    /**
     * 删除视频
     */
    private void  deleteVideo(){
        showProgressDialog("");
        Map<String,String> map = new HashMap<>();
        // Reads the post id at the position saved in onDelete, so deletePos must still point into
        // postModels.
        map.put("postId",postModels.get(deletePos).getPostId()+"");

        String url = "https://api.tutoring.example/community/deletePost";
        String token = UserInfoManager.getInstance().getToken();
        OkHttpUtils.getInstance().sendPost(map, url, token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // The row is removed only after the server accepts, and notifyItemRemoved animates
                // just that row instead of redrawing the list.
                postModels.remove(deletePos);
                myVideoAdapter.notifyItemRemoved(deletePos);

                // Reset so no stale position is left; on failure it is kept, and the row stays.
                deletePos = -1;
                dismissProgressDialog();

                toastMsg.setText("删除成功");
                ToastUtils.showCustomView(MyVideoActivity.this.getApplicationContext(), toastCustomView,Gravity.CENTER);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                // Every failure path shows the same retry message in the shared toast view and
                // closes the progress dialog.
                toastMsg.setText("删除失败\n请重新再试");
                ToastUtils.showCustomView(MyVideoActivity.this.getApplicationContext(), toastCustomView,Gravity.CENTER);
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                toastMsg.setText("删除失败\n请重新再试");
                ToastUtils.showCustomView(MyVideoActivity.this.getApplicationContext(), toastCustomView,Gravity.CENTER);
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
                toastMsg.setText("删除失败\n请重新再试");
                ToastUtils.showCustomView(MyVideoActivity.this.getApplicationContext(), toastCustomView,Gravity.CENTER);
            }

            @Override
            public void onFailedCode(String code, String message) {
                toastMsg.setText("删除失败\n请重新再试");
                ToastUtils.showCustomView(MyVideoActivity.this.getApplicationContext(), toastCustomView,Gravity.CENTER);
                dismissProgressDialog();
            }
        });
    }
}
