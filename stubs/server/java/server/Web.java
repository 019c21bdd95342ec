/*
 * Backend stand-in: the WebView pages, the web QQ login page, the chat bot API, the captcha,
 * placeholder images (solid PNG shapes made here), uploaded icons and the update apk.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Web {

    private Web() {
    }

    static Object route(Store s, Req r) throws IOException {
        if (r.path.startsWith("/web/") || r.path.startsWith("/web2/")) return page(s, r);
        if (r.at("/openapi/api")) return Main.o("code", r.s("key").isEmpty() ? "40001" : r.s("info").isEmpty() ? "40002" : "100000",
                "text", r.s("info").isEmpty() ? "" : Chat.answer(s, r.s("info")));
        if (r.at("/ajax/auth/code")) return captcha(s, r);
        if (r.path.startsWith("/apk/") && r.path.endsWith(".apk")) return new Main.Raw("application/vnd.android.package-archive", apk(s));
        if (r.path.startsWith("/upload/")) {
            byte[] data = s.uploads.get(r.path);
            return data == null ? null : new Main.Raw("image/jpeg", data);
        }
        if (r.path.endsWith(".png")) return image(s, r);
        return null;
    }

    // ---- pages

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Main.Raw html(String title, String body) {
        return Main.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + "h1{font-size:20px}li{margin:6px 0}.n{color:#ff6600;font-weight:bold}a.b{display:inline-block;padding:8px 16px;"
                + "background:#ff6600;color:#fff;border-radius:4px;text-decoration:none}</style></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>");
    }

    /** The user of a page: the session cookie, or ?key=RSA("userId#device") as the app appends it. */
    private static Store.User pageUser(Store s, Req r) {
        if (r.user != null) return r.user;
        String key = r.s("key");
        String plain = key.isEmpty() ? null : s.decrypt(key);
        if (plain == null) return null;
        try {
            return s.user(Integer.parseInt(plain.split("#")[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object page(Store s, Req r) {
        Store.User u = pageUser(s, r);
        String login = "<p>请先在客户端登录。</p>";
        if (r.at("/web/questions")) {
            return html("常见问题", "<ol><li><b>岩币是什么？</b><br>岩币用于购买收费章节、捧场和购买套餐，1元=100岩币。</li>"
                    + "<li><b>为什么章节要收费？</b><br>VIP章节的收入用于支持作者创作；免费章节和限免书籍可直接阅读。</li>"
                    + "<li><b>自动订阅是什么？</b><br>开启后读到收费章节时自动扣除岩币购买，可在阅读设置中关闭。</li>"
                    + "<li><b>书架如何同步？</b><br>登录后加入书架的书会同步到服务器，换设备登录即可看到。</li>"
                    + "<li><b>忘记密码怎么办？</b><br>可通过绑定的手机号或邮箱找回密码。</li></ol>");
        }
        if (r.at("/web/agreement")) {
            return html("用户注册协议", "<p>一、用户注册时应提供真实有效的手机号，并妥善保管账号和密码。</p>"
                    + "<p>二、用户发表的评论、弹幕等内容应遵守法律法规，不得含有违法或侵权信息。</p>"
                    + "<p>三、充值获得的岩币仅用于本平台内的阅读消费，不可提现或转让。</p>"
                    + "<p>四、平台可在必要时调整服务内容，并以公告方式通知用户。</p>");
        }
        if (r.at("/web/privacy")) {
            return html("隐私政策", "<p>我们仅收集提供阅读服务所必需的信息：账号、手机号、设备标识、阅读记录与消费记录。</p>"
                    + "<p>这些信息仅用于账号登录、书架同步、订阅购买与客服处理，不会出售给第三方。</p>"
                    + "<p>您可以在“设置”中修改资料，或联系客服注销账号。</p>");
        }
        if (r.at("/web/point")) {
            if (u == null) return html("我的积分", login);
            return html("我的积分", "<p>当前积分：<span class=\"n\">" + u.point + "</span></p><p>已签到 " + u.signed.size()
                    + " 天，每次签到可得 " + s.signPoint + " 积分。</p>");
        }
        if (r.at("/web/signin")) {
            if (u == null) return html("每日签到", login);
            String today = Store.day(System.currentTimeMillis());
            if ("sign".equals(r.s("act")) && !u.signed.contains(today)) {
                u.signed.add(today);
                u.point += s.signPoint;
            }
            boolean done = u.signed.contains(today);
            return html("每日签到", "<p>积分：<span class=\"n\">" + u.point + "</span></p><p>已签到：" + esc(u.signed.toString()) + "</p>"
                    + (done ? "<p>今天已签到</p>" : "<p><a class=\"b\" href=\"/web/signin?act=sign&key=" + esc(r.s("key")) + "\">签到</a></p>"));
        }
        if (r.at("/web/lottery")) {
            if (u == null) return html("抽奖活动", login);
            String result = "";
            if ("draw".equals(r.s("act"))) {
                Store.Card ticket = null;
                for (Store.Card c : u.cards) if (ticket == null && "LOTTERY".equals(c.type) && "VALID".equals(Events.status(c))) ticket = c;
                Store.Lottery l = ticket == null ? null : s.lottery(ticket.lotteryId);
                if (l == null) {
                    result = "<p>没有可用的抽奖券，无法抽奖。</p>";
                } else {
                    Events.draw(s, u, ticket, l);
                    result = ticket.prize > 0 ? "<p>恭喜抽中 <span class=\"n\">" + ticket.prize + "</span> 岩币！</p>" : "<p>很遗憾，没有抽中。</p>";
                }
            }
            StringBuilder sb = new StringBuilder("<ul>");
            int valid = 0;
            for (Store.Card c : u.cards) {
                if (!"LOTTERY".equals(c.type)) continue;
                if ("VALID".equals(Events.status(c))) valid++;
                if ("USED".equals(c.status)) {
                    sb.append("<li>").append(Store.time(c.usedTime)).append(" ").append(c.prize > 0 ? "获得 " + c.prize + "岩币" : "未中奖").append("</li>");
                }
            }
            return html("抽奖活动", result + "<p>可用抽奖券：<span class=\"n\">" + valid + "</span> 张</p>"
                    + (valid > 0 ? "<p><a class=\"b\" href=\"/web/lottery?act=draw&key=" + esc(r.s("key")) + "\">抽奖</a></p>" : "")
                    + "<p>抽奖记录：</p>" + sb.append("</ul>"));
        }
        if (r.at("/web/bale/header")) {
            if (u == null) return html("优惠套餐", login);
            int coupons = 0;
            for (Store.Card c : u.cards) if ("DISCOUNT".equals(c.type) && "VALID".equals(c.status)) coupons++;
            // the app opens these links in its own screens (recharge, orders, rules, coupon exchange)
            return html("优惠套餐", "<p>余额：<span class=\"n\">" + u.money + "</span> 岩币　可用优惠券：" + coupons + " 张</p>"
                    + "<p><a href=\"/moneyActivity\">去充值</a>　<a href=\"/orderActivity\">充值记录</a>　"
                    + "<a href=\"/web/bale/desc\">活动规则</a>　<a href=\"/web/bale/coupon\">超值兑换</a></p>");
        }
        if (r.at("/web/bale/desc")) {
            return html("活动规则", "<ol><li>套餐内的书籍在有效期内可免费阅读全部章节。</li><li>套餐按元定价，1元=100岩币，从余额扣除。</li>"
                    + "<li>满足金额要求时可使用组合优惠券抵扣。</li><li>同一套餐有效期内不可重复购买。</li></ol>");
        }
        if (r.at("/web/bale/coupon")) {
            StringBuilder sb = new StringBuilder("<p>组合优惠券可在购买套餐时抵扣，满足最低金额即可使用。</p><ul>");
            if (u != null) {
                for (Store.Card c : u.cards) {
                    if ("DISCOUNT".equals(c.type)) {
                        sb.append("<li>满").append(c.minmum).append("元减").append(c.price).append("元（").append(c.status).append("，")
                                .append(Store.day(c.finishTime)).append("到期）</li>");
                    }
                }
            }
            return html("优惠券说明", sb.append("</ul>").toString());
        }
        if (r.at("/web/book/#/sign/bookfans")) {
            Store.Book b = s.book(r.arg(0));
            if (b == null) return html("粉丝榜", "<p>书籍不存在</p>");
            Map<Integer, Integer> fans = new HashMap<Integer, Integer>();
            for (Store.Donation d : s.donations) {
                if (d.bookId == b.id) fans.put(d.userId, (fans.containsKey(d.userId) ? fans.get(d.userId) : 0) + d.count * s.price(d.type));
            }
            List<Map.Entry<Integer, Integer>> list = new ArrayList<Map.Entry<Integer, Integer>>(fans.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
                @Override
                public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> c) {
                    return c.getValue() - a.getValue();
                }
            });
            StringBuilder sb = new StringBuilder("<ol>");
            for (Map.Entry<Integer, Integer> e : list) {
                sb.append("<li>").append(esc(s.userName(e.getKey()))).append(" <span class=\"n\">").append(e.getValue()).append("</span> 粉丝值</li>");
            }
            return html("《" + b.name + "》粉丝榜", sb.append("</ol>").toString());
        }
        if (r.at("/web2/qq/login")) {
            return html("QQ登录", "<form action=\"/web2/qq/authorize\" method=\"get\"><p>QQ号：<input name=\"qq\"></p>"
                    + "<input type=\"hidden\" name=\"state\" value=\"" + esc(r.s("state")) + "\"><p><input type=\"submit\" value=\"授权并登录\"></p></form>");
        }
        if (r.at("/web2/qq/authorize")) {
            // Any 5 to 12 digit number is taken as the QQ account and a login code is issued for
            // it at once, with no password or other check, whereas the real QQ login page
            // authenticates the account before it issues an authorization code.
            String qq = r.s("qq");
            if (!qq.matches("\\d{5,12}")) return html("QQ登录", "<p>请输入正确的QQ号。</p><p><a href=\"/web2/qq/login\">返回</a></p>");
            String code = s.token();
            s.qqCodes.put(code, qq);
            String link = "/third/part/verfiy?code=" + code + "&state=" + esc(r.s("state"));
            return Main.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url="
                    + link + "\"></head><body><a href=\"" + link + "\">继续登录</a></body></html>");
        }
        return null;
    }

    // ---- images: one solid shape each (the captcha draws its digits)

    private static final int[] PALETTE = {0x3f7f5f, 0xc0704a, 0x4a5a7a, 0x2a3f6f, 0x8a5a2a, 0x6f8f2a, 0x7a4a8a, 0x2a7a8a};

    private static Main.Raw image(Store s, Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 4);
        int color = PALETTE[Math.abs(name.hashCode()) % PALETTE.length];
        int w = 64, h = 64;
        if (r.at("/img/cover/*") || r.at("/img/banner/*")) {
            Store.Book b = name.matches("\\d+") ? s.book(Integer.parseInt(name)) : null;
            if (b == null) return null;
            color = Integer.parseInt(b.color, 16);
            if (r.path.startsWith("/img/cover/")) {
                w = 90;
                h = 120;
            } else {
                w = 360;
                h = 150;
            }
        } else if (r.at("/img/dialog/*")) {
            w = 90;
            h = 120;
        } else if (r.at("/img/level/*")) {
            w = 32;
            h = 16;
        }
        int[] px = new int[w * h];
        Arrays.fill(px, color);
        return new Main.Raw("image/png", png(w, h, px));
    }

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    private static Main.Raw captcha(Store s, Req r) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(s.random.nextInt(10));
        s.captchas.put(r.s("t"), code.toString());
        int scale = 5, w = 4 * 4 * scale + scale, h = 7 * scale;
        int[] px = new int[w * h];
        Arrays.fill(px, 0xf0f0f0);
        for (int d = 0; d < 4; d++) {
            String glyph = DIGITS[code.charAt(d) - '0'];
            for (int y = 0; y < 5; y++) {
                for (int x = 0; x < 3; x++) {
                    if (glyph.charAt(y * 3 + x) != '1') continue;
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            px[(scale + y * scale + dy) * w + scale + d * 4 * scale + x * scale + dx] = 0x203060;
                        }
                    }
                }
            }
        }
        return new Main.Raw("image/png", png(w, h, px));
    }

    /** A truecolour PNG (no alpha) of w x h RGB pixels. */
    static byte[] png(int w, int h, int[] rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int p = rgb[y * w + x];
                raw.write(p >> 16 & 0xff);
                raw.write(p >> 8 & 0xff);
                raw.write(p & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    /** The update package: an apk-shaped zip naming the version it stands for. */
    private static byte[] apk(Store s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write(("Manifest-Version: 1.0\nVersion-Code: " + s.version.versionCode + "\nVersion-Name: " + s.version.versionName + "\n")
                .getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("assets/update.txt"));
        zip.write(s.version.message.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** The chat bot: rules over the words it is sent. */
    static final class Chat {

        private static final Pattern CALC = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*([+\\-*/×÷加减乘除])\\s*(-?\\d+(?:\\.\\d+)?)");

        static String answer(Store s, String info) {
            String q = info.trim();
            Matcher m = CALC.matcher(q);
            if (m.find()) {
                double a = Double.parseDouble(m.group(1)), b = Double.parseDouble(m.group(3));
                String op = m.group(2);
                double v;
                if ("+".equals(op) || "加".equals(op)) v = a + b;
                else if ("-".equals(op) || "减".equals(op)) v = a - b;
                else if ("*".equals(op) || "×".equals(op) || "乘".equals(op)) v = a * b;
                else if (b == 0) return "除数不能是0哦。";
                else v = a / b;
                String n = v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 1000) / 1000.0);
                return m.group(1) + " " + op + " " + m.group(3) + " = " + n;
            }
            for (Store.Book b : s.books) {
                if (q.contains(b.name)) {
                    return "《" + b.name + "》，" + s.authorName(b) + " 著，" + (b.finished ? "已完结" : "连载中") + "。" + b.introduce;
                }
            }
            for (Store.Sort sort : s.sorts) {
                if (q.contains(sort.name)) {
                    Store.Book best = null;
                    for (Store.Book b : s.books) if (b.sortId == sort.id && (best == null || b.tuijian > best.tuijian)) best = b;
                    if (best != null) return sort.name + "类推荐《" + best.name + "》（" + s.authorName(best) + "）：" + best.introduce;
                }
            }
            if (q.contains("推荐") || q.contains("好书") || q.contains("看什么")) {
                Store.Book best = null;
                for (Store.Book b : s.books) if (best == null || b.tuijian > best.tuijian) best = b;
                return "推荐票最多的是《" + best.name + "》（" + s.authorName(best) + "），" + best.tuijian + " 张推荐票。";
            }
            if (q.contains("几点") || q.contains("时间")) return "现在是 " + Store.time(System.currentTimeMillis()).substring(11, 16) + "。";
            if (q.contains("几号") || q.contains("日期") || q.contains("今天")) {
                String[] week = {"日", "一", "二", "三", "四", "五", "六"};
                Calendar c = Calendar.getInstance();
                return "今天是 " + Store.day(c.getTimeInMillis()) + "，星期" + week[c.get(Calendar.DAY_OF_WEEK) - 1] + "。";
            }
            if (q.contains("充值") || q.contains("岩币") || q.contains("余额")) return "在“我的-充值”里选择金额即可充值，1元=100岩币。";
            if (q.contains("签到")) return "每天签到可得 " + s.signPoint + " 积分，连续签到 " + s.giftDays + " 天可领取抽奖券。";
            if (q.contains("客服") || q.contains("电话")) return "客服工作时间为每天 9:00-18:00，可在“意见反馈”里留言，我们会尽快回复。";
            if (q.contains("谢谢")) return "不客气，祝你阅读愉快！";
            if (q.contains("再见") || q.contains("拜拜")) return "再见，欢迎常来聊天~";
            if (q.contains("你好") || q.contains("您好") || q.contains("在吗") || q.toLowerCase().startsWith("hi") || q.toLowerCase().startsWith("hello")) {
                return "你好，我是小书童！可以问我：推荐好书、某本书的简介、充值、签到，或者算一道加减乘除。";
            }
            return "“" + q + "”这个我还不太懂，可以问我：推荐好书、某本书的简介、充值、签到，或者算一道加减乘除。";
        }
    }
}
