/*
 * Lets the user write a community post as plain text, up to nine pictures, or one video with its
 * cover. It can also save the draft to a per-user JSON file and reload it. sendPost starts the
 * publish chain. Each picture is compressed, then uploaded, and the results are collected in
 * imgUrl by position. In video mode the cover goes first, then the video. publishPost sends
 * everything once the last upload returns. The list imgPaths is shared by the picture grid, the
 * draft model and the uploads. In that list the literal string "NinePicAdapter" marks the
 * add-picture tile, and every count skips it. An emoji panel turns emoticon codes in the text into
 * inline images.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.listener.OnRecyclerItemClickListener;
import com.miredex.lee.fudao.listener.onAppendEmojiListener;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.LastPublishModel;
import com.miredex.lee.fudao.model.bbs.PublishReturnModel;
import com.miredex.lee.fudao.model.other.FileUpLoadModel;
import com.miredex.lee.fudao.ui.adapter.EmotionAdapter;
import com.miredex.lee.fudao.ui.adapter.NinePicAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.fragment.emotion.EmotionFragment;
import com.miredex.lee.fudao.ui.view.PublishEditText;
import com.miredex.lee.fudao.ui.view.videoplayer.FudaoPlayController;
import com.miredex.lee.fudao.ui.view.videoplayer.FudaoVideoPlayer;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.MyItemDragAndSwipeCallback;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布动态
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, onAppendEmojiListener, View.OnLayoutChangeListener, PublishEditText.onTextContextMenuItemListener {
    /**
     * Intent extra keys read in initView when a new post opens. VIDEO_PATH and VIDEO_COVER_PATH
     * are read together, and IMAGE_PATH carries a list of picked picture paths.
     */
    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String VIDEO_COVER_PATH = "VIDEO_COVER_PATH";
    /**
     * The extra that picks the mode. Its value also goes to the server unchanged as the "type"
     * parameter in publishPost, so 0, 1 and 2 must match what the server expects.
     */
    public static final String PUBLISH_TYPE = "PUBLISH_TYPE";
    public static final int PUBLISH_TYPE_TEXT = 0;
    public static final int PUBLISH_TYPE_IMAGE = 1;
    public static final int PUBLISH_TYPE_VIDEO = 2;
    /**
     * Upper bound on pictures. The add tile is appended only while imgPaths holds fewer than this
     * many entries. So a full grid of nine pictures shows no tile, and a grid of three pictures
     * holds four entries.
     */
    public static final int MAX_PIC_SIZE = 9;
    public static final String IMAGE_PATH = "IMAGE_PATH";
    /**
     * Draft file, named after the user id read from UserInfoManager. Being static final, it is
     * computed once when the class is initialised, not per activity.
     */
    public static final String SAVE_LAST_PUBLISH_PATH = FileUtil.cacheDir.getAbsolutePath() + File.separator + UserInfoManager.getInstance().getUserDataModel().getId() + "_fudao_publish.log";
    //上一次自动保存的内容标识
    public static final int PUBLASH_LAST_INPUT = -1;
    /**
     * Output folder for compressed pictures. initView creates it before any compression writes
     * there.
     */
    public static final String BASE_COMPRESS_PIC_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "fudao" + File.separator + "compress" + File.separator;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.input)
    PublishEditText input;
    @BindView(R.id.picture_list_view)
    RecyclerView pictureListView;
    /**
     * Created only in image mode. In text and video modes it stays null.
     */
    private NinePicAdapter ninePicAdapter;

    private FudaoPlayController playController;
    @BindView(R.id.video_layout)
    CardView videoLayout;
    @BindView(R.id.emticonlist)
    RecyclerView emotionRecyclerView;
    @BindView(R.id.emoticon_linear)
    LinearLayout emoticonLinear;
    @BindView(R.id.fudao_player)
    FudaoVideoPlayer fudaoPlayer;
    @BindView(R.id.delete_pic_tips)
    TextView deletePicTips;
    @BindView(R.id.btnEmoticon)
    ImageButton btnEmoticon;
    @BindView(R.id.emoticonframe)
    FrameLayout emoticonframe;
    @BindView(R.id.emoticonPanel)
    RelativeLayout emoticonPanel;

    /**
     * Paths shown in the grid, in display order, plus at most one "NinePicAdapter" add tile. In
     * video mode it holds only the cover path. The grid adapter is handed this list, and every
     * change to it below is followed by a notify call.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Number of picture uploads that returned success in the current round. Comparing it with the
     * picture count decides whether to publish, upload the video, or start uploading again.
     */
    private int uploadedImageCount = 0;
    /**
     * Uploaded picture URLs keyed by their position in imgPaths. The TreeMap keeps the keys
     * sorted, so URLs come out in grid order even though uploads finish in any order.
     */
    private Map<Integer, String> imgUrl = new TreeMap<>();
    /**
     * Set only after a video upload returns a URL. While it is non-empty, sendPost skips
     * re-uploading the video.
     */
    private String videoUrl;
    private String videoPath;
    private String coverPath;
    private int publish_type = PUBLISH_TYPE_TEXT;
    /**
     * Draft state written by savePublishContext as JSON. It holds the type, picture paths, video
     * and cover paths, and the input text.
     */
    private LastPublishModel lastPublishModel = new LastPublishModel();
    /**
     * Whether this file exists counts as unsaved content: back then shows the save dialog even
     * when the screen is empty.
     */
    private File lastPublishfile = new File(SAVE_LAST_PUBLISH_PATH);
    private CustomDialog publishDialog;
    /**
     * Full screen height. onLayoutChange compares it with the visible frame to tell whether the
     * soft keyboard is up.
     */
    private int screenHeight;
    private InputMethodManager inputMethodManager;
    private FragmentTransaction ft;
    private EmotionAdapter emotionAdapter;
    /**
     * One fragment per entry of emotionList. The two lists are indexed alike, so a tab position
     * selects the matching fragment.
     */
    private List<EmotionFragment> emotionFragments = new ArrayList<EmotionFragment>();
    private List<String> emotionList = new ArrayList<String>();
    private FragmentManager mFragmentManager;
    private InputMode inputMode = InputMode.TEXT;
    private ClipboardManager clipboardManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }


    /**
     * Builds the screen for the chosen mode. It also wires the drag-to-delete grid and the emoji
     * panel, and fetches the system services that later methods use.
     */
    @Override
    protected void initView() {
        // Must exist before Luban writes compressed files into it. mkdirs also creates missing
        // parent folders.
        File compress = new File(BASE_COMPRESS_PIC_PATH);
        if (!compress.exists()) {
            compress.mkdirs();
        }
        LogUtils.e(SAVE_LAST_PUBLISH_PATH);
        // Every layout change of the whole window reaches onLayoutChange, which is how the
        // keyboard is detected.
        getWindow().getDecorView().addOnLayoutChangeListener(this);
        getSwipeBackLayout().setEnableGesture(false);
        title.setVisibility(View.INVISIBLE);

        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(R.string.post_publish);
        rightTitle.setTextColor(getResources().getColor(R.color.right_title_color));

        Intent intent = getIntent();
        // With no extra, the screen falls back to a text post.
        publish_type = intent.getIntExtra(PUBLISH_TYPE, PUBLISH_TYPE_TEXT);
        lastPublishModel.setPublish_type(publish_type);
        // Exit dialog. Cancel deletes any draft file and leaves, while confirm writes the current
        // state as the draft and leaves.
        publishDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_chat_group_tips)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .cancelTouchout(true)
                .setText(R.id.tips, R.string.dialog_tips_would_post_publish)
                .setText(R.id.cancel_btn, R.string.post_cant_save)
                .setText(R.id.deter_btn, R.string.post_save)
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dropping the draft here means the next open will not offer it again. It
                        // also means back on an empty screen no longer counts it as content.
                        if (lastPublishfile.exists())
                            lastPublishfile.delete();
                        publishDialog.dismiss();
                        finish();
                    }
                }).addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePublishContext();
                        publishDialog.dismiss();
                        finish();
                    }
                }).build();

        // Draft path. reloadPublishContext replaces lastPublishModel, and the mode then comes from
        // the draft. For example, a draft saved with type 1 reopens as an image post with its
        // saved picture list.
        if (publish_type == PUBLASH_LAST_INPUT) {
            reloadPublishContext();
            publish_type = lastPublishModel.getPublish_type();
            switch (publish_type) {
                case PUBLISH_TYPE_VIDEO:
                    videoPath = lastPublishModel.getVideoPath();
                    coverPath = lastPublishModel.getCoverPath();
                    break;
                case PUBLISH_TYPE_IMAGE:
                    // A draft without a list keeps the empty list set at field declaration, so the
                    // grid can still add its tile.
                    if (lastPublishModel.getImgPath() != null)
                        imgPaths = lastPublishModel.getImgPath();
                    break;
            }
            LogUtils.e(lastPublishModel.getInputText());
            // The saved text holds emoji as code strings. This puts image spans back over them.
            if (!TextUtils.isEmpty(lastPublishModel.getInputText())){
                textTrantoEmoji(lastPublishModel.getInputText());
            }
        } else {

            if (intent.hasExtra(IMAGE_PATH)) {
                imgPaths = getIntent().getStringArrayListExtra(IMAGE_PATH);
                lastPublishModel.setImgPath(imgPaths);
                // Logs the count and the last path. The caller must supply a non-empty list here.
                LogUtils.e(imgPaths.size() + "\t" + imgPaths.get(imgPaths.size() - 1));
            }
            if (intent.hasExtra(VIDEO_PATH)) {
                videoPath = intent.getStringExtra(VIDEO_PATH);
                coverPath = intent.getStringExtra(VIDEO_COVER_PATH);
            }

        }
        //跟进类型展示视图
        switch (publish_type) {
            // Video mode plays a muted preview with its controls hidden. The cover is pushed into
            // imgPaths so that the picture upload path in sendPost uploads it before the video.
            case PUBLISH_TYPE_VIDEO:
                playController = new FudaoPlayController(this);
                videoLayout.setVisibility(View.VISIBLE);
                fudaoPlayer.setUrl(videoPath);
                fudaoPlayer.setController(playController);
                fudaoPlayer.setMute();// 设置静音
                playController.setGone();
                fudaoPlayer.start();
                videoLayout.setOnClickListener(this);
                imgPaths.add(coverPath);
                lastPublishModel.setVideoPath(videoPath);
                lastPublishModel.setCoverPath(coverPath);
                break;
            case PUBLISH_TYPE_IMAGE:
                pictureListView.setVisibility(View.VISIBLE);
                ninePicAdapter = new NinePicAdapter(R.layout.adapter_nine_pic_layout);
                // Three columns, so nine pictures fill a 3 by 3 grid.
                pictureListView.setLayoutManager(new GridLayoutManager(this, 3));

                // The contains check stops a second tile from being added. A reloaded draft list
                // may already carry one.
                if (imgPaths.size() < MAX_PIC_SIZE && !imgPaths.contains("NinePicAdapter")) {
                    imgPaths.add("NinePicAdapter");
                }
                pictureListView.setAdapter(ninePicAdapter);
                ninePicAdapter.setNewData(imgPaths);
                MyItemDragAndSwipeCallback myItemDragAndSwipeCallback = new MyItemDragAndSwipeCallback(ninePicAdapter);
                final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(myItemDragAndSwipeCallback);
                myItemDragAndSwipeCallback.setDragListener(new MyItemDragAndSwipeCallback.DragListener() {
                    @Override
                    public void deleteState(boolean isDelete) {
                        if (isDelete) {
                            deletePicTips.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                            deletePicTips.setText("松手即可删除");
                        } else {
                            deletePicTips.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                            deletePicTips.setText("拖动到此处删除");
                        }
                    }

                    @Override
                    public void dragState(boolean isStart) {
                        if (isStart) {
                            deletePicTips.setVisibility(View.VISIBLE);
                        } else {
                            deletePicTips.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void deletePosition(int pos) {
                        if (imgPaths.size() > pos) {
                            imgPaths.remove(pos);
                            ninePicAdapter.notifyItemRemoved(pos);
                            if (imgPaths.size() < MAX_PIC_SIZE && !imgPaths.contains("NinePicAdapter")) {
                                imgPaths.add("NinePicAdapter");
                                ninePicAdapter.notifyItemInserted(imgPaths.size() - 1);
                            }
                        }

                    }
                });
                itemTouchHelper.attachToRecyclerView(pictureListView);

                // Tapping the tile opens the multi-picker for the remaining slots. Tapping a
                // picture opens the full-screen preview at that index.
                pictureListView.addOnItemTouchListener(new OnRecyclerItemClickListener(pictureListView) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        Intent intent = new Intent();
                        int position = vh.getLayoutPosition();
                        if (position < imgPaths.size()) {
                            if (imgPaths.get(position).equals("NinePicAdapter")) {
                                intent.setClass(PublishActivity.this, MultiImageSelectActivity.class);
                                // 最多可选的图片数量
                                intent.putExtra("max_select_count", MAX_PIC_SIZE - imgPaths.size() + 1);
                                intent.putExtra("select_count_mode", 1);
                                // 是否显示调用相机拍照
                                intent.putExtra("show_camera", true);
                                // Request code 274 is the one onActivityResult checks before
                                // merging the picked paths.
                                startActivityForResult(intent, 274);
                            } else {
                                intent.setClass(PublishActivity.this, PublishImagerPreviewActivity.class);
                                intent.putStringArrayListExtra("path", imgPaths);
                                intent.putExtra("index", position);
                                startActivity(intent);
                            }

                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                        // The tile is excluded from dragging, so it stays last and cannot be
                        // dropped on the delete area.
                        if (!imgPaths.get(vh.getLayoutPosition()).equals("NinePicAdapter"))
                            itemTouchHelper.startDrag(vh);
                    }
                });
                break;

        }

        //表情适配器
        emotionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        emotionAdapter = new EmotionAdapter(R.layout.adapter_emotion_adapter);

        emotionRecyclerView.setAdapter(emotionAdapter);
        //设置item的offrect
        emotionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 3-pixel left gap before every tab except the first and the last.
                int childIndex = emotionRecyclerView.indexOfChild(view);
                //中间按钮有外边框
                if (childIndex > 0 && childIndex < (emotionAdapter.getItemCount() - 1)) {
                    outRect.left = 3;
                }

            }
        });
        //添加表情标签
        emotionList.add(String.format("emoticon/%d.png", 0));
        emotionAdapter.setNewData(emotionList);
        emotionAdapter.notifyDataSetChanged();
        for (int i = 0; i < emotionList.size(); i++) {
            EmotionFragment emotionFragment = new EmotionFragment();
            emotionFragment.setAppendEmojiListener(this);
            // The fragment gets the asset name pattern. appendEmoji later fills the emoji index
            // into it.
            emotionFragment.setImgformat("emoticon/%d.png");
            emotionFragments.add(emotionFragment);
        }
        emotionAdapter.setOnItemClickListener(this);
        mFragmentManager = getSupportFragmentManager();
        // Needs at least one fragment, because it shows the first one.
        initEmojiFragment();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        screenHeight = SizeUtils.getScreenHeight(this);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        btnEmoticon.setOnClickListener(this);
        input.setOnClickListener(this);
        emotionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeFragment(position);
            }
        });
        input.setListener(this);
    }

    /**
     * 切换显示当前选中的表情box
     *
     * @param position
     */

    private void changeFragment(int position) {
        ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < emotionFragments.size(); i++) {
            if (i == position)
                ft.show(emotionFragments.get(position));
            else
                ft.hide(emotionFragments.get(i));

        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaves without asking only when nothing would be lost: empty text, no real
                // picture, no video and no saved draft. Otherwise the save dialog appears.
                if (TextUtils.isEmpty(input.getText().toString()) && noPictures() && TextUtils.isEmpty(videoPath) && !lastPublishfile.exists()) {
                    finish();
                } else {
                    publishDialog.show();
                }
                break;
            case R.id.right_title:
                // Publishing with no text, picture or video does nothing.
                if (TextUtils.isEmpty(input.getText().toString()) && noPictures() && TextUtils.isEmpty(videoPath)) {
                } else {
                    sendPost();
                }
                break;
            case R.id.video_layout:
                Intent intent = new Intent(this, VideoPreviewActivity.class);
                intent.putExtra("path", videoPath);
                startActivity(intent);
                break;
            case R.id.input:
                //切换键盘模式
                inputMode = InputMode.TEXT;
                emoticonPanel.setVisibility(View.GONE);
                input.requestFocus();
                inputMethodManager.showSoftInput(input, 0);
                break;
            case R.id.btnEmoticon:
                // Toggles between the emoji panel and the keyboard, updating inputMode so that
                // onLayoutChange and onKeyDown react to the right state.
                if (emoticonPanel.getVisibility() == View.VISIBLE) {
                    //切换键盘模式
                    inputMode = InputMode.TEXT;
                    emoticonPanel.setVisibility(View.GONE);
                    input.requestFocus();
                    inputMethodManager.showSoftInput(input, 0);
                } else {
                    inputMode = InputMode.EMOJI;
                    //隐藏输入法
                    emoticonPanel.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        if (position < imgPaths.size()) {
            if (imgPaths.get(position).equals("NinePicAdapter")) {
                intent.setClass(this, MultiImageSelectActivity.class);
                // 最多可选的图片数量
                intent.putExtra("max_select_count", MAX_PIC_SIZE - imgPaths.size() + 1);
                intent.putExtra("select_count_mode", 1);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                startActivityForResult(intent, 274);
            } else {
                intent.setClass(this, PublishImagerPreviewActivity.class);
                intent.putStringArrayListExtra("path", imgPaths);
                intent.putExtra("index", position);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results from the picker started with 274 are merged, and only when the user
        // confirmed.
        if (requestCode == 274 && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList != null && pathList.size() > 0) {
                // The tile is taken out first so that the new paths land after the existing
                // pictures. It is added back at the end only if there is room. For example, four
                // pictures plus five picked make nine, and no tile returns.
                if (imgPaths.contains("NinePicAdapter")) {
                    imgPaths.remove("NinePicAdapter");
                }
                // pathList；中为所选中的图片的绝对路径
                for (String path : pathList) {
                    imgPaths.add(path);
                }
                lastPublishModel.setImgPath(imgPaths);
                if (imgPaths.size() < MAX_PIC_SIZE) {
                    imgPaths.add("NinePicAdapter");
                }
                ninePicAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 保存内容到本地文件
     */
    private void savePublishContext() {
        // Saves the plain text. Emoji spans cover their code strings, so the codes survive in the
        // text and textTrantoEmoji rebuilds the images on reload.
        lastPublishModel.setInputText(input.getText().toString());
        LogUtil.e("savePublishContext\t" + input.getText().toString());
        File file = new File(SAVE_LAST_PUBLISH_PATH);
        FileOutputStream fileOutputStream = null;
        try {
            // Overwrites any earlier draft with UTF-8 JSON of the whole model.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(JSON.toJSONString(lastPublishModel).getBytes("UTF-8"));
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * True when no picture is picked; the add tile alone is not a picture.
     */
    private boolean noPictures() {
        return imgPaths.size() == 0 || (imgPaths.size() == 1 && imgPaths.contains("NinePicAdapter"));
    }

    /**
     * Reads the whole draft file into one buffer sized by available(). It then parses the buffer
     * as a LastPublishModel. A missing file, a read error or a parse error leaves the current
     * model in place after the error is printed.
     */
    private void reloadPublishContext() {
        if (lastPublishfile.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(lastPublishfile);
                int available = inputStream.available();
                byte[] buffer = new byte[available];
                inputStream.read(buffer);
                LastPublishModel model = JSON.parseObject(new String(buffer), LastPublishModel.class);
                if (model != null)
                    lastPublishModel = model;
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An unreadable draft opens as a text post.
        if (lastPublishModel.getPublish_type() == PUBLASH_LAST_INPUT)
            lastPublishModel.setPublish_type(PUBLISH_TYPE_TEXT);
    }


    /**
     * 提交
     */
    private void sendPost() {
        // The progress dialog stays up until a publish or upload callback dismisses it.
        showProgressDialog(false, "");
        switch (publish_type) {
            case PUBLISH_TYPE_TEXT:
                publishPost();
                break;
            case PUBLISH_TYPE_IMAGE:
                // 添加图片的占位项不参与上传
                int imgCount = imgPaths.contains("NinePicAdapter") ? imgPaths.size() - 1 : imgPaths.size();
                // Equal counts mean every picture was already uploaded in an earlier attempt, so
                // the URLs in imgUrl are reused. With zero pictures and a count of 0 this
                // publishes at once.
                if (uploadedImageCount == imgCount) {
                    publishPost();
                } else {
                    // A new round starts from scratch, so counts and URLs from a partly failed
                    // attempt cannot mix with the new ones.
                    uploadedImageCount = 0;
                    imgUrl.clear();
                    for (int i = 0; i < imgPaths.size(); i++) {
                        if (!imgPaths.get(i).equals("NinePicAdapter"))
                            compressImageFile(i, imgPaths.get(i));
                    }
                }
                break;
            case PUBLISH_TYPE_VIDEO:
                // In video mode imgPaths holds only the cover, so uploadedImageCount equal to its
                // size means the cover is uploaded. The video itself is uploaded only after that, and only if
                // videoUrl is still empty.
                if (uploadedImageCount == imgPaths.size()) {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        publishPost();
                    } else {
                        uploadVideoFile(videoPath);
                    }
                } else {
                    // Uploads the cover through the picture path. When its upload completes,
                    // uploadImage moves on to the video.
                    for (int i = 0; i < imgPaths.size(); i++) {
                        if (!imgPaths.get(i).equals("NinePicAdapter"))
                            compressImageFile(i, imgPaths.get(i));
                    }
                }
                break;
        }
    }

    /**
     * Compresses one picture in the background and then uploads it, keeping its position so the
     * URL lands in the right imgUrl slot. Empty paths and GIFs are excluded from compression by
     * the filter, and pictures under the ignoreBy threshold are left as they are.
     */
    private void compressImageFile(final int postion, final String filename) {
        // 直接压缩成File
        Luban.with(this)
                .load(filename)                                   // 传入要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(BASE_COMPRESS_PIC_PATH)      // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })                                  // 设置过滤
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadImage(postion, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("当压缩过程出现问题时调用");
                        // If compression fails, the original file is uploaded instead, so one bad
                        // compression does not block the post.
                        uploadImage(postion, filename);
                    }
                }).launch();    //启动压缩

    }

    /**
     * Uploads one file as image/png. The last success of a round triggers the next step. A failure
     * only shows a toast and does not raise the count, so that round never reaches the total, and
     * the next sendPost uploads everything again.
     */
    private void uploadImage(final int pos, String filename) {
        OkHttpUtils.getInstance().fileUpload("image/png", filename, UserInfoManager.getInstance().getToken(), new XCallBack<FileUpLoadModel>() {
            @Override
            public void onSuccess(FileUpLoadModel result) {
                if (!TextUtils.isEmpty(result.getData()))
                    imgUrl.put(pos, result.getData());
                // The count rises even when the server returns no URL. In that case imgUrl gets no
                // entry for this position, so it can hold fewer entries than uploadedImageCount.
                uploadedImageCount++;
                // Total pictures in this round, without the tile. For example, three pictures plus
                // the tile give 3, so the third success continues the chain whichever upload
                // finishes last.
                int imgsize = imgPaths.contains("NinePicAdapter") ? imgPaths.size() - 1 : imgPaths.size();

                if (imgsize == uploadedImageCount) {
                    if (publish_type == PUBLISH_TYPE_IMAGE) {
                        publishPost();
                    } else if (publish_type == PUBLISH_TYPE_VIDEO) {
                        uploadVideoFile(videoPath);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                postErrorImage();
            }

            @Override
            public void onFailedCode(String errorNo, String errorMsg) {
                postErrorImage();
            }

            @Override
            public void onAuthFailure(FileUpLoadModel result) {
                postErrorImage();
            }

            @Override
            public void onError(ErrorModel error) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Uploads the video as video/mp4. A success with an empty URL counts as a failure. A stored
     * URL lets a retry after a failed publish skip this upload.
     */
    private void uploadVideoFile(String filename) {
        OkHttpUtils.getInstance().fileUpload("video/mp4", filename, UserInfoManager.getInstance().getToken(), new XCallBack<FileUpLoadModel>() {
            @Override
            public void onSuccess(FileUpLoadModel result) {
                if (!TextUtils.isEmpty(result.getData())) {
                    videoUrl = result.getData();
                    publishPost();
                } else {
                    postErrorVideo();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                postErrorVideo();
            }

            @Override
            public void onFailedCode(String errorNo, String errorMsg) {
                postErrorVideo();
            }

            @Override
            public void onAuthFailure(FileUpLoadModel result) {
                postErrorVideo();
            }

            @Override
            public void onError(ErrorModel error) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Builds the form parameters from the current text, the video URL, the mode and the collected
     * picture URLs, then sends the post. Failures leave all upload state in place, so pressing
     * publish again sends again without re-uploading.
     */
    private void publishPost() {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(input.getText().toString()))
            param.put("msg", input.getText().toString());
        if (!TextUtils.isEmpty(videoUrl)) {
            param.put("videourl", videoUrl);
        }
        param.put("type", publish_type + "");


        String[] imgstr = new String[imgUrl.size()];
        int n = 0;
        for (Map.Entry<Integer, String> imgurl : imgUrl.entrySet()) {
            // Each upload result is stored under its position in imgPaths and imgUrl iterates keys
            // in ascending order, so the array comes out in display order however the uploads
            // finish. Positions without a URL are skipped.
            imgstr[n++] = imgurl.getValue();
        }
        // postPic is the first URL, which in video mode is the cover. pictureurl is all URLs
        // joined with commas; for example, URLs a and b give "a,b" once the trailing comma is cut.
        if (imgstr.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < imgstr.length; i++) {
                if (!imgstr[i].contains("NinePicAdapter"))
                    sb.append(imgstr[i]).append(",");
            }
            param.put("postPic", imgstr[0]);
            param.put("pictureurl", sb.substring(0, sb.length() - 1));
        }
        OkHttpUtils.getInstance().sendPost(param, "https://api.publisher.example/community/post", UserInfoManager.getInstance().getToken(), new XCallBack<PublishReturnModel>() {
            @Override
            public void onSuccess(PublishReturnModel result) {
                // A published post no longer needs its draft. RESULT_OK tells the caller that a
                // post went out.
                if (lastPublishfile.exists())
                    lastPublishfile.delete();
                dismissProgressDialog();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                ToastUtils.showShort(getApplicationContext(), "正在审核中");
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "发表失败");
            }

            @Override
            public void onFailedCode(String errorNo, String errorMsg) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), errorMsg);
            }

            @Override
            public void onAuthFailure(PublishReturnModel result) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), result.getMsg());
            }

            @Override
            public void onError(ErrorModel error) {
                dismissProgressDialog();

            }
        });
    }


    private void postErrorImage() {
        dismissProgressDialog();
        ToastUtils.showShort(getApplicationContext(), "图片上传失败");
    }

    private void postErrorVideo() {
        dismissProgressDialog();
        ToastUtils.showShort(getApplicationContext(), "视频上传失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputMode == InputMode.TEXT) {
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                inputMode = InputMode.NONE;
                return true;
            } else if (inputMode == InputMode.EMOJI) {
                emoticonPanel.setVisibility(View.GONE);
                inputMode = InputMode.TEXT;
                input.requestFocus();
                inputMethodManager.showSoftInput(input, 0);
                return true;
            } else {
                if (TextUtils.isEmpty(input.getText().toString()) && noPictures() && TextUtils.isEmpty(videoPath) && !lastPublishfile.exists()) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    publishDialog.show();
                    return true;
                }
            }


        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Adds every emoji fragment to the panel frame and shows the first one. Visibility is then
     * switched only through changeFragment.
     */
    public void initEmojiFragment() {
        ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < emotionFragments.size(); i++) {
            ft.add(R.id.emoticonframe, emotionFragments.get(i));
        }
        ft.show(emotionFragments.get(0));
        ft.commit();
    }

    @Override
    public void appendEmoji(String path, int index) {
        AssetManager assets = getApplicationContext().getAssets();
        InputStream inputStream;
        try {
            String s = EmoticonUtil.emoticonData[index];
            inputStream = assets.open(String.format(path, index));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, SizeUtils.sp2px(this, 16), SizeUtils.sp2px(this, 16));
            SpannableString spannableString = new SpannableString(s);
            ImageSpan imageSpan = new ImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, (s.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            input.append(spannableString);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        //判断窗口可见区域大小
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        if (inputMode == InputMode.TEXT) {
            //判断是否隐藏
            if (screenHeight > r.bottom) {
                emoticonLinear.setVisibility(View.VISIBLE);

                if (publish_type == PUBLISH_TYPE_TEXT) { // 发表的类型不同修改样式
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emoticonLinear.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, screenHeight - r.bottom);
                    emoticonLinear.setLayoutParams(layoutParams);
                }
            } else {
                emoticonLinear.setVisibility(View.GONE);
            }
        } else if (inputMode == InputMode.EMOJI) {
            // With the panel open the keyboard is hidden, so the lift is reset to zero.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emoticonLinear.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            emoticonLinear.setLayoutParams(layoutParams);

        }

    }

    /**
     * Turns emoticon codes in content into image spans and inserts the result at the cursor. It
     * first finds every bracketed token of letters, digits, slashes or CJK characters. Each token
     * is mapped to its index in emoticonData, and tokens that are not in the table get no image.
     */
    private void textTrantoEmoji(String content) {
        //正则匹配所有coedata中的对应情绪
        ArrayList<String> strings = Util.getAllSatisfyStr(content, "\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");
        ArrayList<Integer> indexs = new ArrayList<>();
        if (strings != null) {
            if (strings.size() > 0) {
                for (int i = 0; i < strings.size(); i++) {
                    for (int j = 0; j < EmoticonUtil.emoticonData.length; j++) {
                        if (EmoticonUtil.emoticonData[j].equals(strings.get(i))) {
                            indexs.add(j);
                        }
                    }
                }
            }

        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A space is added after the text. onPaste removes it again when it ends up just before
        // the cursor.
        ssb.append(content).append(" ");
        // Searches resume after the previous match, so repeated codes get separate spans in order.
        // For example, "a[A]b[B]" with both codes in the table puts spans on 1 to 4 and 5 to 8. If
        // an asset fails to open, that code stays plain text.
        int index = 0;
        for (int i = 0; i < indexs.size(); i++) {
            String emotion = EmoticonUtil.emoticonData[indexs.get(i)];
            int start = content.indexOf(emotion, index);

            try {

                //读取图片源
                AssetManager assets = getAssets();
                InputStream inputStream = assets.open(String.format("emoticon/%d.png", indexs.get(i)));
                if (inputStream != null) {
                    //获取图片源bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    ImageSpan imageSpan = new ImageSpan(PublishActivity.this, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                    //设置span到ssb对象
                    ssb.setSpan(imageSpan, start + 0, start + emotion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //关闭
                    inputStream.close();
                    index = start + emotion.length();
                }
            } catch (IOException e) {

            }
        }
        //识别完所有情绪字符串，添加到edittext，完成表情添加
        input.getText().insert(input.getSelectionStart(), ssb);
    }

    @Override
    public void onCut() {

    }

    @Override
    public void onCopy() {

    }

    /**
     * Re-inserts clipboard text through textTrantoEmoji so pasted codes show as images. It then
     * deletes one whitespace character just before the cursor, which is the space textTrantoEmoji
     * appended.
     */
    @Override
    public void onPaste() {
        if (clipboardManager != null) {
            if (!TextUtils.isEmpty(clipboardManager.getText())) {
                textTrantoEmoji(clipboardManager.getText().toString());
                int selectionStart = input.getSelectionStart();
                // The bounds check keeps charAt inside the text and skips the deletion when the
                // cursor is at position 0.
                if (selectionStart - 1 < input.getText().length() && selectionStart > 0) {
                    char c = input.getText().charAt(selectionStart - 1);
                    if (Character.isWhitespace(c)) {
                        input.getText().delete(selectionStart - 1, selectionStart);
                    }
                }

            }
        }
    }

    /**
     * Which input surface is active. NONE means neither the keyboard nor the emoji panel, TEXT
     * means the soft keyboard, and EMOJI means the emoji panel. onKeyDown and onLayoutChange both
     * branch on it.
     */
    private enum InputMode {
        NONE, TEXT, EMOJI
    }

}
