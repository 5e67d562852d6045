/*
 * Binds each post in a full-screen share feed: every row gets a video player with its own
 * controller, like and comment counts, and touch handling on an overlay image. Touches on that
 * image feed one GestureDetector per row. A confirmed single tap goes to the registered
 * OnUserClickListener. A double tap sets up a large frame animation at the tap point, and on a
 * post not yet liked it also reports a like and plays the small like animation. The like, comment
 * and input buttons report the row's position to the same listener, and a bind with a payload
 * refreshes only the counts and like icon.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.view.FrameAnimation;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.DouYinNiceVideoPlayerController;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.List;
import java.util.Map;

/**
 * Holds at most one listener; with none set, every tap and button handler skips both its callback
 * and its animation.
 */
public class StudShareDetailAdapter extends BaseQuickAdapter<PostModel, BaseViewHolder> {

    private OnUserClickListener userClickListener;
    /**
     * Passed to AppUtils.isGotoLogin in the like and comment handlers; everything else uses the
     * base class's mContext.
     */
    private Context context;

    public StudShareDetailAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PostModel item) {

        // Target of the small like animation; it is visible only while that animation runs and is
        // hidden again when it ends.
        final ImageView animImg = helper.getView(R.id.anim);

        // Parent of the temporary double-tap images, so their margins are measured from this
        // layout's top-left corner.
        final RelativeLayout rootRela = helper.getView(R.id.root_rela);

        NiceVideoPlayer niceVideoPlayer = helper.getView(R.id.nice_video_player);
        niceVideoPlayer.setPlayerType(222);

        // A new controller is built on every bind instead of reusing the one on the recycled row's
        // player.
        DouYinNiceVideoPlayerController douYinNiceVideoPlayerController = new DouYinNiceVideoPlayerController(mContext);

        niceVideoPlayer.setController(douYinNiceVideoPlayerController);

        if (!TextUtils.isEmpty(item.getVideourl())) {
            // The cast null selects the setUp overload that takes a map; setUp runs only for a
            // non-empty URL.
            niceVideoPlayer.setUp(item.getVideourl(), (Map<String, String>) null);
        }

        niceVideoPlayer.setAutoRestart(true);

        // Every OnGestureListener callback here does nothing and returns false; the detector
        // exists for the double-tap listener attached below.
        final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }
        });

        final ImageView frameImage = helper.getView(R.id.frame_image);
        // Returning true consumes every event, including ACTION_DOWN, so this view keeps getting
        // the rest of the gesture and the detector can tell single taps from double taps.
        frameImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // Fires only once the detector has ruled out a second tap, so a double tap never
                // also triggers this callback.
                if (userClickListener != null) {
                    userClickListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent motionEvent) {

                // With no listener set, the double tap is consumed and has no effect.
                if (userClickListener != null) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();

                    final ImageView imageView = new ImageView(mContext);
                    imageView.setAdjustViewBounds(true);
                    // The view is added before its layout params are read because addView without
                    // params gives it default RelativeLayout params. Before that, getLayoutParams
                    // returns null and the cast and field writes would fail.
                    rootRela.addView(imageView);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    int width = SizeUtils.dp2px(mContext, 120);
                    // Keeps the 456 by 396 aspect of the image: a width of 360 px gives 360 / 456
                    // * 396 = 312.6, truncated to 312.
                    int height = (int) ((double) width * 1d / 456d * 396);
                    layoutParams.width = width;
                    layoutParams.height = height;

                    // Centres the image on the tap, with width / 2 as integer division. A tap at x
                    // = 100 with width 360 gives xF = -80, which is clamped to margin 0. The top
                    // edge is clamped the same way.
                    float xF = x - width / 2;

                    int startX;

                    if (xF > 0) {
                        startX = (int) xF;
                    } else {
                        startX = 0;
                    }

                    float yF = y - height / 2;

                    int startY;

                    if (yF > 0) {
                        startY = (int) yF;
                    } else {
                        startY = 0;
                    }

                    layoutParams.leftMargin = startX;
                    layoutParams.topMargin = startY;
                    imageView.setLayoutParams(layoutParams);

                    // Each double tap builds its own image and animation, so quick repeated double
                    // taps can have several on screen at once.
                    final FrameAnimation bigAnim = new FrameAnimation(imageView, getBigRes(), 10, false);
                    bigAnim.setAnimationListener(new FrameAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            // Removing the view and releasing the animation when it ends keeps
                            // repeated double taps from leaving images behind in rootRela.
                            rootRela.removeView(imageView);
                            bigAnim.release();
                        }

                        @Override
                        public void onAnimationRepeat() {

                        }
                    });

                    //未点赞
                    if (!item.isPraised()) {
                        // A double tap only ever likes: a post that is already praised gets no
                        // callback. The flag passed is the state before this tap.
                        userClickListener.onLike(helper.getLayoutPosition(), item.isPraised());

                        // The static like icon is hidden while the small animation plays in its
                        // place and is restored when it ends.
                        final FrameAnimation frameAnimation = new FrameAnimation(animImg, getRes(), 50, false);
                        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {
                                helper.setVisible(R.id.like_img, false);
                                animImg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd() {
                                helper.setVisible(R.id.like_img, true);
                                animImg.setVisibility(View.GONE);
                                frameAnimation.release();
                            }

                            @Override
                            public void onAnimationRepeat() {

                            }
                        });


                    }
                }

                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }
        });

        helper.setOnClickListener(R.id.like_linear, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like and comment buttons act only when isGotoLogin returns false; the input
                // bar below has no such check.
                if (!AppUtils.isGotoLogin(context)) {
                    if (userClickListener != null) {
                        // Called for both liking and unliking, with the praised flag as it was
                        // before the click so the listener can tell which. The animation plays
                        // only when liking.
                        userClickListener.onLike(helper.getLayoutPosition(), item.isPraised());

                        if (!item.isPraised()) {
                            final FrameAnimation frameAnimation = new FrameAnimation(animImg, getRes(), 50, false);
                            frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                                @Override
                                public void onAnimationStart() {
                                    helper.setVisible(R.id.like_img, false);
                                    animImg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd() {
                                    helper.setVisible(R.id.like_img, true);
                                    animImg.setVisibility(View.GONE);
                                    frameAnimation.release();
                                }

                                @Override
                                public void onAnimationRepeat() {

                                }
                            });
                        }
                    }
                }
            }
        });

        helper.setOnClickListener(R.id.comment_linear, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isGotoLogin(context)) {
                    if (userClickListener != null) {
                        // getLayoutPosition is read at click time, so the position reflects items
                        // inserted or removed since this row was bound.
                        userClickListener.onShowComment(helper.getLayoutPosition());
                    }
                }
            }
        });

        helper.setOnClickListener(R.id.bottom_linear, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("comment_input onClick");
                if (userClickListener != null) {
                    userClickListener.onWantComment(helper.getLayoutPosition());
                }
            }
        });

        // A full bind takes the counts and icon from the item; the payload path below repeats this
        // for partial updates.
        helper.setText(R.id.like_num, String.valueOf(item.getPraiseCount()));
        helper.setText(R.id.comment_num, String.valueOf(item.getCommentCount()));

        if (item.isPraised()) {
            helper.setImageResource(R.id.like_img, R.drawable.had_like);
        } else {
            helper.setImageResource(R.id.like_img, R.drawable.like_num);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list updates only the counts and like icon, leaving the player and
        // listeners as they were bound. The first payload must be a PostModel, or the cast throws
        // ClassCastException. An empty list falls back to the two-argument full bind.
        if (!payloads.isEmpty()) {
            PostModel postModel = (PostModel) payloads.get(0);
            holder.setText(R.id.like_num, String.valueOf(postModel.getPraiseCount()));
            holder.setText(R.id.comment_num, String.valueOf(postModel.getCommentCount()));

            if (postModel.isPraised()) {
                holder.setImageResource(R.id.like_img, R.drawable.had_like);
            } else {
                holder.setImageResource(R.id.like_img, R.drawable.like_num);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    //小点赞动画资源
    private int[] getRes() {
        // Collects the drawable ids of the small_like array in order, and any entry without a
        // resource id gives -1. The TypedArray is recycled before the ids are returned.
        TypedArray ta = MyApplication.getInstance().getResources().obtainTypedArray(R.array.small_like);
        int len = ta.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; ++i) {
            resIds[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return resIds;
    }

    //大点赞动画资源
    private int[] getBigRes() {
        // Same as getRes, but reads big_like, the frames for the double-tap animation.
        TypedArray ta = MyApplication.getInstance().getResources().obtainTypedArray(R.array.big_like);
        int len = ta.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; ++i) {
            resIds[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return resIds;
    }

    /**
     * Every position passed here is the holder's layout position at the moment of the event.
     */
    public interface OnUserClickListener {

        void onSingleTapConfirmed();

        /**
         * isLike carries the post's praised flag from before the tap, not the new state.
         */
        void onLike(int position, boolean isLike);

        void onShowComment(int position);

        void onWantComment(int position);
    }
}
