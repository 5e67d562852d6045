/*
 * Binds one reply row in a post's comment thread: the sender's avatar, name, poster badge and
 * relative time, then a single styled text line of "回复", the target's name, a colon and the
 * message. The message's bracketed emoticon codes are matched against the
 * EmoticonUtil.emoticonData table and replaced by image spans loaded from assets. The same text
 * view gets a long-press copy menu and clickable email, phone and URL links. Tapping the avatar
 * opens either the current user's own post list or the sender's list.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.CommentReplyModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.ui.activity.OtherOnePostActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.TimeUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.utils.Util;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CommentDescAdapter extends BaseQuickAdapter<CommentReplyModel, BaseViewHolder> {

    private Context context;

    /**
     * Fetched once in the constructor and shared by the copy menu of every row this adapter binds.
     */
    private ClipboardManager clipboardManager;
    public static final String TAG = "CommentDescAdapter";

    /**
     * User id of the thread's original poster. A sender or reply target with this id gets the
     * poster badge.
     */
    private int masterId;

    public CommentDescAdapter(int layoutResId, int masterId, Context context){
        super(layoutResId);

        this.masterId = masterId;
        this.context = context;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    @Override
    protected void convert(BaseViewHolder helper, final CommentReplyModel item) {
        RoundedImageView imageView = helper.getView(R.id.head_img);
        final PostAuthorModel fromUser = item.getFromUser();

        GlideUtils.loadHeadImage(mContext, fromUser.getHeadurl(), imageView);
        helper.setText(R.id.user_name, fromUser.getName());
        // The badge view is toggled on every bind because rows are reused and may still show a
        // previous item's state.
        if(fromUser.getUserId() == masterId){
            helper.setVisible(R.id.ismaster, true);
        }
        else {
            helper.setGone(R.id.ismaster, false);
        }

        helper.setText(R.id.reply_time, TimeUtil.getTimeLineFromStamp(item.getCreateTime()));

        final String originalMsg = item.getMsg();//原始消息内容
        // Each bracketed token of letters, digits, slashes or CJK characters is a candidate
        // emoticon code. Only candidates found in the table get an image.
        ArrayList<String> matchEmoStrList = Util.getAllSatisfyStr(originalMsg,"\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");//获取所有满足条件的字符串
        ArrayList<Integer> matchEmoIndexList = new ArrayList<>();//需要显示的表情的下标列表
        // Every table entry equal to a token adds its index, so the list follows the order of the
        // tokens in the message. Tokens not in the table add nothing.
        for(int i = 0; i < matchEmoStrList.size(); i++){
            for(int j = 0; j < EmoticonUtil.emoticonData.length; j++){//查询是不是表情
                if(EmoticonUtil.emoticonData[j].equals(matchEmoStrList.get(i))){
                    matchEmoIndexList.add(j);//给定表情下标
                }
            }
        }

        // Counts only the characters of the name to be colored, not the poster tag.
        int toUserNameLength = 0;
        //处理回复对象
        PostAuthorModel toUser = item.getToUser();
        String toUserNameStr = "";
        // An empty name becomes a single space so the colored span is still one character long and
        // the tag span offsets below stay correct.
        if(TextUtils.isEmpty(toUser.getName())){
            toUserNameLength = 1;
            toUserNameStr = " ";
            if(toUser.getUserId() == masterId){
                toUserNameStr = " [楼主]";
            }
        }
        else {
            toUserNameLength = toUser.getName().length();
            toUserNameStr = toUser.getName();
            if(toUser.getUserId() == masterId){
                toUserNameStr = toUser.getName() + "[楼主]";
            }
        }
        //回复对象内容
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder()
                .append("回复")
                .append(toUserNameStr)
                .append(":");
        // "回复" takes indexes 0 and 1, so the name starts at 2. For the name "Tom" the gray span
        // covers indexes 2 to 5.
        stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_gray_unselect)), 2, 2 + toUserNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        LogUtils.e(TAG, toUserNameStr);
        if(toUser.getUserId() == masterId){
            // "[楼主]" is four characters right after the name, so the image runs from 2+len to
            // 2+len+4, which is len+6. For "Tom" the text is 回复Tom[楼主] and the bitmap covers
            // indexes 5 to 9. For an empty name it covers 3 to 7, after the space.
            stringBuilder.setSpan(new ImageSpan(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.post_master_tag), ImageSpan.ALIGN_BASELINE), 2+toUserNameLength, toUserNameLength + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        //添加回复内容
        int offset = 0;
        // Length of the prefix, not of the message. Message-relative emoticon indexes are shifted
        // by this amount to land in the builder.
        int originalMsgLength = stringBuilder.length();
        stringBuilder.append(originalMsg);
        for(int i = 0; i < matchEmoIndexList.size(); i++){//给需要显示表情添加相应图片
            String emoTxt = EmoticonUtil.emoticonData[matchEmoIndexList.get(i)];//获取表情文字
            // The search starts at offset so repeated identical codes hit successive occurrences.
            // In "[a][a]" the second search starts at 3 and finds 3, not 0.
            int emoIndex = originalMsg.indexOf(emoTxt, offset);//获取该表情在原始字符串中偏移位置
            InputStream inputStream = null;
            try {//从asset文件夹中读取并配置相应表情
                // The asset file is named by the emoticon's index in the table, so index 5 loads
                // emoticon/5.png.
                inputStream  = mContext.getAssets().open(String.format("emoticon/%d.png", matchEmoIndexList.get(i)));
                if(null != inputStream){
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    ImageSpan msgImageSpan = new ImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE);//获取表情的图片
                    // The image span covers the code's exact characters, so the bracket text is
                    // drawn as the bitmap while the underlying string is unchanged.
                    stringBuilder.setSpan(msgImageSpan, originalMsgLength + emoIndex, originalMsgLength + emoIndex + emoTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//给表情添加图片
                    inputStream.close();
                    // The offset moves only after a span is placed. If the asset fails to open,
                    // the next search starts from the same place.
                    offset = emoIndex + emoTxt.length();

                }

            } catch (IOException e) {
            }

        }


        final AutoLinkTextView replyContent = helper.getView(R.id.reply_content);
        // The long-press menu's paste item copies the raw message, so the clipboard gets emoticon
        // codes as text rather than images.
        replyContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                PopupMenu popupMenu = new PopupMenu(mContext, replyContent);

                popupMenu.getMenuInflater().inflate(R.menu.paste_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if(menuItem.getItemId() == R.id.paste){
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, item.getMsg()));
                            ToastUtils.showShort(mContext, R.string.copy_success);
                        }
                        return false;
                    }
                });

                popupMenu.show();

                return false;
            }
        });

        // Email, phone and URL matches in the reply become clickable, and the listener below sends
        // each kind to a different target.
        replyContent.addAutoLinkMode(AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL);
        replyContent.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {//点击email的处理
                    try {
                        final Intent emailIntent = new Intent();
                        final String[] emails = {matchedText};
                        emailIntent.setAction(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                        // The chooser lets the user pick a mail app. The recipient is passed as a
                        // one-element array under EXTRA_EMAIL.
                        mContext.startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));

                    } catch (ActivityNotFoundException ex) {
                        // With no app to handle the intent, a toast replaces the crash from
                        // ActivityNotFoundException.
                        ToastUtils.showShort(mContext, "没有找到邮件应用");
                    }
                }
                else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {//点击电话的处理

                    // ACTION_DIAL opens a dialer with the number filled in and does not place the
                    // call.
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+matchedText));
                    try{
                        mContext.startActivity(Intent.createChooser(intentPhone, "请选择邮件发送软件"));
                    }catch (ActivityNotFoundException ex){
                        ToastUtils.showShort(mContext, "没有找到拨号应用");
                    }
                }
                else if(autoLinkMode == AutoLinkMode.MODE_URL){
                    // URLs open inside the app's WebActivity, which receives the address under the
                    // "WEB_URL" extra.
                    Intent toWeb = new Intent(mContext, WebActivity.class);
                    toWeb.putExtra("WEB_URL", matchedText);
                    mContext.startActivity(toWeb);
                }
            }
        });

        // The emoticon image spans and the colored spans built above take effect only once this
        // builder is set on the view.
        replyContent.setText(stringBuilder);


        helper.setOnClickListener(R.id.head_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in user's id is compared with the sender's. The user's own avatar
                // opens SelfPostActivity with no extras, and anyone else's opens
                // OtherOnePostActivity with the sender model under "USER_MODEL".
                if (UserInfoManager.getInstance().getUserDataModel().getId() == fromUser.getUserId()) {
                    Intent toSelfPostIntent = new Intent(mContext, SelfPostActivity.class);
                    mContext.startActivity(toSelfPostIntent);

                } else {
                    Intent toOtherPostIntent = new Intent(mContext, OtherOnePostActivity.class);
                    toOtherPostIntent.putExtra("USER_MODEL", fromUser);
                    mContext.startActivity(toOtherPostIntent);
                }
            }
        });

    }


}
