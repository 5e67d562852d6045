/*
 * Bottom-sheet picker that shows local videos in a five-column grid, previews the one tapped, and
 * uploads it in chunks before opening the publish screen. Tapping a cell sets selectVideo and
 * clears the chunk state. The upload button opens a progress dialog and either uploads the file
 * directly or first compresses it to a temp file when it is over MAX_VIDEO_SIZE. calcChunkSize
 * splits the file and starts one request per chunk, and their callbacks fill uploadProgress,
 * chunkUploadResult and chunkFileModel. uploadSuccess decides when the upload is complete, and
 * onProgressFinish launches PublishVideoActivity unless isCompressing is set.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.Constans;
import com.miredex.lee.fudao.http.SingleHttpUtils;
import com.miredex.lee.fudao.http.listener.OnFileUploadListener;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.cursorfile.Video;
import com.miredex.lee.fudao.model.tinyvideo.ChunkFileModel;
import com.miredex.lee.fudao.model.tinyvideo.UploadFileModel;
import com.miredex.lee.fudao.ui.activity.PublishVideoActivity;
import com.miredex.lee.fudao.ui.adapter.ChooseVideoAdapter;
import com.miredex.lee.fudao.ui.view.CircleProgressBar;
import com.miredex.lee.fudao.utils.DouYinNiceVideoPlayerController;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.vincent.videocompressor.VideoCompress;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseVideoDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener,
        ChooseVideoAdapter.OnSelectVideoListener, CircleProgressBar.OnProgressChangeListener {

    /**
     * Largest Video.duration that compressVideo accepts. Only videos over MAX_VIDEO_SIZE are
     * checked against it.
     */
    public static final long MAX_VIDEO_DURATION = 1800000;
    /**
     * 25 * 1024 * 1024 = 26214400 bytes. A file at or below this size uploads as it is, while a
     * compressed copy must come out strictly smaller.
     */
    public static final long MAX_VIDEO_SIZE = 25 * 1024 * 1024;


    @BindView(R.id.dismiss_dialog)
    ImageView dismissDialog;
    @BindView(R.id.upload_video)
    TextView uploadVideo;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;
    @BindView(R.id.video_recycler)
    RecyclerView videoRecycler;

    /**
     * Inflated in onCreateView. onStart reads its parent's CoordinatorLayout params to get the
     * BottomSheetBehavior.
     */
    private View root;
    private ChooseVideoAdapter adapter;
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private Video selectVideo;
    private List<Video> videoList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    /**
     * Screen height minus 36dp. It is used as both the sheet height and the peek height, and as
     * the base for the grid height.
     */
    private int windowHeight;
    private CircleProgressBar progressBar;
    private CustomDialog customDialog;
    private TextView progressDesc;
    private VideoCompress.VideoCompressTask compressTask;
    /**
     * Written only by compressVideo. deleteTempFile removes the file at this path after
     * publishing.
     */
    private String tempVideoPath = "";
    /**
     * Set when compression starts and cleared before uploading. The progress bar serves both
     * stages with the same listener, so onProgressFinish ignores the bar while this flag is set.
     */
    private boolean isCompressing;
    /**
     * Maps each chunk index to the server reply for that chunk once it succeeds. Its size compared
     * with chunkNum is one completion test, and a non-empty map makes calcChunkSize send only the
     * indices that are still missing.
     */
    private HashMap<Integer, ChunkFileModel> chunkUploadResult = new HashMap<>();
    private int chunkNum;

    /**
     * Sum of the progress increases from all chunk requests. It is only changed inside
     * progressBar.post.
     */
    private float uploadProgress = 0;
    /**
     * 524288 * 2 = 1048576 bytes per chunk, and the last chunk holds whatever remains.
     */
    private long defaultChunkSize = 524288 * 2;
    /**
     * Latest chunk reply from any request. onProgressFinish reads its view path.
     */
    private ChunkFileModel chunkFileModel;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Swiping the sheet down until it is hidden dismisses the whole dialog fragment.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * The list is stored only when it is non-empty; otherwise onCreateView keeps the empty default
     * videoList. Arguments are always set, and onCreateView reads them without a null check, so
     * create the fragment through this method.
     */
    public static ChooseVideoDialogFragment getInstance(ArrayList<Video> list) {
        ChooseVideoDialogFragment fragment = new ChooseVideoDialogFragment();
        Bundle args = new Bundle();
        if (null != list && list.size() > 0)
            args.putSerializable("videolist", list);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = View.inflate(getContext(), R.layout.dialog_student_share_choose_video, null);
        windowHeight = SizeUtils.getScreenHeight(getContext()) - SizeUtils.dp2px(getContext(), 36);
        ButterKnife.bind(this, root);
        Bundle args = getArguments();
        if (args.containsKey("videolist")) {
            videoList = (List<Video>) args.getSerializable("videolist");
        }
        initView();
        initListener();
        return root;
    }


    @Override
    public void onStart() {
        super.onStart();

        View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(R.drawable.shape_dialog_fragment_round_background);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = windowHeight;
        bottomSheet.setLayoutParams(layoutParams);
        // root's parent is the bottom-sheet container, whose CoordinatorLayout params hold the
        // BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) root.getParent()).getLayoutParams();
        mBottomSheetBehavior = (BottomSheetBehavior<View>) params.getBehavior();
        mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        // Because the peek height equals the sheet height, the collapsed state shows the whole
        // sheet.
        mBottomSheetBehavior.setPeekHeight(windowHeight);
    }


    private void initView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 5);
        videoRecycler.setLayoutManager(gridLayoutManager);
        videoRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every cell gets 2dp at the top and right. Only positions 0, 5, 10 and so on, the
                // first column, also get 2dp on the left, so the row start has the same gap as the
                // space between cells.
                int px = SizeUtils.dp2px(view.getContext(), 2);
                outRect.top = px;
                int childPosition = parent.getChildPosition(view);
                if (childPosition % 5 == 0) {
                    outRect.left = px;
                }
                outRect.right = px;
            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoRecycler.getLayoutParams();
        // 44 + 92 + 160 + 76 + 26 = 398dp is subtracted from windowHeight, and the grid takes the
        // rest.
        params.height = windowHeight - SizeUtils.dp2px(getContext(), 44 + 92 + 160 + 76 + 26);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        videoRecycler.setLayoutParams(params);
        adapter = new ChooseVideoAdapter(R.layout.adapter_choose_video, this);
        videoRecycler.setAdapter(adapter);
        adapter.setNewData(videoList);
        DouYinNiceVideoPlayerController controller = new DouYinNiceVideoPlayerController(getContext());
        niceVideoPlayer.setPlayerType(111);
        niceVideoPlayer.setController(controller);
        niceVideoPlayer.setAutoRestart(true);
        customDialog = new CustomDialog.Builder(getContext())
                .view(R.layout.dialog_upload_video_progress)
                .cancelTouchout(true)
                .build();

        customDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = customDialog.getWindow().getAttributes();
        customDialog.getWindow().setAttributes(layoutParams);
        // Cancelling the progress dialog stops both stages: every pending HTTP request, and the
        // compression task if one has been started.
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消上传
                SingleHttpUtils.getInstance().cancelAllRequest();
                if (null != compressTask) {
                    compressTask.cancel(true);
                }
            }
        });
        // The bar and its description belong to the progress dialog's layout and are reused for
        // both compression and upload.
        progressBar = (CircleProgressBar) customDialog.getView(R.id.progress_iv);
        progressBar.setTitle("0%");
        progressDesc = (TextView) customDialog.getView(R.id.progress_desc);

    }

    private void initListener() {

        dismissDialog.setOnClickListener(this);
        uploadVideo.setOnClickListener(this);
    }

    /**
     * If the view does not exist yet, only the field is updated and initView hands it to the
     * adapter later. A list passed in the arguments still replaces it in onCreateView.
     */
    public void setVideoList(List<Video> list) {
        this.videoList = list;
        if (null != adapter)
            adapter.setNewData(list);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_dialog:
                dismiss();
                break;
            case R.id.upload_video:
                // Cleared on every press so a flag left over from an earlier compression cannot
                // block onProgressFinish.
                isCompressing = false;
                // The button does nothing when no video is selected.
                if (null != selectVideo) {
                    customDialog.show();
                    //超过大小限制时先压缩视频
                    if (selectVideo.size <= MAX_VIDEO_SIZE) {
                        uploadVideo(selectVideo.path);
                    } else {
                        compressVideo(selectVideo.path);
                    }
                }

                break;
        }
    }

    private void compressVideo(final String oldPath) {
        // Only oversized videos reach this method. Those that are also over MAX_VIDEO_DURATION are
        // refused at once and the progress dialog is closed.
        if (selectVideo.duration > MAX_VIDEO_DURATION) {
            customDialog.dismiss();
            ToastUtils.showCustomView(getContext(), "视频上传失败\n你上传的视频超出了25M,\n请重新上传！\n", -1);
            return;
        }
        File destFile = new File(Constans.TEMP_COMPRESS_VIDEO_PATH);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        // A millisecond timestamp gives each compressed copy its own name, in the form
        // VID_<millis>.mp4 under TEMP_COMPRESS_VIDEO_PATH.
        tempVideoPath = Constans.TEMP_COMPRESS_VIDEO_PATH + File.separator + "VID_" + System.currentTimeMillis() + ".mp4";
        // For compression the bar runs from 0 to 100 and follows the compression percent.
        progressBar.setProgress(0);
        progressBar.setMaxProgress(100);
        progressBar.setProgressChangeListener(this);
        progressDesc.setText("视频压缩中");
        compressTask = VideoCompress.compressVideoLow(oldPath, tempVideoPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                isCompressing = true;
                LogUtils.e("开始压缩 onStart");
            }

            @Override
            public void onSuccess() {
                LogUtils.e("压缩成功+onSuccess");
                File file = new File(tempVideoPath);
                // The compressed copy must exist and be strictly under MAX_VIDEO_SIZE. Otherwise
                // the same size-limit toast as for a refused video is shown.
                if (file.exists() && file.length() < MAX_VIDEO_SIZE) {
                    uploadVideo(tempVideoPath);
                } else {
                    customDialog.dismiss();
                    ToastUtils.showCustomView(getContext(), "视频上传失败\n你上传的视频超出了25M,\n请重新上传！\n", -1);
                }
            }

            @Override
            public void onFail() {
                LogUtils.e("压缩失败 onFail");
                customDialog.dismiss();
                ToastUtils.showCustomView(getContext(), "视频上传失败\n你上传的视频超出了25M,\n请重新上传！\n", -1);
            }

            @Override
            public void onProgress(float percent) {
                LogUtils.e("压缩进度\t" + percent);
                progressBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onSelectVideo(BaseQuickAdapter adapter, View view, int position) {

        // Positions outside videoList leave the current selection unchanged.
        if (position < videoList.size()) {
            selectVideo = videoList.get(position);
            // A new selection throws away earlier chunk results and progress, so the next upload
            // is not treated as resuming a different file.
            chunkUploadResult.clear();
            uploadProgress = 0;
            // A preview that is already playing is released before the player is set up with the
            // new path.
            if (niceVideoPlayer.isPlaying()) {
                niceVideoPlayer.releasePlayer();
                niceVideoPlayer.setUp(selectVideo.path, null);
                niceVideoPlayer.start();
            } else if (!TextUtils.isEmpty(selectVideo.path)) {

                niceVideoPlayer.setUp(selectVideo.path, null);
                niceVideoPlayer.start();
            }

        }

    }


    private void uploadVideo(String path) {
        // The upload reuses the bar's listener, so the flag has to be cleared before calcChunkSize
        // resets the bar.
        isCompressing = false;
        calcChunkSize(path);
    }

    /**
     * 按固定分块大小计算分块数并开始分块上传
     *
     * @param filePath
     */
    private void calcChunkSize(String filePath) {
        File sourceFile = new File(filePath);
        if (!sourceFile.exists()) {
            return;
        }
        // Chunk count is the length divided by the chunk size, rounded up. For example, 2621440
        // bytes / 1048576 gives 2 with a remainder of 524288, so chunkNum = 3.
        long remainder = sourceFile.length() % defaultChunkSize;
        chunkNum = (int) (sourceFile.length() / defaultChunkSize);
        if (remainder > 0) {
            chunkNum++;
        }
        progressBar.reset();
        uploadProgress = 0;
        progressBar.setProgress(0);
        // The maximum is chunkNum * 100 + chunkNum, which is 303 for three chunks.
        progressBar.setMaxProgress(chunkNum * 100 + chunkNum);
        progressBar.setProgressChangeListener(this);
        // The MD5 of the whole file is computed once and sent with every chunk.
        String fileMd5 = MD5Utils.getFileMD5(sourceFile);
        progressDesc.setText("视频上传中");
        if (chunkUploadResult.isEmpty()) {
            // Requests are started one after another without waiting for replies, so chunk replies
            // can come back in any order.
            for (int i = 0; i < chunkNum; i++) {
                startChunkUpload(fileMd5, filePath, i);
            }
        } else {
            //  只上传尚未完成的分块
            for (int i = 0; i < chunkNum; i++) {
                if (!chunkUploadResult.containsKey(i)) {
                    startChunkUpload(fileMd5, filePath, i);
                }
            }
        }
    }


    private void startChunkUpload(String fileMd5, final String filePath, final int chunkIndex) {
        SingleHttpUtils.getInstance().fileChunkUpload(fileMd5, "video/mp4", filePath, chunkNum, chunkIndex, defaultChunkSize, new XCallBack<UploadFileModel>() {
            @Override
            public void onSuccess(UploadFileModel model) {
                // Overwritten by every successful chunk, so whichever reply arrives last is the
                // one onProgressFinish reads.
                chunkFileModel = model.getData();
                chunkUploadResult.put(chunkIndex, model.getData()); //每次分块上传后先将返回结果放入hashMap
                progressBar.setProgress((chunkIndex + 1) * 100);
                // After each success the code checks again whether the whole upload has finished.
                uploadSuccess(model.getData());
                LogUtils.e("startChunkUpload onSuccess", filePath + "\t" + chunkIndex);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A "Canceled" failure comes from cancelAllRequest, so completion is rechecked
                // against the last reply. Any other failure is reported as a failed upload.
                if (!"Canceled".equals(throwable.getMessage())) {
                    uploadVideoFailed(throwable.getMessage());
                } else {
                    uploadSuccess(chunkFileModel);
                }
            }

            @Override
            public void onFailedCode(String code, String msg) {
                // An error reply on any chunk ends the whole upload through uploadVideoFailed. The
                // same happens in onAuthFailure and onError below.
                uploadVideoFailed(msg);
            }

            @Override
            public void onAuthFailure(UploadFileModel model) {
                uploadVideoFailed(model.getMsg());
            }

            @Override
            public void onError(ErrorModel error) {
                uploadVideoFailed(error.getMessage());
            }
        }, new OnFileUploadListener() {
            // The incoming value is cumulative for this one request, so only the increase is
            // added. Example: 30 then 70 adds 30 and then 40.
            private float previous = 0;

            @Override
            public void onProgress(float current) {
                final float add = current - previous;
                previous = current;
                // post runs the update on the UI thread, where the increases from all chunk
                // requests are added into one total.
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadProgress += add;
                        progressBar.setProgress(uploadProgress);
                    }
                });
            }
        });
    }

    private void uploadSuccess(ChunkFileModel data) {
        // The upload counts as complete when the reply reports its current chunk equal to the
        // total, or when every index from 0 to chunkNum - 1 has a stored reply.
        if ((null != data && data.getChunkNum() == data.getChunkCurr()) || (
                !chunkUploadResult.isEmpty() && chunkUploadResult.size() == chunkNum)) {
            //全部分块上传完成
            SingleHttpUtils.getInstance().cancelAllRequest();
            // Fills the bar to its maximum. This fragment is registered as the bar's listener, and
            // its onProgressFinish opens the publish screen.
            progressBar.setProgress(progressBar.getMaxProgress());
        }
    }

    private void uploadVideoFailed(String msg) {
        // A single failing chunk closes the dialog and cancels all the other chunk requests.
        customDialog.dismiss();
        SingleHttpUtils.getInstance().cancelAllRequest();
        ToastUtils.showCustomView(getContext(), "视频上传失败\n请检查你的网络...", -1);
    }


    /**
     * Removes the compressed copy, if one was written.
     */
    private void deleteTempFile() {
        File file = new File(tempVideoPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onProgressChange(float progress) {

    }

    @Override
    public void onProgressFinish() {
        // Skipped while compressing, so a bar that reaches its end during compression does not
        // open the publish screen.
        if (!isCompressing) {
            customDialog.dismiss();
            Intent intent = new Intent(getContext(), PublishVideoActivity.class);
            intent.putExtra("video", selectVideo);
            // chunkFileModel must hold a reply by this point; its view path is passed on as
            // videoUrl.
            intent.putExtra("videoUrl", chunkFileModel.getViewPath());
            startActivity(intent);
            // The sheet is closed and the temp copy deleted only after the publish screen has been
            // started.
            dismiss();
            deleteTempFile();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared NiceVideoPlayerManager player follows this fragment's lifecycle: it is
        // resumed here, suspended in onStop and released in onDestroy.
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
