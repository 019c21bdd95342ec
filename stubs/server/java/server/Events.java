/*
 * Backend stand-in: cards and lottery, author missions, book bundles and coupons, monthly plans,
 * dialogue novels, daily sign-in, the home lottery notices.
 */
package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Main.fail;
import static server.Main.noLogin;
import static server.Main.o;
import static server.Main.ok;

/**
 * Dispatches request paths for cards and lottery draws, author missions, book bundles and coupons,
 * monthly plans, dialogue novels, daily sign-in and the home prize feed to handlers that read and
 * change the shared in-memory Store and the logged-in user carried by the request, answering with
 * ok or fail maps, and with null when no path matches. A valid card past its finish time is
 * reported as void without its stored status changing. Draws are deterministic: the prize index is
 * card id plus user id plus that user's used cards of the lottery, modulo the prize count.
 */
final class Events {

    private Events() {
    }

    static Object route(Store s, Req r) {
        if (r.at("/card/#/card")) return cards(s, r, r.arg(0));
        if (r.at("/card/result/*")) return cardResult(s, r, r.str(0));
        if (r.at("/card/user/log")) return cardLog(s, r);
        if (r.at("/card/#/#")) return useCard(s, r, r.arg(0), r.arg(1));
        if (r.at("/mission/list")) return missions(s, r);
        if (r.at("/mission/#/detail")) return missionDetail(s, r, s.mission(r.arg(0)));
        if (r.at("/mission/rank")) return missionRank(s, r);
        if (r.at("/bookbale")) return bales(s, r);
        if (r.at("/coupon/#")) return coupons(s, r, r.arg(0));
        if (r.at("/buy/bale/#/#")) return buyBale(s, r, s.bale(r.arg(0)), r.arg(1));
        if (r.at("/boughtbale")) return boughtBales(s, r);
        if (r.at("/monthly/detail")) return monthlyDetail(s, r);
        if (r.at("/monthly/buy")) return monthlyBuy(s, r);
        if (r.at("/dialog/list")) return dialogs(s, r, 0);
        if (r.at("/dialog/*/list") && r.str(0).startsWith("50")) return dialogs(s, r, Integer.parseInt(r.str(0).substring(2)));
        if (r.at("/dialog/chapter1/#")) return dialogChapter1(s, r, s.dialog(r.arg(0)));
        if (r.at("/dialog/chapter2/#/#")) return dialogChapter2(s, r, s.dialog(r.arg(0)), r.arg(1));
        if (r.at("/dialog/chapter/#/good")) return dialogGood(s, r, r.arg(0));
        if (r.at("/dialog/book/#/chapter")) return dialogCatalogue(s, r, s.dialog(r.arg(0)));
        if (r.at("/home/lottery/list")) return homeLottery(s, r);
        if (r.path.startsWith("/sign/")) return sign(s, r);
        return null;
    }

    // ---- cards and lottery

    static String status(Store.Card c) {
        if ("VALID".equals(c.status) && c.finishTime < System.currentTimeMillis()) return "VOID";
        return c.status;
    }

    private static Object cards(Store s, Req r, int userId) {
        if (r.user == null) return noLogin();
        if (userId != r.user.id) return fail("obj-1", "只能查看自己的卡券");
        List<Object> items = new ArrayList<Object>();
        for (Store.Card c : r.user.cards) {
            if (!r.b("all") && !"VALID".equals(status(c))) continue;
            Store.Lottery l = s.lottery(c.lotteryId);
            Store.Book b = s.book(c.bookId);
            items.add(o("id", c.id, "enumCardType", c.type, "enumCardStatus", status(c), "finishTime", c.finishTime,
                    "description", "DISCOUNT".equals(c.type) ? Main.GSON.toJson(o("minmum", c.minmum, "price", c.price)) : "",
                    "fromObject", o("lotteryId", c.lotteryId, "name", l == null ? "" : l.name,
                            "book", o("id", c.bookId, "name", b == null ? "" : b.name))));
        }
        return ok("rf", o("items", items, "pageCount", 1));
    }

    private static Store.Card card(Store.User u, int id) {
        for (Store.Card c : u.cards) if (c.id == id) return c;
        return null;
    }

    /** Scratches a lottery card: the prize follows from the lottery's table, the card and the user. */
    private static Object useCard(Store s, Req r, int lotteryId, int cardId) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        Store.Card c = card(u, cardId);
        Store.Lottery l = s.lottery(lotteryId);
        if (c == null || l == null || c.lotteryId != lotteryId) return fail("obj-1", "卡券不存在");
        if (!"VALID".equals(status(c))) return fail("ca-1", "卡券已使用或已过期");
        if (!"LOTTERY".equals(c.type) && !"AUTHOR_LOTTERY".equals(c.type)) return fail("ca-2", "该卡券不能抽奖");
        draw(s, u, c, l);
        return ok("message", c.tag);
    }

    /** Spends the card on a draw of its lottery; a prize goes to the ledger. */
    static void draw(Store s, Store.User u, Store.Card c, Store.Lottery l) {
        int used = 0;
        for (Store.Card x : u.cards) if ("USED".equals(x.status) && x.lotteryId == l.id) used++;
        c.prize = l.prizes.isEmpty() ? 0 : l.prizes.get((c.id + u.id + used) % l.prizes.size());
        c.status = "USED";
        c.usedTime = System.currentTimeMillis();
        c.tag = s.token();
        if (c.prize > 0) {
            Store.Entry e = s.spend(u, "LOTTERYAWARDS", c.prize, c.bookId, 0, l.name + "中奖 " + c.prize + "岩币");
            e.remark = "卡券 " + c.id;
        }
    }

    private static Object cardResult(Store s, Req r, String tag) {
        if (r.user == null) return noLogin();
        for (Store.Card c : r.user.cards) {
            if (tag.equals(c.tag)) {
                return ok("giftId", c.prize > 0 ? c.id : 0, "gift", o("awardCount", c.prize, "name", c.prize + "岩币"));
            }
        }
        return fail("obj-1", "抽奖结果不存在");
    }

    private static Object cardLog(Store s, Req r) {
        if (r.user == null) return noLogin();
        List<Store.Card> used = new ArrayList<Store.Card>();
        for (int i = r.user.cards.size() - 1; i >= 0; i--) {
            Store.Card c = r.user.cards.get(i);
            if ("USED".equals(c.status) && !"DISCOUNT".equals(c.type) && !"REPLENISH".equals(c.type)) used.add(c);
        }
        // newest draw first
        Collections.sort(used, new Comparator<Store.Card>() {
            @Override
            public int compare(Store.Card a, Store.Card b) {
                return Long.compare(b.usedTime, a.usedTime);
            }
        });
        List<Object> items = new ArrayList<Object>();
        for (Store.Card c : used) {
            Store.Lottery l = s.lottery(c.lotteryId);
            items.add(o("date", Store.time(c.usedTime), "prize", c.prize,
                    "desc", l == null ? "" : l.name));
        }
        return ok("rf", o("items", items));
    }

    // ---- author missions

    static Map<String, Object> missionItem(Store s, Req r, Store.Mission m) {
        long now = System.currentTimeMillis();
        Store.Book b = s.book(m.bookId);
        // the app reads 1 as "not started yet" and any other value as running
        int status2 = now < m.startTime ? 1 : now <= m.endTime ? 0 : 2;
        long days = Math.max(0, (m.endTime - now + Store.DAY - 1) / Store.DAY);
        Map<String, Object> book = b == null ? o() : Books.bookObject(s, r, b);
        book.put("extra", o("days", days));
        return o("id", m.id, "missionId", m.id, "name", m.name, "content", m.content, "type", m.type, "number", m.number,
                "repeat", m.repeat, "status2", status2, "startTime", m.startTime, "endTime", m.endTime,
                "book", book, "userVO", o("name", b == null ? "" : s.authorName(b)));
    }

    private static Object missions(Store s, Req r) {
        int size = r.i("pageSize", 20);
        List<Object> items = new ArrayList<Object>();
        for (Store.Mission m : Store.page(s.missions, r.i("pageNo", 1), size)) items.add(missionItem(s, r, m));
        return ok("data", o("pageCount", Store.pages(s.missions.size(), size), "items", items,
                "recommendList", voteRank(s, r, 1, 1, 3), "diamondsList", voteRank(s, r, 2, 1, 3)));
    }

    /** Books by the votes they got: rankType 1 = recommend tickets, 2 = diamonds. */
    private static List<Object> voteRank(Store s, Req r, final int rankType, int pageNo, int pageSize) {
        List<Store.Book> books = new ArrayList<Store.Book>(s.books);
        Collections.sort(books, new Comparator<Store.Book>() {
            @Override
            public int compare(Store.Book a, Store.Book b) {
                return rankType == 2 ? b.zuanshi - a.zuanshi : b.tuijian - a.tuijian;
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Store.Book b : Store.page(books, pageNo, pageSize)) {
            list.add(o("bookId", b.id, "bookName", b.name, "authorName", s.authorName(b),
                    "iconUrlSmall", r.abs("/img/cover/" + b.id + ".png"), "count", rankType == 2 ? b.zuanshi : b.tuijian));
        }
        return list;
    }

    private static Object missionRank(Store s, Req r) {
        int type = r.i("rankType", 1);
        if (type != 1 && type != 2) return fail("obj-1", "榜单不存在");
        int size = r.i("pageSize", 20);
        return ok("pageCount", Store.pages(s.books.size(), size), "rankList", voteRank(s, r, type, r.i("pageNo", 1), size));
    }

    private static Object missionDetail(Store s, Req r, Store.Mission m) {
        if (m == null) return fail("obj-1", "活动不存在");
        int left = 0;
        if (r.user != null) {
            for (Store.Card c : r.user.cards) {
                if ("AUTHOR_LOTTERY".equals(c.type) && c.lotteryId == m.lotteryId && c.bookId == m.bookId && "VALID".equals(status(c))) left++;
            }
        }
        Map<String, Object> data = missionItem(s, r, m);
        Store.Lottery l = s.lottery(m.lotteryId);
        data.put("lottery", o("id", m.lotteryId, "name", l == null ? "" : l.name, "algorithmType", l == null ? 0 : l.algorithmType));
        return ok("leftCard", left, "data", data);
    }

    // ---- bundles

    static Map<String, Object> baleView(Store s, Req r, Store.Bale b) {
        List<Object> books = new ArrayList<Object>();
        for (Integer id : b.books) {
            Store.Book x = s.book(id);
            if (x != null) books.add(o("id", x.id, "bookId", x.id, "name", x.name, "cover", r.abs("/img/cover/" + x.id + ".png")));
        }
        Long until = r.user == null ? null : r.user.bales.get(b.id);
        return o("id", b.id, "name", b.name, "description", b.description, "originalPrice", b.originalPrice,
                "bought", until != null && until > System.currentTimeMillis(),
                "balePrice", o("id", b.price.id, "price", b.price.price, "effectiveDate", b.price.effectiveDays,
                        "beginTime", b.price.beginTime, "endTime", b.price.endTime),
                "bookList", books);
    }

    private static Object bales(Store s, Req r) {
        List<Object> items = new ArrayList<Object>();
        long now = System.currentTimeMillis();
        for (Store.Bale b : s.bales) if (b.price.beginTime <= now && now <= b.price.endTime) items.add(baleView(s, r, b));
        return ok("data", o("items", Store.page(items, r.i("pageNo", 1), 10), "pageCount", Store.pages(items.size(), 10)));
    }

    private static List<Store.Card> usableCoupons(Store.User u, int price) {
        List<Store.Card> list = new ArrayList<Store.Card>();
        for (Store.Card c : u.cards) {
            if ("DISCOUNT".equals(c.type) && "VALID".equals(status(c)) && c.minmum <= price) list.add(c);
        }
        return list;
    }

    private static Store.BalePrice balePrice(Store s, int priceId) {
        for (Store.Bale b : s.bales) if (b.price.id == priceId) return b.price;
        return null;
    }

    private static Object coupons(Store s, Req r, int priceId) {
        if (r.user == null) return noLogin();
        Store.BalePrice p = balePrice(s, priceId);
        if (p == null) return fail("obj-1", "套餐不存在");
        List<Object> list = new ArrayList<Object>();
        for (Store.Card c : usableCoupons(r.user, p.price)) {
            list.add(o("id", c.id, "price", c.price, "minmum", c.minmum, "finishTime", c.finishTime));
        }
        return ok("result", list);
    }

    /** Bundle prices are in yuan; 1 yuan = 100 coins. */
    private static Object buyBale(Store s, Req r, Store.Bale b, int priceId) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        if (b == null || b.price.id != priceId) return fail("obj-1", "套餐不存在");
        long now = System.currentTimeMillis();
        if (now < b.price.beginTime || now > b.price.endTime) return fail("ba-1", "套餐不在售卖期");
        Long until = u.bales.get(b.id);
        if (until != null && until > now) return fail("ba-2", "您已购买过该套餐");
        Store.Card coupon = null;
        if (r.i("cardId", 0) != 0) {
            coupon = card(u, r.i("cardId", 0));
            if (coupon == null || !usableCoupons(u, b.price.price).contains(coupon)) return fail("ca-1", "优惠券不可用");
        }
        int cost = (b.price.price - (coupon == null ? 0 : coupon.price)) * 100;
        if (u.money < cost) return fail("pay-1", "余额不足，请充值", "money", u.money);
        s.spend(u, "BOOK_BALE", -cost, 0, 0, "购买套餐《" + b.name + "》");
        if (coupon != null) {
            coupon.status = "USED";
            coupon.usedTime = now;
        }
        u.bales.put(b.id, b.price.effectiveDays >= 30000 ? Long.MAX_VALUE : now + b.price.effectiveDays * Store.DAY);
        return ok("message", "购买成功", "money", u.money);
    }

    private static Object boughtBales(Store s, Req r) {
        if (r.user == null) return noLogin();
        List<Object> data = new ArrayList<Object>();
        for (Map.Entry<Integer, Long> e : r.user.bales.entrySet()) {
            Store.Bale b = s.bale(e.getKey());
            if (b == null) continue;
            Map<String, Object> v = baleView(s, r, b);
            v.put("endTime", e.getValue() == Long.MAX_VALUE ? 0 : e.getValue());
            data.add(v);
        }
        return ok("data", Store.page(data, r.i("pageNo", 1), 10));
    }

    // ---- monthly plans

    private static Object monthlyDetail(Store s, Req r) {
        List<Object> vips = new ArrayList<Object>();
        for (Store.Vip v : s.vips) vips.add(o("type", v.type, "money", v.money, "desc", v.desc, "days", v.days));
        return ok("vips", vips, "isVip", s.isVip(r.user));
    }

    private static Object monthlyBuy(Store s, Req r) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        Store.Vip plan = null;
        for (Store.Vip v : s.vips) if (v.type == r.i("type", 0)) plan = v;
        if (plan == null) return fail("obj-1", "请选择包月类型");
        if (u.money < plan.money) return fail("pay-1", "余额不足，请充值");
        u.money -= plan.money;
        u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + plan.days * Store.DAY;
        return ok("message", "开通成功，包月有效期至 " + Store.day(u.vipUntil), "money", u.money);
    }

    // ---- dialogue novels

    private static Object dialogs(Store s, Req r, int type) {
        List<Store.Dialog> list = new ArrayList<Store.Dialog>();
        for (Store.Dialog d : s.dialogs) if (type == 0 || d.type == type) list.add(d);
        int size = r.i("pageSize", 10);
        List<Object> items = new ArrayList<Object>();
        for (Store.Dialog d : Store.page(list, r.i("pageNo", 1), size)) {
            items.add(o("bookId", d.id, "bookName", d.name, "iconUrl", r.abs("/img/dialog/" + d.id + ".png"),
                    "author", d.author, "introduce", d.introduce, "type", d.type));
        }
        return ok("data", o("pageCount", Store.pages(list.size(), size), "items", items));
    }

    private static Object dialogChapter(Store s, Req r, Store.Dialog d, int index) {
        Store.DialogChapter c = d.chapters.get(index);
        List<Object> lines = new ArrayList<Object>();
        for (Store.Line l : c.lines) lines.add(o("roleId", l.roleId, "content", l.content));
        List<Object> roles = new ArrayList<Object>();
        for (Store.Role x : d.roles) {
            roles.add(o("id", x.id, "position", x.position, "roleName", x.roleName, "roleImg", r.abs("/img/role/" + x.id + ".png")));
        }
        boolean liked = r.user != null && c.likes.contains(r.user.id);
        return ok("bookId", d.id, "bookName", d.name, "chapterId", c.id, "chapterName", c.name, "chapterIndex", index + 1,
                "chapterCount", d.chapters.size(), "preChapterId", index > 0 ? d.chapters.get(index - 1).id : -1,
                "nextChapterId", index < d.chapters.size() - 1 ? d.chapters.get(index + 1).id : -1,
                "GoodCancel", liked, "good", c.likes.size(), "replyCount", Social.repliesTo(s, 4, c.id).size(),
                "diaList", lines, "roleList", roles);
    }

    private static Object dialogChapter1(Store s, Req r, Store.Dialog d) {
        if (d == null || d.chapters.isEmpty()) return fail("obj-1", "作品不存在");
        int id = r.i("chapterId", 0);
        for (int i = 0; i < d.chapters.size(); i++) {
            if (d.chapters.get(i).id == id || id == 0) {
                d.visitors++;
                return dialogChapter(s, r, d, i);
            }
        }
        return fail("obj-1", "章节不存在");
    }

    private static Object dialogChapter2(Store s, Req r, Store.Dialog d, int current) {
        if (d == null) return fail("obj-1", "作品不存在");
        boolean next = !"false".equals(r.s("next"));
        for (int i = 0; i < d.chapters.size(); i++) {
            if (d.chapters.get(i).id != current) continue;
            int j = next ? i + 1 : i - 1;
            if (j < 0 || j >= d.chapters.size()) return fail("obj-1", next ? "已经是最后一章了" : "已经是第一章了");
            return dialogChapter(s, r, d, j);
        }
        return fail("obj-1", "章节不存在");
    }

    private static Object dialogGood(Store s, Req r, int chapterId) {
        if (r.user == null) return noLogin();
        for (Store.Dialog d : s.dialogs) {
            for (Store.DialogChapter c : d.chapters) {
                if (c.id != chapterId) continue;
                if (r.b("good")) c.likes.add(r.user.id);
                else c.likes.remove(r.user.id);
                return ok("GoodCancel", c.likes.contains(r.user.id), "good", c.likes.size());
            }
        }
        return fail("obj-1", "章节不存在");
    }

    private static Object dialogCatalogue(Store s, Req r, Store.Dialog d) {
        if (d == null) return fail("obj-1", "作品不存在");
        List<Object> content = new ArrayList<Object>();
        content.add(o("id", d.id, "name", "正文", "volume", true));
        for (Store.DialogChapter c : d.chapters) content.add(o("id", c.id, "name", c.name, "volume", false));
        String icon = r.abs("/img/dialog/" + d.id + ".png");
        return ok("bookId", d.id, "bookName", d.name, "bookAuthor", d.author, "visitorCount", d.visitors,
                "chapterCount", d.chapters.size(), "iconUrl", icon, "iconUrlSmall", icon, "introduce", d.introduce,
                "list", o("content", content));
    }

    // ---- daily sign-in

    /** The days of the current run of sign-ins (ending today, or yesterday when today is not signed yet). */
    private static List<String> streak(Store.User u) {
        Calendar c = Calendar.getInstance();
        if (!u.signed.contains(Store.day(c.getTimeInMillis()))) c.add(Calendar.DAY_OF_MONTH, -1);
        List<String> days = new ArrayList<String>();
        while (u.signed.contains(Store.day(c.getTimeInMillis()))) {
            days.add(Store.day(c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    /** A run earns one gift; it is known by its first day. */
    private static String streakKey(Store.User u) {
        List<String> days = streak(u);
        return days.isEmpty() ? "" : days.get(days.size() - 1);
    }

    private static Map<String, Object> signInfo(Store s, Store.User u) {
        String today = Store.day(System.currentTimeMillis());
        List<String> month = new ArrayList<String>();
        for (String d : u.signed) if (d.substring(0, 7).equals(today.substring(0, 7))) month.add(d);
        Collections.sort(month);
        int repair = 0;
        for (Store.Card c : u.cards) if ("REPLENISH".equals(c.type) && "VALID".equals(status(c))) repair++;
        int streak = streak(u).size();
        return o("today", today, "signed", u.signed.contains(today), "continuous", streak, "days", month,
                "point", u.point, "signPoint", s.signPoint, "repairCards", repair, "remind", u.remind,
                "giftDays", s.giftDays, "canReceiveGift", streak >= s.giftDays && !u.gifts.contains(streakKey(u)));
    }

    private static Object sign(Store s, Req r) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        String today = Store.day(System.currentTimeMillis());
        if (r.at("/sign/info")) return ok("data", signInfo(s, u));
        if (r.at("/sign/sign")) {
            if (u.signed.contains(today)) return fail("si-1", "今天已经签到过了", "data", signInfo(s, u));
            u.signed.add(today);
            u.point += s.signPoint;
            return ok("message", "签到成功，积分+" + s.signPoint, "data", signInfo(s, u));
        }
        if (r.at("/sign/repair")) {
            String day = r.s("time");
            long t = Store.parseDay(day, -1);
            if (t < 0 || !day.substring(0, 7).equals(today.substring(0, 7)) || day.compareTo(today) >= 0) {
                return fail("si-2", "只能补签本月之前的日期");
            }
            day = Store.day(t);
            if (u.signed.contains(day)) return fail("si-3", "这一天已经签到过了");
            Store.Card card = null;
            for (Store.Card c : u.cards) if (card == null && "REPLENISH".equals(c.type) && "VALID".equals(status(c))) card = c;
            if (card == null) return fail("si-4", "没有可用的补签卡");
            card.status = "USED";
            card.usedTime = System.currentTimeMillis();
            u.signed.add(day);
            u.point += s.signPoint;
            return ok("message", "补签成功", "data", signInfo(s, u));
        }
        if (r.at("/sign/remind")) {
            u.remind = !u.remind;
            return ok("message", u.remind ? "已开启签到提醒" : "已关闭签到提醒", "data", signInfo(s, u));
        }
        if (r.at("/sign/gift")) {
            Map<String, Object> info = signInfo(s, u);
            if (!Boolean.TRUE.equals(info.get("canReceiveGift"))) return fail("si-5", "连续签到" + s.giftDays + "天才能领取礼包", "data", info);
            u.gifts.add(streakKey(u));
            Store.Card c = new Store.Card();
            c.id = s.nextId();
            c.type = "LOTTERY";
            c.status = "VALID";
            c.lotteryId = 1;
            c.finishTime = System.currentTimeMillis() + 30 * Store.DAY;
            u.cards.add(c);
            return ok("message", "领取成功，获得抽奖券1张", "data", signInfo(s, u));
        }
        return null;
    }

    private static Object homeLottery(Store s, Req r) {
        List<Object> prizes = new ArrayList<Object>();
        for (Store.User u : s.users) {
            for (Store.Card c : u.cards) {
                if ("USED".equals(c.status) && c.prize > 0) {
                    Store.Lottery l = s.lottery(c.lotteryId);
                    prizes.add(o("userName", u.name, "prize", c.prize + "岩币", "time", c.usedTime,
                            "content", u.name + " 在" + (l == null ? "抽奖" : l.name) + "中获得 " + c.prize + "岩币"));
                }
            }
        }
        Collections.sort(prizes, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Long.compare((Long) ((Map<?, ?>) b).get("time"), (Long) ((Map<?, ?>) a).get("time"));
            }
        });
        Map<String, String> h = s.homeLottery;
        return ok("data", o("prizes", prizes, "notifyIcon", r.abs(h.get("notifyIcon")), "activiUrl", r.abs(h.get("activiUrl")),
                "huodongIcon", r.abs(h.get("huodongIcon"))));
    }
}
