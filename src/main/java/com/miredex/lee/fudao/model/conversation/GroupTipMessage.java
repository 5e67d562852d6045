/*
 * Turns a group-tips IM message into one line of display text and shows it as a centred system
 * message in a chat row. getSummary reads the first message element as a TIMGroupTipsElem,
 * switches on its tip type, and words the text by whether the current user (UserInfoManager
 * identify) is the target, the operator or neither. In the member-info case it also records
 * opUser, isBanned and remainTime, and concernMe records isconrnMe. Those getters therefore only
 * hold meaningful values after getSummary or concernMe has run. getTime formats a seconds count as
 * day, hour, minute and second text.
 */
package com.miredex.lee.fudao.model.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsElemMemberInfo;
import com.tencent.imsdk.TIMMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群提示消息
 */

public class GroupTipMessage extends Message {
    /**
     * Starts false in the constructor and is changed only by the ModifyMemberInfo branch of
     * getSummary.
     */
    private boolean isBanned;
    /**
     * Set only in the ModifyMemberInfo branch, so opUserIsMe returns false until that branch has
     * run.
     */
    private String opUser;
    /**
     * Seconds since the message timestamp minus the silence length. It is negative while the
     * silence should still be running.
     */
    private long remainTime;
    public GroupTipMessage(TIMMessage message) {
        this.message = message;
        isBanned = false;
    }

    @Override
    public void showMessage(ChatViewHolder holder, Context context) {
        // All three panels are hidden first so that a reused holder does not keep a panel from a
        // previous message. The system line is shown again only when the summary is non-empty.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(getSummary())){
            LogUtils.e(TAG,"showMessage");
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        }
    }

    public static final String TAG = "GroupTipMessage";
    /**
     * 提示信息
     */
    @Override
    public String getSummary() {
        // Assumes element 0 is a group-tips element; any other element type makes this cast throw
        // ClassCastException.
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        StringBuilder stringBuffer = new StringBuilder();
        // Created for every tip type but consumed only by the Join case.
        Iterator<Map.Entry<String, TIMGroupMemberInfo>> iterator = elem.getChangedGroupMemberInfo().entrySet().iterator();
        LogUtils.e(TAG,elem.getGroupName()+elem.getOpUser());
        switch (elem.getTipsType()) {
            case CancelAdmin:
                LogUtils.e(TAG,"CancelAdmin");
                List<String> userIds = elem.getUserList();
                // Returns on the first listed user that matches. If the current user lost admin,
                // the operator's name card is shown. If the current user is the operator, the
                // first listed user's name card is shown. Otherwise the result is empty and
                // showMessage hides the row.
                for(String userId : userIds){
                    if(TextUtils.equals(userId, UserInfoManager.getInstance().getIdentify())){
                        return elem.getOpGroupMemberInfo().getNameCard() + "取消你的管理员";
                    }
                    if(TextUtils.equals(elem.getOpUser(), UserInfoManager.getInstance().getIdentify())){
                        return"你取消了" + elem.getChangedGroupMemberInfo().get(userId).getNameCard()+ "的管理员";
                    }
                }
                return "";
            case SetAdmin:
                LogUtils.e(TAG,"SetAdmin");
                List<String> adminIds = elem.getUserList();

                for(String identify : adminIds){
                    if(TextUtils.equals(identify, UserInfoManager.getInstance().getIdentify())){
                        // For this one fixed identifier a system-admin wording replaces the
                        // operator's name card.
                        if (identify.equals("100000885876")) {
                           return "系统管理员把你设置为管理员";
                        }
                        return elem.getOpGroupMemberInfo().getNameCard() + "把你设置为管理员";
                    }
                    if(TextUtils.equals(elem.getOpUser(), UserInfoManager.getInstance().getIdentify())){
                        return"你把" + elem.getChangedGroupMemberInfo().get(identify).getNameCard()+ "设置为管理员";
                    }
                }
                return "";
            case ModifyGroupInfo:
                LogUtils.e(TAG,"ModifyGroupInfo");
                List<TIMGroupTipsElemGroupInfo> infos = elem.getGroupInfoList();
                // The first entry with a handled change type decides the text. Entries of other
                // types are skipped, and when none match a generic resource string is returned.
                for(TIMGroupTipsElemGroupInfo info : infos){
                    switch (info.getType()){
                        case ModifyName:
                            return "管理员将群名称修改为" + elem.getGroupName();
                        case ModifyIntroduction:
                            return "群简介修改"  + info.getContent();
                        case ModifyOwner:
                            return elem.getOpGroupMemberInfo().getNameCard() + "将群主转让";
                        case ModifyFaceUrl:
                            return"群头像修改";
                        case ModifyNotification:
                            return elem.getOpGroupMemberInfo().getNameCard() + "修改了群公告";
                    }
                }
                return MyApplication.getInstance().getString(R.string.summary_group_info_change);
            case ModifyMemberInfo:
                LogUtils.e(TAG,"ModifyMemberInfo");
                opUser = elem.getOpUser();
                List<TIMGroupTipsElemMemberInfo> infoLIst = elem.getMemberInfoList();
                // Text is appended for each member who is the current user, and for each changed
                // member when the current user is the operator. Pieces are concatenated with no
                // separator, and other members add nothing.
                for(TIMGroupTipsElemMemberInfo info : infoLIst){
                    if(concernMe(info.getIdentifier())){
                        long silenceSeconds = info.getShutupTime();
                        stringBuffer.append("你");
                        // A positive shut-up time is the silence length in seconds; zero means the
                        // silence was lifted.
                        if (silenceSeconds > 0){
                            // Example: a message 100 s old with a 600 s silence gives 100 - 600 =
                            // -500, so isBanned becomes true. Once the message is 700 s old the
                            // value is 100 and isBanned is false.
                            remainTime = (System.currentTimeMillis() / 1000 - message.timestamp()) - info.getShutupTime();
                            LogUtils.e("silenceSeconds\t"+silenceSeconds+"\t"+remainTime);
                            //被禁言
                            if ( remainTime > 0) {
                                isBanned = false;
                            } else {
                                isBanned = true;
                            }
                            stringBuffer.append("被管理员禁言"+getTime(silenceSeconds));
                        } else {
                            isBanned = false;
                            stringBuffer.append("被管理员解除禁言");
                        }
                    }
                    else if (elem.getOpUser().equals(UserInfoManager.getInstance().getIdentify())){
                        // Looked up in the changed-member map by identifier to get the target's
                        // name card.
                        TIMGroupMemberInfo memberInfo = elem.getChangedGroupMemberInfo().get(info.getIdentifier());
                        stringBuffer.append("你将");
                        stringBuffer.append(memberInfo.getNameCard());
                        long silenceSeconds = info.getShutupTime();
                        if (silenceSeconds >0) {
                            remainTime = (System.currentTimeMillis() / 1000 - message.timestamp()) - info.getShutupTime();
                            LogUtils.e("silenceSeconds\t"+silenceSeconds+"\t"+remainTime);
                            //被禁言
                            if ( remainTime > 0) {
                                isBanned = false;
                            } else {
                                isBanned = true;
                            }
                            stringBuffer.append("禁言"+getTime(silenceSeconds));
                        } else {
                            isBanned = false;
                            stringBuffer.append("解除禁言");
                        }
                    }
                }
                return stringBuffer.toString();
            case Join:
                LogUtils.e(TAG,"Join");
                // Every changed member's name is listed, each followed by a space, before the
                // joined suffix.
                while (iterator.hasNext()) {
                    stringBuffer.append(getName(iterator.next().getValue()));
                    stringBuffer.append(" ");
                }
                stringBuffer.append(MyApplication.getInstance().getString(R.string.summary_group_mem_add));
                return stringBuffer.toString();
            case Quit:
                LogUtils.e(TAG,"Quit");
                return elem.getOpGroupMemberInfo().getNameCard() + MyApplication.getInstance().getString(R.string.summary_group_mem_quit);
            case Kick:
                LogUtils.e(TAG,"Kick");
                // 被踢成员有资料时使用资料，否则使用其用户标识
                if(elem.getChangedGroupMemberInfo().get(elem.getUserList().get(0)) != null){
                    return getName(elem.getChangedGroupMemberInfo().get(elem.getUserList().get(0))) + MyApplication.getInstance().getString(R.string.summary_group_mem_kick);
                }
                return elem.getUserList().get(0) + MyApplication.getInstance().getString(R.string.summary_group_mem_kick);
        }
        // Tip types without a case yield an empty string, which showMessage treats as "hide the
        // row".
        return "";
    }

    /**
     * 获取名称，优先显示群名片，没有群名片时显示用户标识
     */
    private String getName(TIMGroupMemberInfo info){
        // An empty name card falls back to the user identifier.
        if(info.getNameCard().equals("")){
            return info.getUser();
        }
        return info.getNameCard();
    }

    /**
     * 获取显示的时长
     */
    private String getTime(long time){
        StringBuilder str = new StringBuilder();
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // The limit is 2,592,000 seconds; at or above it a fixed "a long time" text is used.
        if ( time < 30 * 24 * 60 * 60 ) {
            // 30天以内，按天、小时、分钟、秒显示

            if (time >= 24 * 60 * 60) {
                // Example: 90061 s gives 1 day (86400), leaving 3661 for 1 hour, leaving 61 for 1
                // minute, with 1 second left over, so the text is "1天1小时1分钟1秒".
                day = (int) (time / (24 * 60 * 60));
                time -= day * 24 * 60 * 60;
            }

            if (time >= 60 * 60) {
                hour = (int) (time / (60 * 60));
                time -= hour * 60 * 60;
            }

            if (time >= 60) {
                minute = (int) (time / 60);
                time -= minute * 60;
            }

            second = (int) time;

            if (day > 0) {
                str.append(day);
                str.append("天");
            }

            if (hour > 0) {
                str.append(hour);
                str.append("小时");
            }

            if (minute > 0) {
                str.append(minute);
                str.append("分钟");
            }

            // Zero parts are omitted, so an input of zero or a negative value produces an empty
            // string.
            if (second > 0) {
                str.append(second);
                str.append("秒");
            }
        } else {
            str.append("很长一段时间...");
        }

        return str.toString();
    }

    private boolean isconrnMe;
    /**
     * The result is also stored in isconrnMe. In getSummary that field ends up reflecting the last
     * member checked in the ModifyMemberInfo loop.
     */
    public boolean concernMe (String identify) {
        if (TextUtils.equals(identify, UserInfoManager.getInstance().getIdentify())){
            isconrnMe = true;
        } else {
            isconrnMe  = false;
        }
        return isconrnMe;
    }
    public boolean opUserIsMe() {
        // Null or empty opUser gives false without a comparison.
        return (!TextUtils.isEmpty(opUser)) && opUser.equals(UserInfoManager.getInstance().getIdentify());
    }

    public boolean isBanned() {
        return isBanned;
    }

    public boolean isIsconrnMe() {
        return isconrnMe;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getRemainTimeStr() {
        // A negative remainTime formats to an empty string, because getTime appends only positive
        // parts.
        return getTime(remainTime);
    }

    /**
     * 保存消息
     */
    @Override
    public void save(){

    }

    @Override
    public int getItemType() {
        // Every group tip message reports the same constant item type.
        return 4;
    }
}
