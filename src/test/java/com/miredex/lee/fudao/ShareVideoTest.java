/*
 * Exercises student-share video flows end to end against the in-process backend: picking and
 * uploading a clip in chunks, publishing it with a cover, listing and deleting one's own videos,
 * and viewing, liking and commenting on another user's video. The upload helper drives the share
 * screen's picker and progress dialog until the publish screen opens, and most tests start from
 * it. Each test compares the app's screens with the backend store, where uploaded files are looked
 * up by the last path segment of their URL. A second check sends chunks by hand through the app's
 * uploader to test their ordering rules.
 */
package com.miredex.lee.fudao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.http.SingleHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.cursorfile.Video;
import com.miredex.lee.fudao.model.tinyvideo.UploadFileModel;
import com.miredex.lee.fudao.ui.activity.MyVideoActivity;
import com.miredex.lee.fudao.ui.activity.PublishVideoActivity;
import com.miredex.lee.fudao.ui.activity.StudentShareActivity;
import com.miredex.lee.fudao.ui.activity.StudentShareDetailActivity;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;
import backend.CommunityApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J81-J84: student-share videos: chunked upload, publishing with a cover, my videos, watching and commenting. */
public class ShareVideoTest extends AppTestCase {

    @Test
    public void j81UploadVideoInChunks() throws IOException {
        // A 3000-byte clip fits in one chunk, so the upload has a single step.
        File clip = CommunityTest.video("j81.mp4", 3000);
        PublishVideoActivity publish = upload("13800008101", clip);
        String url = publish.getIntent().getStringExtra("videoUrl");
        // The stored file must match the clip byte for byte, which proves that nothing was padded
        // or dropped.
        assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1))));
    }

    @Test
    public void j82PublishVideoWithCover() throws IOException {
        File clip = CommunityTest.video("j82.mp4", 2000);
        // The device decodes four frames of the clip (1 s long) for the cover choice.
        for (long time : new long[]{1, 333333, 666666, 1000000}) {
            // Frame times are in microseconds, so they span the clip's one second and give the
            // publish screen four cover candidates.
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getAbsolutePath()), time,
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        PublishVideoActivity publish = upload("13800008201", clip);
        click(publish, R.id.video_thumb_iv_2);
        click(publish, R.id.publish_video_tv);
        await(publish::isFinishing);
        assertEquals("发布成功，正在审核中！", toast());
        next(publish, MyVideoActivity.class);
        JSONObject post = CommunityApi.postsOf("13800008201").get(0);
        assertEquals(2, post.getIntValue("type"));
        // The post must point at the same video URL the upload handed to the publish screen.
        assertEquals(publish.getIntent().getStringExtra("videoUrl"), post.getString("videourl"));
        String cover = post.getString("postPic");
        // A cover image was uploaded and stored with content, not just named.
        assertTrue(BackendServer.STORE.file(cover.substring(cover.lastIndexOf('/') + 1)).length > 0);
    }

    @Test
    public void j83MyVideos() {
        BackendServer.STORE.signIn("13800008301");
        CommunityApi.publish("13800008301", "", "https://api.appserver.example/file/j83.mp4");
        // A text-only post of the same user, which the video list must leave out.
        CommunityApi.publish("13800008301", "只有文字的帖子", "");
        loginAs("13800008301");
        MyVideoActivity mine = (MyVideoActivity) start(new Intent(app(), MyVideoActivity.class));
        RecyclerView list = mine.findViewById(R.id.video_recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        shows(mine, "审核通过");
        click(mine, R.id.video_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        // Deleting from the list removes only the video post, so the text post is still stored.
        assertEquals(1, CommunityApi.postsOf("13800008301").size());
        // A refresh finds no video; after the next upload, a refresh shows it.
        SmartRefreshLayout refresh = mine.findViewById(R.id.refresh_view);
        refresh.autoRefresh();
        // Waits for the first refresh to end, so that the second one below actually reloads.
        await(() -> !refresh.isRefreshing());
        CommunityApi.publish("13800008301", "", "https://api.appserver.example/file/j83b.mp4");
        refresh.autoRefresh();
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void j84WatchAndComment() {
        BackendServer.STORE.signIn("13800008402");
        CommunityApi.publish("13800008402", "", "https://api.appserver.example/file/j84.mp4");
        loginAs("13800008401");
        StudentShareActivity share = (StudentShareActivity) start(new Intent(app(), StudentShareActivity.class));
        RecyclerView grid = share.findViewById(R.id.video_recycler);
        CommunityTest.row(grid, 0).performClick();
        StudentShareDetailActivity detail = next(share, StudentShareDetailActivity.class);
        idle(300);
        // Opening the detail screen is expected to count exactly one view on the backend.
        await(() -> CommunityApi.postsOf("13800008402").get(0).getIntValue("viewCount") == 1);
        click(detail, R.id.like_linear);
        await(() -> CommunityApi.postsOf("13800008402").get(0).getIntValue("praiseCount") == 1);
        click(detail, R.id.comment_linear);
        View sheet = detail.findViewById(R.id.bottom_sheet);
        assertEquals("0条评论", ((TextView) sheet.findViewById(R.id.comment_num)).getText().toString());
        click(detail, R.id.bottom);
        View input = ShadowDialog.getLatestDialog().findViewById(R.id.edit_tv);
        ((TextView) input).setText("拍得真好");
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        await(() -> "1条评论".equals(((TextView) sheet.findViewById(R.id.comment_num)).getText().toString()));
        assertEquals(1, CommunityApi.postsOf("13800008402").get(0).getIntValue("commentCount"));
        // The sheet's own input sends as well.
        ((TextView) sheet.findViewById(R.id.edit_tv)).setText("配乐也好");
        click(detail, R.id.send);
        await(() -> "2条评论".equals(((TextView) sheet.findViewById(R.id.comment_num)).getText().toString()));
        assertEquals(2, CommunityApi.postsOf("13800008402").get(0).getIntValue("commentCount"));
    }

    @Test
    public void chunksAreAppendedInOrderAndTheLastCompletesTheFile() throws IOException {
        // Two chunks: a full MiB, then a short last one (sent padded to a MiB, cut to the file's size).
        File clip = CommunityTest.video("chunks.mp4", 1048576 + 500);
        PublishVideoActivity publish = upload("13900008101", clip);
        String url = publish.getIntent().getStringExtra("videoUrl");
        assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1))));

        // A chunk ahead of its turn is refused; a chunk sent again answers the state without being added.
        String md5 = MD5Utils.getFileMD5(clip) + "-again";
        // A fresh key (the file's MD5 plus a suffix) starts a new upload, so chunk 1 arrives
        // before chunk 0 and is refused.
        assertEquals("分片顺序错误", chunk(md5, clip, 1).getString("error"));
        assertEquals(1, chunk(md5, clip, 0).getIntValue("chunkCurr"));
        // Repeating chunk 0 returns the same count of 1, so the chunk was not appended twice.
        assertEquals(1, chunk(md5, clip, 0).getIntValue("chunkCurr"));
        // Chunk 1 now completes both chunks, and the answer carries the path of the assembled
        // file.
        JSONObject last = chunk(md5, clip, 1);
        assertEquals(2, last.getIntValue("chunkCurr"));
        String again = last.getString("viewPath");
        assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), BackendServer.STORE.file(again.substring(again.lastIndexOf('/') + 1))));
    }

    /** Sends one chunk of the file (of two) through the app's serial uploader; the answer's data, or its error. */
    private static JSONObject chunk(String md5, File file, int index) {
        // Filled by the callbacks; the "done" key tells the wait below that an answer has arrived.
        JSONObject answer = new JSONObject();
        // Arguments: two chunks in all, the index to send, and a chunk size of one MiB (1048576
        // bytes).
        SingleHttpUtils.getInstance().fileChunkUpload(md5, "video/mp4", file.getAbsolutePath(), 2, index, 1048576, new XCallBack<UploadFileModel>() {
            @Override
            public void onSuccess(UploadFileModel model) {
                // Copies the answer's data fields, such as chunkCurr and viewPath, into the map.
                answer.putAll((JSONObject) JSON.toJSON(model.getData()));
                answer.put("done", true);
            }

            @Override
            public void onFailed(Throwable ex) {
            }

            @Override
            public void onFailedCode(String code, String msg) {
                // A refused chunk is reported by its message under "error".
                answer.put("error", msg);
                answer.put("done", true);
            }

            @Override
            public void onAuthFailure(UploadFileModel model) {
            }

            @Override
            public void onError(ErrorModel error) {
            }
        }, null);
        // Only a success or a failed-code answer sets "done".
        await(() -> answer.containsKey("done"));
        return answer;
    }

    /** The user picks the clip on the student-share screen and uploads it; the publish screen opens. */
    private static PublishVideoActivity upload(String mobile, File clip) {
        loginAs(mobile);
        // The video picker needs storage permission before it lists the device's clips.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudentShareActivity share = (StudentShareActivity) start(new Intent(app(), StudentShareActivity.class));
        click(share, R.id.right_title);
        idle(100);
        // The picker sheet is taken as the root view of the dialog's list, so the upload button is
        // found beside it.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.video_recycler).getRootView();
        // Picks the first clip in the picker; the later check of the video path requires it to be
        // the one just made.
        CommunityTest.row(sheet.findViewById(R.id.video_recycler), 0).findViewById(R.id.item_root).performClick();
        sheet.findViewById(R.id.upload_video).performClick();
        // The progress ring reports the end of the upload when it is drawn; Robolectric draws no window, so the
        // test draws the progress dialog as the screen would.
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        await(() -> {
            idle(100);
            ShadowDialog.getLatestDialog().getWindow().getDecorView().draw(screen);
            // Polls until the share screen starts another activity, which happens once the drawn
            // progress reports the upload's end.
            return shadowOf(share).peekNextStartedActivity() != null;
        });
        PublishVideoActivity publish = next(share, PublishVideoActivity.class);
        // The publish screen must carry the picked clip's path.
        assertEquals(clip.getAbsolutePath(), ((Video) publish.getIntent().getSerializableExtra("video")).path);
        return publish;
    }

    private static void shows(Activity activity, String text) {
        // Polls until the text appears among the screen's visible texts, since the list loads
        // asynchronously.
        await(() -> visibleTexts(activity).toString().contains(text));
    }
}
