/*
 * Builds each row of a nested reply list inside a ListView-style adapter: the sender's name, "回复",
 * the target's name and a colon, then the message with its emoticon codes drawn as asset images.
 * The text view gets a long-press menu that copies the raw message and clickable email, phone and
 * URL links. A plain tap hands the row's model to the OnCommentReplyClickListener given to the
 * constructor. Views are inflated once and reused through convertView.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.CommentReplyModel;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.Util;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CommentReplyAdapter extends MyBaseAdapter<CommentReplyModel> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null. The tap handler checks it before calling.
     */
    private OnCommentReplyClickListener listener;
    private int MasterId;
    /**
     * Obtained once here and reused by every row's copy menu.
     */
    private ClipboardManager clipboardManager;
    public CommentReplyAdapter(int masterId, Context context, OnCommentReplyClickListener listener){
        MasterId = masterId;
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.listener = listener;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    @Override
    protected View bindView(int position, View convertView, ViewGroup parent, final CommentReplyModel model) {

        View rootView = convertView;
        // A recycled row is rebound in place, and a new one is inflated only when none is passed
        // in.
        if(null == convertView){
            rootView = inflater.inflate(R.layout.adapter_comment_reply_layout, null);

        }

        final AutoLinkTextView commentReplyTv = rootView.findViewById(R.id.comment_reply);


        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String fromName = model.getFromUser().getName();
        int fromNameLength = 0;
        String toName = model.getToUser().getName();
        int toNameLength = 0;

        // Empty names become one space so each colored span covers at least one character and the
        // later offsets still add up.
        if(TextUtils.isEmpty(fromName))
        {
            stringBuilder.append(" ");
            fromNameLength = 1;
        }
        else {
            stringBuilder.append(fromName);
            fromNameLength = fromName.length();
        }

        stringBuilder.append("回复");

        if(TextUtils.isEmpty(toName)){
            stringBuilder.append(" ");
            toNameLength = 1;
        }
        else {
            stringBuilder.append(toName);
            toNameLength = toName.length();
        }
        stringBuilder.append(":");



        // Both names share the same green so sender and target look alike.
        ForegroundColorSpan formNameColorSpan = new ForegroundColorSpan(Color.rgb(160,231,90));
        ForegroundColorSpan toNameColorSpan = new ForegroundColorSpan(Color.rgb(160,231,90));
        stringBuilder.setSpan(formNameColorSpan, 0, fromNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The target's name starts after the sender's name and the two characters of "回复". With
        // sender "Ann", "回复" takes indexes 3 to 5 and the target's name starts at 5.
        stringBuilder.setSpan(toNameColorSpan, 2+fromNameLength, 2+fromNameLength+toNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        final String originalMsg = model.getMsg();//原始消息内容
        ArrayList<String> matchEmoStrList = Util.getAllSatisfyStr(originalMsg,"\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");//获取所有满足条件的字符串
        ArrayList<Integer> matchEmoIndexList = new ArrayList<>();//需要显示的表情的下标列表

        // The extra null and size check lets a message with no bracketed tokens skip table lookup.
        if(null != matchEmoStrList && matchEmoStrList.size() > 0){
            for(int i = 0; i < matchEmoStrList.size(); i++){
                for(int j = 0; j < EmoticonUtil.emoticonData.length; j++){//查询是不是表情
                    if(EmoticonUtil.emoticonData[j].equals(matchEmoStrList.get(i))){
                        matchEmoIndexList.add(j);//给定表情下标
                    }
                }
            }

        }

        //添加回复内容
        int offset = 0;
        // Prefix length, added to every message-relative emoticon index below.
        int originalMsgLength = stringBuilder.length();
        // The trailing space follows the message, so spans placed inside the message are not
        // affected by it.
        stringBuilder.append(originalMsg).append(" ");

        for(int i = 0; i < matchEmoIndexList.size(); i++){//给需要显示表情添加相应图片
            String emoTxt = EmoticonUtil.emoticonData[matchEmoIndexList.get(i)];//获取表情文字
            // The search starts after the last placed emoticon so duplicate codes map to
            // successive occurrences.
            int emoIndex = originalMsg.indexOf(emoTxt, offset);//获取该表情在原始字符串中偏移位置
            InputStream inputStream = null;
            try {//从asset文件夹中读取并配置相应表情
                inputStream  = context.getAssets().open(String.format("emoticon/%d.png", matchEmoIndexList.get(i)));
                if(null != inputStream){
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    ImageSpan msgImageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);//获取表情的图片
                    stringBuilder.setSpan(msgImageSpan, originalMsgLength + emoIndex, originalMsgLength + emoIndex + emoTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//给表情添加图片
                    inputStream.close();
                    // The offset advances only after a successful span. A failed asset read is
                    // swallowed and leaves the code as text.
                    offset = emoIndex + emoTxt.length();

                }

            } catch (IOException e) {
            }

        }

        commentReplyTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, commentReplyTv);

                popupMenu.getMenuInflater().inflate(R.menu.paste_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId() == R.id.paste){
                            // The copy comes from the model, not the styled text, so emoticon
                            // codes reach the clipboard as text.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, model.getMsg()));
                            ToastUtils.showShort(context, R.string.copy_success);
                        }
                        return false;
                    }
                });

                popupMenu.show();
                // Returning true consumes the long-press, so the click listener below
                // does not also run when the finger lifts.
                return true;
            }
        });

        // Links are detected for email, phone and URL, and the listener below sends each kind to a
        // separate target.
        commentReplyTv.addAutoLinkMode(AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL);
        commentReplyTv.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {//点击email的处理
                    try {
                        final Intent emailIntent = new Intent();
                        final String[] emails = {matchedText};
                        emailIntent.setAction(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                        context.startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));

                    } catch (ActivityNotFoundException ex) {
                        ToastUtils.showShort(context, "没有找到邮件应用");
                    }
                }
                else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {//点击电话的处理

                    // The dialer opens with the number filled in. A missing dialer is caught and
                    // shown as a toast.
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+matchedText));
                    try{
                        context.startActivity(Intent.createChooser(intentPhone, "请选择邮件发送软件"));
                    }catch (ActivityNotFoundException ex){
                        ToastUtils.showShort(context, "没有找到拨号应用");
                    }
                }
                else if(autoLinkMode == AutoLinkMode.MODE_URL){
                    // URLs open in the in-app WebActivity, which receives the address under
                    // "WEB_URL".
                    Intent toWeb = new Intent(context, WebActivity.class);
                    toWeb.putExtra("WEB_URL", matchedText);
                    context.startActivity(toWeb);
                }
            }
        });

        commentReplyTv.setText(stringBuilder);

        // A tap forwards the whole model, so the caller knows which reply to answer.
        commentReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onCommentReply(model);
                }
            }
        });

        return rootView;
    }

    /**
     * Callback for a tapped reply row. It receives the model bound to that row.
     */
    public interface OnCommentReplyClickListener{
        public void onCommentReply(CommentReplyModel replyModel);
    }
}
