/*
 * Backend stand-in: books, catalogue, chapter text and purchases, shelf sync, bookmarks, home
 * templates, sorts, search, library filters, monthly list, version.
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

final class Books {

    private Books() {
    }

    static Object route(Store s, Req r) {
        if (r.at("/book/#")) return detail(s, r, s.book(r.arg(0)));
        if (r.at("/baledetail/authorMission")) return baleAndMissions(s, r, r.i("bookId", 0));
        if (r.at("/book/#/chapter")) return catalogue(s, r, s.book(r.arg(0)));
        if (r.at("/chapter1/#")) return chapter1(s, r, s.book(r.arg(0)));
        if (r.at("/chapter2/#/#")) return chapter2(s, r, s.book(r.arg(0)), r.arg(1));
        if (r.at("/book/buy/#")) return buyBook(s, r, s.book(r.arg(0)));
        if (r.at("/book/#/autoSubscribe")) return autoSubscribe(s, r, s.book(r.arg(0)));
        if (r.at("/book/follow/#")) return follow(s, r, s.book(r.arg(0)));
        if (r.at("/ios/shelf/check")) return shelfCheck(s, r);
        if (r.at("/ios/book/check/#")) return bookCheck(s, r, s.book(r.arg(0)));
        if (r.at("/bookmark/sync")) return bookmark(s, r);
        if (r.at("/recommend/template")) return template(s, r, r.i("v", 0) == 1 ? "recommend_v1" : "recommend");
        if (r.at("/recommend2/template")) return template(s, r, "recommend2");
        if (r.at("/xianmian/template")) return template(s, r, "xianmian");
        if (r.at("/paihang/template")) return template(s, r, "paihang");
        if (r.at("/recommend/shelfs")) return shelves(s, r);
        if (r.at("/shelf/*")) return shelfBooks(s, r, s.shelf(r.str(0)));
        if (r.at("/sort/list")) return sortList(s, r);
        if (r.at("/sort/#")) return list(s, r, filter(s, r, r.arg(0)), r.i("order", 0));
        if (r.at("/search")) return search(s, r);
        if (r.at("/all")) return list(s, r, filter(s, r, r.i("sort", 0)), r.i("order", 0));
        if (r.at("/monthly/list")) return monthlyList(s, r);
        if (r.at("/version")) return version(s, r);
        if (r.at("/app/list")) return apps(s, r);
        return null;
    }

    /** A book as BookService.getBook reads it (detail, follow, shelf check): finished is 0/1. */
    static Map<String, Object> bookObject(Store s, Req r, Store.Book b) {
        Map<String, Object> m = s.bookItem(r, b);
        m.put("finished", b.finished ? 1 : 0);
        m.put("chapterCount", b.all().size());
        m.put("isAdd", r.user != null && r.user.shelf.contains(b.id));
        return m;
    }

    private static Object detail(Store s, Req r, Store.Book b) {
        if (b == null) return fail("obj-1", "书籍不存在");
        b.clicks++;
        List<Store.Book> others = new ArrayList<Store.Book>();
        List<Store.Book> recommend = new ArrayList<Store.Book>();
        for (Store.Book x : s.books) {
            if (x == b) continue;
            if (x.authorId == b.authorId) others.add(x);
            recommend.add(x);
        }
        sortBy(recommend, 2);
        recommend = Store.page(recommend, 1, 4);
        // readers who keep this book also keep...
        Map<Integer, Integer> together = new LinkedHashMap<Integer, Integer>();
        int readers = 0;
        for (Store.User u : s.users) {
            if (!u.shelf.contains(b.id)) continue;
            readers++;
            for (Integer id : u.shelf) {
                if (id != b.id) together.put(id, (together.containsKey(id) ? together.get(id) : 0) + 1);
            }
        }
        List<Object> xttj = new ArrayList<Object>();
        for (Map.Entry<Integer, Integer> e : together.entrySet()) {
            Map<String, Object> item = s.bookItem(r, s.book(e.getKey()));
            item.put("precent2", (e.getValue() * 100 / readers) + "%");
            xttj.add(item);
        }
        Map<Integer, Integer> fans = new LinkedHashMap<Integer, Integer>();
        for (Store.Donation d : s.donations) {
            if (d.bookId == b.id) fans.put(d.userId, (fans.containsKey(d.userId) ? fans.get(d.userId) : 0) + d.count * s.price(d.type));
        }
        List<Map.Entry<Integer, Integer>> fanList = new ArrayList<Map.Entry<Integer, Integer>>(fans.entrySet());
        Collections.sort(fanList, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> c) {
                return c.getValue() - a.getValue();
            }
        });
        List<Object> fansList = new ArrayList<Object>();
        for (Map.Entry<Integer, Integer> e : fanList) {
            fansList.add(o("userId", e.getKey(), "name", s.userName(e.getKey()), "iconNewUrl", s.fanIcon(r, b.id, e.getKey()),
                    "fans", e.getValue(), "iconUrlSmall", Store.icon(s.user(e.getKey()))));
        }
        List<Object> reviews = new ArrayList<Object>();
        for (Store.Review rv : Social.reviewsOf(s, b.id, true)) {
            if (reviews.size() == 3) break;
            reviews.add(Social.reviewItem(s, r, rv));
        }
        return ok("book", bookObject(s, r, b), "data", s.bookItems(r, recommend), "xttj", xttj, "fansList", fansList,
                "reviewList", o("bookUserId", b.authorId, "data", reviews), "others", s.bookItems(r, others));
    }

    private static Object baleAndMissions(Store s, Req r, int bookId) {
        List<Object> bales = new ArrayList<Object>();
        for (Store.Bale b : s.bales) if (b.books.contains(bookId)) bales.add(Events.baleView(s, r, b));
        List<Object> items = new ArrayList<Object>();
        for (Store.Mission m : s.missions) if (m.bookId == bookId) items.add(Events.missionItem(s, r, m));
        return ok("data", bales, "authorMissionRF", o("items", items, "pageCount", 1));
    }

    // ---- catalogue and chapters

    private static Store.Mark mark(Store.User u, int bookId, boolean create) {
        if (u == null) return null;
        for (Store.Mark m : u.marks) if (m.bookId == bookId) return m;
        if (!create) return null;
        Store.Mark m = new Store.Mark();
        m.bookId = bookId;
        u.marks.add(m);
        return m;
    }

    private static Object catalogue(Store s, Req r, Store.Book b) {
        if (b == null) return fail("obj-1", "书籍不存在");
        Store.User u = r.user;
        List<Object> consumed = new ArrayList<Object>();
        if (u != null) {
            for (Store.Chapter c : b.all()) if (u.chapters.contains(c.id)) consumed.add(o("chapterId", c.id));
        }
        Store.Mark m = mark(u, b.id, false);
        return ok("list", o("bookId", b.id, "content", Proto.catalogue(b)),
                "lastReadPosition", m == null ? 0 : m.chapterId, "chapterConsume", consumed,
                "isBookBale", u != null && (u.books.contains(b.id) || s.inBoughtBale(u, b.id)),
                "xianMian", b.limitFree(System.currentTimeMillis()), "shortBook", b.shortBook,
                "bookName", b.name, "updateTime", b.updateTime);
    }

    private static Object chapter1(Store s, Req r, Store.Book b) {
        if (b == null) return fail("obj-1", "书籍不存在");
        List<Store.Chapter> all = b.all();
        int id = r.i("chapterId", 0);
        if (id == 0) {
            Store.Mark m = mark(r.user, b.id, false);
            if (m != null) id = m.chapterId;
        }
        Store.Chapter c = null;
        for (Store.Chapter x : all) if (x.id == id) c = x;
        if (c == null && id == 0 && !all.isEmpty()) c = all.get(0);
        if (c == null) return fail("obj-1", "章节不存在", "chapterId", id);
        return read(s, r, b, c);
    }

    private static Object chapter2(Store s, Req r, Store.Book b, int current) {
        if (b == null) return fail("obj-1", "书籍不存在");
        List<Store.Chapter> all = b.all();
        int i = -1;
        for (int k = 0; k < all.size(); k++) if (all.get(k).id == current) i = k;
        if (i < 0) return fail("obj-1", "章节不存在", "chapterId", current);
        boolean next = !"false".equals(r.s("next"));
        int j = next ? i + 1 : i - 1;
        if (j < 0 || j >= all.size()) {
            return fail("obj-1", next ? "已经是最后一章了" : "已经是第一章了", "chapterId", current,
                    "title", all.get(i).name, "isLast", next, "isFirst", !next);
        }
        return read(s, r, b, all.get(j));
    }

    /** The neighbours and place of a chapter, part of every chapter reply. */
    private static Map<String, Object> place(Store s, Store.Book b, Store.Chapter c) {
        List<Store.Chapter> all = b.all();
        int i = all.indexOf(c);
        return o("bookId", b.id, "chapterId", c.id, "title", c.name, "volumeId", c.volumeId,
                "isFirst", i == 0, "isLast", i == all.size() - 1,
                "preChapterId", i > 0 ? all.get(i - 1).id : 0, "nextChapterId", i < all.size() - 1 ? all.get(i + 1).id : 0,
                "words", c.words(), "price", c.price, "free", c.free, "showTime", Store.time(c.time));
    }

    private static Map<String, Object> withPlace(Map<String, Object> reply, Map<String, Object> place) {
        for (Map.Entry<String, Object> e : place.entrySet()) {
            if (!reply.containsKey(e.getKey())) reply.put(e.getKey(), e.getValue());
        }
        return reply;
    }

    /**
     * A chapter: free, limited-free, monthly for VIPs and bought chapters are read at once; others
     * are bought when asked (buy=true) or when the book is set to auto-subscribe, else PAYED_NEED.
     */
    private static Object read(Store s, Req r, Store.Book b, Store.Chapter c) {
        Store.User u = r.user;
        long now = System.currentTimeMillis();
        Map<String, Object> place = place(s, b, c);
        boolean open = c.free || b.limitFree(now) || (b.monthly && s.isVip(u)) || s.ownsChapter(u, c);
        if (!open) {
            // the app reads isLast on a failed load as "no more chapters": this one is still there to load
            place.put("isLast", false);
            if (u == null) return withPlace(noLogin(), place);
            if (r.b("buy") && r.b("auto")) u.auto.add(b.id);
            Map<String, Object> money = o("balance", u.money / 100.0, "sortType", b.shortBook,
                    "shortPrice", b.shortPrice, "originalPrice", b.originalPrice);
            if (b.shortBook) {
                money.put("message", "此书为短篇，需购买全本后阅读");
                return withPlace(withPlace(fail("pay-2", "此书为短篇，需购买全本后阅读"), money), place);
            }
            boolean buy = r.b("buy") || u.auto.contains(b.id);
            if (!buy) return withPlace(withPlace(fail("pay-2", "本章需要购买"), money), place);
            if (u.money < c.price) {
                String code = r.b("buy") ? "pay-1" : "pay-2";
                return withPlace(withPlace(fail(code, "余额不足，请充值"), money), place);
            }
            Store.Entry e = s.spend(u, "CHAPTER", -c.price, b.id, c.id, "购买《" + b.name + "》" + c.name);
            e.remark = c.price + "岩币/" + c.words() + "字";
            u.chapters.add(c.id);
        }
        Integer clicks = s.chapterClicks.get(c.id);
        s.chapterClicks.put(c.id, clicks == null ? 1 : clicks + 1);
        if (u != null && !r.b("download")) {
            Store.Mark m = mark(u, b.id, true);
            if (m.chapterId != c.id) {
                m.chapterId = c.id;
                m.position = 0;
            }
        }
        Map<String, Object> reply = ok("message", c.text, "key", "", "additional", "",
                "balance", u == null ? 0 : u.money / 100.0, "bought", u != null && u.chapters.contains(c.id));
        return withPlace(reply, place);
    }

    private static Object buyBook(Store s, Req r, Store.Book b) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        if (b == null) return fail("obj-1", "书籍不存在");
        Map<String, Object> money = o("sortType", b.shortBook, "shortPrice", b.shortPrice, "originalPrice", b.originalPrice,
                "bookId", b.id, "title", b.name);
        if (!b.shortBook) return withPlace(fail("pay-4", "此书不支持全本购买"), money);
        if (u.books.contains(b.id)) return withPlace(ok("message", "已购买全本"), money);
        if (u.money < b.shortPrice) {
            money.put("balance", u.money / 100.0);
            return withPlace(fail("pay-1", "余额不足，请充值"), money);
        }
        s.spend(u, "SHORT_BOOK", -b.shortPrice, b.id, 0, "购买短篇《" + b.name + "》全本");
        u.books.add(b.id);
        money.put("balance", u.money / 100.0);
        return withPlace(ok("message", "购买成功"), money);
    }

    private static Object autoSubscribe(Store s, Req r, Store.Book b) {
        if (r.user == null) return noLogin();
        if (b == null) return fail("obj-1", "书籍不存在");
        if (r.has("auto")) {
            if (r.b("auto")) r.user.auto.add(b.id);
            else r.user.auto.remove(b.id);
        }
        return ok("auto", r.user.auto.contains(b.id), "bookId", b.id);
    }

    // ---- shelf

    private static Object follow(Store s, Req r, Store.Book b) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        if (b == null) return fail("obj-1", "书籍不存在");
        Integer id = b.id;
        if (!"false".equals(r.s("add"))) {
            if (!u.shelf.contains(id)) u.shelf.add(0, id);
        } else {
            u.shelf.remove(id);
        }
        u.shelfTime = System.currentTimeMillis();
        Map<String, Object> data = bookObject(s, r, b);
        Store.Mark m = mark(u, b.id, false);
        if (m != null) {
            data.put("chapterId", m.chapterId);
            data.put("position", m.position);
        }
        return ok("data", data, "message", u.shelf.contains(id) ? "已加入书架" : "已移出书架");
    }

    private static String join(List<Integer> ids, String sep) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) sb.append(sep);
            sb.append(id);
        }
        return sb.toString();
    }

    /** The shelf is unchanged for the app when its MD5 of the local id list matches and nothing moved since time. */
    private static Object shelfCheck(Store s, Req r) {
        Store.User u = r.user;
        if (u == null) return noLogin();
        long time = r.l("time", 0);
        List<Integer> sorted = new ArrayList<Integer>(u.shelf);
        Collections.sort(sorted);
        String md5 = r.s("md5");
        boolean same = false;
        for (String sep : new String[]{",", ";", "#", ""}) {
            if (Store.md5(join(u.shelf, sep)).equalsIgnoreCase(md5) || Store.md5(join(sorted, sep)).equalsIgnoreCase(md5)) same = true;
        }
        List<Integer> updated = new ArrayList<Integer>();
        for (Integer id : u.shelf) {
            Store.Book b = s.book(id);
            if (b != null && b.updateTime > time) updated.add(id);
        }
        boolean changed = !same || u.shelfTime > time || !updated.isEmpty();
        return ok("shelfList", changed ? u.shelf : new ArrayList<Integer>(), "newBookList", updated,
                "millis", System.currentTimeMillis());
    }

    /** The catalogue JSON the app hashes: [{"volumeId":[chapterIds]}, ...]. */
    static String catalogueJson(Store.Book b) {
        StringBuilder sb = new StringBuilder("[");
        for (Store.Volume v : b.volumes) {
            if (sb.length() > 1) sb.append(',');
            sb.append('{');
            if (!v.chapters.isEmpty()) {
                sb.append('"').append(v.id).append("\":[");
                for (int i = 0; i < v.chapters.size(); i++) {
                    if (i > 0) sb.append(',');
                    sb.append(v.chapters.get(i).id);
                }
                sb.append(']');
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    /** Catalogue as JSON volumes, for BookContentService.updateCatalog / appendToCatalog. */
    static List<Object> catalogueList(Store.Book b) {
        List<Object> vols = new ArrayList<Object>();
        for (Store.Volume v : b.volumes) {
            List<Object> chapters = new ArrayList<Object>();
            for (Store.Chapter c : v.chapters) {
                chapters.add(o("chapterId", c.id, "name", c.name, "free", c.free, "price", c.price, "hongBao", c.hongBao,
                        "showTime", Store.time(c.time), "words", c.words()));
            }
            vols.add(o("volumeId", v.id, "title", v.title, "chapter", chapters));
        }
        return vols;
    }

    private static Object bookCheck(Store s, Req r, Store.Book b) {
        if (b == null) return fail("obj-1", "书籍不存在");
        String local = r.s("md5");
        boolean consistent = Store.md5(catalogueJson(b)).equalsIgnoreCase(local)
                && r.i("chapterCount", -1) == b.volumes.size() + b.all().size();
        Map<String, Object> book = bookObject(s, r, b);
        Store.Mark m = mark(r.user, b.id, false);
        if (m != null) {
            book.put("chapterId", m.chapterId);
            book.put("position", m.position);
        }
        return ok("consistent", consistent, "book", book,
                "list", consistent ? new ArrayList<Object>() : catalogueList(b));
    }

    private static Object bookmark(Store s, Req r) {
        if (r.user == null) return noLogin();
        Store.Book b = s.book(r.i("bookId", 0));
        if (b == null) return fail("obj-1", "书籍不存在");
        Store.Chapter c = s.chapter(r.i("chapterId", 0));
        if (c == null || c.bookId != b.id) return fail("obj-1", "章节不存在");
        Store.Mark m = mark(r.user, b.id, true);
        m.chapterId = c.id;
        m.position = r.i("position", 0);
        return ok("bookId", b.id, "chapterId", m.chapterId, "position", m.position);
    }

    // ---- templates, shelves and lists

    private static int counter(Store.Book b, String order) {
        if ("tuijian".equals(order)) return b.tuijian;
        if ("zuanshi".equals(order)) return b.zuanshi;
        if ("clicks".equals(order)) return b.clicks;
        if ("pengchang".equals(order)) return b.pengchang;
        return 0;
    }

    static List<Store.Book> shelfList(Store s, final Store.Shelf sh) {
        List<Store.Book> list = new ArrayList<Store.Book>();
        long now = System.currentTimeMillis();
        if (sh.order != null) {
            list.addAll(s.books);
            Collections.sort(list, new Comparator<Store.Book>() {
                @Override
                public int compare(Store.Book a, Store.Book b) {
                    return counter(b, sh.order) - counter(a, sh.order);
                }
            });
            return list;
        }
        for (Integer id : sh.books) {
            Store.Book b = s.book(id);
            // the limited-free shelf keeps only books still free
            if (b != null && (sh.layoutId != 7 || b.limitFree(now))) list.add(b);
        }
        return list;
    }

    static Map<String, Object> shelfView(Store s, Req r, Store.Shelf sh) {
        List<Store.Book> books = shelfList(s, sh);
        List<Map<String, Object>> items = s.bookItems(r, books);
        for (Map<String, Object> item : items) item.put("url", "");
        StringBuilder tags = new StringBuilder();
        for (Store.Book b : books) {
            if (tags.length() > 0) tags.append(',');
            tags.append(b.tags);
        }
        return o("shelfId", sh.shelfId, "shelfName", sh.shelfName, "name", sh.shelfName, "layoutId", sh.layoutId, "moreUrl", sh.moreUrl,
                "iconUrl", r.abs("/img/icon/shelf.png"), "endTime", sh.endDays == 0 ? 0 : s.at(sh.endDays),
                "intro", sh.intro, "allTags", tags.toString(), "config", "{}", "list", items, "items", items);
    }

    private static Object template(Store s, Req r, String name) {
        List<String> ids = s.templates.get(name);
        if (ids == null) return fail("obj-1", "模板不存在");
        List<Object> data = new ArrayList<Object>();
        for (String id : ids) {
            Store.Shelf sh = s.shelf(id);
            if (sh != null) data.add(shelfView(s, r, sh));
        }
        return ok("data", data);
    }

    private static Object shelves(Store s, Req r) {
        List<Object> data = new ArrayList<Object>();
        for (String id : r.s("shelfs").split(",")) {
            Store.Shelf sh = s.shelf(id.trim());
            if (sh != null) data.add(shelfView(s, r, sh));
        }
        if (data.isEmpty()) return fail("obj-1", "书架不存在");
        return ok("data", data);
    }

    private static Object shelfBooks(Store s, Req r, Store.Shelf sh) {
        if (sh == null) return fail("obj-1", "书单不存在");
        List<Store.Book> all = shelfList(s, sh);
        int size = r.i("pageSize", 20);
        return ok("data", s.bookItems(r, Store.page(all, r.i("pageNo", 1), size)), "totalPage", Store.pages(all.size(), size),
                "shelfName", sh.shelfName);
    }

    private static Object sortList(Store s, Req r) {
        List<Object> data = new ArrayList<Object>();
        for (Store.Sort sort : s.sorts) {
            List<Object> covers = new ArrayList<Object>();
            int count = 0;
            for (Store.Book b : s.books) {
                if (b.sortId != sort.id) continue;
                count++;
                if (covers.size() < 3) covers.add(o("bookId", b.id, "iconUrlSmall", r.abs("/img/cover/" + b.id + ".png")));
            }
            data.add(o("sortId", sort.id, "name", sort.name, "value", count, "list", covers));
        }
        return ok("data", data);
    }

    /** Library filters (/all) and sort pages: every filter optional; sort 0 = all sorts. */
    private static List<Store.Book> filter(Store s, Req r, int sortId) {
        long now = System.currentTimeMillis();
        int words = r.i("words", -1);
        int updateDay = r.i("updateDay", -1);
        List<Store.Book> list = new ArrayList<Store.Book>();
        for (Store.Book b : s.books) {
            if (sortId > 0 && b.sortId != sortId) continue;
            if ("true".equals(r.s("publication"))) continue; // no printed books in the store
            int w = b.words();
            if (words == 1 && w >= 300000 || words == 2 && (w < 300000 || w >= 500000)
                    || words == 3 && (w < 500000 || w >= 1000000) || words == 4 && w < 1000000) continue;
            if (updateDay > 0 && b.updateTime < now - updateDay * Store.DAY) continue;
            boolean free = true, hongBao = false;
            for (Store.Chapter c : b.all()) {
                free &= c.free;
                hongBao |= c.hongBao > 0;
            }
            if (r.has("free") && free != r.b("free")) continue;
            if (r.has("finish") && b.finished != r.b("finish")) continue;
            if (r.has("hasHongBao") && hongBao != r.b("hasHongBao")) continue;
            list.add(b);
        }
        return list;
    }

    /** order: 0 latest update, 1 clicks, 2 recommend tickets, 3 words, 4 diamond tickets, 6 donations. */
    private static void sortBy(List<Store.Book> list, final int order) {
        Collections.sort(list, new Comparator<Store.Book>() {
            @Override
            public int compare(Store.Book a, Store.Book b) {
                switch (order) {
                    case 1: return b.clicks - a.clicks;
                    case 2: return b.tuijian - a.tuijian;
                    case 3: return b.words() - a.words();
                    case 4: return b.zuanshi - a.zuanshi;
                    case 6: return b.pengchang - a.pengchang;
                    default: return Long.compare(b.updateTime, a.updateTime);
                }
            }
        });
    }

    private static Object list(Store s, Req r, List<Store.Book> books, int order) {
        sortBy(books, order);
        int size = r.i("pageSize", 20);
        return ok("data", s.bookItems(r, Store.page(books, r.i("pageNo", 1), size)), "totalPage", Store.pages(books.size(), size),
                "totalCount", books.size());
    }

    private static Object search(Store s, Req r) {
        String q = r.s("queryString");
        if (q.isEmpty()) q = r.s("q");
        if (q.isEmpty()) return fail("se-1", "请输入搜索内容");
        List<Store.Book> hits = new ArrayList<Store.Book>();
        List<Object> match = new ArrayList<Object>();
        for (Store.Book b : s.books) {
            String sort = s.sort(b.sortId) == null ? "" : s.sort(b.sortId).name;
            if (b.name.contains(q) || s.authorName(b).contains(q) || b.tags.contains(q) || sort.contains(q) || b.introduce.contains(q)) {
                hits.add(b);
            }
            if (b.name.equals(q) || s.authorName(b).equals(q)) match.add(s.bookItem(r, b));
        }
        sortBy(hits, 1);
        int size = r.i("pageSize", 20);
        return ok("data", s.bookItems(r, Store.page(hits, r.i("pageNo", 1), size)), "matchBook", match,
                "totalCount", hits.size());
    }

    private static Object monthlyList(Store s, Req r) {
        List<Store.Book> books = new ArrayList<Store.Book>();
        for (Store.Book b : filter(s, r, r.i("sort", 0))) if (b.monthly) books.add(b);
        return list(s, r, books, r.i("order", 0));
    }

    private static Object apps(Store s, Req r) {
        List<Object> data = new ArrayList<Object>();
        for (Store.App a : s.apps) data.add(o("name", a.name, "apk", r.abs("/apk/" + a.file + ".apk")));
        return ok("data", data);
    }

    private static Object version(Store s, Req r) {
        Store.Version v = s.version;
        return ok("versionCode", v.versionCode, "lowestVersionCode", v.lowestVersionCode, "versionName", v.versionName,
                "message", v.message, "apkUrl", r.abs("/apk/reader-" + v.versionName + ".apk"));
    }
}
