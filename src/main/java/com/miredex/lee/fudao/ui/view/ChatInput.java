/*
 * A chat input bar that switches between text, voice, emoticon and "more" panels, turns taps and
 * gestures into calls on a ChatView, and keeps @-mention spans and emoticon image spans in its
 * edit text. The constructor inflates the layout and initView wires every listener. updateView and
 * leavingCurrentState swap panels according to the shared inputMode field. The voice panel's touch
 * handler drives start, end and cancel of recording. memtionMember is shared by appendAtMember,
 * the delete-key handler and the public getters. setChatView must be called before any
 * interaction, setFragmentManager before any emoticon tab click, and showDraft before text changes
 * are observed.
 */
package com.miredex.lee.fudao.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.listener.onAppendEmojiListener;
import com.miredex.lee.fudao.ui.adapter.EmotionAdapter;
import com.miredex.lee.fudao.ui.fragment.emotion.EmotionFragment;
import com.miredex.lee.fudao.ui.view.span.MemtionSpan;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.Util;
import com.miredex.lee.fudao.viewfeatures.ChatView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as listener for four roles: emoji picks from its fragments (appendEmoji), changes to its
 * own edit text, clicks on every button, and clicks on emoticon tabs.
 */
public class ChatInput extends RelativeLayout implements onAppendEmojiListener, TextWatcher, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private final static String TAG = "ChatInput";
    // input type
    public enum InputMode {
        TEXT,

        VOICE,

        EMOTICON,

        MORE,

        VIDEO,

        /**
         * Initial mode. updateView's switch has no case for NONE or VIDEO, so entering either only
         * hides the current panel and shows nothing new.
         */
        NONE
    }
    private CursorEditText editText;

    private LinearLayout textPanel;
    private TextView voicePanel;
    private RelativeLayout emoticonPanel;

    private ImageButton btnSend;
    private ImageButton btnAdd;
    private ImageButton btnEmotion;
    private ImageButton btnVoice;
    private ImageButton btnKeyboard;

    private RecyclerView emotionRecyclerView;
    private EmotionAdapter emotionAdapter;
    private FragmentManager fragmentManager;
    /**
     * Reassigned before every batch of fragment changes, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction transaction; //处理对fragment的处理

    /**
     * Current mode; updateView ignores any request equal to it.
     */
    private InputMode inputMode = InputMode.NONE;
    private ChatView chatView;

    private LinearLayout morePanel;

    /**
     * True from ACTION_DOWN on the voice panel until the finger is released.
     */
    private boolean isHoldVoiceBtn;

    /**
     * Set while the finger sits more than 50 px above its press point; on release it decides
     * between ending and cancelling the recording.
     */
    private boolean isCancelVoiceBtn;

    /**
     * True when the text is non-empty; setSendBtn then shows the send button in place of the add
     * button.
     */
    private boolean isSendVisible;

    private LinearLayout root_linear;

    /**
     * Y of the ACTION_DOWN event in the voice panel's coordinates, the reference point for the
     * drag-to-cancel distance.
     */
    private float downY;

    /**
     * All permission requests use this one code, so an activity result cannot tell them apart by
     * code.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    private ClipboardManager clipboardManager;
    private Context context;

    /**
     * Set once by prepareEmoticon and never cleared.
     */
    private boolean isEmoticonReady;
    private List<String> emotionList = new ArrayList<>();
    private List<EmotionFragment> emotionFragments = new ArrayList<>();
    private HashMap<String,String> memtionMember = new HashMap<>();

    /**
     * Passing this as root makes inflate attach the chat_input layout as children of this layout,
     * so initView can find its views.
     */
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        clipboardManager = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.chat_input,this);
        initView();
    }

    /**
     * Adds every emotion fragment to the emoticonframe container in one transaction and shows the
     * first. The fragment list must be non-empty, or get(0) throws.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager=fragmentManager;
        transaction = fragmentManager.beginTransaction();
        for(int i = 0; i<emotionFragments.size();i++){
            transaction.add(R.id.emoticonframe, emotionFragments.get(i));
        }
        transaction.show(emotionFragments.get(0));
        transaction.commit();
    }


    private void initView() {
        textPanel = findViewById(R.id.text_panel);

        btnAdd = findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);

        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);

        btnVoice = findViewById(R.id.btn_voice);
        btnVoice.setOnClickListener(this);

        btnEmotion = findViewById(R.id.btnEmoticon);
        btnEmotion.setOnClickListener(this);

        morePanel = findViewById(R.id.morePanel);

        root_linear = findViewById(R.id.root_linear);

        LinearLayout btnPhoto = findViewById(R.id.btn_photo);
        btnPhoto.setOnClickListener(this);

        LinearLayout btnImage = findViewById(R.id.btn_image);
        btnImage.setOnClickListener(this);

        LinearLayout btnVideo = findViewById(R.id.btn_video);
        btnVideo.setOnClickListener(this);

        LinearLayout btnFile = findViewById(R.id.btn_file);
        btnFile.setOnClickListener(this);

        // isSendVisible is still false at this point, so the add button starts visible and the
        // send button hidden.
        setSendBtn();

        btnKeyboard = findViewById(R.id.btn_keyboard);
        btnKeyboard.setOnClickListener(this);

        voicePanel = findViewById(R.id.voice_panel);
        // Events arriving outside VOICE mode are consumed and ignored; all events are consumed so
        // the panel keeps receiving the whole gesture.
        voicePanel.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (inputMode != InputMode.VOICE) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isHoldVoiceBtn = true;
                        isCancelVoiceBtn = false;
                        downY = event.getY();
                        updateVoiceView();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    // Cancel, outside and up all count as release; updateVoiceView then ends or
                    // cancels depending on isCancelVoiceBtn.
                    case MotionEvent.ACTION_UP:
                        isHoldVoiceBtn = false;
                        updateVoiceView();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        float moveY = event.getY();
                        // A negative distance means the finger moved up. For example, downY 120
                        // and moveY 60 give -60 < -50, marking cancel; moving back to 100 gives
                        // -20 and clears it. Every move event calls ChatView and resets the panel
                        // text.
                        float dist = moveY - downY;
                        if (dist < -50){
                            isCancelVoiceBtn = true;
                            chatView.sendVoiceFingerLose();
                            voicePanel.setText(getResources().getString(R.string.chat_release_cancel));
                        }else {
                            chatView.sendVoiceFingerPress();
                            voicePanel.setText(getResources().getString(R.string.chat_release_send));
                            isCancelVoiceBtn = false;
                        }

                        break;
                }
                return true;
            }
        });

        editText = findViewById(R.id.input);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus by tapping the field switches to TEXT mode, which also closes any
                // other open panel.
                if (hasFocus) {
                    updateView(InputMode.TEXT);
                }
            }
        });
        //相当于监听 setSelection方法
        editText.setListener(new CursorEditText.onCursorChangedListener() {
            @Override
            public void onCursorChanged(int selStart, int selEnd) {
                // For the first mention span that strictly contains selStart, the cursor jumps to
                // the nearer end. With span 5..10 and cursor 8, 8-5=3 > 10-8=2, so it goes to 10.
                // With cursor 7, 2 > 3 is false, so it goes to 5, and ties go to the start. A
                // cursor already at either end is left alone, so the jumped cursor is not moved
                // again.
                Editable e = editText.getText();

                MemtionSpan links[] = e.getSpans(0, e.length(), MemtionSpan.class);

                for (int i = 0; i < links.length; i++) {
                    int start = e.getSpanStart(links[i]);
                    int end = e.getSpanEnd(links[i]);

                    if (selStart > start && selStart < end) {
                        //光标不能落在@成员中间 移到较近的一端
                        if (selStart - start > end - selStart) {
                            editText.setSelection(end);
                        } else {
                            editText.setSelection(start);
                        }
                        break;
                    }

                }
            }
        });

        editText.setTextContextMenuItemListener(new PublishEditText.onTextContextMenuItemListener() {
            @Override
            public void onCut() {

            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onPaste() {
                // textTrantoEmoji inserts the clipboard text with a space appended at the cursor.
                // The check then deletes the character just before the cursor, but only when it is
                // in range and is whitespace.
                if (clipboardManager != null && !TextUtils.isEmpty(clipboardManager.getText())) {
                    String content = clipboardManager.getText().toString();
                    textTrantoEmoji(content);
                    int index = editText.getSelectionStart() - 1;
                    if (index < editText.getText().length() && index >= 0
                            && Character.isWhitespace(editText.getText().charAt(index))) {
                        //删除粘贴内容末尾附加的空格
                        editText.getText().delete(index, index + 1);
                    }
                }
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.e(TAG,keyCode+"\t"+event.getAction());
                // On backspace press, if the cursor sits exactly at the end of a mention span, the
                // whole span text is deleted and its id leaves the registry. Returning true
                // consumes the key so the default one-character delete does not also run. For "hi
                // @Ann|" the span is 3..7 and the cursor 7, which leaves "hi ". Since
                // appendAtMember adds a trailing space, the first backspace removes that space and
                // the second removes the mention.
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                    Editable e = editText.getText();
                    MemtionSpan links[] = e.getSpans(0, e.length(), MemtionSpan.class);

                    int cursor = editText.getSelectionStart();
                    LogUtils.e(TAG,"KEYCODE_DEL\t"+cursor);

                    for (int i = 0; i < links.length; i++) {
                        int start = e.getSpanStart(links[i]);
                        int end = e.getSpanEnd(links[i]);
                        LogUtils.e(TAG,"KEYCODE_DEL\t"+cursor +"\t"+end);
                        if(end == cursor){
                            e.subSequence(start, end).toString();
                            editText.getText().delete(start, end);
                            editText.getText().removeSpan(links[i]);

                            String memberId = links[i].getUserId();
                            LogUtils.e(TAG,"delete ==  "+memberId);
                            if(memtionMember.containsKey(memberId)){
                                memtionMember.remove(links[i].getUserId());
                            }
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
        });
        // Initial send state comes from any text present right after inflation.
        int length = editText.getText().length();
        isSendVisible = length != 0;

        emoticonPanel = findViewById(R.id.emoticonPanel);

        emotionRecyclerView = findViewById(R.id.emticonlist);
        emotionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        emotionAdapter = new EmotionAdapter(R.layout.adapter_emotion_adapter);
        emotionRecyclerView.setAdapter(emotionAdapter);

        emotionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Child index among the attached views, compared with the adapter count. Only the
                // middle items get a 3 px left gap, so with a single tab no offset is applied.
                int pos = emotionRecyclerView.indexOfChild(view);
                if(pos>0 && pos<emotionAdapter.getItemCount()-1) {
                    outRect.left = 3;
                }
            }
        });

        //initialize data
        emotionList.add(String.format("emoticon/%d.png", 0));
        // The only tab has icon path emoticon/0.png, so the adapter shows one tab and the loop
        // below builds one fragment.
        emotionAdapter.setNewData(emotionList);
        emotionAdapter.notifyDataSetChanged();

        for(int i = 0 ;i<emotionList.size(); i++){
            EmotionFragment emotionFragment = new EmotionFragment();
            emotionFragment.setAppendEmojiListener(this);
            // Each fragment reports a pick with this format and an index, which appendEmoji turns
            // into the asset emoticon/<index>.png.
            emotionFragment.setImgformat("emoticon/%d.png");
            emotionFragments.add(emotionFragment);
        }

        emotionAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tab position selects the fragment of the same index.
        changeFragment(position);
    }

    /**
     * Shows the fragment at position and hides all others in one transaction. fragmentManager must
     * already be set by setFragmentManager. A position outside the list hides every fragment.
     */
    private void changeFragment(int position) {
        transaction = fragmentManager.beginTransaction();
        for(int pos = 0;pos<emotionFragments.size();pos++) {
            if(pos == position) {
                transaction.show(emotionFragments.get(position));
            } else {
                transaction.hide(emotionFragments.get(pos));
            }
        }
        transaction.commit();
    }

    /**
     * Tears down the old mode's UI before recording the new mode, so at most one panel is open.
     * Going from EMOTICON to TEXT, for example, hides the emoticon panel, then requests focus and
     * shows the soft keyboard.
     */
    private void updateView(InputMode input) {
        if (input == inputMode) {
            return;
        }

        leavingCurrentState();
        inputMode = input;
        InputMethodManager inputMethodManager; //设置input输入法模式
        switch (input) {
            case VOICE:
                voicePanel.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                btnVoice.setVisibility(View.GONE);
                btnKeyboard.setVisibility(View.VISIBLE);
                break;

            case EMOTICON:
                if(!isEmoticonReady){
                    // prepareEmoticon only sets the ready flag, and only once the panel view
                    // exists.
                    prepareEmoticon();
                }
                emoticonPanel.setVisibility(View.VISIBLE);
                break;

            case TEXT:
                //如果获取焦点成功 输入
                if(editText.requestFocus()) {
                    // The keyboard is shown only if focus was actually obtained.
                    inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                break;

            case MORE:
                morePanel.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Undoes whatever updateView did for the mode being left. The TEXT case casts the context to
     * Activity and uses its currently focused view's window token to hide the keyboard, so an
     * Activity context with a focused view is required.
     */
    private void leavingCurrentState() {
        InputMethodManager inputMethodManager;
        switch (inputMode) {
            case VOICE:
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                btnKeyboard.setVisibility(View.GONE);
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.GONE);
                break;
            case TEXT:
                View view = ((Activity) getContext()).getCurrentFocus();
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Clearing focus lets a later tap on the field fire onFocusChange again and return
                // to TEXT mode.
                editText.clearFocus();
                break;
            case MORE:
                morePanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Pressing shows the pressed background and starts recording. Releasing restores the normal
     * look and ends the recording, or cancels it when the finger was released in the cancel zone.
     */
    private void updateVoiceView() {
        if (isHoldVoiceBtn) {
            voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_pressed));
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            chatView.startSendVoice();
        }else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_normal));
            if (!isCancelVoiceBtn){
                chatView.endSendVoice();
            }else {
                chatView.cancelSendVoice();
            }
        }
    }

    /**
     * Touch, click and text callbacks all call chatView without a null check, so this must be set
     * before the user can interact.
     */
    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires only after showDraft has registered this watcher. The send button is recomputed,
        // and sending() is reported on every change that leaves text non-empty.
        isSendVisible = null != s && s.length() > 0;
        setSendBtn();
        if(isSendVisible) {
            chatView.sending();
        }
        // When characters were added, the character just before the cursor is checked. Typing "@"
        // after "hi " gives count 1, before 0 and cursor 4, so index 3 is '@' and ChatView is
        // asked to pick a member.
        if(count > before) {
            //添加文字
            int pos = editText.getSelectionStart();
            String input = s.subSequence(pos-1, pos).toString();
            //如果包含@符号
            if(input.equals("@")) {
                chatView.atMember();
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {}

    /**
     * Exactly one of the add and send buttons is visible at a time.
     */
    private void setSendBtn() {
        if(isSendVisible) {
            btnAdd.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        }
    }


    private void prepareEmoticon() {
        if(emoticonPanel == null){
            return;
        }
        isEmoticonReady = true;
    }

    @Override
    public void onClick(View view) {
        // Every click casts the context to Activity, so the view must sit in an Activity.
        Activity act = (Activity) getContext();
        switch (view.getId()) {

            case R.id.btn_send:
                chatView.sendText();
                break;

            case R.id.btn_add:
                // The add button and the emoticon button below toggle: pressing again while their
                // panel is open returns to TEXT.
                InputMode nextInputMode = (inputMode == InputMode.MORE) ? InputMode.TEXT : InputMode.MORE;
                updateView(nextInputMode);
                break;

            case R.id.btn_photo:
                // Each permission helper returns false after asking for a missing permission, so
                // the action runs on a later click once the permission is granted.
                if(act != null && requestCamera(act)){
                    chatView.sendPhoto();
                }

                break;

            case R.id.btnEmoticon:
                InputMode emoticonInputMode = (inputMode == InputMode.EMOTICON) ? InputMode.TEXT : InputMode.EMOTICON;
                updateView(emoticonInputMode);
                break;

            case R.id.btn_voice:
                if(act != null && requestAudio(act)){
                    updateView(InputMode.VOICE);
                }
                break;

            case R.id.btn_image:
                // && short-circuits, so when storage is missing only storage is requested, and
                // camera is asked on a following click.
                if(act != null && requestStorage(act) && requestCamera(act)){
                    chatView.sendImage();
                }
                break;

            case R.id.btn_keyboard:
                updateView(InputMode.TEXT);
                break;

            case R.id.btn_video:
                // Video needs a FragmentActivity context plus camera and audio permissions, then
                // API 21 or higher; below that a short toast is shown instead.
                if (getContext() instanceof FragmentActivity && requestVideo((FragmentActivity) getContext())) {
                    if (requestRtmp()) {
                        chatView.videoAction();
                    } else {
                        Toast.makeText(act, "系统版本太低", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btn_file:
                chatView.sendFile();
                break;
        }
    }

    /**
     * Returns the live Editable, so callers see and affect the mention and emoticon spans.
     */
    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * The draft is appended before the watcher is registered, so restoring it does not trigger
     * onTextChanged.
     */
    public void showDraft(CharSequence draft) {
        editText.append(draft);
        editText.addTextChangedListener(this);
    }

    public void appendAtMember(String memberId,String memberName) {
        // Falls back to the id when the name is empty.
        String memberStr = !TextUtils.isEmpty(memberName)?"@"+memberName:"@"+memberId;
        int index = editText.getSelectionStart();
        if(!memtionMember.containsKey(memberId)){
            LogUtils.e(TAG,"appendAtMember\t"+memberId +"\t"+memberName);
            SpannableStringBuilder ssb = new SpannableStringBuilder().append(memberStr);
            MemtionSpan memberSpan = new MemtionSpan();
            memberSpan.setUserId(memberId);
            memberSpan.setMember(memberStr);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the mention.
            ssb.setSpan(memberSpan,0, ssb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A typed "@" just before the cursor is replaced by the mention; otherwise the mention
            // is inserted. For "hi @" with cursor 4 and name "Ann", "@Ann" replaces 3..4, so index
            // = 4+4-1 = 7. A space goes in at 7 and the cursor at 8, giving "hi @Ann ".
            if(index>0){
                String s = editText.getText().subSequence(index-1, index).toString();
                if(s.equals("@")){
                    editText.getText().replace(index-1, index, ssb);
                    index = index + ssb.length() - 1;
                }else {
                    editText.getText().insert(index, ssb);
                    index = index + ssb.length();
                }
            }else {
                editText.getText().insert(index, ssb);
                index = index + ssb.length();
            }
            editText.getText().insert(index,new SpannableString(" "));
            editText.setSelection(index+1);
            memtionMember.put(memberId, memberStr);
        }else {
            // An already mentioned member only has the trigger "@" removed, so the same mention is
            // not added twice.
            if(index>0){
                String s = editText.getText().subSequence(index-1, index).toString();
                if(s.equals("@")){
                    editText.getText().delete(index-1, index);
                }
            }
        }
    }


    /**
     * Goes through updateView, so setting the current mode again does nothing.
     */
    public void setInputMode(InputMode inputMode) {
        updateView(inputMode);
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    @Override
    public void appendEmoji(String emojiPath, int pos) {
        AssetManager mgr = context.getAssets();
        InputStream is;
        try {
            // pos must be a valid index of EmoticonUtil.emoticonData. The same index picks both
            // the text token and the image asset.
            String emoticonText= EmoticonUtil.emoticonData[pos];
            is = mgr.open(String.format(emojiPath, pos));
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            // The drawable is sized to an 18 sp square; the span covers the token text, so getText
            // still holds the token behind the image.
            bd.setBounds(0, 0, SizeUtils.sp2px(getContext(),18), SizeUtils.sp2px(getContext(),18));
            SpannableString ss = new SpannableString(emoticonText);
            ImageSpan span = new ImageSpan(bd, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, emoticonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appended at the end of the text, not at the cursor. On an IOException the trace is
            // printed and nothing is appended.
            editText.append(ss);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True on API 21 and above.
     */
    private boolean requestRtmp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Gathers whichever of camera and audio are missing and requests them together, returning
     * false. Below API 23 it returns true, since permissions are granted at install there.
     */
    private boolean requestVideo(Activity act) {
        if (afterM()) {
            List<String> permissions = new ArrayList<>();
            int cameraPermiss = act.checkSelfPermission(Manifest.permission.CAMERA);
            int audioPermiss = act.checkSelfPermission(Manifest.permission.RECORD_AUDIO);

            if (cameraPermiss != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.CAMERA);
            }

            if (audioPermiss != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (permissions.size() != 0) {
                String[] requestPermission = permissions.toArray(new String[permissions.size()]);
                act.requestPermissions(requestPermission, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }

            if (cameraPermiss != PackageManager.PERMISSION_GRANTED) {
                act.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }

        }
        return true;
    }

    /**
     * Returns true when camera is granted or on API levels below 23; otherwise it requests camera
     * and returns false. requestAudio and requestStorage follow the same pattern for their
     * permission.
     */
    private boolean requestCamera(Activity act) {
        if (afterM()) {
            int hasCameraPermission = act.checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                act.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    private boolean requestAudio(Activity act) {
        if (afterM()) {
            int hasAudioPermission = act.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (hasAudioPermission != PackageManager.PERMISSION_GRANTED) {
                act.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }


    private boolean requestStorage(Activity act) {
        if (afterM()) {
            int hasStoragePermission = act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                act.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * API 23 is where runtime permission checks begin.
     */
    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns the map itself, not a copy.
     */
    public HashMap<String,String> getMemtionMember() {
        return memtionMember;
    }

    /**
     * Only the registry is emptied; mention spans already in the text stay, and a cleared id can
     * be mentioned again.
     */
    public void clearMemtionMember() {
        memtionMember.clear();
    }

    /**
     * 复制粘贴时 转换成emojj
     */
    private void textTrantoEmoji(String content) {
        // Matches bracketed tokens made of ASCII letters, digits, slashes or CJK ideographs, such
        // as "[ok]".
        String regex = "\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]";
        ArrayList<String> all = Util.getAllSatisfyStr(content, regex);
        ArrayList<Integer> index = new ArrayList<>();
        if (all != null&&all.size()>0) {
            for (int i = 0; i < all.size(); i++) {
                // Each token is looked up in the emoticon table and every matching index is kept
                // in token order; tokens not in the table are skipped.
                for(int j = 0;j<EmoticonUtil.emoticonData.length;j++) {
                    if (EmoticonUtil.emoticonData[j].equals(all.get(i))){
                        index.add(j);
                    }
                }
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The trailing space is the one onPaste deletes after insertion.
        ssb.append(content).append(" ");
        int startpos = 0;
        for (int i = 0; i < index.size(); i++) {
            String emojiTxt = EmoticonUtil.emoticonData[index.get(i)];

            // Searching from past the previous match maps repeated tokens to successive
            // occurrences. In "[a]x[a]" the first is found at 0, startpos becomes 3, and the
            // second is found at 4. If an asset fails to open, startpos is not advanced.
            int pos = content.indexOf(emojiTxt,startpos);
            InputStream is;
            try {
                is = context.getAssets().open(String.format("emoticon/%d.png", index.get(i)));
                if (is != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                    ssb.setSpan(span, pos, pos + emojiTxt.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    is.close();
                    startpos = pos+emojiTxt.length();
                }
            } catch (IOException e) {
            }
        }

        // The built text with its image spans goes in at the cursor, not at the end.
        int index1 = editText.getSelectionStart();
        editText.getText().insert(index1, ssb);
    }
}
