/*
 * Shows a grid of video thumbnails with durations and lets the user choose one video. convert
 * sizes each cell to a fifth of the usable screen width, tags the thumbnail view with the video id
 * and starts a background load. The load reads a shared 20-entry cache or decodes the thumbnail,
 * then posts it to the view only if the tag still matches. A click records the chosen path, marks
 * the row and refreshes the previously chosen row through a payload, which the overridden
 * onBindViewHolder turns into a status-icon update.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.cursorfile.Video;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.TimeUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class ChooseVideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    /**
     * With the third argument true, iteration runs from least to most recently used, and beyond 20
     * thumbnails the least recently used one is dropped.
     */
    private LinkedHashMap<Integer, Bitmap> cacheBitmap = new LinkedHashMap<Integer, Bitmap>(20, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
            return size() > 20;
        }
    };
    /**
     * No core threads and a SynchronousQueue mean each submitted load goes straight to an idle
     * thread or a new one, with no upper bound; idle threads end after 60 seconds.
     */
    private ExecutorService executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), Util.threadFactory("LoadBitmap", false));
    private int itemSize;
    /**
     * Binds to the Looper of the thread that constructs the adapter, which is where bitmaps are
     * set on the views.
     */
    private Handler handler = new Handler();
    /**
     * Layout position of the last clicked row, -1 before any click; chooseVideo holds that row's
     * video path and decides which rows show the selected icon.
     */
    private int preChoosePos = -1;
    private String chooseVideo;

    private OnSelectVideoListener selectVideoListener;

    public ChooseVideoAdapter(int layoutResId, OnSelectVideoListener selectVideoListener) {
        super(layoutResId);
        this.selectVideoListener = selectVideoListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        // Computed once on the first bind: for a 1080 px screen where 12 dp is 36 px, (1080 - 36)
        // / 5 = 208 px, the integer division dropping the remainder.
        if (itemSize == 0) {
            itemSize = (SizeUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 12)) / 5;
        }
        ImageView imageView = helper.getView(R.id.video_thumb_iv);
        // The tag changes whenever a recycled view is bound to another video, so a late load for
        // the old id sees a mismatch and is discarded.
        imageView.setTag(R.id.video_thumb_iv, item.id);
        LoadBitmapThread loadBitmapThread = new LoadBitmapThread(imageView, item.id);
        executorService.execute(loadBitmapThread);

        helper.setText(R.id.video_duration_tv, TimeUtil.getDurationFromStamp(item.duration));

        RelativeLayout relativeLayout = helper.getView(R.id.item_root);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        relativeLayout.setLayoutParams(params);

        if (!TextUtils.isEmpty(chooseVideo) && chooseVideo.equals(item.path)) {
            helper.setImageResource(R.id.choose_status, R.drawable.choose_video_select);
        } else {
            helper.setImageResource(R.id.choose_status, R.drawable.choose_video_non_select);
        }

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectVideoListener != null) {
                    selectVideoListener.onSelectVideo(ChooseVideoAdapter.this, v, helper.getLayoutPosition());
                }
                chooseVideo = item.path;
                helper.setImageResource(R.id.choose_status, R.drawable.choose_video_select);
                // Refreshes the old row with its Video as payload, taking the payload branch
                // below. Clicking the same row twice notifies that row itself, and it stays
                // selected because chooseVideo now equals its path.
                if (preChoosePos >= 0) {
                    notifyItemChanged(preChoosePos, getData().get(preChoosePos));
                }
                preChoosePos = helper.getLayoutPosition();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through convert; otherwise only the status
        // icon is recomputed from the first payload's path, leaving thumbnail and size untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Video video = (Video) payloads.get(0);
            if (!TextUtils.isEmpty(chooseVideo) && chooseVideo.equals(video.path)) {
                holder.setImageResource(R.id.choose_status, R.drawable.choose_video_select);
            } else {
                holder.setImageResource(R.id.choose_status, R.drawable.choose_video_non_select);
            }
        }
    }

    class LoadBitmapThread extends Thread {

        private ImageView targetIv;
        private int id;

        public LoadBitmapThread(ImageView imageView, int id) {
            this.targetIv = imageView;
            this.id = id;
        }

        @Override
        public void run() {
            final boolean cached;
            final Bitmap bitmap;
            // The lock is needed even for reads: with access order on, get moves the entry to the
            // most recent end, and loads for different rows run concurrently.
            synchronized (cacheBitmap) {
                cached = cacheBitmap.containsKey(id);
                bitmap = cacheBitmap.get(id);
            }
            if (cached) {
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Integer.valueOf(id).equals(targetIv.getTag(R.id.video_thumb_iv))) {
                                targetIv.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    loadFromFile();
                }
            } else {
                loadFromFile();
            }
        }

        private void loadFromFile() {
            // A null thumbnail is neither cached nor posted, so the view keeps whatever image it
            // showed before.
            Bitmap bitmap = FileUtil.getVideoThumbnail(mContext, id);
            if (bitmap != null) {
                synchronized (cacheBitmap) {
                    cacheBitmap.put(id, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Integer.valueOf(id).equals(targetIv.getTag(R.id.video_thumb_iv))) {
                            targetIv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    public interface OnSelectVideoListener {
        void onSelectVideo(BaseQuickAdapter adapter, View view, int position);
    }

}
