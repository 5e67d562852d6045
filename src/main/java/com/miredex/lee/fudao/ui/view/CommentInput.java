/*
 * Builds a comment entry bar that switches between keyboard text entry and an emoticon panel,
 * inserts emoticons into the edit field as image spans, and hands non-empty text to a CommentView
 * on send. The constructor inflates the layout, binds the views, fills a one-item tab strip and
 * creates one EmotionFragment per tab. setFragmentManager must be called before any tab click,
 * because it adds those fragments and changeFragment reuses the same manager. updateView is the
 * single path for mode changes: it first runs leavingCurrentState to undo the current mode, then
 * applies the new one. Pasted text is rebuilt so that emoticon tokens show as images.
 */
package com.miredex.lee.fudao.ui.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.listener.onAppendEmojiListener;
import com.miredex.lee.fudao.ui.adapter.EmotionAdapter;
import com.miredex.lee.fudao.ui.fragment.emotion.EmotionFragment;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CommentInput extends RelativeLayout implements
        onAppendEmojiListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener, PublishEditText.onTextContextMenuItemListener {

    @BindView(R.id.input)
    PublishEditText input;
    @BindView(R.id.btnEmoticon)
    ImageButton btnEmoticon;
    @BindView(R.id.text_panel)
    LinearLayout textPanel;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.emticonlist)
    RecyclerView emotionRecyclerView;
    @BindView(R.id.emoticonframe)
    FrameLayout emoticonframe;
    @BindView(R.id.emoticonPanel)
    RelativeLayout emoticonPanel;
    @BindView(R.id.root_linear)
    LinearLayout rootLinear;

    private EmotionAdapter emotionAdapter;

    /**
     * Asset paths for the tab strip. initView creates one EmotionFragment per entry, so a tab
     * position equals a fragment index.
     */
    private List<String> emotionList = new ArrayList<>();

    private LayoutInflater inflater;

    private List<EmotionFragment> emotionFragments = new ArrayList<>();

    private FragmentManager fragmentManager;

    /**
     * Holds the most recent transaction. setFragmentManager and changeFragment each replace it
     * with a fresh one, because a committed transaction cannot be reused.
     */
    private FragmentTransaction transaction;
    private Context context;
    private CommentView commentView;
    /**
     * Starts as NONE, so the first focus or emoticon tap always passes the equality check in
     * updateView.
     */
    private InputMode inputMode = InputMode.NONE;
    private View root;
    private ClipboardManager clipboardManager;

    public CommentInput(Context context) {
        this(context, null);
    }

    public CommentInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are not applied; it is then added as the only child.
        root = inflater.inflate(R.layout.comment_layout, null);
        // Binding has to run before initView and initListener, because both use the bound fields.
        ButterKnife.bind(this, root);
        addView(root);
        initView();
        initListener();
    }

    /**
     * Adds every emotion fragment to the emoticon frame, shows index 0 and commits. The fragment
     * list must not be empty, because get(0) is called; initView puts one fragment in it.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < emotionFragments.size(); i++) {
            transaction.add(R.id.emoticonframe, emotionFragments.get(i));
        }
        // Only index 0 is shown explicitly; changeFragment is what hides the fragments that are
        // not selected.
        transaction.show(emotionFragments.get(0));
        transaction.commit();
    }

    public void setCommentView(CommentView commentView) {
        this.commentView = commentView;
    }

    private void initView() {
        emotionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        emotionAdapter = new EmotionAdapter(R.layout.adapter_emotion_adapter);
        emotionRecyclerView.setAdapter(emotionAdapter);
        // Adds a 3-pixel left gap to children other than the first and the last. For example, with
        // five items, indices 1 to 3 get the gap. indexOfChild counts the currently attached child
        // views, not adapter positions.
        emotionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = emotionRecyclerView.indexOfChild(view);
                if (position > 0 && position < emotionAdapter.getItemCount() - 1) {
                    outRect.left = 3;
                }
            }
        });
        // Only one tab path is added, built with index 0, so the loop below creates exactly one
        // fragment.
        emotionList.add(String.format("emoticon/%d.png", 0));
        emotionAdapter.setNewData(emotionList);
        emotionAdapter.notifyDataSetChanged();
        for (int i = 0; i < emotionList.size(); i++) {
            EmotionFragment fragment = new EmotionFragment();
            fragment.setAppendEmojiListener(this);
            // Every fragment gets the same pattern; appendEmoji later fills %d with the emoticon
            // index to open the asset.
            fragment.setImgformat("emoticon/%d.png");
            emotionFragments.add(fragment);
        }
        // Kept for onPaste, which reads the clipboard text itself.
        clipboardManager= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void initListener() {
        emotionAdapter.setOnItemClickListener(this);
        btnSend.setOnClickListener(this);
        btnEmoticon.setOnClickListener(this);
        // Focusing the field switches to TEXT mode, which hides the emoticon panel through
        // leavingCurrentState.
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateView(InputMode.TEXT);
                }
            }
        });
        input.setListener(this);
    }

    @Override
    public void appendEmoji(String iconFormat, int position) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            String text = EmoticonUtil.emoticonData[position];
            is = am.open(String.format(iconFormat, position));
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            SpannableString icon = new SpannableString(text);
            icon.setSpan(new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BASELINE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            LogUtils.e("appendEmoji\t" + icon.toString());
            // append always adds at the end of the text, not at the cursor.
            input.append(icon);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        changeFragment(position);
    }

    /**
     * Shows the fragment at position and hides every other one in a single transaction. A position
     * past the end of the list hides them all.
     */
    private void changeFragment(int position) {
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < emotionFragments.size(); i++) {
            if (i == position) {
                transaction.show(emotionFragments.get(position));
            } else {
                transaction.hide(emotionFragments.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                if (commentView != null) {
                    // The plain string is sent, so emoticons go out as their token text. Nothing
                    // is sent when the field is empty or no CommentView is set, and the field is
                    // not cleared here.
                    String content = input.getText().toString();
                    if (!TextUtils.isEmpty(content))
                        commentView.sendComment(content);
                }
                break;
            case R.id.btnEmoticon:
                // Tapping again while already in EMOTICON mode does nothing, because updateView
                // returns when the mode is unchanged.
                updateView(InputMode.EMOTICON);
                break;
            default:
                break;
        }
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void setHintText(String text) {
        input.setHint(text);
    }

    /**
     * For an unchanged mode it returns at once. Otherwise leavingCurrentState first undoes the old
     * mode and resets inputMode to NONE; then the new mode is stored and applied. For TEXT, the
     * soft keyboard is requested only if requestFocus succeeds. NONE leaves both the keyboard and
     * the panel hidden.
     */
    private void updateView(InputMode newInputMode) {
        if (newInputMode == inputMode) {
            return;
        }

        leavingCurrentState();

        inputMode = newInputMode;

        switch (newInputMode) {
            case TEXT:
                if (input.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(VISIBLE);
                break;
            case NONE:
                break;
        }
    }

    /**
     * Undoes the current mode and always leaves inputMode as NONE. In TEXT mode it casts the
     * context to Activity and hides the keyboard with the window token of the currently focused
     * view, so this view must sit in an Activity context. Because the method is public, callers
     * outside the view can also use it to close the keyboard or the panel.
     */
    public void leavingCurrentState() {
        switch (inputMode) {
            case TEXT:
                View currentFocus = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                // Clearing focus lets a later touch on the field fire the focus listener again and
                // return to TEXT mode.
                input.clearFocus();
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(GONE);
                break;
            case NONE:
                break;
        }

        inputMode = InputMode.NONE;
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onCut() {
    }

    @Override
    public void onPaste() {
        if(clipboardManager==null||TextUtils.isEmpty(clipboardManager.getText())){
            return;
        }
        textTrantoEmoji(clipboardManager.getText().toString());
        int cusor=input.getSelectionStart();
        // The bounds check keeps charAt inside the text; a cursor at 0 has no previous character
        // to inspect.
        if(cusor-1<input.getText().length()&&cusor>0){
            if(Character.isWhitespace(input.getText().charAt(cusor-1))){
                input.getText().delete(cusor-1,cusor);
            }
        }
    }

    // Replaces emoticon tokens like "[name]" with image spans and inserts the text at the cursor
    private void textTrantoEmoji(String cotent) {
        // The pattern matches bracketed runs of letters, digits, slashes or CJK ideographs, such
        // as "[abc]". Each match equal to an entry of EmoticonUtil.emoticonData adds that entry's
        // index to positions, in match order.
        ArrayList<String> allSatisfy = Util.getAllSatisfyStr(cotent, "\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");
        ArrayList<Integer> positions = new ArrayList<>();
        if (allSatisfy != null && allSatisfy.size() > 0) {
            for (int i = 0; i < allSatisfy.size(); i++) {
                for (int index = 0; index < EmoticonUtil.emoticonData.length; index++) {
                    if (EmoticonUtil.emoticonData[index].equals(allSatisfy.get(i))) {
                        positions.add(index);
                    }
                }
            }
        }

        SpannableStringBuilder emojipan = new SpannableStringBuilder();
        // One space is appended after the pasted text, and onPaste may remove it again.
        emojipan.append(cotent).append(" ");
        int start = 0;
        // Spans are placed left to right: each token is searched for from the end of the previous
        // one, so a repeated token such as "[a][a]" gets a span on each copy.
        for (int i = 0; i < positions.size(); i++) {
            String iconText = EmoticonUtil.emoticonData[positions.get(i)];
            int index = cotent.indexOf(iconText, start);
            try {
                // An IOException here is swallowed, so that token stays as plain text and start is
                // not advanced.
                InputStream inputStream = context.getAssets().open(String.format("emoticon/%d.png", positions.get(i)));
                if (inputStream != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                    start = index;
                    emojipan.setSpan(span, start, start + iconText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputStream.close();
                    start += iconText.length();
                }
            } catch (IOException e) {
            }
        }
        // The text is inserted at the start of the selection; any selected text is kept, not
        // replaced.
        int selectionStart=input.getSelectionStart();
        input.getText().insert(selectionStart,emojipan);
    }


    /**
     * Receives the field's plain text when send is pressed.
     */
    public interface CommentView {
        void sendComment(String content);
    }

    /**
     * TEXT means the field is focused with the keyboard requested, EMOTICON means the panel is
     * visible, and NONE means neither.
     */
    public enum InputMode {
        TEXT,
        EMOTICON,
        NONE
    }

    public InputMode getInputMode() {
        return inputMode;
    }
}
