/*
 * Text chat message. It builds outgoing messages from a plain string or from input-box text,
 * detects whether the current user is mentioned, and renders emoticon codes as images. The
 * displayed text joins every text element. A mention list travels in an extra custom element whose
 * JSON holds the mention action and comma-separated user IDs. The summary gets a mention marker
 * when a received message mentions this user or everyone.
 */
package com.miredex.lee.fudao.model.conversation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.view.span.MemtionSpan;
import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本消息。表情以 [xx] 文字发送；@成员另带一个自定义元素 {"userAction":15,"actionParam":"id1,id2"}。
 */
public class TextMessage extends Message {

    /**
     * Matches one bracketed run of ASCII letters, digits, slashes or CJK ideographs, such as
     * [abc].
     */
    private static final Pattern EMOTICON = Pattern.compile("\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    /**
     * 输入框内容：MemtionSpan 标出的成员写进 @ 元素
     */
    public TextMessage(Editable s) {
        this(s.toString());
        // IDs are joined in the order getSpans returns them, and duplicates are kept. For example,
        // two spans give id1,id2.
        MemtionSpan[] spans = s.getSpans(0, s.length(), MemtionSpan.class);
        // With no mentions, the message stays a single text element.
        if (spans.length == 0) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (MemtionSpan span : spans) {
            ids.append(ids.length() == 0 ? "" : ",").append(span.getUserId());
        }
        try {
            JSONObject json = new JSONObject();
            json.put("userAction", CustomMessage.TYPE_AT_MEMBER);
            json.put("actionParam", ids.toString());
            TIMCustomElem elem = new TIMCustomElem();
            // Encoded as UTF-8, which is the charset isMemtionMember uses to decode it.
            elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
            message.addElement(elem);
        } catch (JSONException e) {
        }
    }

    /**
     * 是否 @ 了当前用户或所有人
     */
    public boolean isMemtionMember() {
        for (int i = 0; i < message.getElementCount(); i++) {
            // Only custom elements are checked. Ones that fail to parse as JSON or carry another
            // userAction are skipped.
            if (message.getElement(i).getType() != TIMElemType.Custom) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(new String(((TIMCustomElem) message.getElement(i)).getData(), StandardCharsets.UTF_8));
                if (json.getInt("userAction") != CustomMessage.TYPE_AT_MEMBER) {
                    continue;
                }
                // The everyone marker is the memtion_all_user string resource, compared like any
                // ID in the list.
                String all = MyApplication.getInstance().getString(R.string.memtion_all_user);
                for (String id : json.getString("actionParam").split(",")) {
                    // Returns at the first match. For example, actionParam a,b matches when the
                    // current user's identifier is b.
                    if (id.equals(all) || id.equals(UserInfoManager.getInstance().getIdentify())) {
                        return true;
                    }
                }
            } catch (JSONException e) {
            }
        }
        return false;
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            // Custom elements such as the mention data are left out of the text.
            if (message.getElement(i).getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }

    @Override
    public void showMessage(ChatViewHolder viewHolder, Context context) {
        if (checkRevoke(viewHolder)) {
            return;
        }
        TextView textView = initView(viewHolder) ? viewHolder.rightTextMessageView : viewHolder.leftTextMessgaeView;
        textView.setVisibility(View.VISIBLE);
        textView.setText(getEmoticonText(context, getText()));
        showStatus(viewHolder);
    }

    /**
     * 把表情表里有的 [xx] 换成 emoticon/序号.png 图片
     */
    public static CharSequence getEmoticonText(Context context, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        Matcher matcher = EMOTICON.matcher(text);
        while (matcher.find()) {
            // The code's position in the emoticon table names the asset. For example, index 3
            // loads emoticon/3.png. Codes not in the table stay as plain text.
            int index = Arrays.asList(EmoticonUtil.emoticonData).indexOf(matcher.group());
            if (index < 0) {
                continue;
            }
            // try-with-resources closes the stream. If the asset cannot be opened, that code is
            // left as text and the loop continues.
            try (InputStream is = context.getAssets().open(String.format("emoticon/%d.png", index))) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                ssb.setSpan(new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
            }
        }
        return ssb;
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) {
            return revoke;
        }
        // The marker applies only to received messages. For example, a received message mentioning
        // everyone shows [有人@你] before its text.
        return (!isSelf() && isMemtionMember() ? "[有人@你]" : "") + getText();
    }

    @Override
    public void save() {
    }

    @Override
    public int getItemType() {
        // Text rows use type 0; image rows use 1.
        return 0;
    }
}
