/*
 * Shows students' shared videos in a two-column grid and lets the user pick a local video to
 * upload. postModels is the one list the adapter shows: requestVideoList's callback clears or
 * extends it and then notifies the adapter, and a tap sends a copy of it with the tapped position
 * to StudentShareDetailActivity. Pull-to-refresh and load-more set isRefresh, and refresh also
 * resets pageNum, before requesting. The upload button checks login and storage permission,
 * queries the device's videos and hands them to ChooseVideoDialogFragment.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.RefreshCallBack;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.model.cursorfile.Video;
import com.miredex.lee.fudao.model.tinyvideo.StudShareModel;
import com.miredex.lee.fudao.ui.adapter.StudentShareAdapter;
import com.miredex.lee.fudao.ui.dialog.ChooseVideoDialogFragment;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.PermissionUtils;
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
 * 同学分享：两列的视频墙，点开进入 StudentShareDetailActivity 上下滑着看；右上角"上传"选本地视频分享。
 */
public class StudentShareActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private ImageView back;
    private TextView title;
    private TextView rightTitle;
    private RecyclerView videoRecycler;
    private SmartRefreshLayout refreshView;

    private StudentShareAdapter shareAdapter;
    /**
     * 交给 adapter 的同一个列表，点开详情时整个传过去。
     */
    private ArrayList<PostModel> postModels = new ArrayList<>();
    /**
     * Last page that loaded; only the response callback moves it forward.
     */
    private int pageNum = 1;
    private boolean isRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_share;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        rightTitle = findViewById(R.id.right_title);
        videoRecycler = findViewById(R.id.video_recycler);
        refreshView = findViewById(R.id.refresh_view);
        title.setText("同学分享");
        rightTitle.setText("上传");
        shareAdapter = new StudentShareAdapter(R.layout.adapter_student_share_item);
        // A staggered grid packs items of different heights into two columns without aligning
        // rows.
        videoRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videoRecycler.setAdapter(shareAdapter);
        // Binding postModels here lets the callback change the list in place and then just call
        // notifyDataSetChanged.
        shareAdapter.setNewData(postModels);
        requestVideoList();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
        shareAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_title:
                // The picker opens only when isGotoLogin returns false and requestStorage returns
                // true; the video query runs on this thread before the dialog is shown.
                if (!AppUtils.isGotoLogin(this) && PermissionUtils.requestStorage(this)) {
                    ChooseVideoDialogFragment.getInstance(queryLocalVideos()).show(getSupportFragmentManager(), "choose_video");
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, StudentShareDetailActivity.class);
        // A copy is sent, so later refreshes of postModels do not change what the detail screen
        // got; position indexes the same order.
        intent.putExtra("list", new ArrayList<>(postModels));
        intent.putExtra("pos", position);
        startActivity(intent);
    }

    /**
     * 本机的视频，最新的在前。
     */
    private ArrayList<Video> queryLocalVideos() {
        ArrayList<Video> videos = new ArrayList<>();
        // The projection order fixes the cursor indexes read below: 0 id, 1 file path, 2 display
        // name, 3 date added, 4 duration, 5 size.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // DATE_ADDED is in seconds, so it is multiplied by 1000 to get milliseconds; e.g.
                // 1,000,000 s becomes 1,000,000,000 ms.
                videos.add(new Video(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3) * 1000L, cursor.getLong(4), cursor.getLong(5)));
            }
            cursor.close();
        }
        return videos;
    }

    private void requestVideoList() {
        Map<String, String> map = new HashMap<>();
        // Example: with pageNum 2, load-more asks for page 3 and pageNum becomes 3 only when that
        // page loads.
        final int page = isRefresh ? 1 : pageNum + 1;
        map.put("pageNum", "" + page);
        map.put("pageSize", "10");
        OkHttpUtils.getInstance().sendPost(map, "https://api.example/community/videoShare", UserInfoManager.getInstance().getToken(), new RefreshCallBack<StudShareModel>(refreshView) {
            @Override
            public void onLoaded(StudShareModel model) {
                pageNum = page;
                // A missing data object is handled like an empty page.
                List<PostModel> list = model.getData() == null ? null : model.getData().getList();
                if (isRefresh) {
                    // Clearing only on refresh keeps earlier pages on load-more; a refresh with an
                    // empty page leaves the grid empty and shows no toast.
                    postModels.clear();
                }
                if (list != null && list.size() > 0) {
                    postModels.addAll(list);
                } else if (!isRefresh) {
                    ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                }
                // Needed in every case, since the list may have been cleared even when nothing was
                // added.
                shareAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        requestVideoList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is left as is; requestVideoList asks for the page after it.
        isRefresh = false;
        requestVideoList();
    }
}
