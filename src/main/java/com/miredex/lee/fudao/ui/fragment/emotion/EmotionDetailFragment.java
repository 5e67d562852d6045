/*
 * Shows one page of emoji images in a seven-column grid and reports taps as an overall emoji
 * index. The owner calls setPageNum before the first onResume, and setPageNum turns the page
 * number into a half-open index range. The first onResume then fills the adapter with asset paths
 * for that range. On a tap, the page's first index is added to the grid position, and the sum is
 * passed to the listener set through setListener.
 */
package com.miredex.lee.fudao.ui.fragment.emotion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.adapter.EmotionDetailAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionDetailFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView emotionDetailRecyclerView;
    private EmotionDetailAdapter emotionDetailAdapter;
    private View root;
    private boolean isReady = false;

    private List<String> emojiList = new ArrayList<>();

    private int pageNum;
    private int fitstIndex;
    private int endIndex;

    private onEmojiClickListener listener;

    /**
     * Each page covers 35 indices, and the end is capped at 134 and excluded. For example, page 2
     * gives 70 up to 105. Page 3 gives 105 up to 134, because 105 + 35 = 140 would pass the cap.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;

        this.fitstIndex = this.pageNum * 35;
        this.endIndex = this.fitstIndex + 35 <= 134 ? this.fitstIndex + 35 : 134;
    }

    public void setListener(onEmojiClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so initView and initListener run
        // once per instance and the adapter is not rebuilt.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_emotion_detail_layout, null);
            initView();
            initListener();
        }
        return root;
    }

    @Override
    protected void initView() {

        emotionDetailRecyclerView = root.findViewById(R.id.emotion_recycler_detail);
        emotionDetailAdapter = new EmotionDetailAdapter(R.layout.adapter_item_emotion_detail);
        emotionDetailRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        emotionDetailRecyclerView.setAdapter(emotionDetailAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        preEmotion();
    }

    @Override
    protected void initListener() {
        emotionDetailAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The position is relative to this page, so position 4 on page 1 is reported as 39. With
        // no listener set, the tap is dropped.
        if (listener != null)
            listener.onClick(position + fitstIndex);
    }

    private void preEmotion() {

        // isReady limits the fill to the first resume. Without it, every later resume would append
        // the same paths to emojiList again.
        if (!isReady) {
            for (int i = fitstIndex; i < endIndex; ++i) {
                emojiList.add(String.format("emoticon/%d.png", i));
                LogUtils.e(String.format("emoticon/%d.png", i));
            }
            emotionDetailAdapter.setNewData(emojiList);
            isReady = true;

        }
    }

    /**
     * The callback receives the overall emoji index built from the page offset, not the grid
     * position.
     */
    interface onEmojiClickListener {
        void onClick(int position);
    }
}
