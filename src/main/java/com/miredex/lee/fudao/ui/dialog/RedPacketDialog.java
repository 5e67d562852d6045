/*
 * Shows a red-packet popup whose open button plays a frame animation and, partway through it,
 * posts a grab request, then switches the popup's layout to match the server's answer. A tap on
 * the open button sets isRobRedPacket and calls startAnim. The animation's repeat callback calls
 * robRedPacket, and every callback of that request calls stopAnim, which clears the flag so the
 * button works again. changeState swaps between the unopened view and the ended view, and the
 * dismiss listener puts it back to state 0 so the next show starts fresh.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.redpacket.RedPacketModel;
import com.miredex.lee.fudao.ui.activity.OpenRedPacketActivity;
import com.miredex.lee.fudao.ui.activity.RedPacketRankActivity;
import com.miredex.lee.fudao.ui.view.FrameAnimation;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

/**
 * 红包弹窗
 */
public class RedPacketDialog implements View.OnClickListener {
    /**
     * Built once in init from dialog_redpacket_layout, and the view fields below are all looked up
     * from it.
     */
    private CustomDialog customDialog;
    private ImageView dismissDialogIv;//关闭按钮
    private ImageView openRedPacketIv;//打开按钮

    private LinearLayout stateNonOpenLinear;
    private LinearLayout stateRedPacketEndLinear;
    private TextView lookRedPacketDetailTv;//查看红包详情或者排行榜

    private TextView redPacketStateTv;
    private TextView redPacketStateDescTv;

    /**
     * Created anew by each startAnim, then released and set to null by stopAnim, so it is null
     * while no attempt is running.
     */
    private FrameAnimation mFrameAnimation;

    /**
     * Only changeState writes it, so it follows which layout is visible; the detail text reads it
     * to choose a screen.
     */
    private int state = 0;//0=可以领取，1=已经领取，2=已经领完
    /**
     * Set only when the server answers code E00000071, and read by the detail text in state 1; it
     * is never cleared, so it keeps the last such answer.
     */
    private RedPacketModel redPacketModel;
    private Context context;

    public RedPacketDialog(Context context) {
        this.context = context;
        init();
    }

    /**
     * Closing the popup by any path, including an outside touch allowed by cancelTouchout(true),
     * resets the layout to state 0 and stops the animation through this dismiss listener.
     */
    private void init() {
        customDialog = new CustomDialog.Builder(context)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .cancelTouchout(true)
                .view(R.layout.dialog_redpacket_layout)
                .build();
        dismissDialogIv = (ImageView) customDialog.getView(R.id.dismiss_dialog);
        openRedPacketIv = (ImageView) customDialog.getView(R.id.open_red_packet_iv);

        stateNonOpenLinear = (LinearLayout) customDialog.getView(R.id.state_non_open);
        stateRedPacketEndLinear = (LinearLayout) customDialog.getView(R.id.state_red_packet_end);

        lookRedPacketDetailTv = (TextView) customDialog.getView(R.id.look_red_packet_detail);


        redPacketStateTv = (TextView) customDialog.getView(R.id.state);
        redPacketStateDescTv = (TextView) customDialog.getView(R.id.state_desc);

        lookRedPacketDetailTv.setOnClickListener(this);
        dismissDialogIv.setOnClickListener(this);
        openRedPacketIv.setOnClickListener(this);

        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                changeState(0);
                stopAnim();
            }
        });

    }


    /**
     * Skips the call when already showing, so repeated calls do nothing.
     */
    public void show() {
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Stops the animation before dismissing; the dismiss listener then runs stopAnim again, which
     * finds mFrameAnimation null and only resets the flag and the button image.
     */
    public void dismiss() {
        if (customDialog != null && customDialog.isShowing()) {
            stopAnim();
            customDialog.dismiss();
        }
    }

    private int[] mImgResIds = {
            R.drawable.anim_open_red_packet_0001,
            R.drawable.anim_open_red_packet_0003,
            R.drawable.anim_open_red_packet_0007,
            R.drawable.anim_open_red_packet_0009,
            R.drawable.anim_open_red_packet_0014,
            R.drawable.anim_open_red_packet_0015,
            R.drawable.anim_open_red_packet_0019,
            R.drawable.anim_open_red_packet_0021,
            R.drawable.anim_open_red_packet_0024,
            R.drawable.anim_open_red_packet_0028,
            R.drawable.anim_open_red_packet_0031,
    };

    /**
     * Only reached from onClick while isRobRedPacket is false, which stopAnim sets after releasing
     * the previous animation.
     */
    public void startAnim() {
        count = 0;
        mFrameAnimation = new FrameAnimation(openRedPacketIv, mImgResIds, 125, true);
        mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                LogUtils.e("start");
            }

            @Override
            public void onAnimationEnd() {
                LogUtils.e("end");
                // Puts back the static button image that the frames replaced.
                openRedPacketIv.setBackgroundResource(R.drawable.open_red_packet);
            }

            @Override
            public void onAnimationRepeat() {
                LogUtils.e("repeat");
                // count is reset in startAnim, so the request is sent once per attempt, on the
                // second repeat callback.
                count++;
                if (count == 2) {
                    robRedPacket();
                }
            }
        });
    }

    int count = 0;
    /**
     * True from a tap on the open button until stopAnim runs; while it is true, further taps on
     * that button are ignored, so one animation sends at most one request.
     */
    private boolean isRobRedPacket = false;

    public void stopAnim() {
        isRobRedPacket = false;
        if (mFrameAnimation != null) {
            mFrameAnimation.release();
            mFrameAnimation = null;

        }
        openRedPacketIv.setBackgroundResource(R.drawable.open_red_packet);
    }

    /**
     * Returns early when the state is unchanged. Case 0 restores the unopened layout and button
     * image but leaves the ended-view texts as they were, since that view is hidden. Values other
     * than 0, 1 and 2 are stored but change no view.
     */
    private void changeState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case 0:
                stateNonOpenLinear.setVisibility(View.VISIBLE);
                stateRedPacketEndLinear.setVisibility(View.GONE);
                openRedPacketIv.setBackgroundResource(R.drawable.open_red_packet);
                break;
            case 1:
                stateNonOpenLinear.setVisibility(View.GONE);
                stateRedPacketEndLinear.setVisibility(View.VISIBLE);
                redPacketStateDescTv.setText(R.string.had_open_red_packet);
                redPacketStateTv.setText(R.string.had_open);
                break;
            case 2:
                stateNonOpenLinear.setVisibility(View.GONE);
                stateRedPacketEndLinear.setVisibility(View.VISIBLE);
                redPacketStateDescTv.setText(R.string.hand_slow);
                redPacketStateTv.setText(R.string.red_packet_had_over);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_dialog:
                dismiss();
                break;
            case R.id.open_red_packet_iv:
                if (!isRobRedPacket) {
                    // 抢红包进行中，stopAnim() 时复位
                    isRobRedPacket = true;
                    startAnim();
                }
                break;
            case R.id.look_red_packet_detail:
                // In state 1 with a stored model it opens the detail screen with the amount and
                // message from the E00000071 answer, and in state 1 without a model nothing opens.
                // States 0 and 2 open the rank screen.
                if (state == 1) {
                    // 已经打开红包，查看红包详情
                    if (redPacketModel != null) {
                        Intent intent = new Intent(context, OpenRedPacketActivity.class);
                        intent.putExtra("money", redPacketModel.getData());
                        intent.putExtra("greet", redPacketModel.getMsg());
                        context.startActivity(intent);
                    }
                } else {
                    //打开红包排行榜
                    Intent intent = new Intent(context, RedPacketRankActivity.class);
                    context.startActivity(intent);
                }
                // Runs in every branch, and through the dismiss listener it also resets the state
                // to 0.
                dismiss();
                break;
        }
    }

    /**
     * Posts with the current user token. On success it opens the detail screen with the amount
     * from getData and the blessing from getData1, then closes the popup; each callback calls
     * stopAnim, so the button becomes usable again whatever the outcome.
     */
    private void robRedPacket() {
        OkHttpUtils.getInstance().sendPost(null, "https://rob.example/user/robRedPackage", UserInfoManager.getInstance().getToken(),
                new XCallBack<RedPacketModel>() {
                    @Override
                    public void onSuccess(RedPacketModel model) {
                        // 领取成功
                        stopAnim();
                        Intent intent = new Intent(context, OpenRedPacketActivity.class);
                        intent.putExtra("money", model.getData());
                        intent.putExtra("greet", model.getData1().getBlessings());
                        context.startActivity(intent);
                        dismiss();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        stopAnim();
                    }

                    @Override
                    public void onFailedCode(String errorCode, String errorMsg) {
                        switch (errorCode) {
                            case "E00000071": {
                                // 已领取，这个时候点击查看红包详情，打开红包详情界面吧
                                redPacketModel = getModel();
                                changeState(1);
                            }
                            break;
                            case "E00000072":
                                // 红包领取完了，手速慢
                                changeState(2);
                                break;
                            // This code leaves the layout unchanged, so only stopAnim below runs.
                            case "E00000070":

                                break;
                        }
                        // Runs for every code, including unlisted ones, so the button is reset on
                        // any coded failure.
                        stopAnim();
                    }

                    @Override
                    public void onAuthFailure(RedPacketModel model) {
                        stopAnim();
                        // Shows the message carried by the returned model.
                        ToastUtils.showShort(context, model.getMsg());

                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        stopAnim();
                    }
                });
    }

    public boolean isShowing() {
        return customDialog.isShowing();
    }

}
