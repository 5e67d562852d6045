package com.miredex.lee.fudao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.http.Constans;
import com.miredex.lee.fudao.ui.activity.EditNameActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.ManagerAwardActivity;
import com.miredex.lee.fudao.ui.activity.ModifyTeacherActivity;
import com.miredex.lee.fudao.ui.activity.MyCouponsActivity;
import com.miredex.lee.fudao.ui.activity.MyCourseActivity;
import com.miredex.lee.fudao.ui.activity.MyOrderActivity;
import com.miredex.lee.fudao.ui.activity.MyStudentActivity;
import com.miredex.lee.fudao.ui.activity.MultiImageSelectActivity;
import com.miredex.lee.fudao.ui.activity.MyWeChatQRActivity;
import com.miredex.lee.fudao.ui.activity.PTPActivity;
import com.miredex.lee.fudao.ui.activity.PersonInfoActivity;
import com.miredex.lee.fudao.ui.activity.RecommandPersonActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.activity.SettingActivity;
import com.miredex.lee.fudao.ui.activity.WithDrawalActivity;
import com.miredex.lee.fudao.utils.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04, J05, J20-J27: the Mine tab, the profile and its screens, notifications, the update and the QR tab. */
public class MineTest extends AppTestCase {

    @Test
    public void j04AppUpdate() throws Exception {
        // An older build is installed: the stand-in's release (catalogue "version") is newer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.0", text(dialog.findViewById(R.id.title)));
        assertTrue(text(dialog.findViewById(R.id.update_content)).contains("修复已知问题"));
        dialog.findViewById(R.id.confirm).performClick();
        File apk = new File(Constans.FILE_CACHE_DIR, "fudaocultrue.apk");
        await(() -> shadowOf((Application) app()).peekNextStartedActivity() != null);
        Intent install = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        String url = JSONObject.parseObject(get("/api/version/update/android?version=0.9")).getJSONObject("data").getString("updateUrl");
        assertArrayEquals(BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1)), Files.readAllBytes(apk.toPath()));
        // The same version as the release: no update, and the downloaded package is dropped.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0";
        start(new Intent(app(), MainActivity.class));
        await(() -> !apk.exists());
    }

    @Test
    public void j26MineHeaderAndMenu() {
        loginAs("13800002601");
        Store.User user = BackendServer.STORE.userByMobile("13800002601");
        BackendServer.STORE.addCapital(user, "balance2", new BigDecimal("20.00"), new JSONObject());
        BackendServer.STORE.addCapital(user, "balance2", new BigDecimal("-7.50"), new JSONObject());
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        await(() -> "12.50".equals(text(main.findViewById(R.id.balance))));
        assertTrue(visibleTexts(main).contains("13800002601"));
        assertTrue(visibleTexts(main).contains("注册时间：" + user.data.getString("createTime").substring(0, 10)));
        assertTrue(visibleTexts(main).contains(main.getString(R.string.normal_student)));
        int[] buttons = {R.id.share, R.id.manager_award_tv, R.id.server_teacher_linear, R.id.my_friend_linear,
                R.id.my_course_linear, R.id.balance_withdrawal};
        Class<?>[] opened = {SettingActivity.class, ManagerAwardActivity.class, RecommandPersonActivity.class,
                MyStudentActivity.class, MyCourseActivity.class, WithDrawalActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            Intent intent = assertOpened(opened[i]);
            if (i == buttons.length - 1) {
                assertEquals("12.50", intent.getStringExtra("BALANCE"));
            }
        }
        String[] rows = {"推广赚钱", "修改服务老师", main.getString(R.string.my_order), main.getString(R.string.my_posts),
                main.getString(R.string.my_integral)};
        Class<?>[] screens = {PTPActivity.class, ModifyTeacherActivity.class, MyOrderActivity.class, SelfPostActivity.class,
                MyCouponsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            clickRow(main, R.id.mime_recycler, rows[i]);
            assertOpened(screens[i]);
        }
        clickRow(main, R.id.mime_recycler, main.getString(R.string.shares_pool));
        assertEquals("您当前没有分红权限！", toast());
    }

    @Test
    public void j20EditProfile() throws Exception {
        byte[] picture = gallery();
        MainActivity main = mine("13800002001");
        PersonInfoActivity info = profile(main);
        click(info, R.id.person_sex_rela);
        ShadowDialog.getLatestDialog().findViewById(R.id.women).performClick();
        await(() -> "2".equals(server("13800002001").getString("sex")));
        click(info, R.id.city_rela);
        dialogButton("确定").performClick();
        String city = text(info.findViewById(R.id.person_city));
        await(() -> city.equals(server("13800002001").getString("city")));
        click(info, R.id.change_head_img_rela);
        pick(info);
        await(() -> !server("13800002001").getString("wechatImg").isEmpty());
        String url = server("13800002001").getString("wechatImg");
        assertArrayEquals(picture, BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1)));
        // Back on the Mine tab, the header reloads the user; the profile then shows what the server holds.
        click(main, R.id.home);
        click(main, R.id.mime);
        await(() -> url.equals(UserInfoManager.getInstance().getUserDataModel().getWechatImg()));
        info = profile(main);
        assertTrue(visibleTexts(info).contains(city));
        assertTrue(visibleTexts(info).contains(info.getString(R.string.woman)));
    }

    @Test
    public void j21EditNames() {
        MainActivity main = mine("13800002101");
        PersonInfoActivity info = profile(main);
        click(info, R.id.nick_name_rela);
        EditNameActivity edit = next(info, EditNameActivity.class);
        assertTrue(visibleTexts(edit).contains("修改昵称"));
        click(edit, R.id.deter_edit);
        assertEquals("请输入姓名或昵称!", toast());
        type(edit, R.id.user_name, "小明");
        click(edit, R.id.deter_edit);
        await(edit::isFinishing);
        assertEquals("修改成功", toast());
        click(info, R.id.rela_name_rela);
        edit = next(info, EditNameActivity.class);
        assertTrue(visibleTexts(edit).contains("修改真实姓名"));
        type(edit, R.id.user_name, "王小明");
        click(edit, R.id.deter_edit);
        await(edit::isFinishing);
        assertEquals("小明", server("13800002101").getString("name"));
        assertEquals("王小明", server("13800002101").getString("realName"));
        click(main, R.id.home);
        click(main, R.id.mime);
        await(() -> "小明".equals(text(main.findViewById(R.id.user_name))));
    }

    @Test
    public void j22UploadWechatQr() throws Exception {
        byte[] picture = gallery();
        PersonInfoActivity info = profile(mine("13800002201"));
        click(info, R.id.my_wx_qr_rela);
        MyWeChatQRActivity screen = next(info, MyWeChatQRActivity.class);
        assertEquals("上传二维码", text(screen.findViewById(R.id.change_qr_code)).trim());
        click(screen, R.id.change_qr_code);
        pick(screen);
        await(() -> "上传成功".equals(toast()));
        String url = server("13800002201").getString("wechatIdUrl");
        assertEquals(url, UserInfoManager.getInstance().getUserDataModel().getWechatIdUrl());
        assertArrayEquals(picture, BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1)));
    }

    private static JSONObject server(String mobile) {
        return BackendServer.STORE.userByMobile(mobile).data;
    }

    /** The main screen on its Mine tab, for a user of this mobile signed in, once the header has loaded. */
    private static MainActivity mine(String mobile) {
        loginAs(mobile);
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        await(() -> mobile.equals(text(main.findViewById(R.id.user_name))));
        return main;
    }

    /** The profile screen, opened from the Mine tab's avatar. */
    private static PersonInfoActivity profile(MainActivity main) {
        click(main, R.id.head_img);
        return next(main, PersonInfoActivity.class);
    }

    /** A view of the latest dialog that shows this text. */
    private static View dialogButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("views showing " + text, 1, found.size());
        return found.get(0);
    }

    /** One picture in the device's gallery (storage allowed), as the picker lists it; returns its bytes. */
    private static byte[] gallery() throws Exception {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.picture = file.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return Files.readAllBytes(file.toPath());
    }

    /** The picker the screen opened: the user taps the gallery's picture, the screen gets it back. */
    private static void pick(Activity screen) {
        MultiImageSelectActivity picker = next(screen, MultiImageSelectActivity.class);
        RecyclerView grid = picker.findViewById(R.id.image_recycler);
        idle(100);
        assertTrue(grid.getChildAt(0).performClick());
        returnResult(picker, screen);
    }

    /** The device's media store: its image table holds the one gallery picture. */
    public static class Gallery extends ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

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

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The last screen the app asked for, which must be of the given class. */
    private static Intent assertOpened(Class<?> expected) {
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertNotNull("opened no screen for " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the row of the screen's list (id) that shows this text, scrolling the list to its end if needed. */
    private static void clickRow(Activity activity, int id, String text) {
        RecyclerView list = activity.findViewById(id);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(100);
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue("no row " + text, found.size() > 0);
        View row = found.get(0);
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.performClick());
        idle(100);
    }

    /** A GET to the stand-in, as any client of the backend makes it. */
    private static String get(String path) throws Exception {
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://api.app.example" + path).build()).execute();
        return response.body().string();
    }
}
