/*
 * Robolectric tests drive the app's community screens against an in-process backend. Each test
 * seeds users, posts, IM groups or follows through BackendServer.STORE, CommunityApi and ImServer,
 * signs a user in, opens a screen, taps views, then waits for and checks both what the screen
 * shows and what the server stored. The shared helpers do most of the work: circle opens the main
 * screen on the community tab, post opens one post's detail screen, comment types and sends text,
 * shows and row poll until the UI catches up, and posted reads a user's newest post back from the
 * store. Gallery is registered as the "media" content provider and serves the images and videos
 * that picture and video write to external storage. Each test signs in its own mobile numbers.
 */
package com.miredex.lee.fudao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.ui.activity.CaptureActivity;
import com.miredex.lee.fudao.ui.activity.CommentReplyActivity;
import com.miredex.lee.fudao.ui.activity.LikeListActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.MultiImageSelectActivity;
import com.miredex.lee.fudao.ui.activity.OtherOnePostActivity;
import com.miredex.lee.fudao.ui.activity.PostDetailActivity;
import com.miredex.lee.fudao.ui.activity.PublishActivity;
import com.miredex.lee.fudao.ui.activity.PublishImagerPreviewActivity;
import com.miredex.lee.fudao.ui.activity.RecordVideoActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.activity.TCVideoRecordActivity;
import com.miredex.lee.fudao.ui.activity.UGCRecordActivity;
import com.miredex.lee.fudao.ui.activity.VideoPreviewActivity;
import com.miredex.lee.fudao.ui.adapter.PostAdapter;
import com.miredex.lee.fudao.ui.fragment.CommunityFragment;
import com.miredex.lee.fudao.ui.fragment.SmartRingFragment;
import com.miredex.lee.fudao.ui.fragment.post.FocusFragment;
import com.miredex.lee.fudao.ui.fragment.studentshare.CommentDialogFragment;
import com.miredex.lee.fudao.ui.view.videoplayer.FudaoVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import backend.BackendServer;
import backend.CommunityApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J71-J80, J85: the 学习圈 tab, posts, comments, likes, follows, images, videos and the camera screens. */
public class CommunityTest extends AppTestCase {

    /**
     * Student enters study groups: denied at first, allowed once the stored userLevel is changed
     * to 1, and then both groups appear with the teacher's last message.
     */
    @Test
    public void j71CommunityTab() {
        // signIn returns the user's record, and its identifier is the IM user id that ImServer
        // uses for group membership and as message sender.
        String me = BackendServer.STORE.signIn("13800007101").getString("identifier");
        String teacher = BackendServer.STORE.signIn("13800007102").getString("identifier");
        CommunityApi.publish("13800007102", "欢迎来到学习圈", "");
        // The teacher owns two groups and the student is added to both, so both must be listed
        // once access is granted.
        ImServer.createGroup("g7101", "一班学习群", "", teacher);
        ImServer.addMember("g7101", me);
        ImServer.createGroup("g7102", "二班学习群", "", teacher);
        ImServer.addMember("g7102", me);
        // A text message from the teacher goes only to g7101, so it must show among the group rows
        // as that group's latest text.
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("今天的作业");
        message.addElement(text);
        ImServer.deliver(teacher, TIMConversationType.Group, "g7101", message);

        MainActivity main = circle("13800007101");
        shows(main, "欢迎来到学习圈");
        // A student (level 6) may not enter the study groups.
        click(main, R.id.study_group_tv);
        assertEquals("您无权进入", toast());
        // The level is changed in the store and the user signs in again before the second tap; the
        // first tap, made under the old level, produced the refusal toast.
        BackendServer.STORE.userByMobile("13800007101").data.put("userLevel", 1);
        loginAs("13800007101");
        click(main, R.id.study_group_tv);
        await(() -> visibleTexts(main).contains("一班学习群") && visibleTexts(main).contains("二班学习群"));
        assertTrue(String.valueOf(visibleTexts(main)), visibleTexts(main).toString().contains("今天的作业"));
    }

    /**
     * Publishing from the album creates a picture post (type 1), and publishing from the capture
     * screen creates a video post (type 2); each upload's bytes are checked on the server.
     */
    @Test
    public void j72PublishPost() throws IOException {
        // Puts one PNG into storage as the gallery's newest image, so the album grid has something
        // to select.
        picture("j72.png");
        MainActivity main = circle("13800007201");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        click(main, R.id.share);
        ShadowDialog.getLatestDialog().findViewById(R.id.publish_from_ablum).performClick();
        MultiImageSelectActivity album = next(main, MultiImageSelectActivity.class);
        // Confirming with nothing selected must be refused with a toast.
        click(album, R.id.right_title);
        assertEquals("请选择图片", toast());
        // Selects the grid cell at position 1, then confirms again.
        row(album.findViewById(R.id.image_recycler), 1).performClick();
        click(album, R.id.right_title);
        // Hands the album's result back to the main screen, which then opens the publish screen.
        returnResult(album, main);
        PublishActivity publish = next(main, PublishActivity.class);
        type(publish, R.id.input, "第一张照片[微笑]");
        click(publish, R.id.right_title);
        // The publish screen closes only after the upload finishes, and only then is the review
        // toast checked.
        await(publish::isFinishing);
        assertEquals("正在审核中", toast());

        CommunityFragment feed = fragment(main, CommunityFragment.class);
        ((SmartRefreshLayout) feed.getView().findViewById(R.id.refresh_view)).autoRefresh();
        shows(main, "第一张照片");
        JSONObject post = posted("13800007201");
        assertEquals(1, post.getIntValue("type"));
        // The picture URL must resolve to a non-empty stored file.
        assertTrue(stored(post.getString("postPic")).length > 0);

        // A video: the capture screen hands back a recorded clip and its cover, as a device camera records them.
        File clip = video("j72.mp4", 2000);
        String cover = picture("j72cover.png");
        click(main, R.id.share);
        ShadowDialog.getLatestDialog().findViewById(R.id.publish_photo_or_camera).performClick();
        CaptureActivity capture = next(main, CaptureActivity.class);
        // Simulates the capture screen returning, with the clip path and cover path in the "path"
        // and "coverpath" extras.
        shadowOf(main).receiveResult(capture.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("path", clip.getAbsolutePath()).putExtra("coverpath", cover));
        PublishActivity video = next(main, PublishActivity.class);
        click(video, R.id.right_title);
        await(video::isFinishing);
        assertEquals("正在审核中", toast());
        post = posted("13800007201");
        assertEquals(2, post.getIntValue("type"));
        // The uploaded video must be byte-for-byte equal to the local clip, and the cover must
        // also be uploaded as the post picture.
        assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), stored(post.getString("videourl"))));
        assertTrue(stored(post.getString("postPic")).length > 0);
    }

    /** The bytes the server serves at this URL of an upload. */
    private static byte[] stored(String url) {
        // The stored file's key is the text after the last '/'; for ".../file/abc.png" that is
        // "abc.png", and a URL with no '/' gives lastIndexOf -1, so the whole string is used.
        return BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * A reader likes, follows and comments on a post and replies to a comment. The author then
     * sees the activity as new messages, opens the post from one and deletes it.
     */
    @Test
    public void j73ReadPost() {
        named("13800007302", "李老师");
        named("13800007301", "小明");
        CommunityApi.publish("13800007302", "周末一起复习", "");
        MainActivity main = circle("13800007301");
        shows(main, "周末一起复习");
        click(main, R.id.post_linear);
        PostDetailActivity post = next(main, PostDetailActivity.class);
        shows(post, "李老师");
        click(post, R.id.like_linear);
        // Likes are checked on the server record, so the wait lasts until the request has landed.
        await(() -> posted("13800007302").getIntValue("praiseCount") == 1);
        click(post, R.id.focus_image);
        await(() -> CommunityApi.follows("13800007301", "13800007302"));
        // Sending with an empty input must not create a comment, so the count is still 0.
        click(post, R.id.btn_send);
        assertEquals(0, posted("13800007302").getIntValue("commentCount"));
        comment(post, "我也来");
        shows(post, "我也来");
        // Tapping the comment row switches the bar to reply mode, shown by its hint naming the
        // commenter.
        row(post.findViewById(R.id.reply_recycler), 1).performClick();
        assertEquals("回复 小明", ((TextView) post.findViewById(R.id.input)).getHint().toString());
        comment(post, "周六上午");
        shows(post, "周六上午");
        // The comment and the reply each add one, so 1 + 1 = 2.
        assertEquals(2, posted("13800007302").getIntValue("commentCount"));

        // The author sees the like and the comment as new messages, opens the post from one and deletes it.
        MainActivity author = circle("13800007302");
        // The author's tab must report two new messages.
        shows(author, "2条新消息");
        click(author, R.id.message_linear);
        View messages = ShadowDialog.getLatestDialog().findViewById(R.id.message_recycler);
        // Waits until the message list has laid out its first row before the text search.
        row((RecyclerView) messages, 0);
        assertTrue(shownText(messages, "小明") != null);
        // Tapping the like area of the second message opens the post itself.
        row((RecyclerView) messages, 1).findViewById(R.id.like_rela).performClick();
        PostDetailActivity own = next(author, PostDetailActivity.class);
        shows(own, "周末一起复习");
        click(own, R.id.delete_post);
        // The delete must be confirmed in a dialog before it happens.
        ShadowDialog.getLatestDialog().findViewById(R.id.deter_btn).performClick();
        await(own::isFinishing);
        assertEquals("删除成功", toast());
        // After deletion the author has no posts left on the server.
        assertTrue(CommunityApi.postsOf("13800007302").isEmpty());
    }

    /**
     * A comment gets three replies, and the thread screen lists them and accepts one more reply.
     */
    @Test
    public void j74ReplyThread() {
        named("13800007401", "小红");
        PostDetailActivity post = post("13800007402", "期中考试安排", "13800007401");
        comment(post, "几点开始");
        // Each reply first taps the comment row, so all three attach to the same comment rather
        // than becoming new comments.
        for (String reply : new String[]{"九点", "在三楼", "带好文具"}) {
            row(post.findViewById(R.id.reply_recycler), 1).performClick();
            comment(post, reply);
        }
        shows(post, "共3条回复");
        click(post, R.id.reply_detail_linear);
        CommentReplyActivity thread = next(post, CommentReplyActivity.class);
        shows(thread, "3条回复");
        // Waits until the thread list has bound position 3, the last reply, before its text is
        // checked.
        row(thread.findViewById(R.id.comment_reply_recycler), 3);
        shows(thread, "带好文具");
        comment(thread, "收到");
        row(thread.findViewById(R.id.comment_reply_recycler), 4);
        shows(thread, "收到");
        // Replies count as comments: 1 comment + 3 replies + "收到" = 5.
        assertEquals(5, posted("13800007402").getIntValue("commentCount"));
    }

    /**
     * The author opens the like list from the like count and follows the user who liked the post.
     */
    @Test
    public void j75WhoLiked() {
        named("13800007501", "小刚");
        PostDetailActivity post = post("13800007502", "春游照片", "13800007501");
        click(post, R.id.like_linear);
        await(() -> posted("13800007502").getIntValue("praiseCount") == 1);

        // The author sees who liked the post and follows the liker.
        loginAs("13800007502");
        // The detail screen is opened directly, with the post id the store gave the post passed in
        // the "post_id" extra.
        PostDetailActivity own = (PostDetailActivity) start(new Intent(app(), PostDetailActivity.class)
                .putExtra("post_id", posted("13800007502").getIntValue("postId")));
        shows(own, "春游照片");
        click(own, R.id.like_num);
        LikeListActivity likes = next(own, LikeListActivity.class);
        shows(likes, "小刚");
        click(likes, R.id.like_follow_img);
        await(() -> CommunityApi.follows("13800007502", "13800007501"));
    }

    /**
     * The author's avatar leads to that user's page, which lists the author's other posts and lets
     * the reader follow, after which the menu entry reads "取消关注".
     */
    @Test
    public void j76OtherUsersPosts() {
        named("13800007602", "赵老师");
        CommunityApi.publish("13800007602", "上周的作业讲解", "");
        // The earlier post above must also show on the author's page, not only the one that was
        // opened.
        PostDetailActivity post = post("13800007602", "本周的作业", "13800007601");
        click(post, R.id.head_img);
        OtherOnePostActivity user = next(post, OtherOnePostActivity.class);
        shows(user, "上周的作业讲解");
        shows(user, "赵老师");
        // The right icon opens a dialog whose focus entry follows the user.
        click(user, R.id.right_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.focus).performClick();
        await(() -> CommunityApi.follows("13800007601", "13800007602"));
        // Reopening the dialog after the follow must show the entry relabelled.
        click(user, R.id.right_img);
        await(() -> "取消关注".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.focus)).getText().toString()));
    }

    /**
     * The reader's own page shows their one post, and its follows tab lists the one followed
     * teacher, with both tab counts at 1.
     */
    @Test
    public void j77MyPostsAndFollows() {
        named("13800007702", "钱老师");
        named("13800007701", "小李");
        CommunityApi.publish("13800007701", "我的第一篇", "");
        PostDetailActivity other = post("13800007702", "钱老师的帖子", "13800007701");
        click(other, R.id.focus_image);
        await(() -> CommunityApi.follows("13800007701", "13800007702"));
        PostDetailActivity own = (PostDetailActivity) start(new Intent(app(), PostDetailActivity.class)
                .putExtra("post_id", posted("13800007701").getIntValue("postId")));
        shows(own, "我的第一篇");
        click(own, R.id.head_img);
        SelfPostActivity mine = next(own, SelfPostActivity.class);
        shows(mine, "我的第一篇");
        // Switches the page to the follows tab.
        click(mine, R.id.focus_rela);
        shows(mine, "钱老师");
        assertEquals("1", ((TextView) mine.findViewById(R.id.post_tab_num)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.focus_tab_num)).getText().toString());
    }

    /**
     * A picture post opens in the preview, and a long press saves the image. The saved file is
     * named after the upload.
     */
    @Test
    public void j78ViewAndSaveImage() throws IOException {
        BackendServer.STORE.signIn("13800007802");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is enough for a real decodable image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // publishPicture returns the post record, and its postPic is the uploaded image URL.
        String url = CommunityApi.publishPicture("13800007802", "黑板上的笔记", png.toByteArray()).getString("postPic");
        MainActivity main = circle("13800007801");
        shows(main, "黑板上的笔记");
        click(main, R.id.single_image);
        PublishImagerPreviewActivity preview = next(main, PublishImagerPreviewActivity.class);
        // The title counts position over total: one image gives "1/1".
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewPager pager = preview.findViewById(R.id.image);
        pager.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_pic_tv).performClick();
        // The toast carries the saved path after its fixed prefix, so the file is found by cutting
        // the prefix off.
        await(() -> toast() != null && toast().startsWith("文件已保存至"));
        File saved = new File(toast().substring("文件已保存至".length()));
        // The saved name is the URL's last segment plus ".png".
        assertTrue(saved.getName().equals(url.substring(url.lastIndexOf('/') + 1) + ".png") && saved.length() > 0);
    }

    /**
     * Tapping a video post opens the preview on the post's video URL, without a send button, and
     * the close button finishes it.
     */
    @Test
    public void j79PlayVideo() {
        BackendServer.STORE.signIn("13800007902");
        // The third argument of publish is the video URL, which the store returns as videourl.
        String url = CommunityApi.publish("13800007902", "课堂实验", "https://api.appserver.example/file/lab.mp4").getString("videourl");
        MainActivity main = circle("13800007901");
        shows(main, "课堂实验");
        click(main, R.id.post_video);
        VideoPreviewActivity video = next(main, VideoPreviewActivity.class);
        FudaoVideoPlayer player = video.findViewById(R.id.videoview);
        assertEquals(url, player.getUrl());
        // The send button is hidden in this preview, unlike the preview used when publishing.
        assertEquals(View.INVISIBLE, video.findViewById(R.id.send).getVisibility());
        click(video, R.id.btn_close);
        assertTrue(video.isFinishing());
    }

    /**
     * Camera screens fail without a camera or camera permission, and each failure is reported with
     * its toast.
     */
    @Test
    public void j80TakePhotoOrRecord() {
        MainActivity main = circle("13800008001");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(main, R.id.share);
        ShadowDialog.getLatestDialog().findViewById(R.id.publish_photo_or_camera).performClick();
        // No camera info has been registered with ShadowCamera yet, so the capture screen cannot
        // open one.
        next(main, CaptureActivity.class);
        assertEquals("无法打开相机", toast());

        // A hold on the capture button starts the Tencent recorder, which has no camera here.
        UGCRecordActivity ugc = (UGCRecordActivity) start(new Intent(app(), UGCRecordActivity.class));
        shownText(ugc.findViewById(R.id.record_layout), "拍摄").performLongClick();
        assertEquals("录制失败，错误码：-1", toast());
        TCVideoRecordActivity tc = (TCVideoRecordActivity) start(new Intent(app(), TCVideoRecordActivity.class));
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, because the test holds the button down; idle(50) then lets the
        // recorder report its failure.
        tc.findViewById(R.id.start).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(50);
        assertEquals("录制失败，错误码：-1", toast());

        // The device has a back camera, which the user refuses to the MediaRecorder screen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera as id 0 so that the next screen gets past camera lookup
        // to the permission check.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf((Application) app()).denyPermissions(Manifest.permission.CAMERA);
        RecordVideoActivity record = (RecordVideoActivity) start(new Intent(app(), RecordVideoActivity.class));
        assertEquals(Manifest.permission.CAMERA, shadowOf(record).getLastRequestedPermission().requestedPermissions[0]);
        // The permission callback is invoked directly with a denial, because Robolectric shows no
        // real permission dialog.
        record.onRequestPermissionsResult(RecordVideoActivity.REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在设置中打开照相机权限", toast());
    }

    /**
     * The bottom-sheet comment dialog posts a comment, replies to it after its row is tapped, and
     * then treats the next send as a new comment, listed first.
     */
    @Test
    public void j85CommentSheet() {
        named("13800008502", "孙老师");
        named("13800008501", "小周");
        CommunityApi.publish("13800008502", "明天交作文", "");
        MainActivity main = circle("13800008501");
        shows(main, "明天交作文");
        // The server's JSON is converted through fastjson into the PostModel the dialog takes.
        PostModel post = JSON.parseObject(posted("13800008502").toJSONString(), PostModel.class);
        CommentDialogFragment.getInstance(post).show(main.getSupportFragmentManager(), "comment");
        idle(100);
        // The dialog's root view is used so every later lookup stays inside the sheet.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.comment_recycler_view).getRootView();
        assertEquals("0条评论", ((TextView) sheet.findViewById(R.id.comment_num)).getText().toString());
        ((TextView) sheet.findViewById(R.id.edit_tv)).setText("写得好");
        sheet.findViewById(R.id.send).performClick();
        // The input is cleared once the send completes, and this wait gates every later check.
        await(() -> ((TextView) sheet.findViewById(R.id.edit_tv)).getText().length() == 0);
        row(sheet.findViewById(R.id.comment_recycler_view), 0);
        assertTrue(shownText(sheet, "写得好") != null);
        assertEquals("1条评论", ((TextView) sheet.findViewById(R.id.comment_num)).getText().toString());
        row(sheet.findViewById(R.id.comment_recycler_view), 0).performClick();
        // Unlike the detail screen's "回复 小明", this hint has no space after 回复.
        assertEquals("回复小周", ((TextView) sheet.findViewById(R.id.edit_tv)).getHint().toString());
        ((TextView) sheet.findViewById(R.id.edit_tv)).setText("谢谢");
        sheet.findViewById(R.id.send).performClick();
        // Comment plus reply: 1 + 1 = 2 on the server.
        await(() -> posted("13800008502").getIntValue("commentCount") == 2);
        // After the reply, a send is a comment on the post again.
        await(() -> ((TextView) sheet.findViewById(R.id.edit_tv)).getText().length() == 0);
        ((TextView) sheet.findViewById(R.id.edit_tv)).setText("第二条评论");
        sheet.findViewById(R.id.send).performClick();
        // The new comment appears at position 0, ahead of the earlier one.
        await(() -> "第二条评论".equals(((TextView) row(sheet.findViewById(R.id.comment_recycler_view), 0)
                .findViewById(R.id.comment_content)).getText().toString()));
    }

    /**
     * The feed loads ten posts per page, newest first; load-more appends the remainder, and
     * refresh goes back to the first page.
     */
    @Test
    public void feedPagesNewestFirstTenAtATime() {
        BackendServer.STORE.signIn("13900007101");
        // Twelve posts are published in order, so 第12条 is the newest.
        for (int i = 1; i <= 12; i++) {
            CommunityApi.publish("13900007101", "第" + i + "条", "");
        }
        MainActivity main = circle("13900007102");
        CommunityFragment feed = fragment(main, CommunityFragment.class);
        RecyclerView list = feed.getView().findViewById(R.id.recycler);
        List<PostModel> posts = ((PostAdapter) list.getAdapter()).getData();
        // The adapter's data list is read live, so the wait lasts until the first page fills it.
        await(() -> posts.size() == 10);
        assertEquals("第12条", posts.get(0).getMsg());
        // Page one runs from 第12条 down to 第3条, ten posts.
        assertEquals("第3条", posts.get(9).getMsg());
        feed.onLoadMore(feed.getView().findViewById(R.id.refresh_view));
        await(() -> posts.size() > 10);
        // The second page adds only the remaining two, 第2条 then 第1条.
        assertEquals("第2条", posts.get(10).getMsg());
        assertEquals("第1条", posts.get(11).getMsg());
        feed.onRefresh(feed.getView().findViewById(R.id.refresh_view));
        // Refresh replaces the list with page one rather than appending to it.
        await(() -> posts.size() == 10);
        assertEquals("第12条", posts.get(0).getMsg());
    }

    /**
     * The follows tab loads ten followed users, then two more, and no third page arrives. A search
     * then lists only matching users.
     */
    @Test
    public void followListPagesOnceAndSearchesFromItsFirstPage() {
        BackendServer.STORE.signIn("13900007300");
        for (int i = 1; i <= 12; i++) {
            // Mobiles 13900007311 to 13900007322 are named 学友1 to 学友12 and all followed by
            // 13900007300.
            named("139000073" + (10 + i), "学友" + i);
            CommunityApi.follow("13900007300", "139000073" + (10 + i));
        }
        loginAs("13900007300");
        SelfPostActivity mine = (SelfPostActivity) start(new Intent(app(), SelfPostActivity.class));
        FocusFragment follows = fragment(mine, FocusFragment.class);
        RecyclerView list = follows.getView().findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 10);
        follows.onLoadMore(follows.getView().findViewById(R.id.refresh_view));
        await(() -> list.getAdapter().getItemCount() >= 12);
        // After the count reaches 12, the extra idle and the exact check catch a page appended
        // twice.
        idle(100);
        assertEquals(12, list.getAdapter().getItemCount());
        ((TextView) follows.getView().findViewById(R.id.search_keyword)).setText("学友1");
        follows.getView().findViewById(R.id.search_button).performClick();
        // "学友1" matches 学友1, 学友10, 学友11 and 学友12, which makes 4.
        await(() -> list.getAdapter().getItemCount() == 4);
    }

    /**
     * Likes in the feed and on the detail screen, and follows, toggle on a second tap, and both
     * the server and the icons follow each state.
     */
    @Test
    public void likesAndFollowsToggle() {
        named("13900007202", "周老师");
        CommunityApi.publish("13900007202", "点赞试试", "");
        MainActivity main = circle("13900007201");
        shows(main, "点赞试试");
        click(main, R.id.like_linear);
        await(() -> posted("13900007202").getIntValue("praiseCount") == 1);
        await(() -> "1".equals(((TextView) main.findViewById(R.id.like_num)).getText().toString()));
        click(main, R.id.like_linear);
        await(() -> posted("13900007202").getIntValue("praiseCount") == 0);
        // The count shown in the feed row must return to "0" along with the server.
        await(() -> "0".equals(((TextView) main.findViewById(R.id.like_num)).getText().toString()));

        click(main, R.id.post_linear);
        PostDetailActivity post = next(main, PostDetailActivity.class);
        shows(post, "周老师");
        click(post, R.id.focus_image);
        // Follow state is read from the drawable resource the icon was built from.
        await(() -> shown(post, R.id.focus_image) == R.drawable.had_focused);
        assertTrue(CommunityApi.follows("13900007201", "13900007202"));
        click(post, R.id.focus_image);
        await(() -> shown(post, R.id.focus_image) == R.drawable.focus_person);
        assertFalse(CommunityApi.follows("13900007201", "13900007202"));
        click(post, R.id.like_linear);
        await(() -> shown(post, R.id.like_img) == R.drawable.like_pressed);
        assertEquals(1, posted("13900007202").getIntValue("praiseCount"));
        click(post, R.id.like_linear);
        await(() -> shown(post, R.id.like_img) == R.drawable.like);
        assertEquals(0, posted("13900007202").getIntValue("praiseCount"));
    }

    /** The drawable resource the image view with this id shows. */
    private static int shown(Activity activity, int id) {
        // Robolectric's drawable shadow reports the resource id the drawable was created from; a
        // drawable not made from a resource gives no matching id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A post of the author's, opened by the reader (signed in) from a message about it. */
    private static PostDetailActivity post(String author, String text, String reader) {
        // The author is signed in on the server first so that publish has a user to attach the
        // post to.
        BackendServer.STORE.signIn(author);
        int postId = CommunityApi.publish(author, text, "").getIntValue("postId");
        loginAs(reader);
        // The post is opened by its id, so the feed plays no part.
        PostDetailActivity post = (PostDetailActivity) start(new Intent(app(), PostDetailActivity.class).putExtra("post_id", postId));
        shows(post, text);
        return post;
    }

    /** Writes a comment (or a reply, after a comment was tapped) in the screen's comment bar, sends it and waits for the bar to clear. */
    private static void comment(Activity screen, String text) {
        type(screen, R.id.input, text);
        click(screen, R.id.btn_send);
        // The bar clearing is taken as the sign the send finished; a send that fails and keeps the
        // text makes this wait fail.
        await(() -> ((TextView) screen.findViewById(R.id.input)).getText().length() == 0);
    }

    /** The user of this mobile, with a nickname. */
    private static void named(String mobile, String name) {
        // signIn creates the user if needed, so userByMobile finds a record whose data takes the
        // name.
        BackendServer.STORE.signIn(mobile);
        BackendServer.STORE.userByMobile(mobile).data.put("name", name);
    }

    /** The 学习圈 tab of the main screen (as a sign-in opens it), for a user of this mobile signed in. */
    private static MainActivity circle(String mobile) {
        loginAs(mobile);
        // Opens the main screen as the signed-in user.
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        View tab = main.findViewById(R.id.partner);
        long now = SystemClock.uptimeMillis();
        // A down and then an up touch, 50 ms apart, reach the tab through dispatched touch events;
        // idle(500) then lets the tab switch settle.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(500);
        // Fails at once if the community fragment is not the visible one.
        assertTrue(fragment(main, SmartRingFragment.class).isVisible());
        return main;
    }

    /** Waits for the screen to show a text that holds this one. */
    private static void shows(Activity activity, String text) {
        // On timeout the error is rethrown with the texts on screen, so a failure shows what was
        // there.
        try {
            await(() -> visibleTexts(activity).toString().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + visibleTexts(activity));
        }
    }

    /**
     * Returns the first fragment of the given type in the activity's support fragment manager, and
     * fails the test if there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a list at this position, laid out as the screen shows it, once the list holds it. */
    static View row(RecyclerView list, int position) {
        // A real window never lays the list out here, so each poll measures and lays it out at
        // 1080x1920 until the adapter position has a bound view holder.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user's latest post as the server holds it. */
    private static JSONObject posted(String mobile) {
        // Index 0 is the newest post; a user with no posts makes this fail.
        return CommunityApi.postsOf(mobile).get(0);
    }

    /** A small picture in the device's storage, listed in the gallery (MediaStore) as the newest image. */
    static String picture(String name) throws IOException {
        // Files go under DCIM in external storage and are written as real 8x8 PNGs.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Insertion at index 0 keeps the newest image first; the lists are static and only grow,
        // so images from earlier tests in the run stay listed after it.
        Gallery.images.add(0, file.getAbsolutePath());
        // Registers Gallery under the "media" authority so that gallery queries reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        return file.getAbsolutePath();
    }

    /** A video file of this size in the device's storage, listed in the gallery (MediaStore) as the newest video. */
    static File video(String name, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the bytes the same for a given size.
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        Gallery.videos.add(0, file);
        Robolectric.setupContentProvider(Gallery.class, "media");
        return file;
    }

    /** The device's gallery (MediaStore): the images and videos a test put in storage. */
    public static class Gallery extends ContentProvider {
        static final List<String> images = new ArrayList<>();
        static final List<File> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection, and MatrixCursor rejects rows whose length
            // differs from it, so video queries must ask for six columns and image queries for
            // one.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A path containing "video" selects the video rows; every other path gets the images.
            // Selection, arguments and sort order are ignored.
            if (uri.getPath().contains("video")) {
                for (int i = 0; i < videos.size(); i++) {
                    File video = videos.get(i);
                    // Ids start at 1, and lastModified is turned from milliseconds into seconds.
                    cursor.addRow(new Object[]{i + 1, video.getAbsolutePath(), video.getName(), video.lastModified() / 1000, 1000, video.length()});
                }
            } else {
                for (String image : images) {
                    cursor.addRow(new Object[]{image});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert returns no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
