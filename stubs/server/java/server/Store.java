/*
 * Backend stand-in: the in-memory state, seeded from data.json (class path /data.json, else
 * stubs/server/data.json), and the views of it that several areas share.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Holds the backend's in-memory state and the lookups and views that several areas share. load
 * reads data.json with Main.GSON, taking the class-path resource first, then
 * stubs/server/data.json, then the file named by the reader.server.data property (default
 * data.json). It must be the entry point because init, which it runs next, sets start, builds the
 * RSA private key, links each chapter to its book and volume, and turns every seeded day offset
 * into an absolute time relative to start. Most lookups are linear scans over the seeded lists.
 * Sessions map random 32-digit hex tokens to user ids. spend adds a ledger entry and moves a
 * user's coins, and ownsChapter accepts a bought chapter, a bought book, or a bale whose expiry is
 * still ahead.
 */
final class Store {

    static final long DAY = 24L * 3600 * 1000;

    // ---- seed model (field names are the keys of data.json)

    static final class Mark {
        int bookId, chapterId, position;
    }

    static final class Entry {
        String type;
        int price, bookId, chapterId, count;
        String content = "", remark = "";
        double days;
        long time;
    }

    static final class Order {
        int id, type, realBi;
        double money, days;
        String operatorName;
        long time;
    }

    static final class Card {
        int id, lotteryId, bookId, minmum, price, prize;
        String type, status;
        double days;
        long finishTime, usedTime;
        String tag;
    }

    static final class Msg {
        int id, type, replyId;
        String content = "";
        double days;
        long time;
        boolean read;
    }

    static final class Feedback {
        int id;
        boolean send;
        String content, remark;
        double days;
        long time;
    }

    static final class User {
        int id, from, money, support, monthly, point, vipDays;
        String account, email, mobile, password, name, icon, third, device;
        boolean visitor, remind;
        long vipUntil, shelfTime;
        List<Integer> shelf = new ArrayList<Integer>();
        List<Mark> marks = new ArrayList<Mark>();
        Set<Integer> chapters = new HashSet<Integer>();
        Set<Integer> books = new HashSet<Integer>();
        Set<Integer> auto = new HashSet<Integer>();
        Map<Integer, Long> bales = new HashMap<Integer, Long>();
        List<Entry> ledger = new ArrayList<Entry>();
        List<Order> orders = new ArrayList<Order>();
        List<Card> cards = new ArrayList<Card>();
        List<Msg> messages = new ArrayList<Msg>();
        List<Feedback> feedback = new ArrayList<Feedback>();
        List<Double> signDays = new ArrayList<Double>();
        Set<String> signed = new LinkedHashSet<String>();
        Set<String> gifts = new HashSet<String>();
        Set<Integer> follows = new HashSet<Integer>();
    }

    static final class Chapter {
        int id, price, hongBao;
        boolean free;
        String name, text;
        double days;
        long time;
        transient int bookId, volumeId;

        int words() {
            return text == null ? 0 : text.replace("\n", "").length();
        }
    }

    static final class Volume {
        int id;
        String title;
        List<Chapter> chapters = new ArrayList<Chapter>();
    }

    static final class Book {
        int id, authorId, sortId, clicks, tuijian, zuanshi, pengchang, shortPrice, originalPrice;
        String name, introduce, tags, color;
        boolean finished, xianMian, daZhe, shortBook, monthly;
        double days, xianMianDays;
        long updateTime, xianMianEnd;
        List<Volume> volumes = new ArrayList<Volume>();

        List<Chapter> all() {
            List<Chapter> list = new ArrayList<Chapter>();
            for (Volume v : volumes) list.addAll(v.chapters);
            return list;
        }

        int words() {
            int n = 0;
            for (Chapter c : all()) n += c.words();
            return n;
        }

        boolean limitFree(long now) {
            return xianMian && now < xianMianEnd;
        }
    }

    static final class Shelf {
        String shelfId, shelfName, moreUrl = "", intro = "", order;
        int layoutId;
        double endDays;
        List<Integer> books = new ArrayList<Integer>();
    }

    static final class Sort {
        int id;
        String name;
    }

    static final class DonateType {
        int type, price;
        String name, unit;
    }

    static final class Review {
        int id, bookId, userId;
        String name, content;
        boolean top, best;
        double days;
        long time;
    }

    static final class Reply {
        int id, type, targetId, bookId, userId;
        String content;
        double days;
        long time;
    }

    static final class Barrage {
        /** paragraph: index of the chapter paragraph a seeded barrage is on (pmd5 is its MD5, as the app hashes it). */
        int id, bookId, chapterId, userId, paragraph;
        String pmd5, content;
        double days;
        long time;
    }

    static final class Donation {
        int bookId, userId, type, count;
        String content = "";
        double days;
        long time;
    }

    static final class BalePrice {
        int id, price, effectiveDays;
        double beginDays, endDays;
        long beginTime, endTime;
    }

    static final class Bale {
        int id, originalPrice;
        String name, description;
        List<Integer> books = new ArrayList<Integer>();
        BalePrice price;
    }

    static final class Lottery {
        int id, algorithmType;
        String name;
        List<Integer> prizes = new ArrayList<Integer>();
    }

    static final class Mission {
        int id, bookId, lotteryId, type, number;
        String name, content;
        boolean repeat;
        double startDays, endDays;
        long startTime, endTime;
    }

    static final class Vip {
        int type, money, days;
        String desc;
    }

    static final class Role {
        int id, position;
        String roleName;
    }

    static final class Line {
        int roleId;
        String content;
    }

    static final class DialogChapter {
        int id;
        String name;
        List<Line> lines = new ArrayList<Line>();
        Set<Integer> likes = new HashSet<Integer>();
    }

    static final class Dialog {
        int id, type, visitors;
        String name, author, introduce;
        List<Role> roles = new ArrayList<Role>();
        List<DialogChapter> chapters = new ArrayList<DialogChapter>();
    }

    static final class App {
        String name, file;
    }

    static final class Version {
        int versionCode, lowestVersionCode;
        String versionName, message;
    }

    String rsaPrivateKey;
    Version version;
    Map<String, Boolean> advertise = new HashMap<String, Boolean>();
    int signPoint, giftDays;
    List<Sort> sorts = new ArrayList<Sort>();
    List<DonateType> donateTypes = new ArrayList<DonateType>();
    List<User> users = new ArrayList<User>();
    List<Book> books = new ArrayList<Book>();
    List<Shelf> shelves = new ArrayList<Shelf>();
    Map<String, List<String>> templates = new HashMap<String, List<String>>();
    List<Review> reviews = new ArrayList<Review>();
    List<Reply> replies = new ArrayList<Reply>();
    List<Barrage> barrages = new ArrayList<Barrage>();
    List<Donation> donations = new ArrayList<Donation>();
    List<Bale> bales = new ArrayList<Bale>();
    List<Lottery> lotteries = new ArrayList<Lottery>();
    List<Mission> missions = new ArrayList<Mission>();
    List<Vip> vips = new ArrayList<Vip>();
    List<Dialog> dialogs = new ArrayList<Dialog>();
    Map<String, String> homeLottery = new HashMap<String, String>();
    List<App> apps = new ArrayList<App>();

    // ---- runtime state
    transient long start;
    transient int nextId = 100000;
    transient PrivateKey key;
    transient SecureRandom random = new SecureRandom();
    transient Map<String, Integer> sessions = new HashMap<String, Integer>();
    transient Map<String, String> smsCodes = new HashMap<String, String>();
    transient Map<String, String> captchas = new HashMap<String, String>();
    transient Map<String, String> mails = new HashMap<String, String>();
    transient Map<String, String> qqCodes = new HashMap<String, String>();
    transient Map<String, Integer> resets = new HashMap<String, Integer>();
    transient Set<String> likes = new HashSet<String>();
    transient Map<String, String> bindings = new HashMap<String, String>();
    transient Map<Integer, Integer> chapterClicks = new HashMap<Integer, Integer>();
    transient Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    static Store load() throws IOException {
        Reader reader;
        InputStream in = Store.class.getResourceAsStream("/data.json");
        if (in != null) {
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        } else {
            File f = new File("stubs/server/data.json");
            if (!f.exists()) f = new File(System.getProperty("reader.server.data", "data.json"));
            reader = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8);
        }
        Store s;
        try {
            s = Main.GSON.fromJson(reader, Store.class);
        } finally {
            reader.close();
        }
        s.init();
        return s;
    }

    private void init() {
        start = System.currentTimeMillis();
        if (random == null) random = new SecureRandom();
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(rsaPrivateKey)));
        } catch (Exception e) {
            throw new IllegalStateException("bad rsaPrivateKey in data.json", e);
        }
        for (Book b : books) {
            b.updateTime = at(b.days);
            b.xianMianEnd = at(b.xianMianDays);
            for (Volume v : b.volumes) {
                for (Chapter c : v.chapters) {
                    c.bookId = b.id;
                    c.volumeId = v.id;
                    c.time = at(c.days);
                }
            }
        }
        for (User u : users) {
            for (Entry e : u.ledger) {
                e.time = at(e.days);
                if (e.count == 0) e.count = 1;
            }
            for (Order o : u.orders) o.time = at(o.days);
            for (Card c : u.cards) {
                c.finishTime = at(c.days);
                if ("USED".equals(c.status)) c.usedTime = c.finishTime;
            }
            for (Msg m : u.messages) m.time = at(m.days);
            for (Feedback f : u.feedback) f.time = at(f.days);
            for (Double d : u.signDays) u.signed.add(day(at(d)));
            if (u.vipDays > 0) u.vipUntil = start + u.vipDays * DAY;
            u.shelfTime = start;
        }
        for (Review x : reviews) x.time = at(x.days);
        for (Reply x : replies) x.time = at(x.days);
        for (Barrage x : barrages) {
            x.time = at(x.days);
            if (x.pmd5 == null) x.pmd5 = md5(chapter(x.chapterId).text.split("\n")[x.paragraph]);
        }
        for (Donation x : donations) x.time = at(x.days);
        for (Bale b : bales) {
            b.price.beginTime = at(b.price.beginDays);
            b.price.endTime = at(b.price.endDays);
        }
        for (Mission m : missions) {
            m.startTime = at(m.startDays);
            m.endTime = at(m.endDays);
        }
    }

    long at(double days) {
        return start + (long) (days * DAY);
    }

    synchronized int nextId() {
        return ++nextId;
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- look-ups

    User session(String sid) {
        if (sid == null) return null;
        Integer id = sessions.get(sid);
        return id == null ? null : user(id);
    }

    /** Opens a session for the user and sets its cookie on the reply. */
    void login(Req r, User u) {
        String sid = token();
        sessions.put(sid, u.id);
        r.setCookie = "sid=" + sid + "; Path=/; HttpOnly";
        r.user = u;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** An account name, e-mail, mobile number or user name. */
    User userByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (User u : users) {
            if (login.equalsIgnoreCase(u.account) || login.equalsIgnoreCase(u.email) || login.equals(u.mobile) || login.equals(u.name)) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    Book book(int id) {
        for (Book b : books) if (b.id == id) return b;
        return null;
    }

    Chapter chapter(int id) {
        for (Book b : books) for (Chapter c : b.all()) if (c.id == id) return c;
        return null;
    }

    Sort sort(int id) {
        for (Sort s : sorts) if (s.id == id) return s;
        return null;
    }

    /** A shelf by id; "APP_SHELF_FIRST_RUOXIA" (id + site key) falls back to "APP_SHELF_FIRST". */
    Shelf shelf(String id) {
        for (Shelf s : shelves) if (s.shelfId.equals(id)) return s;
        int cut = id.lastIndexOf('_');
        return cut > 0 ? shelf(id.substring(0, cut)) : null;
    }

    Review review(int id) {
        for (Review x : reviews) if (x.id == id) return x;
        return null;
    }

    Reply reply(int id) {
        for (Reply x : replies) if (x.id == id) return x;
        return null;
    }

    DonateType donateType(int type) {
        for (DonateType d : donateTypes) if (d.type == type) return d;
        return null;
    }

    Lottery lottery(int id) {
        for (Lottery l : lotteries) if (l.id == id) return l;
        return null;
    }

    Mission mission(int id) {
        for (Mission m : missions) if (m.id == id) return m;
        return null;
    }

    Bale bale(int id) {
        for (Bale b : bales) if (b.id == id) return b;
        return null;
    }

    Dialog dialog(int id) {
        for (Dialog d : dialogs) if (d.id == id) return d;
        return null;
    }

    // ---- money

    /** Adds a ledger entry and moves the user's coins by price (signed). */
    Entry spend(User u, String type, int price, int bookId, int chapterId, String content) {
        Entry e = new Entry();
        e.type = type;
        e.price = price;
        e.bookId = bookId;
        e.chapterId = chapterId;
        e.content = content;
        e.count = 1;
        e.time = System.currentTimeMillis();
        u.ledger.add(e);
        u.money += price;
        return e;
    }

    boolean ownsChapter(User u, Chapter c) {
        return u != null && (u.chapters.contains(c.id) || u.books.contains(c.bookId) || inBoughtBale(u, c.bookId));
    }

    boolean inBoughtBale(User u, int bookId) {
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, Long> e : u.bales.entrySet()) {
            Bale b = bale(e.getKey());
            if (b != null && e.getValue() > now && b.books.contains(bookId)) return true;
        }
        return false;
    }

    boolean isVip(User u) {
        return u != null && u.vipUntil > System.currentTimeMillis();
    }

    // ---- RSA (util.RSACodeHelper on the app side encrypts with the public key)

    /** URL-decoded form value -> Base64 -> RSA/ECB/PKCS1Padding; null when it is not such a value. */
    String decrypt(String value) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(value.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- shared views

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** Start of the day "yyyy-MM-dd"; def when it does not parse. */
    static long parseDay(String s, long def) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            return def;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** User icons are paths relative to the image host (the app prefixes them). */
    static String icon(User u) {
        if (u == null) return "/img/avatar/0.png";
        return u.icon != null ? u.icon : "/img/avatar/" + u.id + ".png";
    }

    String userName(int id) {
        User u = user(id);
        return u == null ? "书友" + id : u.name;
    }

    String authorName(Book b) {
        return userName(b.authorId);
    }

    /** Fan level icon by coins given to the book (absolute). */
    String fanIcon(Req r, int bookId, int userId) {
        int total = 0;
        for (Donation d : donations) {
            if (d.bookId == bookId && d.userId == userId) total += d.count * price(d.type);
        }
        int level = total >= 10000 ? 4 : total >= 1000 ? 3 : total >= 100 ? 2 : 1;
        return r.abs("/img/level/" + level + ".png");
    }

    int price(int donateType) {
        DonateType t = donateType(donateType);
        return t == null ? 0 : t.price;
    }

    Chapter lastChapter(Book b) {
        List<Chapter> all = b.all();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** A book as the lists, shelves and templates give it (both key sets the app's readers use). */
    Map<String, Object> bookItem(Req r, Book b) {
        Sort sort = sort(b.sortId);
        Chapter last = lastChapter(b);
        long now = System.currentTimeMillis();
        Map<String, Object> m = Main.o(
                "id", b.id, "bookId", b.id, "name", b.name, "bookName", b.name,
                "author", authorName(b), "authorName", authorName(b), "authorId", b.authorId,
                "introduce", b.introduce, "content", b.introduce, "summary", b.introduce,
                "iconUrlSmall", r.abs("/img/cover/" + b.id + ".png"), "iconUrl", r.abs("/img/cover/" + b.id + ".png"),
                "cover", r.abs("/img/cover/" + b.id + ".png"), "imageUrl", r.abs("/img/banner/" + b.id + ".png"),
                "url", "", "sort", sort == null ? "" : sort.name, "sortId", b.sortId,
                "words", b.words(), "finished", b.finished, "tags", b.tags,
                "updateTime", b.updateTime, "updateTimeStr", time(b.updateTime),
                "lastChapterId", last == null ? 0 : last.id, "lastChapterName", last == null ? "" : last.name,
                "xianMian", b.limitFree(now), "daZhe", b.daZhe, "shortBook", b.shortBook, "monthly", b.monthly,
                "dianjiNum", b.clicks, "tuijianNum", b.tuijian, "zuanShiNum", b.zuanshi, "pengChangNum", b.pengchang,
                "totalPrice", b.originalPrice, "salePrice", b.shortPrice);
        return m;
    }

    List<Map<String, Object>> bookItems(Req r, Collection<Book> list) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Book b : list) out.add(bookItem(r, b));
        return out;
    }

    /** A page of a list: pageNo from 1. */
    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageSize <= 0) pageSize = 20;
        if (pageNo <= 0) pageNo = 1;
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static int pages(int count, int pageSize) {
        if (pageSize <= 0) pageSize = 20;
        return (count + pageSize - 1) / pageSize;
    }
}
