/*
 * Backend stand-in: reviews, replies and likes (under /rv), chapter barrage, votes, donations.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Main.fail;
import static server.Main.noLogin;
import static server.Main.o;
import static server.Main.ok;

final class Social {

    private Social() {
    }

    /** Reply targets: 4 = chapter, 6 = review, 7 = reply. */
    static Object route(Store s, Req r) {
        if (r.at("/rv/book/#/review")) return reviewList(s, r, r.arg(0));
        if (r.at("/rv/user/#/review")) return userReviews(s, r, r.arg(0));
        if (r.at("/rv/review/add/#")) return addReview(s, r, s.book(r.arg(0)));
        if (r.at("/rv/review/#")) return reviewDetail(s, r, s.review(r.arg(0)));
        if (r.at("/rv/review/#/del")) return deleteReview(s, r, s.review(r.arg(0)));
        if (r.at("/rv/review/#/#/good")) return good(s, r, r.arg(0), r.arg(1));
        if (r.at("/rv/reply/add/#/#")) return addReply(s, r, r.arg(0), r.arg(1));
        if (r.at("/rv/reply/#/del")) return deleteReply(s, r, s.reply(r.arg(0)));
        if (r.at("/rv/reply/list/#/#")) return replyList(s, r, r.arg(1), r.arg(0));
        if (r.at("/rv/reply/count")) return counts(s, r);
        if (r.at("/barrage/total/#")) return barrages(s, r, r.arg(0), true);
        if (r.at("/barrage/count/#")) return barrageCounts(s, r, r.arg(0));
        if (r.at("/barrage/send")) return sendBarrage(s, r);
        if (r.at("/barrage/#")) return barrages(s, r, r.arg(0), false);
        if (r.at("/vote/#")) return vote(s, r, s.book(r.arg(0)));
        if (r.at("/donate/list/#")) return donations(s, r, s.book(r.arg(0)));
        if (r.at("/donate/#")) return donate(s, r, s.book(r.arg(0)));
        return null;
    }

    // ---- likes

    private static int likes(Store s, int type, int id) {
        String prefix = type + ":" + id + ":";
        int n = 0;
        for (String l : s.likes) if (l.startsWith(prefix)) n++;
        return n;
    }

    private static boolean liked(Store s, Req r, int type, int id) {
        return r.user != null && s.likes.contains(type + ":" + id + ":" + r.user.id);
    }

    private static Object good(Store s, Req r, int type, int id) {
        if (r.user == null) return noLogin();
        if (type == 6 ? s.review(id) == null : type == 7 ? s.reply(id) == null : true) return fail("obj-1", "内容不存在");
        String key = type + ":" + id + ":" + r.user.id;
        if (r.b("good")) s.likes.add(key);
        else s.likes.remove(key);
        return ok("good", likes(s, type, id), "GoodCancel", s.likes.contains(key), "goodCancel", s.likes.contains(key));
    }

    // ---- reviews

    static List<Store.Review> reviewsOf(Store s, int bookId, final boolean best) {
        List<Store.Review> list = new ArrayList<Store.Review>();
        for (Store.Review x : s.reviews) if (x.bookId == bookId) list.add(x);
        final Store store = s;
        Collections.sort(list, new Comparator<Store.Review>() {
            @Override
            public int compare(Store.Review a, Store.Review b) {
                if (best) {
                    if (a.top != b.top) return a.top ? -1 : 1;
                    if (a.best != b.best) return a.best ? -1 : 1;
                    int ha = likes(store, 6, a.id) + repliesTo(store, 6, a.id).size();
                    int hb = likes(store, 6, b.id) + repliesTo(store, 6, b.id).size();
                    if (ha != hb) return hb - ha;
                }
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    static List<Store.Reply> repliesTo(Store s, int type, int targetId) {
        List<Store.Reply> list = new ArrayList<Store.Reply>();
        for (Store.Reply x : s.replies) if (x.type == type && x.targetId == targetId) list.add(x);
        return list;
    }

    static Map<String, Object> reviewItem(Store s, Req r, Store.Review rv) {
        Store.User u = s.user(rv.userId);
        List<Store.Reply> replies = repliesTo(s, 6, rv.id);
        List<Object> replyList = new ArrayList<Object>();
        for (Store.Reply x : replies) {
            if (replyList.size() == 2) break;
            replyList.add(o("author", s.userName(x.userId), "content", x.content));
        }
        boolean liked = liked(s, r, 6, rv.id);
        return o("reviewId", rv.id, "id", rv.id, "bookId", rv.bookId, "authorId", rv.userId, "author", s.userName(rv.userId),
                "name", rv.name, "content", rv.content, "summary", rv.content, "iconUrlSmall", Store.icon(u),
                "fansNewIcon", s.fanIcon(r, rv.bookId, rv.userId), "site", 3, "updateTime", rv.time,
                "updateTimeStr", Store.time(rv.time), "good", likes(s, 6, rv.id), "goodCancel", liked, "GoodCancel", liked,
                "top", rv.top, "best", rv.best, "vipUser", s.isVip(u), "replyCount", replies.size(), "replyList", replyList);
    }

    /** The reviews a user wrote, newest first. */
    private static Object userReviews(Store s, Req r, int userId) {
        if (s.user(userId) == null) return fail("obj-1", "用户不存在");
        List<Store.Review> all = new ArrayList<Store.Review>();
        for (Store.Review rv : s.reviews) if (rv.userId == userId) all.add(rv);
        Collections.sort(all, new Comparator<Store.Review>() {
            @Override
            public int compare(Store.Review a, Store.Review b) {
                return Long.compare(b.time, a.time);
            }
        });
        int size = r.i("pageSize", 20);
        List<Object> items = new ArrayList<Object>();
        for (Store.Review rv : Store.page(all, r.i("pageNo", 1), size)) {
            Store.Book b = s.book(rv.bookId);
            items.add(o("bookName", b == null ? "" : b.name, "name", rv.name, "content", rv.content,
                    "updateTimeStr", Store.time(rv.time)));
        }
        return ok("data", o("pageCount", Store.pages(all.size(), size), "items", items));
    }

    private static Object reviewList(Store s, Req r, int bookId) {
        Store.Book b = s.book(bookId);
        if (b == null) return fail("obj-1", "书籍不存在");
        List<Store.Review> all = reviewsOf(s, bookId, !"newest".equals(r.s("showType")));
        int size = r.i("pageSize", 20);
        List<Object> data = new ArrayList<Object>();
        for (Store.Review rv : Store.page(all, r.i("pageNo", 1), size)) data.add(reviewItem(s, r, rv));
        return ok("bookUserId", b.authorId, "totalPage", Store.pages(all.size(), size), "totalCount", all.size(), "data", data);
    }

    private static Object addReview(Store s, Req r, Store.Book b) {
        if (r.user == null) return noLogin();
        if (b == null) return fail("obj-1", "书籍不存在");
        String content = r.s("content");
        String name = r.s("name");
        if (content.length() < 5) return fail("rv-1", "评论内容至少5个字");
        if (content.length() > 2000 || name.length() > 30) return fail("rv-2", "评论内容太长了");
        Store.Review rv = new Store.Review();
        rv.id = s.nextId();
        rv.bookId = b.id;
        rv.userId = r.user.id;
        rv.name = name;
        rv.content = content;
        rv.time = System.currentTimeMillis();
        s.reviews.add(rv);
        return ok("data", reviewItem(s, r, rv), "message", "发表成功");
    }

    private static Object reviewDetail(Store s, Req r, Store.Review rv) {
        if (rv == null) return fail("obj-1", "评论不存在或已删除");
        List<Store.Reply> replies = new ArrayList<Store.Reply>(repliesTo(s, 6, rv.id));
        // the whole thread: replies to replies at any depth
        for (int i = 0; i < replies.size(); i++) replies.addAll(repliesTo(s, 7, replies.get(i).id));
        final boolean asc = !"false".equals(r.s("isAsc"));
        Collections.sort(replies, new Comparator<Store.Reply>() {
            @Override
            public int compare(Store.Reply a, Store.Reply b) {
                return asc ? Long.compare(a.time, b.time) : Long.compare(b.time, a.time);
            }
        });
        int size = r.i("pageSize", 20);
        List<Object> list = new ArrayList<Object>();
        for (Store.Reply x : Store.page(replies, r.i("pageNo", 1), size)) list.add(replyItem(s, r, x));
        Map<String, Object> data = reviewItem(s, r, rv);
        data.put("replyCount", replies.size());
        return ok("totalPage", Store.pages(replies.size(), size), "good", likes(s, 6, rv.id), "GoodCancel", liked(s, r, 6, rv.id),
                "data", data, "replyList", list);
    }

    private static Object deleteReview(Store s, Req r, Store.Review rv) {
        if (r.user == null) return noLogin();
        if (rv == null) return fail("obj-1", "评论不存在或已删除");
        if (rv.userId != r.user.id) return fail("rv-3", "只能删除自己的评论");
        for (Store.Reply x : repliesTo(s, 6, rv.id)) s.replies.removeAll(repliesTo(s, 7, x.id));
        s.replies.removeAll(repliesTo(s, 6, rv.id));
        s.reviews.remove(rv);
        return ok("message", "已删除");
    }

    // ---- replies

    static Map<String, Object> replyItem(Store s, Req r, Store.Reply x) {
        Store.User u = s.user(x.userId);
        boolean liked = liked(s, r, 7, x.id);
        Store.Reply parent = x.type == 7 ? s.reply(x.targetId) : null;
        return o("replyId", x.id, "id", x.id, "type", x.type, "targetId", x.targetId, "bookId", x.bookId,
                "authorId", x.userId, "userId", x.userId, "author", s.userName(x.userId), "userName", s.userName(x.userId),
                "content", x.content, "iconUrlSmall", Store.icon(u), "updateTime", x.time, "updateTimeStr", Store.time(x.time),
                "good", likes(s, 7, x.id), "goodCancel", liked, "GoodCancel", liked, "vipUser", s.isVip(u), "site", 3,
                "fansNewIcon", s.fanIcon(r, x.bookId, x.userId), "replyCount", repliesTo(s, 7, x.id).size(),
                "replyTo", parent == null ? "" : s.userName(parent.userId));
    }

    private static Object addReply(Store s, Req r, int type, int targetId) {
        if (r.user == null) return noLogin();
        String content = r.s("content");
        if (content.isEmpty()) return fail("rv-1", "回复内容不能为空");
        if (content.length() > 500) return fail("rv-2", "回复内容太长了");
        int bookId;
        int owner;
        if (type == 4) {
            Store.Chapter c = s.chapter(targetId);
            if (c == null) return fail("obj-1", "章节不存在");
            bookId = c.bookId;
            owner = 0;
        } else if (type == 6) {
            Store.Review rv = s.review(targetId);
            if (rv == null) return fail("obj-1", "评论不存在或已删除");
            bookId = rv.bookId;
            owner = rv.userId;
        } else if (type == 7) {
            Store.Reply p = s.reply(targetId);
            if (p == null) return fail("obj-1", "回复不存在或已删除");
            bookId = p.bookId;
            owner = p.userId;
        } else {
            return fail("obj-1", "不支持的回复类型");
        }
        Store.Reply x = new Store.Reply();
        x.id = s.nextId();
        x.type = type;
        x.targetId = targetId;
        x.bookId = bookId;
        x.userId = r.user.id;
        x.content = content;
        x.time = System.currentTimeMillis();
        s.replies.add(x);
        Store.User to = s.user(owner);
        if (to != null && to != r.user) Accounts.notify(s, to, 2, "", x.id);
        return ok("data", replyItem(s, r, x), "message", "回复成功");
    }

    private static Object deleteReply(Store s, Req r, Store.Reply x) {
        if (r.user == null) return noLogin();
        if (x == null) return fail("obj-1", "回复不存在或已删除");
        if (x.userId != r.user.id) return fail("rv-3", "只能删除自己的回复");
        s.replies.removeAll(repliesTo(s, 7, x.id));
        s.replies.remove(x);
        return ok("message", "已删除");
    }

    private static Object replyList(Store s, Req r, int type, int targetId) {
        List<Store.Reply> all = repliesTo(s, type, targetId);
        final boolean asc = "true".equals(r.s("isAsc"));
        Collections.sort(all, new Comparator<Store.Reply>() {
            @Override
            public int compare(Store.Reply a, Store.Reply b) {
                return asc ? Long.compare(a.time, b.time) : Long.compare(b.time, a.time);
            }
        });
        int size = r.i("pageSize", 20);
        List<Object> data = new ArrayList<Object>();
        for (Store.Reply x : Store.page(all, r.i("pageNo", 1), size)) data.add(replyItem(s, r, x));
        return ok("totalPage", Store.pages(all.size(), size), "totalCount", all.size(), "data", data);
    }

    private static Object counts(Store s, Req r) {
        int reviews = 0;
        for (Store.Review x : s.reviews) if (x.bookId == r.i("bookId", 0)) reviews++;
        return ok("reviewCount", reviews, "replyCount", repliesTo(s, 4, r.i("chapterId", 0)).size(),
                "bookId", r.i("bookId", 0), "chapterId", r.i("chapterId", 0));
    }

    // ---- barrage (paragraph comments; pmd5 identifies the paragraph)

    private static Map<String, Object> barrageItem(Store s, Store.Barrage x) {
        return o("id", String.valueOf(x.id), "bookId", x.bookId, "status", 1, "userId", x.userId, "hostId", x.chapterId,
                "content", x.content, "iconUrlSmall", Store.icon(s.user(x.userId)), "userName", s.userName(x.userId),
                "pmd5", x.pmd5, "showTime", Store.time(x.time));
    }

    private static Object barrages(Store s, Req r, int chapterId, boolean brief) {
        String pmd5 = r.s("pmd5");
        List<Object> datas = new ArrayList<Object>();
        for (Store.Barrage x : s.barrages) {
            if (x.chapterId != chapterId || !pmd5.isEmpty() && !pmd5.equals(x.pmd5)) continue;
            datas.add(brief ? o("content", x.content, "iconUrlSmall", Store.icon(s.user(x.userId))) : barrageItem(s, x));
        }
        return ok("datas", datas);
    }

    private static Object barrageCounts(Store s, Req r, int chapterId) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Store.Barrage x : s.barrages) {
            if (x.chapterId == chapterId) counts.put(x.pmd5, (counts.containsKey(x.pmd5) ? counts.get(x.pmd5) : 0) + 1);
        }
        List<Object> datas = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            datas.add(o("count", e.getValue(), "hostId", chapterId, "pmd5", e.getKey()));
        }
        return ok("datas", datas);
    }

    private static Object sendBarrage(Store s, Req r) {
        if (r.user == null) return noLogin();
        Store.Chapter c = s.chapter(r.i("chapterId", 0));
        if (c == null || c.bookId != r.i("bookId", c == null ? 0 : c.bookId)) return fail("obj-1", "章节不存在");
        String content = r.s("content");
        if (content.isEmpty()) return fail("ba-1", "弹幕内容不能为空");
        if (content.length() > 50) return fail("ba-2", "弹幕最多50个字");
        if (r.s("pmd5").isEmpty()) return fail("ba-3", "缺少段落信息");
        Store.Barrage x = new Store.Barrage();
        x.id = s.nextId();
        x.bookId = c.bookId;
        x.chapterId = c.id;
        x.pmd5 = r.s("pmd5");
        x.userId = r.user.id;
        x.content = content;
        x.time = System.currentTimeMillis();
        s.barrages.add(x);
        return ok("barrage", barrageItem(s, x), "message", "发送成功");
    }

    // ---- votes and donations

    private static final List<Integer> SUPPORT = Arrays.asList(1, 2, 5, 7, 9);

    private static Object vote(Store s, Req r, Store.Book b) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        if (b == null) return fail("obj-1", "书籍不存在");
        int type = r.i("type", 0);
        if (type < 1 || type > 10) return fail("vo-1", "票种不正确");
        boolean support = SUPPORT.contains(type);
        int count;
        if (support) {
            if (u.support <= 0) return fail("vo-2", "推荐票不足");
            u.support--;
            count = ++b.tuijian;
        } else {
            if (u.monthly <= 0) return fail("vo-3", "钻石票不足");
            u.monthly--;
            count = ++b.zuanshi;
        }
        long now = System.currentTimeMillis();
        int cards = 0;
        for (Store.Mission m : s.missions) {
            if (m.bookId != b.id || (m.type == 1) != support || now < m.startTime || now > m.endTime) continue;
            boolean had = false;
            for (Store.Card c : u.cards) had |= "AUTHOR_LOTTERY".equals(c.type) && c.lotteryId == m.lotteryId && c.bookId == b.id;
            if (m.repeat || !had) {
                Store.Card c = new Store.Card();
                c.id = s.nextId();
                c.type = "AUTHOR_LOTTERY";
                c.status = "VALID";
                c.lotteryId = m.lotteryId;
                c.bookId = b.id;
                c.finishTime = m.endTime;
                u.cards.add(c);
                cards++;
            }
        }
        return ok("message", String.valueOf(count), "count", count, "support", u.support, "monthly", u.monthly, "cards", cards);
    }

    private static Object donations(Store s, Req r, Store.Book b) {
        if (b == null) return fail("obj-1", "书籍不存在");
        List<Object> list = new ArrayList<Object>();
        for (int i = s.donations.size() - 1; i >= 0 && list.size() < r.i("pageSize", 20); i--) {
            Store.Donation d = s.donations.get(i);
            if (d.bookId == b.id) list.add(donationItem(s, d));
        }
        return ok("money", r.user == null ? 0 : r.user.money, "totalDonate", b.pengchang, "donatelist", list);
    }

    private static Map<String, Object> donationItem(Store s, Store.Donation d) {
        return o("iconUrlSmall", Store.icon(s.user(d.userId)), "userName", s.userName(d.userId), "userId", d.userId,
                "count", d.count, "createTime", Store.time(d.time), "type", d.type, "content", d.content,
                "money", d.count * s.price(d.type));
    }

    private static Object donate(Store s, Req r, Store.Book b) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        if (b == null) return fail("obj-1", "书籍不存在");
        Store.DonateType t = s.donateType(r.i("type", 0));
        if (t == null) return fail("do-1", "礼物类型不正确");
        int count = r.i("count", 0);
        if (count < 1 || count > 9999) return fail("do-2", "数量不正确");
        int cost = t.price * count;
        if (u.money < cost) return fail("pay-1", "余额不足，请充值", "money", u.money);
        s.spend(u, "DONATE", -cost, b.id, 0, "捧场《" + b.name + "》" + count + t.unit + t.name);
        Store.Donation d = new Store.Donation();
        d.bookId = b.id;
        d.userId = u.id;
        d.type = t.type;
        d.count = count;
        d.content = r.s("content");
        d.time = System.currentTimeMillis();
        s.donations.add(d);
        b.pengchang += cost;
        return ok("totalDonate", b.pengchang, "donate", donationItem(s, d), "money", u.money);
    }
}
