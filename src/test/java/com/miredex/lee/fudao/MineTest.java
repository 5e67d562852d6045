/*
 * Robolectric tests drive the app's Mine tab, profile editing, address book, chat notifications,
 * in-app update and promotion QR tab against the in-process BackendServer. They check both what
 * the screens show and what its STORE then holds. Each test signs a user in through the shared
 * base class, starts MainActivity or another screen, and clicks and types. It then waits on a
 * condition, not a fixed delay, before asserting. Private helpers at the end find rows in
 * RecyclerViews by their text, fill and submit the address form, pick a gallery image, and make
 * raw OkHttp calls, so assertions can compare server state byte for byte.
 */
package com.miredex.lee.fudao;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miredex.lee.fudao.http.Constans;
import com.miredex.lee.fudao.http.request.RequestUtil;
import com.miredex.lee.fudao.model.user.UserAddressModel;
import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.miredex.lee.fudao.ui.activity.EditAddressActivity;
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
import com.miredex.lee.fudao.ui.activity.PersonAddressListActivity;
import com.miredex.lee.fudao.ui.activity.PersonInfoActivity;
import com.miredex.lee.fudao.ui.activity.RecommandPersonActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.activity.SettingActivity;
import com.miredex.lee.fudao.ui.activity.SplashActivity;
import com.miredex.lee.fudao.ui.activity.WithDrawalActivity;
import com.miredex.lee.fudao.ui.service.CancelNotificationService;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.utils.PushUtil;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04, J05, J20-J27: the Mine tab, the profile and its screens, notifications, the update and the QR tab. */
public class MineTest extends AppTestCase {

    /**
     * Checks the update flow end to end. With an installed versionName older than the server's
     * release, MainActivity shows an update dialog, and its confirm button downloads the package
     * into Constans.FILE_CACHE_DIR and fires an install intent. With an equal versionName, the
     * cached package is deleted.
     */
    @Test
    public void j04AppUpdate() throws Exception {
        // An older build is installed: the stand-in's release (catalogue "version") is newer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        // Write permission is granted before MainActivity starts, as the confirmed download saves
        // the package to a file.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(new Intent(app(), MainActivity.class));
        // The dialog appears only after the version check answers, so the test polls for a shown
        // latest dialog instead of reading it right away.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title carries the release version, and the content must include the release-notes
        // text the backend returns.
        assertEquals("1.0", text(dialog.findViewById(R.id.title)));
        assertTrue(text(dialog.findViewById(R.id.update_content)).contains("修复已知问题"));
        dialog.findViewById(R.id.confirm).performClick();
        File apk = new File(Constans.FILE_CACHE_DIR, "fudaocultrue.apk");
        // The poll peeks so it does not consume the intent; getNextStartedActivity then takes it
        // off the queue.
        await(() -> shadowOf((Application) app()).peekNextStartedActivity() != null);
        Intent install = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path must be exactly the cached file, so the installer opens
        // what was downloaded.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The expected bytes come from asking the same update endpoint for its updateUrl and
        // looking the file up in STORE by the URL's last path segment. For example, a URL ending
        // in /abc.apk gives the key abc.apk.
        String url = JSONObject.parseObject(get("/api/version/update/android?version=0.9", null)).getJSONObject("data").getString("updateUrl");
        assertArrayEquals(BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1)), Files.readAllBytes(apk.toPath()));
        // The same version as the release: no update, and the downloaded package is dropped.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0";
        // Restarting with a versionName equal to the release repeats the check, and the test waits
        // for the first half's file to disappear. This half therefore relies on the first half
        // having created that file.
        start(new Intent(app(), MainActivity.class));
        await(() -> !apk.exists());
    }

    /**
     * Covers chat notifications: the title and text, a tap target that depends on whether an app
     * task runs, no notification for the chat that is open, separate notifications per sender, and
     * clearing by CancelNotificationService.
     */
    @Test
    public void j05MessageNotification() throws Exception {
        // Both peers are signed in on the server only to obtain their IM identifiers; the
        // teacher's IM profile nickname is what the notification title must show.
        String teacher = BackendServer.STORE.signIn("13800000502").getString("identifier");
        String classmate = BackendServer.STORE.signIn("13800000503").getString("identifier");
        ImServer.setProfile(teacher, "张老师", "");
        String me = loginAs("13800000501").getIdentifier();
        // PushUtil is made once a process, for the Application of that time; each test has a new one,
        // so the test's one takes the place of the earlier one as MessageEvent's observer.
        MessageEvent.getInstance().deleteObserver(PushUtil.getInstance());
        // The singleton field is reset to a fresh instance made through the private constructor.
        // deleteObserver must run before this swap, while getInstance still returns the old
        // object.
        Field instance = PushUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Constructor<PushUtil> made = PushUtil.class.getDeclaredConstructor();
        made.setAccessible(true);
        instance.set(null, made.newInstance());
        // GUIDE_STATE is set before launch so that, after the splash's wait, the next screen is
        // MainActivity as asserted below.
        SharedPreferencesUtils.setParam(app(), "GUIDE_STATE", 1);
        Activity splash = launch();
        idle(1500);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, MainActivity.class);
        // The shadow lets the test count the posted notifications and read their extras and
        // PendingIntents directly.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        say(teacher, me, "明天上课");
        await(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("张老师", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("明天上课", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // No task of the app is running: the tap starts it from the splash, with the chat to open.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // No running tasks are registered with the ActivityManager shadow yet. The saved intent
        // therefore targets SplashActivity and carries the sender's identifier under the identify
        // extra.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(teacher, tap.getStringExtra("identify"));
        // Registering one task whose base activity is MainActivity makes the app look already
        // running. The next message's notification then targets ChatActivity, which the await
        // checks on the newest notification.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        say(teacher, me, "带上课本");
        await(() -> ChatActivity.class.getName().equals(tapOf(notifications).getComponent().getClassName()));
        // Starting the tap intent opens the chat, and the count dropping to 0 shows that opening
        // the chat clears its notification.
        start(tapOf(notifications));
        assertEquals(0, notifications.size());
        // That chat is open: its messages raise no notification, another chat's do.
        say(teacher, me, "到了吗");
        // An absence cannot be awaited, so a short idle lets the message be handled before
        // asserting that still no notification exists.
        idle(100);
        assertEquals(0, notifications.size());
        say(classmate, me, "一起去");
        await(() -> notifications.size() == 1);
        // A third sender's notification leaves the classmate's one opening the classmate's chat.
        PendingIntent classmateTap = notifications.getAllNotifications().get(0).contentIntent;
        say(BackendServer.STORE.signIn("13800000504").getString("identifier"), me, "借支笔");
        await(() -> notifications.size() == 2);
        assertEquals(classmate, shadowOf(classmateTap).getSavedIntent().getStringExtra("identify"));
        // The service is created and given one start command (flags 0, startId 1), after which no
        // notification may remain.
        Robolectric.buildService(CancelNotificationService.class).create().startCommand(0, 1);
        assertEquals(0, notifications.size());
    }

    /**
     * Edits sex, city and avatar from the profile screen, and checks that each reaches the
     * server's user record. It then checks that the cached model and a reopened profile show the
     * server values.
     */
    @Test
    public void j20EditProfile() throws Exception {
        // Called before signing in, so storage is allowed and the expected picture bytes are known
        // before the picker lists them.
        byte[] picture = gallery();
        MainActivity main = mine("13800002001");
        PersonInfoActivity info = profile(main);
        click(info, R.id.person_sex_rela);
        ShadowDialog.getLatestDialog().findViewById(R.id.women).performClick();
        // Choosing the women option must be stored on the server as sex "2".
        await(() -> "2".equals(server("13800002001").getString("sex")));
        click(info, R.id.city_rela);
        // The city picker is confirmed with whatever it preselects. That value is read back and
        // becomes the expected server value, so the test does not depend on the picker's default.
        dialogButton("确定").performClick();
        String city = text(info.findViewById(R.id.person_city));
        await(() -> city.equals(server("13800002001").getString("city")));
        click(info, R.id.change_head_img_rela);
        pick(info);
        // The avatar upload is detected by wechatImg becoming non-empty; the stored bytes are then
        // compared with the gallery file through the URL's last path segment.
        await(() -> !server("13800002001").getString("wechatImg").isEmpty());
        String url = server("13800002001").getString("wechatImg");
        assertArrayEquals(picture, BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1)));
        // Back on the Mine tab, the header reloads the user; the profile then shows what the server holds.
        click(main, R.id.home);
        click(main, R.id.mime);
        // UserInfoManager's cached user model, not only the screen, must carry the new city and
        // avatar URL.
        await(() -> city.equals(UserInfoManager.getInstance().getUserDataModel().getCity()));
        assertEquals(url, UserInfoManager.getInstance().getUserDataModel().getWechatImg());
        // A new PersonInfoActivity is opened, so its texts come from the reloaded model and not
        // from the edits made on the first one.
        info = profile(main);
        assertTrue(visibleTexts(info).contains(city));
        assertTrue(visibleTexts(info).contains(info.getString(R.string.woman)));
    }

    /**
     * Checks the edit-name screen in both modes: the nickname mode with its empty-input toast,
     * then the real-name mode. Both values must reach the server, and the nickname must show in
     * the Mine header.
     */
    @Test
    public void j21EditNames() {
        MainActivity main = mine("13800002101");
        PersonInfoActivity info = profile(main);
        click(info, R.id.nick_name_rela);
        EditNameActivity edit = next(info, EditNameActivity.class);
        assertTrue(visibleTexts(edit).contains("修改昵称"));
        // Saving with an empty field must raise the validation toast and leave the screen open;
        // only after typing does a save finish it.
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
        // On the server record, name holds the nickname and realName holds the real name.
        assertEquals("小明", server("13800002101").getString("name"));
        assertEquals("王小明", server("13800002101").getString("realName"));
        click(main, R.id.home);
        click(main, R.id.mime);
        // Before any nickname was set, mine() found the mobile number in this same user_name view;
        // after the tab reload it must show the nickname.
        await(() -> "小明".equals(text(main.findViewById(R.id.user_name))));
    }

    /**
     * Uploads a WeChat QR picture from the QR screen, then checks that the server's wechatIdUrl,
     * the cached model and the stored bytes agree.
     */
    @Test
    public void j22UploadWechatQr() throws Exception {
        byte[] picture = gallery();
        PersonInfoActivity info = profile(mine("13800002201"));
        click(info, R.id.my_wx_qr_rela);
        MyWeChatQRActivity screen = next(info, MyWeChatQRActivity.class);
        assertEquals("上传二维码", text(screen.findViewById(R.id.change_qr_code)).trim());
        click(screen, R.id.change_qr_code);
        pick(screen);
        // The server field and the cached model are read only after the success toast appears.
        await(() -> "上传成功".equals(toast()));
        String url = server("13800002201").getString("wechatIdUrl");
        assertEquals(url, UserInfoManager.getInstance().getUserDataModel().getWechatIdUrl());
        assertArrayEquals(picture, BackendServer.STORE.file(url.substring(url.lastIndexOf('/') + 1)));
    }

    /**
     * Walks the address form's checks in order: name, 11-digit phone, area, detail. It then adds
     * two addresses, edits one and deletes the other, and checks that the one remaining record is
     * the edited one and is the default.
     */
    @Test
    public void j23Addresses() throws Exception {
        PersonInfoActivity info = profile(mine("13800002301"));
        click(info, R.id.receiver_goods_rela);
        PersonAddressListActivity list = next(info, PersonAddressListActivity.class);
        clickRow(list, R.id.address_recycler, "新增收货地址");
        EditAddressActivity edit = next(list, EditAddressActivity.class);
        // Each save reports only the first failing check, so the fields are filled one at a time.
        // The 7-digit phone fails the 11-digit rule, then the missing area fails, then the missing
        // detail.
        click(edit, R.id.save);
        assertEquals("请输入收货人姓名", toast());
        type(edit, R.id.receiver_person_name, "张三");
        type(edit, R.id.receiver_person_tele, "1380000");
        click(edit, R.id.save);
        assertEquals(edit.getString(R.string.plz_input_11_tele), toast());
        type(edit, R.id.receiver_person_tele, "13800002399");
        click(edit, R.id.save);
        assertEquals("请选择收货人地区", toast());
        // The confirm button of the dialog open at this point sets the area, so the next save
        // fails only on the detail.
        dialogButton("确定").performClick();
        click(edit, R.id.save);
        assertEquals("请输入收货人详细地址", toast());
        // The area is already set here, so fill types only the name, a valid phone and the detail;
        // false leaves the default toggle alone.
        save(list, fill(edit, "张三", "长安街1号"), false);
        assertEquals(edit.getString(R.string.add_address_success), toast());
        clickRow(list, R.id.address_recycler, "新增收货地址");
        // The second address is saved with its default toggle switched.
        save(list, fill(next(list, EditAddressActivity.class), "李四", "西大街2号"), true);
        // The edit and delete buttons belong to the row that shows the address text, so row()
        // walks up to the RecyclerView's item view.
        row(list, "长安街1号").findViewById(R.id.edit_btn).performClick();
        edit = next(list, EditAddressActivity.class);
        save(list, fill(edit, "张三", "长安街9号"), true);
        assertEquals(edit.getString(R.string.edit_success), toast());
        row(list, "西大街2号").findViewById(R.id.delete_btn).performClick();
        // Called only for its assertion that exactly one view in the latest dialog shows the
        // delete question; the click goes to the dialog's deter button.
        dialogButton("确定要删除该地址吗?");
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        await(() -> !visibleTexts(list).contains("西大街2号"));
        // The edit of the first address switched its default toggle, and the second address was
        // then deleted. The one remaining address is therefore expected with the new detail and
        // isDefault 1.
        JSONArray held = addresses();
        assertEquals(1, held.size());
        assertEquals("长安街9号", held.getJSONObject(0).getString("address"));
        assertEquals(1, held.getJSONObject(0).getIntValue("isDefault"));
    }

    /**
     * Links a teacher to a student by invitation on the server, then checks that the student's
     * service-teacher screen shows the teacher's mobile and real name.
     */
    @Test
    public void j24ServiceTeacher() {
        // The teacher must exist in STORE before realName is put into its data and before invite
        // links the two mobiles.
        BackendServer.STORE.signIn("13800002401");
        // The teacher's certified name, from an earlier certification.
        server("13800002401").put("realName", "李老师");
        BackendServer.STORE.invite("13800002401", "13800002402");
        MainActivity main = mine("13800002402");
        click(main, R.id.server_teacher_linear);
        RecommandPersonActivity screen = next(main, RecommandPersonActivity.class);
        // The teacher's details load after the screen opens, so the test waits for the phone
        // number before checking the name.
        await(() -> "13800002401".equals(text(screen.findViewById(R.id.tele_no))));
        assertEquals("李老师", text(screen.findViewById(R.id.real_name)));
        // The teacher has uploaded no WeChat QR: its section is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.wechat_linear).getVisibility());
    }

    /**
     * Changes the service teacher by invite code. A code matching no user gives the failure
     * dialog; a real user's id succeeds and becomes the student's recommendUserid.
     */
    @Test
    public void j25ChangeTeacherByInviteCode() {
        // A user's id serves as their invite code.
        String code = BackendServer.STORE.signIn("13800002501").getString("id");
        MainActivity main = mine("13800002502");
        clickRow(main, R.id.mime_recycler, "修改服务老师");
        ModifyTeacherActivity screen = next(main, ModifyTeacherActivity.class);
        // This code matches no user in STORE, so the result dialog must report failure with the
        // not-found tip.
        type(screen, R.id.invote_code_et, "99999");
        click(screen, R.id.submit);
        await(() -> "修改失败".equals(modifyDialog(R.id.modify_state)));
        assertEquals("邀请码不存在，请核对后重新输入", modifyDialog(R.id.modify_tips));
        // The failure dialog is dismissed before the real code is typed, so the next modifyDialog
        // read sees the new result dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        type(screen, R.id.invote_code_et, code);
        click(screen, R.id.submit);
        await(() -> "修改成功".equals(modifyDialog(R.id.modify_state)));
        assertEquals(code, server("13800002502").getString("recommendUserid"));
    }

    /**
     * Checks the Mine header figures, and that each header button and each menu row opens its own
     * screen.
     */
    @Test
    public void j26MineHeaderAndMenu() {
        loginAs("13800002601");
        Store.User user = BackendServer.STORE.userByMobile("13800002601");
        // Two capital entries on balance2, +20.00 and -7.50, net to 12.50, which the header must
        // show with two decimals.
        BackendServer.STORE.addCapital(user, "balance2", new BigDecimal("20.00"), new JSONObject());
        BackendServer.STORE.addCapital(user, "balance2", new BigDecimal("-7.50"), new JSONObject());
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        await(() -> "12.50".equals(text(main.findViewById(R.id.balance))));
        assertTrue(visibleTexts(main).contains("13800002601"));
        // The registration date shown is the first 10 characters of the server's createTime.
        assertTrue(visibleTexts(main).contains("注册时间：" + user.data.getString("createTime").substring(0, 10)));
        assertTrue(visibleTexts(main).contains(main.getString(R.string.normal_student)));
        // buttons and opened are parallel arrays: clicking index i must start the class at index
        // i. Order matters, because assertOpened consumes one started intent per call.
        int[] buttons = {R.id.share, R.id.manager_award_tv, R.id.server_teacher_linear, R.id.my_friend_linear,
                R.id.my_course_linear, R.id.balance_withdrawal};
        Class<?>[] opened = {SettingActivity.class, ManagerAwardActivity.class, RecommandPersonActivity.class,
                MyStudentActivity.class, MyCourseActivity.class, WithDrawalActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            Intent intent = assertOpened(opened[i]);
            // Only the withdrawal screen, the last entry, is also checked for the balance passed
            // as a BALANCE string extra.
            if (i == buttons.length - 1) {
                assertEquals("12.50", intent.getStringExtra("BALANCE"));
            }
        }
        // Menu rows are matched by their visible text; clickRow scrolls the list when a row is out
        // of view.
        String[] rows = {"推广赚钱", "修改服务老师", main.getString(R.string.my_order), main.getString(R.string.my_posts),
                main.getString(R.string.my_integral)};
        Class<?>[] screens = {PTPActivity.class, ModifyTeacherActivity.class, MyOrderActivity.class, SelfPostActivity.class,
                MyCouponsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            clickRow(main, R.id.mime_recycler, rows[i]);
            assertOpened(screens[i]);
        }
        // For this user the shares-pool row opens no screen; only the no-permission toast is
        // checked.
        clickRow(main, R.id.mime_recycler, main.getString(R.string.shares_pool));
        assertEquals("您当前没有分红权限！", toast());
    }

    /**
     * Checks the QR tab: the greeting, the promotion login URL with the user's id decoded from the
     * shown bitmap, saving the card image to a file, and the share error when WeChat is not
     * installed.
     */
    @Test
    public void j27PromotionQrCode() throws Exception {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int id = loginAs("13800002701").getId();
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        click(main, R.id.qr_code);
        // The QR tab is the third fragment in MainActivity's fragment manager; the QR image and
        // the card are looked up in its root view.
        View tab = main.getSupportFragmentManager().getFragments().get(2).getView();
        assertTrue(visibleTexts(main).contains("我是13800002701"));
        // The drawable's bitmap pixels are copied row by row, with a stride equal to the width,
        // into one ARGB array for ZXing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) tab.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Map<DecodeHintType, Object> hints = new HashMap<>();
        // PURE_BARCODE tells ZXing the image holds only an unrotated code, which fits a generated
        // bitmap.
        hints.put(DecodeHintType.PURE_BARCODE, true);
        assertEquals("https://m.promo.example/login?userId=" + id, new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), hints).getText());
        // A long click on the card opens a dialog whose save button writes the image. The toast
        // text after its prefix is the saved path, which must name a non-empty file.
        tab.findViewById(R.id.card_code).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertTrue(toast().startsWith("二维码已保存至"));
        assertTrue(new File(toast().substring("二维码已保存至".length())).length() > 0);
        click(main, R.id.share);
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_friend_linear).performClick();
        assertEquals(main.getString(R.string.share_error_app_not_install), toast());
    }

    /**
     * Checks the upload endpoint. Without a signed-in user it answers code E00000010. Signed in, a
     * multipart part named file yields a URL that serves the same bytes, and any other part name
     * is refused.
     */
    @Test
    public void uploadTakesTheMultipartPartFile() throws Exception {
        File file = new File(app().getCacheDir(), "upload.png");
        Files.write(file.toPath(), "picture bytes".getBytes("UTF-8"));
        String upload = "https://api.appserver.example/file/upload";
        // Sent before loginAs, this request is refused with code E00000010.
        assertEquals("E00000010", call(RequestUtil.createFileRequest("image/png", file.getPath(), upload, null)).getString("code"));
        loginAs("13900002001");
        // The app's upload request (part "file"): the answer is a URL that serves the same bytes.
        String url = call(RequestUtil.createFileRequest("image/png", file.getPath(), upload, null)).getString("data");
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        // Another part name is no upload.
        RequestBody other = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image", "upload.png",
                RequestBody.create(MediaType.parse("image/png"), file)).build();
        JSONObject answer = call(new Request.Builder().url(upload).header("authorization",
                UserInfoManager.getInstance().getToken()).post(other).build());
        assertEquals("请选择上传文件", answer.getString("msg"));
    }

    /**
     * Checks the default-address rule across users. A new default address takes the flag from the
     * user's others, an edit made default takes it back, and another user's default is untouched.
     */
    @Test
    public void addressDefaultRule() throws Exception {
        // Another user gets a default address first, so the final check can show that the rule
        // applies per user.
        loginAs("13900002302");
        // Started without the EDIT_ADDRESS extra, the form is new, so fill also picks the area.
        submit(fill((EditAddressActivity) start(new Intent(app(), EditAddressActivity.class)), "王五", "东大街1号"), true);
        loginAs("13900002301");
        submit(fill((EditAddressActivity) start(new Intent(app(), EditAddressActivity.class)), "张三", "长安街1号"), true);
        submit(fill((EditAddressActivity) start(new Intent(app(), EditAddressActivity.class)), "李四", "西大街2号"), true);
        // Both addresses were submitted with the toggle switched, and only the later one, at index
        // 1, is expected to keep the flag.
        JSONArray held = addresses();
        assertEquals(0, held.getJSONObject(0).getIntValue("isDefault"));
        assertEquals(1, held.getJSONObject(1).getIntValue("isDefault"));
        // Made the default on edit, the first address takes the flag from the second.
        Intent edit = new Intent(app(), EditAddressActivity.class)
                .putExtra(EditAddressActivity.EDIT_ADDRESS, held.getJSONObject(0).toJavaObject(UserAddressModel.class));
        // The held record is passed as a UserAddressModel under EDIT_ADDRESS to open the form in
        // edit mode. fill is skipped because the form already holds the values, and only the
        // toggle is switched.
        submit((EditAddressActivity) start(edit), true);
        held = addresses();
        assertEquals(1, held.getJSONObject(0).getIntValue("isDefault"));
        assertEquals(0, held.getJSONObject(1).getIntValue("isDefault"));
        // Another user's default stays theirs.
        loginAs("13900002302");
        assertEquals(1, addresses().getJSONObject(0).getIntValue("isDefault"));
    }

    /** Another member sends a text to me through the IM service. */
    private static void say(String from, String to, String text) {
        // A C2C message with one text element is delivered by ImServer as coming from the sender,
        // so the app receives it like any incoming chat.
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        ImServer.deliver(from, TIMConversationType.C2C, to, message);
    }

    /** What tapping the newest notification opens. */
    private static Intent tapOf(ShadowNotificationManager notifications) {
        List<Notification> all = notifications.getAllNotifications();
        // The newest notification is taken as the last in the shadow's list; an empty list yields
        // a blank Intent rather than an index error.
        return all.isEmpty() ? new Intent() : shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    /** Fills the address form (the area from the picker when none is set yet) and returns it. */
    private static EditAddressActivity fill(EditAddressActivity edit, String name, String detail) {
        type(edit, R.id.receiver_person_name, name);
        type(edit, R.id.receiver_person_tele, "13800002399");
        // The area is picked only while its field is empty, so an edit form opened with a saved
        // address keeps the saved area.
        if (text(edit.findViewById(R.id.receiver_person_add)).isEmpty()) {
            click(edit, R.id.receiver_person_add);
            dialogButton("确定").performClick();
        }
        type(edit, R.id.receiver_person_add_detail, detail);
        return edit;
    }

    /** Saves the form (switching its default toggle first if asked); the list then reloads and shows it. */
    private static void save(PersonAddressListActivity list, EditAddressActivity edit, boolean toggleDefault) {
        // submit waits for the edit screen to finish; returnResult then passes its result to the
        // list, and the wait on the saved detail's text confirms the row appears.
        submit(edit, toggleDefault);
        returnResult(edit, list);
        // The detail is read from the finished form, so the expected text is exactly what was
        // typed.
        String detail = text(edit.findViewById(R.id.receiver_person_add_detail));
        await(() -> visibleTexts(list).contains(detail));
    }

    /** Saves the form, switching its default toggle first if asked, and waits for the screen to close. */
    private static void submit(EditAddressActivity edit, boolean toggleDefault) {
        // Clicking normal_address switches the default setting, so true means change it, not make
        // it default.
        if (toggleDefault) {
            click(edit, R.id.normal_address);
        }
        click(edit, R.id.save);
        await(edit::isFinishing);
    }

    /** The addresses the server holds for the signed-in user. */
    private static JSONArray addresses() throws Exception {
        // Reads the list from the backend's own endpoint with the current token, so the result
        // reflects server state and not the app's cache.
        return JSONObject.parseObject(get("/address/queryList", UserInfoManager.getInstance().getToken())).getJSONArray("data");
    }

    /**
     * Returns null until a dialog exists and holds this view, so the awaits in j25 can poll before
     * the result dialog opens.
     */
    private static String modifyDialog(int id) {
        return ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(id) == null
                ? null : text(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static JSONObject server(String mobile) {
        // Gives tests the server-side user record to read or, as in j24, to put fields into.
        return BackendServer.STORE.userByMobile(mobile).data;
    }

    /** The main screen on its Mine tab, for a user of this mobile signed in, once the header has loaded. */
    private static MainActivity mine(String mobile) {
        loginAs(mobile);
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        // For a fresh account the header shows the mobile in user_name, so this wait marks the
        // header as loaded.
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
        // Searches the dialog's whole decor view by visible text and asserts exactly one match, so
        // an ambiguous label fails the test instead of clicking the wrong view.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("views showing " + text, 1, found.size());
        return found.get(0);
    }

    /** One picture in the device's gallery (storage allowed), as the picker lists it; returns its bytes. */
    private static byte[] gallery() throws Exception {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picture comes from CommunityTest's helper path, and its bytes are the expected
        // upload content.
        return Files.readAllBytes(new File(CommunityTest.picture("photo.png")).toPath());
    }

    /** The picker the screen opened: the user taps the gallery's picture, the screen gets it back. */
    private static void pick(Activity screen) {
        MultiImageSelectActivity picker = next(screen, MultiImageSelectActivity.class);
        RecyclerView grid = picker.findViewById(R.id.image_recycler);
        // After a short idle the grid has laid out its children. Child 0 is the gallery's picture,
        // and performClick must report that a listener handled it.
        idle(100);
        assertTrue(grid.getChildAt(0).performClick());
        returnResult(picker, screen);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The last screen the app asked for, which must be of the given class. */
    private static Intent assertOpened(Class<?> expected) {
        // Each call consumes one started intent in order, so a screen started twice would shift
        // every later check.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertNotNull("opened no screen for " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps what shows this text in the screen's list (id), or the row holding it. */
    private static void clickRow(Activity activity, int id, String text) {
        View row = shown(activity, id, text);
        // Walks up from the matching text view to the first ancestor that has a click listener,
        // stopping at the RecyclerView's direct child, which is the row itself.
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.performClick());
        idle(100);
    }

    /** The row of the address list that shows this text. */
    private static View row(Activity activity, String text) {
        View row = shown(activity, R.id.address_recycler, text);
        // Stops at the RecyclerView's direct child, the item view, where the caller looks up the
        // edit and delete buttons.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The view of the screen's list (id) that shows this text, the list scrolled to its end if needed. */
    private static View shown(Activity activity, int id, String text) {
        RecyclerView list = activity.findViewById(id);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            // When nothing matches, the list is scrolled to its last item and searched once more
            // after a short idle.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(100);
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue("no row " + text, found.size() > 0);
        return found.get(0);
    }

    /** Sends a request to the stand-in and reads its JSON answer. */
    private static JSONObject call(Request request) throws Exception {
        // The body is parsed as JSON whatever the HTTP status, so refusals are read through their
        // code and msg fields.
        return JSONObject.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** A GET to the stand-in with this token (none when null), as any client of the backend makes it. */
    private static String get(String path, String token) throws Exception {
        // The path is joined onto the backend's base URL; a null token sends no authorization
        // header, as in j04's update query.
        Request.Builder request = new Request.Builder().url("https://api.app.example" + path);
        if (token != null) {
            request.header("authorization", token);
        }
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }
}
