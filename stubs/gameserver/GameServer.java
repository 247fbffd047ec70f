/*
 * Stand-in for the game's back end: the endpoints that src/main/assets/ppgamesdk_conf.properties names (the path of
 * each URL there), with the reply fields the SDK reads, served on 127.0.0.1 with com.sun.net.httpserver. Accounts, tokens,
 * phone codes, orders, real-name records and reports live in memory; every reply is computed from the request.
 * Orders stay unpaid until a test calls markPaid(oid). Run: java gameserver.GameServer PORT
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {

    /*
     * Play-time rule (heartbeat and login): an account without real-name verification has an allowance
     * (default 3600 s, setAllowance changes it). Each "alive"/"logout" beat adds the seconds since that account's
     * previous beat to its played time; "login" only starts the clock. remain = allowance - played; once it is 0,
     * heartbeat and login answer 3009. A verified adult has remain -1 (no limit). A heartbeat whose accesstoken is
     * not the one last issued to the account (logged in elsewhere) answers 3010.
     */
    static final long ALLOWANCE = 3600;

    static class Account {
        String name, md5, userid, channel, game, token = "", sign = "", logintime = "", openuid = "", opentype = "";
        String bindName = "", serverid = "", roleid = "", rolename = "", rank = "", phone, email;
        boolean verified;
        long allowance = ALLOWANCE, played, lastBeat;
        final List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>(); // submiti_ssues posts
    }

    static class Order {
        String oid, game, info; // info: the game's own order id, as the SDK sends it
        Map<String, String> request; // the deposit request's fields
        Account account;
        double money;
        int payment;
        boolean paid;
        long time;
    }

    /** getSdkRuntimeConf_url's data (the runtime configuration UserManager.parseCof reads); tests put values in. timestamp is "now" unless put. */
    public final Map<String, Object> conf = new LinkedHashMap<String, Object>();
    /** The game centre's catalogue (game_list, ad_list, game_detail). */
    public final List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> questionTypes = new ArrayList<Map<String, Object>>();
    /** Posts that only report something (heartbeatReporting, networkerror, share_record, download_record, ads, billing, google_order). */
    public final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    final Map<String, Account> accounts = new HashMap<String, Account>(); // lower-case username -> account
    final Map<String, String> smsCodes = new HashMap<String, String>();   // phoneNum -> code last sent
    final Map<String, String> sentPasswords = new HashMap<String, String>(); // phone or email -> password forget_password sent
    final Set<String> verifiedPhones = new HashSet<String>();             // checked codes for register-by-phone
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<String, Integer> failing = new HashMap<String, Integer>(); // path -> HTTP status of its next post
    final Set<String> paidCards = new HashSet<String>(); // "number@password" of recharge cards that pay
    /** Alipay's signing key, handed to the SDK in the order content as the code expects (ali_privatekey). */
    static final String ALI_KEY = aliKey();
    final Random random = new Random();
    final String base;
    final HttpServer http;
    int seq = 10000;

    GameServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        conf.putAll(m("guide", base + "/privacy||" + base + "/agreement", "visible_wx", "0", "visible_qq", "0",
                "payExt", "1", "ph", m("n", new ArrayList<Object>(), "y", new ArrayList<Object>()),
                "heartbeat_frequency", "0", "payment", "0", "visible_float", "0",
                "teenageTips", "根据国家规定，未实名用户每日限玩1小时||注：请如实填写身份信息",
                "service_qq", "10000", "service_email", "service@example.com", "service_tel", "400-000-0000",
                "official_site", base + "/agreement", "push_adv", new ArrayList<Object>()));
        for (int i = 1; i <= 2; i++) {
            String alias = "demo" + i, pic = base + "/download/" + alias + ".png";
            games.add(m("type", "1", "download_total", 0, "stars", 4, "name", "演示游戏" + i, "alias", alias,
                    "home", base + "/agreement", "info", "演示游戏" + i + "简介", "size", "4096",
                    "link", base + "/download/" + alias + ".apk", "picture", pic, "icon", pic,
                    "package_name", "com.example." + alias, "os", "android", "date", "2024-01-0" + i, "qr_code", pic,
                    "sdk_pic", list(m("picture", pic))));
        }
        String[] types = {"账号问题", "充值问题", "游戏问题"};
        for (int i = 0; i < types.length; i++) questionTypes.add(m("id", String.valueOf(i + 1), "title", types[i]));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    /** The only way an order becomes paid. */
    public synchronized boolean markPaid(String oid) {
        Order o = orders.get(oid);
        if (o != null) o.paid = true;
        return o != null;
    }

    /** The order placed for the game's order id: its deposit request's fields and the server's "oid"; or null. */
    public synchronized Map<String, String> order(String gameOrderId) {
        Order o = byInfo(gameOrderId, false);
        if (o == null) return null;
        Map<String, String> r = new HashMap<String, String>(o.request);
        r.put("oid", o.oid);
        return r;
    }

    /** The order that the web pay page (the pay gateway's, not reachable here) places for the player; returns its oid. */
    public synchronized String placeOrder(String username, double amount, String gameOrderId) {
        return newOrder(accounts.get(lc(username)), amount, 0, gameOrderId, m2("amount", String.valueOf(amount))).oid;
    }

    /** A recharge card that pays when the player enters this number and password. */
    public synchronized void markCardPaid(String number, String password) {
        paidCards.add(number + "@" + password);
    }

    public synchronized void setAllowance(String username, long seconds) {
        accounts.get(lc(username)).allowance = seconds;
    }

    /** The password forget_password last sent to this phone number or email (what the player would read). */
    public synchronized String sentPassword(String to) {
        return sentPasswords.get(to);
    }

    /** The code last sent to phoneNum (what the player would read in the SMS). */
    public synchronized String smsCode(String phoneNum) {
        return smsCodes.get(phoneNum);
    }

    /** The next post to path answers with this HTTP status instead (an outage the test stages). */
    public synchronized void failNext(String path, int status) {
        failing.put(path, status);
    }

    /** What the game last reported for the account: server, role and level. */
    public synchronized Map<String, String> reported(String username) {
        Account a = accounts.get(lc(username));
        return m2("serverid", a.serverid, "roleid", a.roleid, "rolename", a.rolename, "rank", a.rank);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("GameServer listening on 127.0.0.1:" + args[0]);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            Map<String, String> p = form(new String(readAll(ex.getRequestBody()), "UTF-8"));
            Object r;
            Integer fail;
            synchronized (this) {
                fail = failing.remove(path);
                r = fail != null ? null : answer(path, p);
            }
            if (fail != null) send(ex, fail, "text/plain", "unavailable".getBytes("UTF-8"));
            else if (r == null) send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            else send(ex, 200, "application/json; charset=utf-8", json(r).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    Object answer(String path, Map<String, String> p) {
        if ("8".equals(p.get("pvc")) && path.equals("login")) p.put("username", unb64(p.get("username")));
        if ("8".equals(p.get("pvc")) && path.equals("val_sms_code")) {
            if (p.get("phoneNum").equals(p.get("username"))) p.put("username", unb64(p.get("username")));
            p.put("phoneNum", unb64(p.get("phoneNum")));
        }
        String name = p.get("username");
        Account a = accounts.get(lc(name));
        switch (path) {
            case "register":
                return register(name, p.get("password"), p);
            case "register_quick": {
                String n, pw = newPassword();
                do n = "u" + (100000 + random.nextInt(900000)); while (accounts.containsKey(n));
                Map<String, Object> r = register(n, pw, p);
                ((Map<String, Object>) r.get("data")).put("password", pw);
                return r;
            }
            case "login":
                if (a == null || !a.md5.equals(p.get("password"))) return reply(0, "用户名或密码错误", m("realcheck", null));
                return loginReply(login(a), 1);
            case "login_auto":
                if (a == null || !a.token.equals(p.get("accesstoken")))
                    return reply(0, "登录已失效，请重新登录", m("realcheck", null));
                return loginReply(a, 5);
            case "openLogin":
                return open(String.valueOf(p.get("type")), p.get("openid"), null, null, p);
            case "openid":
                return open(String.valueOf(p.get("openidchannel")), p.get("openuid"), p.get("bindinguserid"), p.get("bindingpas"), p);
            case "change_password":
                if (a == null || !a.md5.equals(md5(p.get("password")))) return reply(0, "原密码错误", m());
                if (empty(p.get("newpassword"))) return reply(0, "新密码不能为空", m());
                a.md5 = md5(p.get("newpassword"));
                return reply(7, "修改成功", user(a));
            case "forget_password": {
                String to = p.get("callnumber");
                if (a != null && to != null && (to.equals(a.phone) || to.equals(a.email))) {
                    String pw = newPassword();
                    a.md5 = md5(pw);
                    sentPasswords.put(to, pw);
                    return reply("7008", "密码已发送至" + to, m());
                }
                return reply("7009", "账号与手机号或邮箱不匹配", m());
            }
            case "ignore_change":
                return a == null ? noUser() : reply(1, "ok", m());
            case "setServer":
            case "setRole":
            case "rank":
                if (a == null) return noUser();
                if (p.containsKey("serverid")) a.serverid = p.get("serverid");
                if (p.containsKey("roleid")) a.roleid = p.get("roleid");
                if (p.containsKey("rolename")) a.rolename = p.get("rolename");
                if (p.containsKey("rank")) a.rank = p.get("rank");
                return reply(1, "ok", m());
            case "bindingCheck":
                return a != null ? reply(0, "用户名已存在", m()) : reply(1, "用户名可用", m());
            case "binding_account": {
                Account old = accounts.get(lc(p.get("oldusername")));
                if (old == null) return noUser();
                if (empty(name) || empty(p.get("password"))) return reply(0, "用户名和密码不能为空", m());
                if (a != null && a != old) return reply(0, "用户名已存在", m());
                accounts.remove(lc(old.name));
                old.name = old.bindName = name;
                old.md5 = md5(p.get("password"));
                if (p.containsKey("email")) old.email = p.get("email");
                accounts.put(lc(name), old);
                return reply(13, "绑定成功", user(old));
            }
            case "heartbeatReporting": {
                p.put("path", path);
                reports.add(p);
                if (a == null || !a.token.equals(p.get("accesstoken"))) return reply(3010, "账号已在其他设备登录", m("remain", -1));
                long now = now();
                if (!"login".equals(p.get("status")) && a.lastBeat > 0) a.played += now - a.lastBeat;
                a.lastBeat = "logout".equals(p.get("status")) ? 0 : now;
                long remain = remain(a);
                return remain == 0 ? reply(3009, "游戏时间已达上限", m("remain", 0)) : reply(0, "ok", m("remain", remain));
            }
            case "getSdkRuntimeConf": {
                Map<String, Object> d = new LinkedHashMap<String, Object>(conf);
                if (!d.containsKey("timestamp")) d.put("timestamp", String.valueOf(now()));
                return reply(0, "ok", d);
            }
            case "fang_chen_mi":
                return realName(a, p.get("idcard") == null ? "" : p.get("idcard").trim(), p.get("realname"));
            case "deposits": {
                if (a == null) return noUser();
                List<Object> rows = new ArrayList<Object>();
                for (Order o : orders.values()) // paid orders only; 10 gold per yuan
                    if (o.paid && o.account == a) rows.add(m("game", o.game, "paycode", String.valueOf(o.payment),
                            "gold", String.valueOf(Math.round(o.money * 10)), "money", String.valueOf(o.money), "time", time(o.time)));
                return reply(1, "ok", rows);
            }
            case "google_order": { // confirmed when the order it names (order_data's oid) is paid
                Order o = orders.get(field(nz(p.get("order_data")), "oid"));
                if (o == null || !o.paid) return reply(0, "订单未支付", m());
            }
            case "download_record":
                for (Map<String, Object> g : games)
                    if (g.get("alias").equals(p.get("alias"))) g.put("download_total", (Integer) g.get("download_total") + 1);
                // and recorded like the other reports
            case "networkerror":
            case "share_record":
            case "ads":
            case "billing":
                p.put("path", path);
                reports.add(p);
                return reply("google_order".equals(path) ? 15 : 1, "ok", m());
            case "get_sms_code": {
                String ph = p.get("phoneNum");
                if (ph == null || !ph.matches("1\\d{10}")) return reply("0", "手机号码格式错误", m());
                smsCodes.put(ph, String.format("%06d", random.nextInt(1000000)));
                return reply("20", "验证码已发送", m());
            }
            case "val_sms_code": {
                String ph = p.get("phoneNum");
                if (!codeOk(ph, p.get("veriCode"))) return reply("22", "验证码错误", m());
                if (a != null) {
                    a.phone = ph;
                } else verifiedPhones.add(ph);
                return reply("21", "验证成功", m());
            }
            case "bindingRelieve":
                if (a == null || a.phone == null || !a.phone.equals(p.get("phoneNum"))) return reply(0, "该手机号未绑定此账号", m());
                if (!codeOk(a.phone, p.get("veriCode"))) return reply(0, "验证码错误", m());
                a.phone = null;
                return reply(1, "解绑成功", m());
            case "game_list":
                return reply(1, "ok", m("next", false, "rows", games));
            case "ad_list": {
                List<Object> ads = new ArrayList<Object>();
                for (Map<String, Object> g : games)
                    ads.add(m("game", g.get("alias"), "image", g.get("picture"), "type", g.get("type"), "link", g.get("link")));
                return reply(1, "ok", ads);
            }
            case "game_detail":
                for (Map<String, Object> g : games) if (g.get("alias").equals(p.get("alias"))) return reply(1, "ok", g);
                return reply(0, "游戏不存在", m());
            case "get_service_type":
                return reply(1, "ok", questionTypes);
            case "get_com_questions":
                return a == null ? noUser() : reply(1, "ok", a.questions);
            case "submiti_ssues":
                if (a == null) return noUser();
                if (empty(p.get("content"))) return reply(0, "请填写问题内容", m());
                a.questions.add(m("tid", p.get("tid"), "server", p.get("server"), "role", p.get("role"),
                        "question", p.get("content"), "qTime", time(now()), "answer", "", "aTime", ""));
                return reply(1, "提交成功", m());
            case "login_other_ucapp":
                if (a == null || !a.token.equals(p.get("accesstoken"))) return reply(0, "登录已失效，请重新登录", m());
                return reply(1, "ok", m("url", base + "/ucapp?target=" + enc(p.get("target")) + "&username=" + enc(a.name)));
            case "deposit":
                return deposit(a, p);
            case "get_order_status": { // isMid "0": oid is the game's order id (deposit's info), else the server's
                boolean game = "0".equals(p.get("isMid"));
                Order o = game ? byInfo(p.get("oid"), true) : orders.get(p.get("oid"));
                if (o == null) return reply(0, "订单不存在", m("oid", nz(p.get("oid")), "ostatus", "0", "money", 0));
                return reply(15, "ok", m("oid", game ? o.info : o.oid, "ostatus", o.paid ? "1" : "0", "money", o.money));
            }
            case "check_token": { // the login JSON's fields (userid, Sign) as form fields
                String uid = p.get("userid"), sign = p.get("Sign");
                for (Account x : accounts.values())
                    if (x.userid.equals(uid) && x.sign.equals(sign))
                        return reply(15, "ok", m("userid", uid, "username", x.name));
                return reply(0, "登录校验失败", m("userid", nz(uid)));
            }
            default:
                return null;
        }
    }

    Map<String, Object> register(String name, String pw, Map<String, String> p) {
        if (empty(name) || empty(pw)) return reply(0, "用户名和密码不能为空", m());
        if (accounts.containsKey(lc(name))) return reply(0, "用户名已存在", m());
        Account a = newAccount(name, pw, p);
        if (verifiedPhones.remove(name)) a.phone = name;
        return reply(2, "注册成功", user(login(a)));
    }

    String newPassword() {
        return md5(String.valueOf(random.nextLong())).substring(0, 8);
    }

    Account newAccount(String name, String pw, Map<String, String> p) {
        Account a = new Account();
        a.name = name;
        a.md5 = md5(pw);
        a.userid = String.valueOf(++seq);
        a.channel = nz(p.get("channel"));
        a.game = nz(p.get("game"));
        accounts.put(lc(name), a);
        return a;
    }

    /** Issues a new accesstoken (the previous one stops working). */
    Account login(Account a) {
        a.token = md5(random.nextLong() + "" + System.nanoTime());
        a.logintime = String.valueOf(now());
        a.sign = md5(a.userid + a.token);
        return a;
    }

    Map<String, Object> loginReply(Account a, int code) {
        if (remain(a) == 0) return reply(3009, "今日游戏时间已用完，请完成实名认证", user(a));
        return reply(code, "登录成功", user(a));
    }

    long remain(Account a) {
        return a.verified ? -1 : Math.max(0, a.allowance - a.played);
    }

    /** QQ/WeChat (openLogin) or facebook (openid) sign-in: the account bound to that open id, made on first use. */
    Map<String, Object> open(String type, String openid, String bindName, String bindPw, Map<String, String> p) {
        if (empty(openid)) return reply(0, "授权信息无效", m());
        Account a = null;
        for (Account x : accounts.values()) if (openid.equals(x.openuid) && type.equals(x.opentype)) a = x;
        if (!empty(bindName)) {
            a = accounts.get(lc(bindName));
            if (a == null || !a.md5.equals(md5(bindPw))) return reply(0, "用户名或密码错误", m());
        }
        if (a == null) a = newAccount(type + "_" + (seq + 1), Long.toString(random.nextLong(), 36), p);
        a.openuid = openid;
        a.opentype = type;
        return reply(15, "登录成功", user(login(a)));
    }

    Map<String, Object> realName(Account a, String id, String realname) {
        if (a == null) return reply(3008, "用户不存在", m());
        String birth;
        if (id.matches("\\d{17}[\\dXx]")) birth = id.substring(6, 14);
        else if (id.matches("\\d{15}")) birth = "19" + id.substring(6, 12);
        else return reply(3007, "身份证号码格式错误", user(a));
        if (empty(realname)) return reply(3007, "请填写真实姓名", user(a));
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Calendar adult = Calendar.getInstance();
            adult.setTime(f.parse(birth));
            adult.add(Calendar.YEAR, 18);
            if (adult.getTime().after(new Date())) return reply(3012, "未满18周岁，根据国家规定暂不能进入游戏", user(a));
        } catch (ParseException e) {
            return reply(3007, "身份证号码格式错误", user(a));
        }
        a.verified = true;
        return reply(3006, "实名认证成功", user(a));
    }

    /** deposit_url: a new unpaid order; data.content is what the chosen payment channel's SDK is handed. */
    Map<String, Object> deposit(Account a, Map<String, String> p) {
        if (a == null) return noUser();
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0) return reply(0, "充值金额错误", m());
        Order o = newOrder(a, amount, Integer.parseInt(nz(p.get("payment")).isEmpty() ? "0" : p.get("payment")), nz(p.get("info")), p);
        String notify = base + "/pay?oid=" + o.oid, fen = String.valueOf(Math.round(amount * 100)), info = nz(p.get("info"));
        Object content;
        if (o.payment == 1) // Alipay
            content = m("partner", "2088000000000000", "seller_id", "2088000000000000", "out_trade_no", o.oid,
                    "subject", "游戏充值", "body", info, "total_fee", String.valueOf(amount), "notify_url", notify,
                    "service", "mobile.securitypay.pay", "_input_charset", "utf-8", "payment_type", "1", "ali_privatekey", ALI_KEY);
        else if (o.payment == 8) // WeChat: keys of both the zlapp (DLPay) and the WeChat PayReq paths
            content = m("amount", fen, "appid", "wx0000000000000000", "body", info, "ip", "127.0.0.1",
                    "mchntOrderNo", o.oid, "notifyUrl", notify, "payStyle", "wx", "subject", "游戏充值",
                    "appSign", md5(o.oid + fen), "appkey", "standin", "partnerid", "1000000000", "prepayid", o.oid,
                    "noncestr", md5(o.oid).substring(0, 16), "timestamp", String.valueOf(o.time),
                    "package", "Sign=WXPay", "sign", md5(o.oid + o.time));
        else if (o.payment == 2) content = o.oid; // UnionPay: the transaction number
        else if (o.payment >= 4 && o.payment <= 6) { // recharge card (card_info amount@number@password): paid at once or not
            String[] card = (nz(p.get("card_info")) + "@@").split("@", -1);
            o.paid = paidCards.contains(card[1] + "@" + card[2]);
            return reply(16, o.paid ? "充值成功" : "充值卡无效", m("type", String.valueOf(o.payment), "oid", o.oid, "ostatus", o.paid ? "1" : "0"));
        }
        else content = m("oid", o.oid, "amount", String.valueOf(amount), "notify_url", notify);
        return reply(16, "下单成功", m("type", String.valueOf(o.payment), "oid", o.oid, "content", content));
    }

    Order newOrder(Account a, double amount, int payment, String info, Map<String, String> request) {
        Order o = new Order();
        o.oid = "D" + System.currentTimeMillis() + orders.size();
        o.account = a;
        o.game = a.game;
        o.money = amount;
        o.payment = payment;
        o.info = info;
        o.request = request;
        o.time = now();
        orders.put(o.oid, o);
        return o;
    }

    /** The latest order placed for the game's order id; with paidFirst, a paid one if there is one. */
    Order byInfo(String info, boolean paidFirst) {
        Order found = null;
        for (Order o : orders.values()) if (info != null && info.equals(o.info) && (found == null || !paidFirst || !found.paid)) found = o;
        return found;
    }

    static String aliKey() {
        try {
            java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Map<String, Object> user(Account a) {
        return m("accesstoken", a.token, "account_status", 1, "channel", a.channel, "logintime", a.logintime,
                "nickname", a.name, "openuid", a.openuid, "password", "", "roleid", a.roleid, "rolename", a.rolename,
                "serverid", a.serverid, "sex", "0", "sign", a.sign, "userid", a.userid, "username", a.name,
                "bind_username", a.bindName, "game", a.game, "bind_phone", a.phone != null ? "1" : "0",
                "is_bind", a.phone != null ? "1" : "0", "isOauth", false, "yyUserChannel", "", "yyUserCps", "",
                "realcheck", a.verified ? 1 : 0);
    }

    boolean codeOk(String phone, String code) {
        boolean ok = code != null && code.equals(smsCodes.get(phone));
        if (ok) smsCodes.remove(phone);
        return ok;
    }

    static final Map<String, String> PAGES = m2("privacy", "隐私政策", "agreement", "用户协议", "pay", "支付结果", "ucapp", "用户中心");

    /** GET /download/NAME: a generated file (an 8x8 PNG for *.png, else 4096 bytes seeded by NAME); pages: tiny HTML. */
    void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("download/")) {
            String name = path.substring(9);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if (name.endsWith(".png")) ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", b);
            else {
                byte[] bytes = new byte[4096];
                new Random(name.hashCode()).nextBytes(bytes);
                b.write(bytes);
            }
            send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", b.toByteArray());
        } else if (PAGES.containsKey(path)) {
            String q = nz(ex.getRequestURI().getQuery()).replace("&", "&amp;").replace("<", "&lt;");
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + PAGES.get(path)
                    + "</title></head><body><h1>" + PAGES.get(path) + "</h1><p>" + q + "</p></body></html>").getBytes("UTF-8"));
        } else send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    /** JSON text of maps, collections, strings, numbers, booleans and null; non-ASCII as \\uXXXX. */
    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                sb.append(sb.length() > 0 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return "{" + sb + "}";
        }
        if (o instanceof Collection) {
            for (Object x : (Collection<?>) o) sb.append(sb.length() > 0 ? "," : "").append(json(x));
            return "[" + sb + "]";
        }
        for (char c : o.toString().toCharArray())
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return "\"" + sb + "\"";
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, String> m2(String... kv) {
        Map<String, String> r = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<Object>();
        for (Object x : items) l.add(x);
        return l;
    }

    static Map<String, Object> reply(Object code, String message, Object data) {
        return m("code", code, "message", message, "data", data);
    }

    static Map<String, Object> noUser() {
        return reply(0, "用户不存在", m());
    }

    static String field(String json, String key) {
        Matcher mt = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return mt.find() ? mt.group(1) : null;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String unb64(String s) {
        try {
            return new String(Base64.getDecoder().decode(s), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(nz(s), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String time(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(secs * 1000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String lc(String s) {
        return s == null ? "" : s.toLowerCase();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
