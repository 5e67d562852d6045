/*
 * Registers account routes on BackendServer that read and change the users, codes and appeals held
 * in the static STORE, and each reply is built by ok or envelope with an error code. SMS codes are
 * issued per mobile and spent by useCode before a code sign-in, a password reset, a new phone, a
 * WeChat binding or a bank card save. A bank card takes two calls in order: bank4Check parks the
 * card number and mobile as pending on the user's card, and saveBankNo, given a code for that same
 * mobile, moves them into place. When saveBankNo also gets the appeal id that appeal returned for
 * this user, it clears the old holder's card.
 */
package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

/** Stand-in backend: sign-in, SMS codes, passwords, bindings, certification and payment password. */
final class AccountApi {

    private static final long LOCK_MILLIS = 24 * 3600 * 1000L;

    private AccountApi() {
    }

    static void register() {
        route("/sms/send", r -> {
            if (!r.param("mobile").matches("1[3-9]\\d{9}")) {
                return envelope("E00000002", "手机号格式不正确");
            }
            STORE.issueCode(r.param("mobile"));
            return ok(null);
        });
        route("/passport/mobile/check", r -> STORE.useCode(r.param("mobile"), r.param("code"))
                ? ok(null) : wrongCode());
        route("/passport/sms/login", r -> {
            if (!STORE.useCode(r.param("mobile"), r.param("code"))) {
                return wrongCode();
            }
            Store.User user = STORE.userByMobile(r.param("mobile"));
            if (user == null) {
                user = STORE.createUser(r.param("mobile"), r.param("recommendUserid"));
            }
            return ok(STORE.login(user));
        });
        route("/passport/password/login", r -> {
            Store.User user = STORE.userByMobile(r.param("mobile"));
            if (user == null || user.password.isEmpty() || !user.password.equals(r.param("password"))) {
                return envelope("E00000004", "手机号或密码错误");
            }
            return ok(STORE.login(user));
        });
        route("/passport/passwordFindBack/login", r -> {
            if (!STORE.useCode(r.param("mobile"), r.param("code"))) {
                return wrongCode();
            }
            Store.User user = STORE.userByMobile(r.param("mobile"));
            if (user == null) {
                user = STORE.createUser(r.param("mobile"), r.param("recommendUserid"));
            }
            user.setPassword(r.param("password"));
            return ok(STORE.login(user));
        });
        route("/passport/passwordUpdate/login", r -> {
            Store.User user = r.user();
            if (!user.password.equals(r.param("oldPassword"))) {
                return envelope("E00000004", "原密码错误");
            }
            user.setPassword(r.param("password"));
            return ok(null);
        });
        route("/user/userpassword/set", r -> {
            r.user().setPassword(r.param("userPwd"));
            return ok(null);
        });
        route("/user/logout", r -> {
            r.user();
            STORE.logout(r.token);
            return ok(null);
        });
        route("/user/getUser", r -> ok(r.user().data));
        route("/user/patch", r -> {
            // Checkout without a login (the partner pages need none): log in first.
            if (r.token == null) {
                return envelope("E00000066", "您还未登录,请先登录");
            }
            Store.User user = r.user();
            for (String key : new String[]{"realName", "name", "wechatId", "alipay", "city", "sex", "wechatImg"}) {
                if (r.params.containsKey(key)) {
                    user.data.put(key, r.param(key));
                }
            }
            if (r.params.containsKey("wxUrl")) {
                user.data.put("wechatIdUrl", r.param("wxUrl"));
            }
            return ok(null);
        });
        route("/user/bing", r -> {
            Store.User user = r.user();
            Map<String, Object> refused = checkNewMobile(r.param("mobile"), r.param("code"));
            if (refused != null) {
                return refused;
            }
            user.data.put("userMobile", r.param("mobile"));
            return ok(user.data);
        });
        route("/passport/wxuser/login/app", r -> {
            JSONObject wx = JSON.parseObject(r.param("wxInfo"));
            Store.User user = wx == null ? null : STORE.userByField("unionid", wx.getString("unionid"));
            if (user == null || user.mobile().isEmpty()) {
                return envelope("E00000029", "请绑定手机号");
            }
            return ok(STORE.login(user));
        });
        route("/passport/wx/app/bing", r -> {
            if (!STORE.useCode(r.param("mobile"), r.param("code"))) {
                return wrongCode();
            }
            Store.User user = STORE.userByMobile(r.param("mobile"));
            if (user == null) {
                user = STORE.createUser(r.param("mobile"), "");
            }
            Map<String, Object> refused = bindWechat(user, r.param("wxInfo"));
            return refused != null ? refused : ok(STORE.login(user));
        });
        route("/user/bing/wx", r -> {
            Map<String, Object> refused = bindWechat(r.user(), r.param("wxInfo"));
            return refused != null ? refused : ok(null);
        });
        route("/user/unbing/wx", r -> {
            Store.User user = r.user();
            user.data.put("unionid", "");
            user.data.put("wechatName", "");
            user.data.put("wechatImg", "");
            return ok(null);
        });
        route("/user/unbing/alipay", r -> {
            r.user().data.put("alipay", "");
            return ok(null);
        });
        registerCertification();
        registerPaymentPassword();
    }

    private static void registerCertification() {
        route("/user/getUserCardInfo", r -> {
            JSONObject card = r.user().card;
            JSONObject data = new JSONObject();
            data.put("bindBankCard", card.getString("bindBankCard") == null ? "0" : card.getString("bindBankCard"));
            for (String key : new String[]{"name", "idcardNo", "accountNo", "mobile"}) {
                data.put(key, card.getString(key) == null ? "" : card.getString(key));
            }
            return ok(data);
        });
        route("/user/valiRealName", r -> {
            Store.User user = r.user();
            if (r.param("name").isEmpty() || !r.param("idcard_no").matches("\\d{17}[\\dXx]")) {
                return envelope("E00000005", "姓名或身份证号不正确");
            }
            Store.User holder = STORE.userByIdCard(r.param("idcard_no"));
            if (holder != null && holder != user) {
                String name = holder.card.getString("name");
                Map<String, Object> answer = envelope("E00000096", "该身份证已被" + name.charAt(0) + "*"
                        + name.substring(name.length() - 1) + "实名认证，如非本人操作可申诉解除");
                answer.put("data", String.valueOf(holder.id()));
                return answer;
            }
            user.card.put("name", r.param("name"));
            user.card.put("idcardNo", r.param("idcard_no"));
            return ok(null);
        });
        route("/user/appeal", r -> {
            Store.User user = r.user();
            Store.User old = STORE.userById(r.param("old_user_id"));
            if (old == null || !r.param("idcard_no").equalsIgnoreCase(old.card.getString("idcardNo"))
                    || !r.param("name").equals(old.card.getString("name"))) {
                return envelope("E00000006", "申诉信息与实名信息不符");
            }
            Store.Appeal appeal = new Store.Appeal();
            appeal.from = user;
            appeal.old = old;
            String id = UUID.randomUUID().toString().replace("-", "");
            STORE.appeals.put(id, appeal);
            user.card.put("name", r.param("name"));
            user.card.put("idcardNo", r.param("idcard_no"));
            JSONObject data = new JSONObject();
            data.put("appeal_id", id);
            data.put("nickName", old.data.getString("wechatName"));
            data.put("userMobile", mask(old.mobile()));
            return ok(data);
        });
        route("/user/bank4Check", r -> {
            Store.User user = r.user();
            if (user.card.getString("idcardNo") == null) {
                return envelope("E00000005", "请先完成实名认证");
            }
            if (!r.param("account_no").matches("\\d{15,19}") || !r.param("mobile").matches("1[3-9]\\d{9}")) {
                return envelope("E00000007", "银行卡信息校验失败");
            }
            user.card.put("pendingAccountNo", r.param("account_no"));
            user.card.put("pendingMobile", r.param("mobile"));
            return ok(null);
        });
        route("/user/saveBankNo", r -> {
            Store.User user = r.user();
            if (!r.param("mobile").equals(user.card.getString("pendingMobile"))) {
                return envelope("E00000007", "请先校验银行卡");
            }
            if (!STORE.useCode(r.param("mobile"), r.param("code"))) {
                return wrongCode();
            }
            Store.Appeal appeal = STORE.appeals.remove(r.param("appeal_id"));
            if (appeal != null && appeal.from == user) {
                appeal.old.card.clear();
            }
            user.card.put("accountNo", user.card.remove("pendingAccountNo"));
            user.card.put("mobile", user.card.remove("pendingMobile"));
            user.card.put("bindBankCard", "2");
            user.data.put("realName", user.card.getString("name"));
            return ok(null);
        });
    }

    private static void registerPaymentPassword() {
        route("/user/paymentpassword/check", r -> {
            Store.User user = r.user();
            if (user.payLocked()) {
                return envelope("E00000022", "支付密码已锁定，请24小时后再试");
            }
            return !user.paymentPwd.isEmpty() && user.paymentPwd.equals(r.param("paymentPwd"))
                    ? ok(null) : envelope("E00000021", "支付密码错误");
        });
        route("/user/paymentpassword/set", r -> {
            Store.User user = r.user();
            if (!r.param("paymentPwd").matches("[0-9a-fA-F]{32}")) {
                return envelope("E00000008", "支付密码格式不正确");
            }
            user.paymentPwd = r.param("paymentPwd");
            user.payLockedUntil = 0;
            user.data.put("isPayment", 1);
            return ok(null);
        });
        route("/user/paymentpassword/locking", r -> {
            r.user().payLockedUntil = System.currentTimeMillis() + LOCK_MILLIS;
            return ok(null);
        });
    }

    /** A new phone for an account: the code must be right and no other account may hold the number. */
    private static Map<String, Object> checkNewMobile(String mobile, String code) {
        if (!STORE.useCode(mobile, code)) {
            return wrongCode();
        }
        return STORE.userByMobile(mobile) != null ? envelope("E00000009", "该手机号已被绑定") : null;
    }

    /** Binds the WeChat account of a raw WeChat userinfo JSON, unless another account holds it. */
    private static Map<String, Object> bindWechat(Store.User user, String wxInfo) {
        JSONObject wx = JSON.parseObject(wxInfo);
        String unionid = wx == null ? "" : wx.getString("unionid");
        if (unionid == null || unionid.isEmpty()) {
            return envelope("E00000011", "微信信息不完整");
        }
        Store.User holder = STORE.userByField("unionid", unionid);
        if (holder != null && holder != user) {
            return envelope("E00000012", "该微信已绑定其他账号");
        }
        user.data.put("unionid", unionid);
        user.data.put("wechatName", wx.getString("nickname"));
        user.data.put("wechatImg", wx.getString("headimgurl"));
        return null;
    }

    private static Map<String, Object> wrongCode() {
        return envelope("E00000003", "验证码错误或已失效");
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }
}
