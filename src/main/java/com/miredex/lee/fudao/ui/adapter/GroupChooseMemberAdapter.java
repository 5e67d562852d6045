/*
 * Binds a recycler list of group members, showing each member's name card or user id and an avatar
 * joined from up to three custom-info segments. The mode fixed at construction decides what a tap
 * does: nothing, send the member back to the calling activity as its result, or toggle a checkbox
 * under per-mode rules. Checkbox taps change the shared checkedUserIds list and then post a full
 * rebind to the main thread. Each later bind sets the checkbox from that list, and the host reads
 * the picks with getCheckedUserIds.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.activity.GroupMemberListActivity;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Member list for choosing group members. The mode passed in decides whether rows are
 * display-only, return one member to the caller, or toggle checkboxes. Checked members' user ids
 * are collected in checkedUserIds.
 */
public class GroupChooseMemberAdapter extends BaseQuickAdapter<TIMGroupMemberInfo, BaseViewHolder> {
    /**
     * Set once in the constructor. It selects both the branch taken in convert and the case taken
     * inside the checkbox click handler.
     */
    private GroupMemberListActivity.ChooseType type;
    /**
     * Tied to the main looper, so a posted refresh runs after the current click handler returns
     * rather than inside it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds user ids, not positions, so picks survive reordering or recycling. Every checkbox
     * branch in convert reads this list, and every tap in checkbox modes changes it.
     */
    public ArrayList<String> checkedUserIds = new ArrayList<>();
    //群管理员人数
    private int mamagerSize;
    /**
     * Used only in the return-one-member mode, to set the result and finish the screen.
     */
    private Activity activity;
    /**
     * Rebinds every row from checkedUserIds. This brings each checkbox back in line with the list,
     * such as the rows cleared in owner mode.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    /**
     * Feeds the manager cap in the click handler. If it is never called, the count stays 0 and up
     * to 10 picks are allowed.
     */
    public void setMamagerSize(int mamagerSize) {
        this.mamagerSize = mamagerSize;
    }

    /**
     * Hands out the live list itself, so the caller sees later taps too.
     */
    public ArrayList<String> getCheckedUserIds() {
        return checkedUserIds;
    }

    public GroupChooseMemberAdapter(int layoutResId, GroupMemberListActivity.ChooseType type, Activity activity) {
        super(layoutResId);
        this.type = type;
        this.activity = activity;
    }

    /**
     * Runs on each bind. It fills in the name and avatar first, then wires the row for the current
     * mode.
     */
    @Override
    protected void convert(BaseViewHolder helper, final TIMGroupMemberInfo item) {
        //显示群成员名字
        if (!TextUtils.isEmpty(item.getNameCard())) {
            // The name card is preferred, and the raw user id is the fallback when the card is
            // null or empty.
            helper.setText(R.id.member_name, item.getNameCard());
        } else {
            helper.setText(R.id.member_name, item.getUser());
        }
        ImageView headImg = helper.getView(R.id.head_img);

        //头像地址分段存放在自定义字段中，拼接后加载
        Map<String, byte[]> customInfo = item.getCustomInfo();
        // The segments are appended in the fixed order member_head_pic, member_head_pic1,
        // member_head_pic2. Missing keys and empty values are skipped, so segments "a", "" and "c"
        // give "ac".
        StringBuilder imgUrl = new StringBuilder();

        if (customInfo != null) {
            if (customInfo.containsKey("member_head_pic")) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String url = new String(customInfo.get("member_head_pic"));
                if (!TextUtils.isEmpty(url)) {
                    imgUrl.append(url);
                }
            }
            if (customInfo.containsKey("member_head_pic1")) {
                String url = new String(customInfo.get("member_head_pic1"));
                if (!TextUtils.isEmpty(url)) {
                    imgUrl.append(url);
                }
            }
            if (customInfo.containsKey("member_head_pic2")) {
                String url = new String(customInfo.get("member_head_pic2"));
                if (!TextUtils.isEmpty(url)) {
                    imgUrl.append(url);
                }
            }
        }

        // With no segments the default head image is set. This also replaces any avatar left on a
        // recycled view.
        if (!TextUtils.isEmpty(imgUrl.toString())) {
            GlideUtils.loadImage(mContext, imgUrl.toString(), headImg);
        } else {
            headImg.setImageResource(R.mipmap.head_img);
        }

        TextUtils.isEmpty(item.getUser());

        // Display-only mode returns before any click listener or checkbox state is set.
        if (type == GroupMemberListActivity.ChooseType.NONE) {
            return;
        } else if (type == GroupMemberListActivity.ChooseType.CHOOSE_AT_MEMBER) {
            // A tap returns the member's user id and name card as the activity result and closes
            // the screen. The name card may be empty.
            helper.setOnClickListener(R.id.item_group_member, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回选择指定好的群成员
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    //设置选择群成员的属性，传递值回去
                    bundle.putString("group_member_id", item.getUser());
                    bundle.putString("group_member_namecard", item.getNameCard());
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();

                }
            });
        } else {
            //要显示群成员选择框
            helper.setVisible(R.id.checkbox, true);
            // Views are recycled, so the checkbox is set from checkedUserIds on every bind and
            // never left from an earlier row.
            if (checkedUserIds.contains(item.getUser())) {
                helper.setChecked(R.id.checkbox, true);
            } else {
                helper.setChecked(R.id.checkbox, false);
            }

            helper.setOnClickListener(R.id.item_group_member, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击后的目标状态
                    boolean isCheck = !((CheckBox) helper.getView(R.id.checkbox)).isChecked();

                    switch (type) {
                        case CHOOSE_GROUP_MANAGER:
                            if (isCheck) {
                                // Caps managers at 10 in total. For example, with 7 existing
                                // managers this allows picks while checkedUserIds holds 0 to 2 ids,
                                // which is 3 new ones.
                                if (10 - mamagerSize > checkedUserIds.size()) {
                                    checkedUserIds.add(item.getUser());
                                    helper.setChecked(R.id.checkbox, isCheck);
                                } else {
                                    ToastUtils.showShort(MyApplication.getInstance(), "群管理员不能超过10人");
                                }
                            } else {
                                // Unchecking is never capped.
                                checkedUserIds.remove(item.getUser());
                                helper.setChecked(R.id.checkbox, isCheck);
                            }
                            break;
                        case CHOOSE_GROUP_OWNER:
                            //清空所有的成员
                            checkedUserIds.clear();
                            //选中的添加
                            if (isCheck) {
                                // The clear above keeps at most one id in owner mode. Checking a
                                // new row replaces the earlier pick. Tapping the row already
                                // checked leaves the list empty while its checkbox still shows
                                // checked, until the rebind posted below clears it.
                                checkedUserIds.add(item.getUser());
                                helper.setChecked(R.id.checkbox, isCheck);
                            }
                            break;
                        // Banning is a free toggle with no limit.
                        case CHOOSE_BANNED_MEMBER:
                            if (isCheck) {
                                checkedUserIds.add(item.getUser());
                            } else {
                                checkedUserIds.remove(item.getUser());
                            }
                            helper.setChecked(R.id.checkbox, isCheck);
                            break;
                        // Same free toggle as banning, with no limit.
                        case CHOOSE_CANCEL_BANNED_MEMBER:
                            if (isCheck) {
                                checkedUserIds.add(item.getUser());
                            } else {
                                checkedUserIds.remove(item.getUser());
                            }
                            helper.setChecked(R.id.checkbox, isCheck);
                            break;
                        // Any other mode only triggers the refresh below.
                        default:
                            ;
                    }
                    // Rebinds every row from checkedUserIds, which is needed for rows other than
                    // the tapped one, such as the earlier owner pick.
                    handler.post(runnable);
                }
            });
        }


    }
}
