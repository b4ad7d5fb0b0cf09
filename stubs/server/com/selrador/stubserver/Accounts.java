package com.selrador.stubserver;

import static com.selrador.stubserver.HealthServer.I;
import static com.selrador.stubserver.HealthServer.S;
import static com.selrador.stubserver.HealthServer.fail;
import static com.selrador.stubserver.HealthServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrador.stubserver.HealthServer.ApiError;
import com.selrador.stubserver.HealthServer.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users by phone, SMS codes, tokens, baby info, VIP, messages, invites, activation codes and orders. */
class Accounts {

    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One user and everything the server keeps for that user. */
    static class User {
        final int id;
        String phone, pwd, nick, avatar = "media/avatar.png", isMsg = "1";
        final String regTime = now();
        int babyStatus, babyId, day, isUpdate;
        String name = "", sex = "", weight = "", height = "", dueDate = "", bornDate = "", week = "0", pic = "";
        int vipType;
        LocalDate vipStart, vipEnd;
        boolean freeUsed, sessionOpen;
        String vipCardMonth = "";
        User invitedBy;
        int invitesUsed;
        JsonObject policy;
        final List<User> invitees = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>(), tests = new ArrayList<>(), feedback = new ArrayList<>(),
                messages = new ArrayList<>(), exchanges = new ArrayList<>();
        final Map<Integer, Integer> watched = new HashMap<>();
        final Map<Integer, Long> lastWatch = new HashMap<>(), albumSeen = new HashMap<>();
        final Set<Integer> phasesSeen = new HashSet<>();
        final Set<String> likes = new HashSet<>();
        final Map<String, Long> favs = new HashMap<>();
        final LinkedList<String> searchLog = new LinkedList<>();

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nick = "用户" + phone.substring(phone.length() - 4);
        }

        boolean vip() {
            return vipType > 0 && (vipEnd == null || !LocalDate.now().isAfter(vipEnd));
        }
    }

    private final HealthServer s;
    private int seq = 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, Long> smsUntil = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, int[]> exchangeCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    private JsonObject release;

    Accounts(HealthServer s) {
        this.s = s;
        s.route("v1/sendSms", true, this::sendSms);
        s.route("v1/index/login", true, this::login);
        s.route("v1/index/updatePwd", true, this::resetPwd);
        s.route("v1/upgrade", true, this::upgrade);
        s.route("v1/index/getUserInfo", false, r -> userBean(r.user));
        s.route("v1/babyinfo/babyReg", false, this::babyReg);
        s.route("v1/babyinfo/updateAvatar", false, this::babyAvatar);
        s.route("v1/userInfo/updateUserInfo", false, this::updateUserInfo);
        s.route("v1/userInfo/updatePwd", false, this::changePwd);
        s.route("v1/userInfo/updatePhone", false, this::changePhone);
        s.route("v1/userInfo/loginOutPhone", false, this::deleteAccount);
        s.route("v1/upload/upload", false, this::upload);
        s.route("v1/feedback/add", false, this::feedback);
        s.route("v1/userInfo/getMessageGroup", false, this::messageGroups);
        s.route("v1/userInfo/getMessages", false, this::messages);
        s.route("v1/userInfo/getShares", false, this::invites);
        s.route("v1/userInfo/sharesConvert", false, this::inviteReward);
        s.route("v1/index/shareInfo", false, this::shareInfo);
        s.route("v1/vip/activate", false, this::activate);
        s.route("v1/vip/activateHistory", false, r -> o("data", page(r.user.exchanges, r.i("page", 1), 10)));
        s.route("v1/order/getProduct", false, this::products);
        s.route("v1/order/getMoney", false, this::money);
        s.route("v1/order/pay", false, this::pay);
        s.route("alipay/trade/query", true, this::tradeQuery);
        s.route("v1/order/list", false, this::orderList);
        s.route("v1/order/myInsurance", false, this::myInsurance);
        s.route("v1/order/updateInsuranceBirthday", false, this::updateInsurance);
        s.route("v1/order/insuranceStatus", false, this::insuranceStatus);
        s.route("v1/order/applyInsurance", false, this::applyInsurance);
        s.route("v1/userInfo/testList", false, r -> r.user.cards.stream().filter(c -> I(c, "status") == 0).toArray());
    }

    static String now() {
        return LocalDateTime.now().format(DT);
    }

    static LocalDate date(String v) {
        try {
            String[] p = v.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].split(" ")[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonArray page(List<? extends JsonElement> all, int page, int size) {
        JsonArray a = new JsonArray();
        int from = Math.max(page, 1) * size - size;
        for (int i = from; i >= 0 && i < Math.min(all.size(), from + size); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    // ---- login, SMS, passwords ----

    private static String phone(Req r) {
        String p = r.s("phone");
        if (!p.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return p;
    }

    private Object sendSms(Req r) {
        String phone = phone(r);
        if (!s.takeCaptcha(r.s("captcha"))) {
            throw fail("图形验证码错误，请重新输入");
        }
        String code = String.format("%06d", HealthServer.RND.nextInt(1_000_000));
        sms.put(phone, code);
        smsUntil.put(phone, System.currentTimeMillis() + 10 * 60_000);
        lastSms.put(phone, code);
        // The code only goes to standard output and lastSms; no text message is sent to the phone.
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    private void checkSms(String phone, String code) {
        Long until = smsUntil.get(phone);
        if (until == null || until < System.currentTimeMillis() || !code.equals(sms.get(phone))) {
            throw fail("短信验证码错误或已失效");
        }
        sms.remove(phone);
    }

    User findOrCreate(String phone) {
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User(++seq, phone);
            users.put(u.id, u);
            byPhone.put(phone, u);
            msg(u, 2, "完善宝宝信息", "填写宝宝信息，获取专属的成长指导。", "");
        }
        return u;
    }

    String login(User u) {
        String token = HealthServer.hex(16);
        tokens.put(token, u);
        return token;
    }

    private Object login(Req r) {
        String phone = phone(r);
        User u;
        if (r.i("type", 0) == 1) {
            u = byPhone.get(phone);
            if (u == null || u.pwd == null || !u.pwd.equals(r.s("pwd"))) {
                throw fail("手机号或密码错误");
            }
        } else if (r.i("type", 0) == 2) {
            checkSms(phone, r.s("code"));
            u = findOrCreate(phone);
        } else {
            throw fail("不支持的登录方式");
        }
        return o("wing-token", login(u));
    }

    private static String newPwd(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw fail("密码长度应为6-20位");
        }
        return pwd;
    }

    private Object resetPwd(Req r) {
        String phone = phone(r);
        User u = byPhone.get(phone);
        if (u == null) {
            throw fail("该手机号尚未注册");
        }
        String pwd = newPwd(r.s("pwd"));
        checkSms(phone, r.s("code"));
        u.pwd = pwd;
        return null;
    }

    private Object changePwd(Req r) {
        User u = r.user;
        if (u.pwd != null && !u.pwd.equals(r.s("old_pwd"))) {
            throw fail("原密码错误");
        }
        if (!r.s("pwd").equals(r.s("rpwd"))) {
            throw fail("两次输入的密码不一致");
        }
        u.pwd = newPwd(r.s("pwd"));
        return null;
    }

    private Object changePhone(Req r) {
        String phone = phone(r);
        User u = r.user;
        if (byPhone.containsKey(phone)) {
            throw fail(byPhone.get(phone) == u ? "新手机号与当前手机号相同" : "该手机号已被注册");
        }
        checkSms(phone, r.s("code"));
        byPhone.remove(u.phone);
        u.phone = phone;
        byPhone.put(phone, u);
        return null;
    }

    private Object deleteAccount(Req r) {
        User u = r.user;
        if (!u.phone.equals(r.s("phone"))) {
            throw fail("手机号与当前账号不一致");
        }
        checkSms(u.phone, r.s("code"));
        users.remove(u.id);
        byPhone.remove(u.phone);
        tokens.values().removeIf(x -> x == u);
        return null;
    }

    /** The app sends no version of its own (ApiManager adds none): a release published on the admin console is offered as new. */
    private Object upgrade(Req r) {
        JsonObject up = release != null ? release : s.data.getAsJsonObject("upgrade");
        return o("is_update", release != null ? 1 : 0, "is_force", I(up, "is_force"), "content", S(up, "content"), "url", S(up, "url"),
                "version", S(up, "version"));
    }

    void publishRelease(String version, String notes, byte[] apk) {
        String name = "wing-" + version + ".apk";
        uploads.put(name, apk);
        release = o("version", version, "content", notes, "url", "uploads/" + name, "is_force", 0);
    }

    // ---- user info and baby ----

    JsonObject userBean(User u) {
        LocalDate today = LocalDate.now();
        int[] born = {0, 0, 0, 0};
        if (u.babyStatus == 2) {
            Period p = Period.between(date(u.bornDate), today);
            born = new int[]{p.getYears(), p.getMonths(), p.getDays(), (int) (ChronoUnit.DAYS.between(date(u.bornDate), today) / 7)};
        }
        int gone = u.babyStatus == 1 ? pregnancyDays(u) : 0;
        String vipName = u.vipType > 0 ? S(s.data.getAsJsonObject("vip_names"), String.valueOf(u.vipType)) : "";
        String start = u.vipStart == null ? "" : u.vipStart.toString();
        String end = u.vipType == 0 ? "" : u.vipEnd == null ? "长期有效" : u.vipEnd.toString();
        JsonObject point = s.con.monthsPoint(u);
        return o("id", u.id, "phone", u.phone, "nick_name", u.nick, "avatar", u.avatar, "reg_time", u.regTime,
                "share_url", "h5/share.html?code=" + u.id, "baby_status", u.babyStatus, "baby", baby(u),
                "born_num", o("year", born[0], "month", born[1], "day", born[2], "week", born[3]),
                "due_date", o("week", String.valueOf(gone / 7), "day", String.valueOf(gone % 7), "month", String.valueOf(u.babyStatus == 1 ? Math.min(10, gone / 28 + 1) : 0)),
                "five_system_num", s.con.fiveSystems(u), "vip_type", u.vipType, "vip_is_late", u.vipType > 0 && !u.vip() ? 1 : 0,
                "vip_status", u.vip() ? 1 : 0, "vip_name", vipName, "vip_pic", u.vipType > 0 ? "media/vip.png" : "",
                "vip_start", start, "vip_end", end, "svip_start", u.vipType == 2 ? start : "", "svip_end", u.vipType == 2 ? end : "",
                "months_poInteger", point, "months_point", point);
    }

    /** Days of pregnancy so far, from the due date (280 days). */
    static int pregnancyDays(User u) {
        long left = ChronoUnit.DAYS.between(LocalDate.now(), date(u.dueDate));
        return (int) Math.max(0, Math.min(294, 280 - left));
    }

    /** The baby's age in whole months (0 when not born). */
    static int babyMonths(User u) {
        return u.babyStatus == 2 ? (int) Period.between(date(u.bornDate), LocalDate.now()).toTotalMonths() : 0;
    }

    private static JsonObject baby(User u) {
        return o("id", u.babyId, "name", u.name, "sex", u.sex, "weight", u.weight, "height", u.height, "due_date", u.dueDate,
                "born_date", u.bornDate, "week", u.week, "day", u.day, "pic", u.pic, "is_update", u.isUpdate, "status", u.babyStatus);
    }

    private Object babyReg(Req r) {
        User u = r.user;
        boolean modify = r.json != null && u.babyStatus != 0;
        if (modify && u.isUpdate > 0) {
            throw fail("宝宝信息只能修改一次");
        }
        String id = r.s("id").isEmpty() ? r.s("baby_id") : r.s("id");
        if (modify && !id.isEmpty() && !id.equals(String.valueOf(u.babyId))) {
            throw fail("宝宝信息不存在");
        }
        String born = r.s("born_date").isEmpty() && modify ? u.bornDate : r.s("born_date");
        String due = r.s("due_date").isEmpty() && modify ? u.dueDate : r.s("due_date");
        LocalDate today = LocalDate.now();
        int status;
        if (!born.isEmpty()) {
            LocalDate b = date(born);
            if (b == null || b.isAfter(today) || b.isBefore(today.minusYears(6))) {
                throw fail("请选择正确的出生日期");
            }
            born = b.toString();
            status = 2;
        } else if (!due.isEmpty()) {
            LocalDate d = date(due);
            if (d == null || d.isBefore(today) || d.isAfter(today.plusDays(294))) {
                throw fail("请选择正确的预产期");
            }
            due = d.toString();
            status = 1;
        } else {
            throw fail("请填写宝宝的出生日期或预产期");
        }
        String sex = r.s("sex").equals("男") ? "1" : r.s("sex").equals("女") ? "2" : r.s("sex");
        if (!sex.isEmpty() && !sex.matches("[12]")) {
            throw fail("请选择宝宝性别");
        }
        if (!modify) {
            u.babyId = u.id;
            u.name = u.sex = u.weight = u.height = u.pic = "";
            u.week = "0";
            u.day = 0;
            msg(u, 7, "开始学习发育课程", "根据宝宝的月龄，为你推荐了发育系统课程。", "");
        } else {
            u.isUpdate = 1;
        }
        u.babyStatus = status;
        u.bornDate = status == 2 ? born : "";
        u.dueDate = due;
        if (!r.s("name").isEmpty()) {
            u.name = r.s("name");
        }
        if (!sex.isEmpty()) {
            u.sex = sex;
        }
        if (!r.s("weight").isEmpty()) {
            u.weight = r.s("weight");
        }
        if (!r.s("height").isEmpty()) {
            u.height = r.s("height");
        }
        if (!r.s("week").isEmpty()) {
            u.week = r.s("week");
        }
        if (!r.s("day").isEmpty()) {
            u.day = r.i("day", 0);
        }
        return null;
    }

    private Object babyAvatar(Req r) {
        if (r.user.babyStatus == 0) {
            throw fail("请先填写宝宝信息");
        }
        if (r.s("pic").isEmpty()) {
            throw fail("请选择头像");
        }
        r.user.pic = r.s("pic");
        return baby(r.user);
    }

    private Object updateUserInfo(Req r) {
        User u = r.user;
        if (r.s("nick_name").length() > 20) {
            throw fail("昵称不能超过20个字");
        }
        if (!r.s("nick_name").isEmpty()) {
            u.nick = r.s("nick_name");
        }
        if (!r.s("avatar").isEmpty()) {
            u.avatar = r.s("avatar");
        }
        if (r.s("is_msg").matches("[01]")) {
            u.isMsg = r.s("is_msg");
        }
        return null;
    }

    private Object upload(Req r) {
        String key = r.files.containsKey("file") ? "file" : r.files.keySet().stream().findFirst().orElse(null);
        if (key == null || r.files.get(key).length == 0) {
            throw fail("请选择要上传的文件");
        }
        String ext = r.fileNames.get(key).replaceAll("^[^.]*$", "").replaceAll("^.*\\.", ".").toLowerCase();
        String name = "u" + (++seq) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
        uploads.put(name, r.files.get(key));
        return o("url", "uploads/" + name);
    }

    private Object feedback(Req r) {
        String pics = !r.s("pics").isEmpty() ? r.s("pics") : !r.s("pic").isEmpty() ? r.s("pic") : r.s("images");
        if (r.s("content").isEmpty()) {
            throw fail("请填写反馈内容");
        }
        r.user.feedback.add(o("content", r.s("content"), "pics", pics, "created_at", now()));
        msg(r.user, 1, "感谢你的反馈", "我们已收到你的意见反馈，会尽快处理。", "");
        return null;
    }

    // ---- messages, invites, share ----

    /** The list opens a type-1 message's url in the web page: one without a url gets the page h5/message/<id>.html. */
    void msg(User u, int type, String title, String content, String url) {
        int id = ++seq;
        url = type == 1 && url.isEmpty() ? "h5/message/" + id + ".html" : url;
        u.messages.add(0, o("id", id, "type", type, "title", title, "content", content, "url", url, "created_at", now(), "is_read", 0));
    }

    /** {title, content} of the message with this id, for its h5 page; null when there is none. */
    JsonArray messagePage(String id) {
        for (User u : users.values()) {
            for (JsonObject m : u.messages) {
                if (S(m, "id").equals(id)) {
                    JsonArray page = new JsonArray();
                    page.add(S(m, "title"));
                    page.add(S(m, "content"));
                    return page;
                }
            }
        }
        return null;
    }

    private Object messageGroups(Req r) {
        JsonArray groups = new JsonArray();
        for (String g : new String[]{"系统通知", "服务通知"}) {
            JsonObject latest = null;
            int read = 1;
            for (JsonObject m : r.user.messages) {
                if (g.equals("系统通知") == List.of(1, 2, 7, 9).contains(I(m, "type"))) {
                    latest = latest == null ? m : latest;
                    read = read & I(m, "is_read");
                }
            }
            if (latest != null) {
                groups.add(o("title", S(latest, "title"), "group_title", g, "is_read", read, "updated_at", S(latest, "created_at")));
            }
        }
        return o("data", groups);
    }

    private Object messages(Req r) {
        JsonArray list = page(r.user.messages, r.i("page", 1), 20);
        JsonArray out = list.deepCopy();
        list.forEach(m -> m.getAsJsonObject().addProperty("is_read", 1));
        return o("data", out);
    }

    void addInvite(String inviterPhone, String inviteePhone) {
        User inviter = byPhone.get(inviterPhone);
        if (inviter == null) {
            throw new IllegalArgumentException("no user " + inviterPhone);
        }
        User u = findOrCreate(inviteePhone);
        if (u != inviter && u.invitedBy == null) {
            u.invitedBy = inviter;
            inviter.invitees.add(u);
        }
    }

    private Object invites(Req r) {
        JsonArray a = new JsonArray();
        r.user.invitees.forEach(u -> a.add(o("avatar", u.avatar, "nick_name", u.nick)));
        return a;
    }

    private Object inviteReward(Req r) {
        User u = r.user;
        if (u.invitees.size() - u.invitesUsed < 5) {
            throw fail("邀请满5位好友才可领取奖励");
        }
        u.invitesUsed += 5;
        grantVip(u, 1, 30);
        msg(u, 9, "邀请奖励已到账", "感谢邀请好友，30天会员已发放到你的账户。", "");
        return null;
    }

    private Object shareInfo(Req r) {
        JsonObject sh = s.data.getAsJsonObject("share").getAsJsonObject(r.s("type"));
        if (sh == null) {
            throw fail("分享类型错误");
        }
        return o("url", "h5/share.html?type=" + r.s("type") + "&code=" + r.user.id, "title", S(sh, "title"),
                "pic", S(sh, "pic"), "content", S(sh, "content"));
    }

    // ---- VIP, activation codes, orders, policy ----

    void grantVip(User u, int type, int days) {
        LocalDate today = LocalDate.now();
        boolean active = u.vip();
        if (type >= 2) {
            if (!(active && u.vipType == 2)) {
                u.vipStart = today;
            }
            u.vipType = 2;
            u.vipEnd = null;
        } else if (!(active && u.vipType == 2)) {
            u.vipStart = active ? u.vipStart : today;
            u.vipEnd = (active ? u.vipEnd : today).plusDays(days);
            u.vipType = 1;
        }
    }

    private Object activate(Req r) {
        String code = r.s("code");
        if (code.isEmpty()) {
            throw fail("请输入兑换码");
        }
        int[] c = exchangeCodes.remove(code);
        if (c == null) {
            throw fail("兑换码无效或已被使用");
        }
        User u = r.user;
        grantVip(u, c[0], c[1]);
        String title = S(s.data.getAsJsonObject("vip_names"), String.valueOf(c[0] >= 2 ? 2 : 1));
        u.exchanges.add(0, o("title", title, "pic", "media/vip.png", "updated_at", now(), "start_time", u.vipStart.toString(),
                "exp_time", u.vipEnd == null ? "长期有效" : u.vipEnd.toString(), "code", code));
        msg(u, 1, "兑换成功", "你已成功兑换" + title + "。", "");
        return o("pic", "media/vip.png");
    }

    private JsonObject product(int id) {
        for (JsonElement e : s.data.getAsJsonArray("products")) {
            if (I(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        throw fail("商品不存在");
    }

    private Object products(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (S(p, "group").equals(r.s("type"))) {
                a.add(o("id", I(p, "id"), "name", S(p, "name"), "money", p.get("money"), "type", I(p, "type")));
            }
        }
        return a;
    }

    /** A plan's price falls by 10% per full year of the insured child's age (at most 30%). */
    private static String price(JsonObject p, String birthday) {
        double money = p.get("money").getAsDouble();
        LocalDate b = date(birthday);
        if (p.has("policy") && p.get("policy").getAsBoolean() && b != null && b.isBefore(LocalDate.now())) {
            money *= 1 - 0.1 * Math.min(3, Period.between(b, LocalDate.now()).getYears());
        }
        return String.format("%.2f", money);
    }

    private Object money(Req r) {
        return o("money", price(product(r.i("product_id", 0)), r.s("birthday")));
    }

    private Object pay(Req r) {
        JsonObject p = product(r.i("product_id", 0));
        String payType = r.s("type");
        if (!payType.matches("[123]")) {
            throw fail("请选择支付方式");
        }
        User u = r.user;
        int id = ++seq;
        String no = "WH" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id;
        JsonObject order = o("id", id, "order_no", no, "user_id", u.id, "product_id", I(p, "id"), "name", S(p, "name"),
                "pic", S(p, "pic"), "money", price(p, r.s("birthday")), "num", 1, "status", 0, "type", String.valueOf(I(p, "type")),
                "pay_type", payType, "plat_form", r.s("plat_form"), "is_use", 0, "created_at", now(), "start_time", "", "exp_time", "",
                "use_at", "", "user_name", r.s("user_name"), "real_name", r.s("real_name"), "birthday", r.s("birthday"), "id_card", r.s("id_card"));
        orders.add(order);
        // The Alipay stand-in asks this server's trade query about out_trade_no; the WeChat fields are placeholders.
        String gateway = URLEncoder.encode(r.base + "alipay/trade/query", StandardCharsets.UTF_8);
        return o("order_no", no, "body", "out_trade_no=" + no + "&total_amount=" + S(order, "money") + "&gateway=" + gateway,
                "appid", "stub-wechat-appid", "partnerId", "stub-partner", "prepay_id", "stub-prepay-" + no, "package", "Sign=WXPay",
                "mPackage", "Sign=WXPay", "nonce_str", HealthServer.hex(8), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", "stub-unsigned");
    }

    /** Billing provider's trade query: paid only once markOrderPaid was called for the order. */
    private Object tradeQuery(Req r) {
        JsonObject order = orders.stream().filter(x -> S(x, "order_no").equals(r.s("out_trade_no"))).findFirst()
                .orElseThrow(() -> fail("交易不存在"));
        return o("out_trade_no", S(order, "order_no"), "trade_status", I(order, "status") == 1 ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
    }

    void markPaid(String idOrNo) {
        JsonObject order = orders.stream().filter(x -> S(x, "order_no").equals(idOrNo) || S(x, "id").equals(idOrNo)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no order " + idOrNo));
        if (I(order, "status") == 1) {
            return;
        }
        order.addProperty("status", 1);
        order.addProperty("start_time", now());
        User u = users.get(I(order, "user_id"));
        if (u == null) {
            return;
        }
        JsonObject p = product(I(order, "product_id"));
        if (S(p, "kind").equals("card")) {
            u.cards.add(o("id", ++seq, "name", S(p, "name"), "order_no", S(order, "order_no"), "status", 0, "created_at", now(), "used_at", ""));
            msg(u, 1, "购买成功", "成长测评卡已到账，可前往测评。", "");
            return;
        }
        grantVip(u, I(p, "vip_type"), I(p, "days"));
        String exp = u.vipEnd == null ? "长期有效" : u.vipEnd.toString();
        order.addProperty("exp_time", exp);
        if (p.get("policy").getAsBoolean()) {
            // An order with no insured details (a plan bought on my security) keeps those of the policy the user has.
            boolean bare = S(order, "real_name").isEmpty() && S(order, "id_card").isEmpty() && S(order, "birthday").isEmpty();
            JsonObject from = bare && u.policy != null ? u.policy : order;
            String insured = S(from, "user_name").isEmpty() ? u.name : S(from, "user_name");
            u.policy = o("id", I(order, "id"), "product_id", I(p, "id"), "product_name", S(p, "name"), "user_id", u.id,
                    "user_name", insured, "real_name", S(from, "real_name"), "birthday", S(from, "birthday"), "id_card", S(from, "id_card"),
                    "phone", u.phone, "money", Double.parseDouble(S(order, "money")), "pic", S(p, "pic"), "start_time", u.vipStart.toString(),
                    "exp_time", exp, "is_valid", 1, "is_apply", 0, "is_update", I(from, "is_update"), "created_at", now(), "remark", "");
            msg(u, 8, "保障已生效", "你的" + S(p, "name") + "已生效，请核对保单信息。", "");
        } else {
            msg(u, 3, "会员已开通", "你已开通" + S(p, "name") + "。", "");
        }
    }

    String lastOrderNo(String phone) {
        User u = byPhone.get(phone);
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (u != null && I(orders.get(i), "user_id") == u.id) {
                return S(orders.get(i), "order_no");
            }
        }
        return null;
    }

    private Object orderList(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (I(orders.get(i), "user_id") == r.user.id && I(orders.get(i), "status") == 1) {
                mine.add(orders.get(i));
            }
        }
        return o("current_page", r.i("page", 1), "per_page", 10, "total", mine.size(), "data", page(mine, r.i("page", 1), 10));
    }

    private JsonObject policy(User u) {
        if (u.policy == null) {
            throw new ApiError(HealthServer.NO_DATA, "暂无保单");
        }
        boolean expired = !S(u.policy, "exp_time").equals("长期有效") && LocalDate.now().isAfter(date(S(u.policy, "exp_time")));
        u.policy.addProperty("is_valid", expired ? 0 : 1);
        return u.policy;
    }

    private Object myInsurance(Req r) {
        return policy(r.user);
    }

    private Object updateInsurance(Req r) {
        JsonObject p = policy(r.user);
        if (I(p, "is_update") > 0) {
            throw fail("保单信息只能修改一次");
        }
        if (date(r.s("birthday")) == null || r.s("real_name").isEmpty() || !r.s("id_card").matches("\\d{17}[\\dXx]")) {
            throw fail("请填写正确的生日、姓名和身份证号");
        }
        p.addProperty("birthday", date(r.s("birthday")).toString());
        p.addProperty("real_name", r.s("real_name"));
        p.addProperty("id_card", r.s("id_card"));
        p.addProperty("is_update", 1);
        return null;
    }

    private Object insuranceStatus(Req r) {
        if (r.user.policy == null) {
            throw new ApiError(1003, "你还没有加入保障计划");
        }
        JsonObject p = policy(r.user);
        if (I(p, "is_valid") == 0) {
            throw new ApiError(1004, "你的保障已过期");
        }
        if (S(p, "real_name").isEmpty() || S(p, "id_card").isEmpty()) {
            throw new ApiError(1005, "请先完善保单信息");
        }
        return null;
    }

    private Object applyInsurance(Req r) {
        JsonObject p = policy(r.user);
        if (I(p, "is_valid") == 0 || !String.valueOf(I(p, "id")).equals(r.s("id"))) {
            throw fail("保单无效，无法申请理赔");
        }
        if (r.s("phone").isEmpty() || r.s("remark").isEmpty()) {
            throw fail("请填写联系电话和理赔说明");
        }
        p.addProperty("is_apply", 1);
        p.addProperty("remark", r.s("remark"));
        msg(r.user, 6, "理赔申请已提交", "我们会尽快联系你：" + r.s("phone"), r.s("pic"));
        return null;
    }
}
