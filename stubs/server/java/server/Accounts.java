/*
 * Backend stand-in: accounts and sessions, phone codes, profile, wallet, recharge orders,
 * consumption history, messages and feedback.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Main.fail;
import static server.Main.noLogin;
import static server.Main.o;
import static server.Main.ok;

final class Accounts {

    private Accounts() {
    }

    static Object route(Store s, Req r) {
        if (r.at("/accounts/login/encode")) return login(s, r);
        if (r.at("/visitor")) return visitor(s, r);
        if (r.at("/third/part/login")) return third(s, r, r.i("type", 0), r.s("accessToken"));
        if (r.at("/third/part/verfiy")) return qqVerify(s, r);
        if (r.at("/accounts2/register/encode")) return register(s, r);
        if (r.at("/mobile/send")) return sendCode(s, r);
        if (r.at("/mobile/bind")) return bindMobile(s, r);
        if (r.at("/mobile/modifypass")) return resetByMobile(s, r);
        if (r.at("/accounts/forgot/encode")) return forgotByMail(s, r);
        if (r.at("/send/email")) return checkMail(s, r);
        if (r.at("/userinfo") || r.at("/ios/product/list") || r.at("/user/info")) return userInfo(s, r);
        if (r.at("/advertise/check")) return ok("message", String.valueOf(Boolean.TRUE.equals(s.advertise.get(r.s("key")))));
        if (r.at("/bind/wifi") || r.at("/bind/a8")) return bindChannel(s, r);
        if (r.at("/message/types")) return messageTypes(s, r);
        if (r.at("/message/readall")) return readAll(s, r);
        if (r.at("/message/list")) return messageList(s, r);
        if (r.at("/feedback")) return "POST".equals(r.method) ? addFeedback(s, r) : feedbackList(s, r);
        if (r.at("/set/concern")) return concern(s, r);
        if (r.at("/accounts/reset")) return resetPage(s, r);
        if (r.at("/accounts/valid")) return Web.html("邮箱验证", "<p>邮箱验证成功。</p>");
        if (r.user == null && (r.path.startsWith("/accounts/") || r.path.startsWith("/coin/"))) return noLogin();
        if (r.at("/accounts/modifyPassword/encode")) return modifyPassword(s, r);
        if (r.at("/accounts/modifyName")) return modifyName(s, r);
        if (r.at("/accounts/modifyEmail")) return modifyEmail(s, r);
        if (r.at("/accounts/modifyIcon")) return modifyIcon(s, r);
        if (r.at("/accounts/alipay4client") || r.at("/accounts/wxpay4client") || r.at("/accounts/wftpay4client")) return recharge(s, r);
        if (r.at("/accounts/pay/order")) return orders(s, r);
        if (r.at("/accounts/pay/history")) return historySums(s, r);
        if (r.at("/accounts/pay/history/detail2/#")) return historyDetail(s, r, typeName(r.arg(0)), 0);
        if (r.at("/accounts/pay/history/book/#/detail")) return historyDetail(s, r, "CHAPTER", r.arg(0));
        if (r.at("/accounts/pay/history/#/detail")) return historyByBook(s, r, typeName(r.arg(0)));
        if (r.at("/coin/detail")) return giftCoins(s, r);
        return null;
    }

    // ---- sessions

    static Map<String, Object> loginReply(Store.User u) {
        return ok("userId", u.id, "name", u.name, "icon", Store.icon(u), "money", u.money, "from", u.from,
                "mobile", u.mobile != null && !u.mobile.isEmpty(), "email", u.email == null ? "" : u.email,
                "visitor", u.visitor, "isVip", false);
    }

    /** A form value the app RSA-encrypts; a value that does not decrypt is taken as sent. */
    private static String plain(Store s, Req r, String name) {
        String v = r.s(name);
        String d = v.isEmpty() ? null : s.decrypt(v);
        return d == null ? v : d.trim();
    }

    private static Object login(Store s, Req r) {
        String account = plain(s, r, "email");
        String password = plain(s, r, "password");
        if (account.isEmpty() || password.isEmpty()) return fail("ac-1", "请输入账号和密码");
        Store.User u = s.userByLogin(account);
        if (u == null || u.password == null || !u.password.equals(password)) return fail("ac-1", "账号或密码错误");
        s.login(r, u);
        return loginReply(u);
    }

    private static Object visitor(Store s, Req r) {
        String device = r.cookie("inf");
        Store.User u = null;
        if (device != null && !device.isEmpty()) {
            for (Store.User x : s.users) if (x.visitor && device.equals(x.device)) u = x;
        }
        if (u == null) {
            u = newUser(s, "游客", 5);
            u.visitor = true;
            u.device = device;
        }
        s.login(r, u);
        return loginReply(u);
    }

    private static Store.User newUser(Store s, String namePrefix, int from) {
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.name = namePrefix + u.id;
        u.from = from;
        u.shelfTime = System.currentTimeMillis();
        s.users.add(u);
        return u;
    }

    static Object third(Store s, Req r, int type, String token) {
        String[] names = {"", "微博", "QQ", "百度", "微信"};
        if (type < 1 || type > 4) return fail("ac-3", "不支持的登录方式");
        if (token.isEmpty()) return fail("ac-3", "授权失败，请重试");
        String key = type + ":" + token;
        Store.User u = null;
        for (Store.User x : s.users) if (key.equals(x.third)) u = x;
        if (u == null) {
            u = newUser(s, names[type] + "用户", type);
            u.third = key;
        }
        s.login(r, u);
        return loginReply(u);
    }

    /** The web QQ login page links here with a one-time code it was given. */
    private static Object qqVerify(Store s, Req r) {
        String nick = s.qqCodes.remove(r.s("code"));
        if (nick == null) return fail("ac-3", "授权已失效，请重新登录");
        return third(s, r, 2, "web-" + nick);
    }

    private static boolean mobileOk(String m) {
        return m.matches("1\\d{10}");
    }

    private static boolean codeOk(Store s, String mobile, String code) {
        String sent = s.smsCodes.get(mobile);
        return sent != null && !code.isEmpty() && sent.equals(code);
    }

    private static Object register(Store s, Req r) {
        String mobile = plain(s, r, "mobile");
        String password = plain(s, r, "password");
        if (!mobileOk(mobile)) return fail("mo-1", "请输入正确的手机号");
        if (s.userByMobile(mobile) != null) return fail("mo-2", "该手机号已注册");
        if (!codeOk(s, mobile, r.s("code"))) return fail("mo-3", "验证码错误");
        if (password.length() < 6) return fail("ac-4", "密码至少6位");
        s.smsCodes.remove(mobile);
        Store.User u = newUser(s, "书友", 6);
        u.mobile = mobile;
        u.account = mobile;
        u.password = password;
        s.login(r, u);
        return loginReply(u);
    }

    private static Object sendCode(Store s, Req r) {
        String mobile = plain(s, r, "mobile");
        if (!mobileOk(mobile)) return fail("mo-1", "请输入正确的手机号");
        Store.User owner = s.userByMobile(mobile);
        if ("forget".equals(r.s("from"))) {
            if (owner == null) return fail("mo-4", "该手机号未注册");
        } else if (owner != null) {
            return fail("mo-2", "该手机号已注册");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        return ok("message", "验证码已发送");
    }

    private static Object bindMobile(Store s, Req r) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        String mobile = plain(s, r, "mobile");
        String password = plain(s, r, "password");
        if (!mobileOk(mobile)) return fail("mo-1", "请输入正确的手机号");
        Store.User owner = s.userByMobile(mobile);
        if (owner != null && owner != u) return fail("mo-2", "该手机号已被绑定");
        if (!codeOk(s, mobile, r.s("code"))) return fail("mo-3", "验证码错误");
        if (password.length() < 6) return fail("ac-4", "密码至少6位");
        s.smsCodes.remove(mobile);
        u.mobile = mobile;
        if (u.account == null) u.account = mobile;
        u.password = password;
        u.visitor = false;
        if (u.from == 5) u.from = 6;
        return ok("message", "绑定成功");
    }

    private static Object resetByMobile(Store s, Req r) {
        String mobile = plain(s, r, "mobile");
        String password = plain(s, r, "password");
        Store.User u = s.userByMobile(mobile);
        if (u == null) return fail("mo-4", "该手机号未注册");
        if (!codeOk(s, mobile, r.s("code"))) return fail("mo-3", "验证码错误");
        if (password.length() < 6) return fail("ac-4", "密码至少6位");
        s.smsCodes.remove(mobile);
        u.password = password;
        return ok("message", "密码已重置，请用新密码登录");
    }

    private static Object forgotByMail(Store s, Req r) {
        String email = plain(s, r, "email");
        String t = r.s("t");
        String code = s.captchas.remove(t);
        if (code == null || !code.equalsIgnoreCase(r.s("code"))) return fail("ac-5", "图片验证码错误");
        Store.User u = null;
        for (Store.User x : s.users) if (email.equalsIgnoreCase(x.email)) u = x;
        if (u == null) return fail("ac-6", "该邮箱未注册");
        String token = s.token();
        s.resets.put(token, u.id);
        s.mails.put(u.email, "找回密码：请在浏览器打开 " + r.abs("/accounts/reset?token=" + token) + " 设置新密码。");
        return ok("message", "重置密码的邮件已发送到 " + u.email);
    }

    /** The link of the password-reset mail: a form, then the new password. */
    private static Object resetPage(Store s, Req r) {
        Integer id = s.resets.get(r.s("token"));
        if (id == null) return Web.html("找回密码", "<p>链接已失效，请重新申请。</p>");
        String pw = r.s("password");
        if (pw.length() >= 6) {
            s.resets.remove(r.s("token"));
            s.user(id).password = pw;
            return Web.html("找回密码", "<p>密码已重置，请用新密码登录。</p>");
        }
        return Web.html("找回密码", "<form method=\"post\"><input type=\"hidden\" name=\"token\" value=\"" + Web.esc(r.s("token"))
                + "\"><p>新密码（至少6位）：<input type=\"password\" name=\"password\"></p><p><input type=\"submit\" value=\"确定\"></p></form>");
    }

    private static Object checkMail(Store s, Req r) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        if (u.email == null || u.email.isEmpty()) return fail("ac-6", "您还没有设置邮箱");
        s.mails.put(u.email, "邮箱验证：请打开 " + r.abs("/accounts/valid?token=" + s.token()) + " 完成验证。");
        return ok("message", "验证邮件已发送到 " + u.email);
    }

    private static Object modifyPassword(Store s, Req r) {
        Store.User u = r.user;
        String old = plain(s, r, "password");
        String pw = plain(s, r, "password_new");
        String repeat = plain(s, r, "password_repeat");
        if (u.password != null && !u.password.equals(old)) return fail("ac-7", "原密码错误");
        if (pw.length() < 6) return fail("ac-4", "新密码至少6位");
        if (!pw.equals(repeat)) return fail("ac-8", "两次输入的新密码不一致");
        u.password = pw;
        // the old sessions end; this reply opens the new one
        List<String> ended = new ArrayList<String>();
        for (Map.Entry<String, Integer> e : s.sessions.entrySet()) if (e.getValue() == u.id) ended.add(e.getKey());
        for (String sid : ended) s.sessions.remove(sid);
        s.login(r, u);
        Map<String, Object> m = loginReply(u);
        m.put("message", "密码修改成功");
        return m;
    }

    private static Object modifyName(Store s, Req r) {
        String name = r.s("name");
        if (name.isEmpty() || name.length() > 20) return fail("ac-9", "昵称为1到20个字");
        for (Store.User x : s.users) if (x != r.user && name.equals(x.name)) return fail("ac-10", "该昵称已被使用");
        r.user.name = name;
        return ok("message", "修改成功", "name", name);
    }

    private static Object modifyEmail(Store s, Req r) {
        String email = r.s("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("ac-12", "邮箱格式不正确");
        for (Store.User x : s.users) {
            if (x != r.user && (email.equalsIgnoreCase(x.email) || email.equalsIgnoreCase(x.account))) return fail("ac-13", "该邮箱已被使用");
        }
        r.user.email = email;
        return ok("message", "邮箱已修改为 " + email);
    }

    private static Object modifyIcon(Store s, Req r) {
        byte[] data = r.files.get("iconfile");
        if (data == null || data.length == 0) return fail("ac-11", "请选择头像图片");
        String path = "/upload/icon/" + r.user.id + "-" + s.nextId() + ".jpg";
        s.uploads.put(path, data);
        r.user.icon = path;
        return ok("message", path);
    }

    // ---- user info and wallet

    private static Object userInfo(Store s, Req r) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        int unread = 0;
        for (Store.Msg m : u.messages) if (!m.read) unread++;
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (String t : new String[]{"REPLENISH", "LOTTERY", "DISCOUNT", "AUTHOR_LOTTERY"}) counts.put(t, 0);
        for (Store.Card c : u.cards) {
            if ("VALID".equals(c.status) && c.finishTime > System.currentTimeMillis()) counts.put(c.type, counts.get(c.type) + 1);
        }
        List<Object> cardNumList = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) cardNumList.add(o("type", e.getKey(), "num", e.getValue()));
        long left = u.vipUntil - System.currentTimeMillis();
        return ok("userId", u.id, "name", u.name, "icon", Store.icon(u), "money", u.money, "point", u.point,
                "support", u.support, "monthly", u.monthly, "noticeCount", unread, "cardNumList", cardNumList,
                "isVip", left > 0, "vipOverDay", left > 0 ? (int) ((left + Store.DAY - 1) / Store.DAY) : 0,
                "mobile", u.mobile != null && !u.mobile.isEmpty(), "from", u.from);
    }

    /** Channel-promotion binding of the device (and user) to a book. */
    private static Object bindChannel(Store s, Req r) {
        String device = r.cookie("inf");
        if (device == null || device.isEmpty()) return fail("obj-1", "缺少设备信息");
        String key = (r.path.endsWith("a8") ? "a8:" : "wifi:") + device;
        String value = r.s("bookId") + (r.user == null ? "" : "@" + r.user.id);
        boolean first = !s.bindings.containsKey(key);
        if (first) s.bindings.put(key, value);
        return ok("message", first ? "绑定成功" : "已绑定", "bookId", r.i("bookId", 0));
    }

    private static Object recharge(Store s, Req r) {
        int amount = r.i("amount", 0);
        if (amount <= 0 || amount > 5000) return fail("pay-3", "充值金额不正确");
        Store.Order order = new Store.Order();
        order.id = s.nextId();
        order.type = 4; // created; the payment never comes back to this stand-in
        order.money = amount;
        order.realBi = amount * 100;
        order.time = System.currentTimeMillis();
        String no = "R" + order.id;
        if (r.path.contains("alipay")) {
            order.operatorName = "支付宝";
            r.user.orders.add(order);
            String info = "out_trade_no=\"" + no + "\"&subject=\"岩币充值\"&total_fee=\"" + amount + ".00\"&body=\"" + order.realBi + "岩币\"";
            return ok("orderInfo", info, "payUrl", "sign=\"" + Store.md5(info) + "\"&sign_type=\"RSA\"", "orderId", order.id);
        }
        if (r.path.contains("wxpay")) {
            order.operatorName = "微信支付";
            r.user.orders.add(order);
            Map<String, Object> req = o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", no,
                    "package", "Sign=WXPay", "noncestr", s.token(), "timestamp", String.valueOf(order.time / 1000));
            req.put("sign", Store.md5(Main.GSON.toJson(req)));
            return ok("message", Main.GSON.toJson(req), "orderId", order.id);
        }
        order.operatorName = "威富通";
        r.user.orders.add(order);
        return ok("token_id", no + "-" + s.token(), "orderId", order.id);
    }

    // ---- history

    private static final String[] TYPES = {"", "TOPUP", "CHAPTER", "DONATE", "GIVEPRIZE", "TAKEPRIZE", "REFUND", "CANCEL",
            "TRANSFER", "BUYHONGBAO", "TAKEHONGBAO", "HONGBAOREFUND", "REWARD", "REWARDREFUND", "LOTTERYAWARDS", "TOPUP_JIANGLI",
            "", "", "", "", "", "", "", "", "", "", "BOOK_BALE", "LOTTERY_AWARDS_PAY", "LOTTERY_AWARDS_PAY_REFUND", "SHORT_BOOK"};

    static String typeName(int value) {
        return value > 0 && value < TYPES.length ? TYPES[value] : "";
    }

    private static long[] range(Req r, String begin, String end) {
        long from = Store.parseDay(r.s(begin), 0);
        long to = Store.parseDay(r.s(end), Long.MAX_VALUE - Store.DAY);
        return new long[]{from, to + Store.DAY};
    }

    private static List<Store.Entry> entries(Req r, String type, int bookId, String begin, String end) {
        long[] range = range(r, begin, end);
        List<Store.Entry> list = new ArrayList<Store.Entry>();
        for (Store.Entry e : r.user.ledger) {
            if (e.time < range[0] || e.time >= range[1]) continue;
            if (type != null && !type.equals(e.type)) continue;
            if (bookId != 0 && e.bookId != bookId) continue;
            list.add(e);
        }
        Collections.sort(list, new Comparator<Store.Entry>() {
            @Override
            public int compare(Store.Entry a, Store.Entry b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    private static Object orders(Store s, Req r) {
        long[] range = range(r, "begindate", "enddate");
        List<Store.Order> list = new ArrayList<Store.Order>();
        for (Store.Order x : r.user.orders) if (x.time >= range[0] && x.time < range[1]) list.add(x);
        Collections.sort(list, new Comparator<Store.Order>() {
            @Override
            public int compare(Store.Order a, Store.Order b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Object> datas = new ArrayList<Object>();
        for (Store.Order x : Store.page(list, r.i("page", 1), 10)) {
            datas.add(o("id", x.id, "type", x.type, "createTime", Store.time(x.time), "operatorName", x.operatorName,
                    "money", x.money, "realBi", x.realBi));
        }
        return ok("datas", datas, "totalPage", Store.pages(list.size(), 10));
    }

    private static Object historySums(Store s, Req r) {
        Map<String, Integer> data = new LinkedHashMap<String, Integer>();
        for (Store.Entry e : entries(r, null, 0, "begindate", "enddate")) {
            Integer sum = data.get(e.type);
            data.put(e.type, (sum == null ? 0 : sum) + e.price);
        }
        return ok("data", data);
    }

    private static Object historyDetail(Store s, Req r, String type, int bookId) {
        List<Store.Entry> list = entries(r, type, bookId, "begindate", "enddate");
        int size = r.i("pageSize", 20);
        List<Object> datas = new ArrayList<Object>();
        for (Store.Entry e : Store.page(list, r.i("pageNo", 1), size)) {
            datas.add(o("createTime", Store.time(e.time), "content", e.content, "price", e.price, "remark", e.remark,
                    "bookId", e.bookId, "chapterId", e.chapterId));
        }
        return ok("datas", datas, "totalPage", Store.pages(list.size(), size));
    }

    /** Entries of one type summed per book (books the user spent on). */
    private static Object historyByBook(Store s, Req r, String type) {
        Map<Integer, Map<String, Object>> byBook = new LinkedHashMap<Integer, Map<String, Object>>();
        for (Store.Entry e : entries(r, type, 0, "begindate", "enddate")) {
            Map<String, Object> item = byBook.get(e.bookId);
            if (item == null) {
                Store.Book b = s.book(e.bookId);
                item = o("bookId", e.bookId, "bookName", b == null ? "" : b.name, "count", 0, "price", 0, "createTime", e.time);
                byBook.put(e.bookId, item);
            }
            item.put("count", (Integer) item.get("count") + e.count);
            item.put("price", (Integer) item.get("price") + e.price);
        }
        int size = r.i("pageSize", 10);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(byBook.values());
        return ok("datas", o("items", Store.page(all, r.i("pageNo", 1), size), "pageCount", Store.pages(all.size(), size)));
    }

    /** Coins given to the user (prizes, red packets, recharge rewards). */
    private static Object giftCoins(Store s, Req r) {
        List<Object> items = new ArrayList<Object>();
        List<Store.Entry> gifts = new ArrayList<Store.Entry>();
        for (Store.Entry e : entries(r, null, 0, "beginDate", "endDate")) {
            if (e.price > 0 && !"TOPUP".equals(e.type) && !"TRANSFER".equals(e.type)) gifts.add(e);
        }
        for (Store.Entry e : Store.page(gifts, r.i("pageNo", 1), r.i("pageSize", 20))) {
            items.add(o("enumConsumeType", e.type, "createTime", e.time, "price", e.price));
        }
        return ok("data", o("items", items, "totalCount", gifts.size()));
    }

    // ---- messages (1 notice, 2 reply, 4 feedback)

    static void notify(Store s, Store.User to, int type, String content, int replyId) {
        Store.Msg m = new Store.Msg();
        m.id = s.nextId();
        m.type = type;
        m.content = content;
        m.replyId = replyId;
        m.time = System.currentTimeMillis();
        to.messages.add(m);
    }

    private static List<Store.Msg> messages(Store.User u, int type) {
        List<Store.Msg> list = new ArrayList<Store.Msg>();
        for (Store.Msg m : u.messages) if (m.type == type) list.add(m);
        Collections.sort(list, new Comparator<Store.Msg>() {
            @Override
            public int compare(Store.Msg a, Store.Msg b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    private static Object messageTypes(Store s, Req r) {
        if (r.user == null) return noLogin();
        List<Object> list = new ArrayList<Object>();
        for (int type : new int[]{1, 2, 4}) {
            List<Store.Msg> msgs = messages(r.user, type);
            int unread = 0;
            for (Store.Msg m : msgs) if (!m.read) unread++;
            Map<String, Object> row = o("value", type, "count", unread);
            if (!msgs.isEmpty()) row.put("notice", messageItem(s, r, msgs.get(0)));
            list.add(row);
        }
        return ok("result", list);
    }

    private static Object readAll(Store s, Req r) {
        if (r.user == null) return noLogin();
        int n = 0;
        for (Store.Msg m : r.user.messages) {
            if (!m.read) n++;
            m.read = true;
        }
        return ok("message", "已将" + n + "条消息标为已读");
    }

    private static Object messageList(Store s, Req r) {
        if (r.user == null) return noLogin();
        List<Store.Msg> msgs = messages(r.user, r.i("type", 1));
        int size = r.i("pageSize", 20);
        List<Object> items = new ArrayList<Object>();
        for (Store.Msg m : Store.page(msgs, r.i("page", 1), size)) {
            items.add(messageItem(s, r, m));
            m.read = true;
        }
        return ok("result", o("items", items, "pageCount", Store.pages(msgs.size(), size)));
    }

    /** A notice is plain text; a reply message carries the reply, what it answers and where. */
    private static Map<String, Object> messageItem(Store s, Req r, Store.Msg m) {
        Store.Reply reply = m.type == 2 ? s.reply(m.replyId) : null;
        if (reply == null) {
            String content = m.type == 4 ? "客服回复：" + m.content : m.content;
            return o("id", m.id, "content", content, "data", m.time, "createTime", m.time,
                    "enumObjectType", o("value", m.type), "enumHostType", o("value", m.type),
                    "object", o("content", content, "userVO", o("name", "系统消息")));
        }
        Store.User from = s.user(reply.userId);
        // what was answered, and the review or chapter the thread hangs on (the host)
        Store.Reply parent = reply.type == 7 ? s.reply(reply.targetId) : null;
        Store.Reply root = reply;
        while (root != null && root.type == 7) root = s.reply(root.targetId);
        int hostType = root == null ? 6 : root.type;
        Store.Book book = s.book(reply.bookId);
        String bookName = book == null ? "" : book.name;
        Store.Review rv = root != null && hostType == 6 ? s.review(root.targetId) : null;
        Store.Chapter ch = root != null && hostType == 4 ? s.chapter(root.targetId) : null;
        String answered = parent != null ? parent.content : rv != null ? rv.content : ch != null ? ch.name : "";
        String answeredBy = parent != null ? s.userName(parent.userId) : rv != null ? s.userName(rv.userId) : "";
        Map<String, Object> target = o("content", answered, "userVO", o("name", answeredBy));
        Map<String, Object> host = o("id", root == null ? 0 : root.targetId, "hostId", root == null ? 0 : root.targetId,
                "hostType", hostType, "bookId", reply.bookId, "authorId", book == null ? 0 : book.authorId,
                "name", rv != null ? rv.name : bookName, "content", rv != null ? rv.content : ch != null ? ch.name : "",
                "object", o("name", bookName, "userId", book == null ? 0 : book.authorId),
                "userVO", o("name", rv != null ? s.userName(rv.userId) : ""));
        String content = s.userName(reply.userId) + "：" + reply.content;
        return o("id", m.id, "objectId", reply.id, "content", content, "data", m.time, "createTime", reply.time,
                "hostType", hostType, "enumObjectType", o("value", 7), "enumHostType", o("value", hostType),
                "object", o("id", reply.id, "content", reply.content,
                        "userVO", o("id", reply.userId, "name", s.userName(reply.userId), "iconUrlSmall", Store.icon(from)),
                        "object", target),
                "host", host);
    }

    // ---- feedback

    private static Object feedbackList(Store s, Req r) {
        if (r.user == null) return noLogin();
        int last = r.i("lastFeedbackId", 0);
        int size = r.i("size", 20);
        List<Store.Feedback> all = new ArrayList<Store.Feedback>(r.user.feedback);
        Collections.reverse(all);
        List<Object> data = new ArrayList<Object>();
        for (Store.Feedback f : all) {
            if (last > 0 && f.id >= last) continue;
            if (data.size() >= size) break;
            data.add(feedbackItem(r.user, f));
        }
        // the newest page, shown oldest first like a conversation
        Collections.reverse(data);
        return ok("data", data);
    }

    private static Map<String, Object> feedbackItem(Store.User u, Store.Feedback f) {
        return o("id", f.id, "send", f.send, "content", f.content, "time", f.time, "createTime", Store.time(f.time),
                "iconUrlSmall", f.send ? Store.icon(u) : "/img/avatar/0.png");
    }

    private static Object addFeedback(Store s, Req r) {
        if (r.user == null) return noLogin();
        String content = r.s("content");
        if (content.isEmpty()) return fail("fb-1", "请输入反馈内容");
        if (content.length() > 500) return fail("fb-2", "反馈内容不能超过500字");
        Store.Feedback f = new Store.Feedback();
        f.id = s.nextId();
        f.send = true;
        f.content = content;
        f.remark = r.s("remark");
        f.time = System.currentTimeMillis();
        r.user.feedback.add(f);
        // the help desk acknowledges every feedback at once, quoting it
        Store.Feedback answer = new Store.Feedback();
        answer.id = s.nextId();
        answer.content = "已收到您的反馈“" + (content.length() > 20 ? content.substring(0, 20) + "…" : content) + "”，我们会尽快处理。";
        answer.time = f.time + 1;
        r.user.feedback.add(answer);
        notify(s, r.user, 4, answer.content, 0);
        return ok("data", feedbackItem(r.user, f));
    }

    private static Object concern(Store s, Req r) {
        if (r.user == null) return noLogin();
        int id = r.i("concernId", 0);
        if (s.user(id) == null || id == r.user.id) return fail("obj-1", "用户不存在");
        if (r.b("isConcern")) r.user.follows.add(id);
        else r.user.follows.remove(id);
        return ok("isConcern", r.user.follows.contains(id));
    }
}
