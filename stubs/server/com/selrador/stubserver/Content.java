package com.selrador.stubserver;

import static com.selrador.stubserver.Accounts.DT;
import static com.selrador.stubserver.Accounts.babyMonths;
import static com.selrador.stubserver.Accounts.now;
import static com.selrador.stubserver.Accounts.page;
import static com.selrador.stubserver.HealthServer.I;
import static com.selrador.stubserver.HealthServer.S;
import static com.selrador.stubserver.HealthServer.fail;
import static com.selrador.stubserver.HealthServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrador.stubserver.Accounts.User;
import com.selrador.stubserver.HealthServer.ApiError;
import com.selrador.stubserver.HealthServer.Req;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Content from data/content.json, with each user's watch time, history, likes, favourites and evaluations. */
class Content {

    private static final long WEEK = 7L * 24 * 3600 * 1000;
    private final HealthServer s;
    private final List<JsonObject> five, labels, chapters, doctors, videos, albums, banners, nurse, questions;
    private final List<Object[]> searches = new ArrayList<>();
    private int seq = 5000;

    Content(HealthServer s) {
        this.s = s;
        five = list("five");
        labels = list("labels");
        chapters = list("chapters");
        doctors = list("doctors");
        videos = list("videos");
        albums = list("albums");
        banners = list("banners");
        nurse = list("nurse");
        questions = list("questions");
        s.route("v1/index/banner", false, r -> banners(r.i("type", 0)));
        s.route("v1/index/indexInfo", false, this::home);
        s.route("v1/index/monthsPoint", false, this::nurseInfo);
        s.route("v1/index/welcomMsg", false, this::welcome);
        s.route("v1/index/searchInfo", false, this::searchInfo);
        s.route("v1/index/search", false, this::search);
        s.route("v1/video/getFiveInfo", false, this::fiveInfo);
        s.route("v1/video/fiveVideo", false, this::lessonList);
        s.route("v1/video/fiveDoctor", false, this::lessonDoctors);
        s.route("v1/video/detail", false, this::detail);
        s.route("v1/video/shortVideo", false, this::shortVideo);
        s.route("v1/video/dot", false, this::dot);
        s.route("v1/userInfo/like", false, r -> like(r, true));
        s.route("v1/userInfo/unlike", false, r -> like(r, false));
        s.route("v1/userInfo/aadFavorite", false, r -> favorite(r, true));
        s.route("v1/userInfo/delFavorite", false, r -> favorite(r, false));
        s.route("v1/userInfo/getMyFavorite", false, this::myFavorites);
        s.route("v1/video/history", false, r -> o("data", page(history(r.user), r.i("page", 1), r.i("page_size", 15))));
        s.route("v1/doctor/getInfo", false, this::doctorInfo);
        s.route("v1/video/getVideos", false, this::doctorVideos);
        s.route("v1/video/fiveSys", false, r -> fiveSystems(r.user));
        s.route("v1/video/monthLable", false, r -> s.data.get("month_filters"));
        s.route("v1/video/doctorClass", false, this::wiki);
        s.route("v1/video/videoAlbum", false, this::albumList);
        s.route("v1/video/videoAlbumIssue", false, this::phases);
        s.route("v1/video/videoAlbumDetail", false, this::albumDetail);
        s.route("v1/video/videoAlbumRecommend", false, this::albumRecommend);
        s.route("v1/question/checkCard", false, this::checkCard);
        s.route("v1/question/index", false, this::startEvaluation);
        s.route("v1/question/start", false, this::question);
        s.route("v1/question/submit", false, this::submit);
        s.route("v1/question/power", false, this::report);
        s.route("v1/question/saveTest", false, this::saveTest);
        s.route("v1/question/testList", false, this::testList);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        s.data.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static JsonObject find(List<JsonObject> l, int id) {
        return l.stream().filter(x -> I(x, "id") == id).findFirst().orElse(null);
    }

    private static <T> List<T> where(List<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    // ---- videos, doctors and what a user did with them ----

    private JsonObject video(int id, int type) {
        JsonObject v = find(videos, id);
        return v != null && (type == 0 || I(v, "type") == type) ? v : null;
    }

    /** VIP content asks for VIP: 2001 never had it, 2002 expired. */
    private static void gate(int vipLevel, User u) {
        if (vipLevel > 0 && !u.vip()) {
            throw u.vipType == 0 ? new ApiError(2001, "开通会员即可观看") : new ApiError(2002, "会员已过期，续费后即可观看");
        }
    }

    private static String url(JsonObject v, User u) {
        return I(v, "vip_level") > 0 && !u.vip() ? "" : S(v, "url");
    }

    private JsonObject doctor(int id) {
        JsonObject d = find(doctors, id);
        if (d == null) {
            return null;
        }
        JsonObject c = d.deepCopy();
        c.addProperty("doctor_id", id);
        return c;
    }

    private JsonArray docs(JsonObject v) {
        JsonArray a = new JsonArray();
        JsonObject d = doctor(I(v, "doctor_id"));
        if (d != null) {
            a.add(d);
        }
        return a;
    }

    private static int percent(User u, JsonObject v) {
        int total = I(v, "total_time");
        return total == 0 ? 0 : Math.min(100, u.watched.getOrDefault(I(v, "id"), 0) * 100 / total);
    }

    /** How many users like (or keep as favourite) the item "type:id". */
    private int count(String key, boolean likes) {
        return (int) s.acc.users.values().stream().filter(u -> likes ? u.likes.contains(key) : u.favs.containsKey(key)).count();
    }

    private JsonObject videoBean(JsonObject v, User u) {
        int id = I(v, "id"), type = I(v, "type");
        String key = type + ":" + id;
        JsonObject label = find(labels, I(v, "five_type")), d = find(doctors, I(v, "doctor_id"));
        String next = "-1";
        List<JsonObject> same = where(videos, x -> I(x, "type") == 1 && I(x, "five_type") == I(v, "five_type"));
        if (type == 1 && same.indexOf(v) < same.size() - 1) {
            next = S(same.get(same.indexOf(v) + 1), "id");
        }
        return o("id", id, "code", (type == 1 ? "C" : "S") + id, "title", S(v, "title"), "content", S(v, "content"), "pic", S(v, "pic"),
                "total_time", I(v, "total_time"), "url", url(v, u), "vip_level", I(v, "vip_level"),
                "five_id", I(v, "five_id"), "five_type", S(v, "five_type"), "type", type,
                "status", 1, "delete_flag", 0, "good_num", I(v, "good_num") + count(key, true),
                "favorite_num", I(v, "favorite_num") + count(key, false), "is_good", u.likes.contains(key) ? 1 : 0,
                "is_favorite", u.favs.containsKey(key) ? 1 : 0, "percentage", percent(u, v), "next_video_id", next,
                "link_class", o("five_id", I(v, "five_id"), "five_type", I(v, "five_type"), "title", label == null ? "" : S(label, "name")),
                "doctor_name", d == null ? "" : S(d, "doctor_name"), "doctor_pic", d == null ? "" : S(d, "doctor_pic"));
    }

    private JsonObject talk(JsonObject v) {
        JsonObject d = find(doctors, I(v, "doctor_id"));
        return o("id", I(v, "id"), "pic", S(v, "pic"), "title", S(v, "title"), "doctor_name", d == null ? "" : S(d, "doctor_name"));
    }

    private Object detail(Req r) {
        if (r.s("id").isEmpty() || r.s("id").equals("-1")) {
            throw new ApiError(2004, "已经是最后一个视频了");
        }
        JsonObject v = video(r.i("id", 0), 0);
        if (v == null) {
            throw new ApiError(2003, "视频不存在或已下架");
        }
        gate(I(v, "vip_level"), r.user);
        return videoBean(v, r.user);
    }

    private Object shortVideo(Req r) {
        List<JsonObject> shorts = where(videos, x -> I(x, "type") == 2);
        JsonObject v;
        if (r.i("is_random", 0) == 1) {
            int current = r.i("id", 0);
            List<JsonObject> pool = where(shorts, x -> I(x, "id") != current && !r.user.lastWatch.containsKey(I(x, "id")));
            pool = pool.isEmpty() ? where(shorts, x -> I(x, "id") != current) : pool;
            pool = pool.isEmpty() ? shorts : pool;
            v = pool.get(HealthServer.RND.nextInt(pool.size()));
        } else if ((v = video(r.i("id", 0), 2)) == null) {
            throw fail("视频不存在或已下架");
        }
        gate(I(v, "vip_level"), r.user);
        return videoBean(v, r.user);
    }

    private Object dot(Req r) {
        JsonObject v = video(r.i("id", 0), 0);
        if (v == null) {
            throw fail("视频不存在");
        }
        gate(I(v, "vip_level"), r.user);
        long t;
        try {
            t = Long.parseLong(r.s("long"));
        } catch (NumberFormatException e) {
            throw fail("观看时长错误");
        }
        // The course player sends seconds, the short-video players milliseconds.
        int total = I(v, "total_time");
        int secs = (int) Math.max(0, Math.min(total, t > total ? t / 1000 : t));
        r.user.watched.merge(I(v, "id"), secs, Math::max);
        r.user.lastWatch.put(I(v, "id"), System.currentTimeMillis());
        return null;
    }

    private JsonObject[] clip(int id) {
        for (JsonObject a : albums) {
            for (JsonElement ph : a.getAsJsonArray("phases")) {
                for (JsonElement c : ph.getAsJsonObject().getAsJsonArray("clips")) {
                    if (I(c.getAsJsonObject(), "id") == id) {
                        return new JsonObject[]{a, ph.getAsJsonObject(), c.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private Object like(Req r, boolean on) {
        int type = r.i("type", 0), id = r.i("business_id", 0);
        JsonObject[] c = type == 3 ? clip(id) : null;
        JsonObject item = c != null ? c[2] : type == 1 || type == 2 ? video(id, type) : null;
        if (item == null) {
            throw fail("内容不存在");
        }
        String key = type + ":" + id;
        if (on) {
            r.user.likes.add(key);
        } else {
            r.user.likes.remove(key);
        }
        return I(item, "good_num") + count(key, true);
    }

    private Object favorite(Req r, boolean on) {
        int type = r.i("type", 0), id = r.i("id", 0);
        if (type == 3 ? clip(id) == null : type < 1 || type > 2 || video(id, type) == null) {
            throw fail("内容不存在");
        }
        if (on) {
            r.user.favs.put(type + ":" + id, System.currentTimeMillis());
        } else {
            r.user.favs.remove(type + ":" + id);
        }
        return null;
    }

    private Object myFavorites(Req r) {
        User u = r.user;
        String prefix = r.i("type", 0) + ":";
        List<JsonObject> items = new ArrayList<>();
        u.favs.entrySet().stream().filter(e -> e.getKey().startsWith(prefix))
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(e -> {
                    int id = Integer.parseInt(e.getKey().substring(prefix.length()));
                    if (prefix.equals("3:")) {
                        JsonObject[] c = clip(id);
                        items.add(o("id", id, "pic", S(c[2], "pic"), "title", S(c[2], "title"), "album_id", I(c[0], "id"),
                                "percentage", albumPercent(u, c[0])));
                    } else {
                        JsonObject v = video(id, 0);
                        items.add(o("id", id, "pic", S(v, "pic"), "title", S(v, "title"), "url", url(v, u), "doctorInfo", docs(v),
                                "percentage", percent(u, v)));
                    }
                });
        return o("current_page", r.i("page", 1), "total", items.size(), "data", page(items, r.i("page", 1), 10));
    }

    private static int albumPercent(User u, JsonObject a) {
        JsonArray phases = a.getAsJsonArray("phases");
        int seen = 0;
        for (JsonElement p : phases) {
            seen += u.phasesSeen.contains(I(p.getAsJsonObject(), "id")) ? 1 : 0;
        }
        return phases.size() == 0 ? 0 : seen * 100 / phases.size();
    }

    /** Course videos watched and reaction albums opened, newest first. */
    private List<JsonObject> history(User u) {
        List<Object[]> all = new ArrayList<>();
        u.lastWatch.forEach((id, t) -> {
            JsonObject v = video(id, 1);
            if (v != null) {
                all.add(new Object[]{t, o("id", id, "type", 1, "url", url(v, u), "pic", S(v, "pic"), "title", S(v, "title"),
                        "album_type_name", "", "percentage", percent(u, v))});
            }
        });
        u.albumSeen.forEach((id, t) -> {
            JsonObject a = find(albums, id);
            all.add(new Object[]{t, o("id", id, "type", 3, "url", "", "pic", S(a, "pic"), "title", S(a, "title"),
                    "album_type_name", S(a, "album_type_name"), "percentage", albumPercent(u, a))});
        });
        all.sort(Comparator.comparing((Object[] x) -> (Long) x[0]).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Object[] x : all) {
            JsonObject rec = (JsonObject) x[1];
            rec.addProperty("updated_at", LocalDateTime.ofInstant(Instant.ofEpochMilli((Long) x[0]), ZoneId.systemDefault()).format(DT));
            out.add(rec);
        }
        return out;
    }

    // ---- home, nurse tips, welcome, search ----

    private JsonArray banners(int type) {
        return arr(where(banners, b -> I(b, "type") == type).stream().sorted(Comparator.comparingInt(b -> I(b, "order_num")))
                .collect(Collectors.toList()));
    }

    private Object home(Req r) {
        User u = r.user;
        List<JsonObject> free = where(videos, v -> I(v, "type") == 2 && I(v, "vip_level") == 0);
        int day = LocalDate.now().getDayOfYear(), look = 0;
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray share = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject v = free.get((day * 3 + i) % free.size());
            look += u.lastWatch.getOrDefault(I(v, "id"), 0L) >= midnight ? 1 : 0;
            share.add(o("id", I(v, "id"), "title", S(v, "title"), "content", S(v, "content"), "pic", S(v, "pic"), "url", S(v, "url"),
                    "five_id", I(v, "five_id"), "total_time", I(v, "total_time"), "vip_level", 0, "type", 2, "status", 1,
                    "link_class", I(v, "five_type"), "good_num", I(v, "good_num") + count("2:" + I(v, "id"), true)));
        }
        long since = System.currentTimeMillis() - WEEK;
        Map<Integer, Integer> hot = new HashMap<>();
        for (JsonObject v : where(videos, v -> I(v, "type") == 2)) {
            int id = I(v, "id");
            hot.put(id, count("2:" + id, true) + (int) s.acc.users.values().stream().filter(x -> x.lastWatch.getOrDefault(id, 0L) > since).count());
        }
        JsonArray talk = new JsonArray();
        hot.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .limit(4).forEach(e -> talk.add(talk(video(e.getKey(), 2))));
        Map<String, Long> words = searches.stream().filter(x -> (Long) x[0] > since)
                .collect(Collectors.groupingBy(x -> (String) x[1], Collectors.counting()));
        Set<String> top = new LinkedHashSet<>();
        words.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(5).forEach(e -> top.add(e.getKey()));
        for (JsonElement c : s.data.getAsJsonArray("recommend").get(0).getAsJsonObject().getAsJsonArray("childern")) {
            if (top.size() < 5) {
                top.add(S(c.getAsJsonObject(), "name"));
            }
        }
        JsonArray search = new JsonArray();
        top.forEach(w -> search.add(o("name", w)));
        JsonArray allDocs = new JsonArray(), topDocs = new JsonArray();
        for (JsonObject d : doctors) {
            allDocs.add(doctor(I(d, "id")));
            if (I(d, "is_top") == 1) {
                topDocs.add(doctor(I(d, "id")));
            }
        }
        List<JsonObject> hist = history(u);
        return o("day_share", o("total", 3, "look", look, "list", share), "doctor_top", topDocs, "evaluation", homeEvaluation(u),
                "history", o("data", arr(hist.subList(0, Math.min(5, hist.size())))), "tlgc", banners(1),
                "week_hot", o("talk", talk, "search", search, "doctor", allDocs));
    }

    private List<JsonObject> nurse(int type) {
        return where(nurse, n -> I(n, "type") == type);
    }

    private static int nurseIndex(List<JsonObject> l, String key, int pos) {
        int idx = 0;
        for (int i = 0; i < l.size(); i++) {
            idx = I(l.get(i), key) <= pos ? i : idx;
        }
        return idx;
    }

    /** The tip for the baby's stage now: pregnancy week (status 1) or month of age. */
    JsonObject monthsPoint(User u) {
        boolean preg = u.babyStatus == 1;
        List<JsonObject> l = nurse(preg ? 1 : 2);
        JsonObject n = l.get(nurseIndex(l, preg ? "week" : "month", preg ? Accounts.pregnancyDays(u) / 7 : babyMonths(u))).deepCopy();
        n.addProperty("delete_flag", 0);
        return n;
    }

    private Object nurseInfo(Req r) {
        User u = r.user;
        boolean preg = u.babyStatus == 1 || u.babyStatus == 0 && r.i("month", 0) <= 0 && r.i("week", 0) > 0;
        int pos = u.babyStatus == 1 ? Accounts.pregnancyDays(u) / 7 : u.babyStatus == 2 ? babyMonths(u)
                : preg ? r.i("week", 0) : Math.max(0, r.i("month", 0));
        List<JsonObject> l = nurse(preg ? 1 : 2);
        return o("index", nurseIndex(l, preg ? "week" : "month", pos), "list", arr(l));
    }

    private Object welcome(Req r) {
        String name = r.user.name.isEmpty() ? "宝宝" : r.user.name;
        JsonArray a = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("welcome")) {
            JsonObject m = e.getAsJsonObject();
            a.add(o("title", S(m, "title"), "content", S(m, "content").replace("{name}", name), "sign", S(m, "sign")));
        }
        return a;
    }

    private Object searchInfo(Req r) {
        JsonArray log = new JsonArray();
        for (String k : r.user.searchLog) {
            log.add(o("id", log.size() + 1, "name", k, "user_id", r.user.id, "delete_flag", 0));
        }
        return o("search_log", log, "recommend", s.data.get("recommend"));
    }

    private String text(JsonObject v) {
        JsonObject label = find(labels, I(v, "five_type")), f = find(five, I(v, "five_id")), d = find(doctors, I(v, "doctor_id"));
        return (S(v, "title") + S(v, "content") + (label == null ? "" : S(label, "name")) + (f == null ? "" : S(f, "name"))
                + (d == null ? "" : S(d, "doctor_name"))).toLowerCase();
    }

    private Object search(Req r) {
        User u = r.user;
        String k = r.s("search_key").toLowerCase();
        if (!k.isEmpty()) {
            u.searchLog.remove(k);
            u.searchLog.addFirst(k);
            while (u.searchLog.size() > 10) {
                u.searchLog.removeLast();
            }
            searches.add(new Object[]{System.currentTimeMillis(), k});
        }
        int month = babyMonths(u);
        JsonArray course = new JsonArray(), shorts = new JsonArray(), docs = new JsonArray(), same = new JsonArray();
        for (JsonObject v : videos) {
            if (text(v).contains(k)) {
                (I(v, "type") == 1 ? course : shorts).add(videoBean(v, u));
            }
            if (I(v, "type") == 1 && I(v, "month_from") <= month && month < I(v, "month_to")) {
                same.add(talk(v));
            }
        }
        for (JsonObject d : doctors) {
            if ((S(d, "doctor_name") + S(d, "doctor_title") + S(d, "hospital_name") + S(d, "doctor_content")).toLowerCase().contains(k)) {
                docs.add(doctor(I(d, "id")));
            }
        }
        return o("videos", course, "short_videos", shorts, "doctors", docs, "sameMonth", same);
    }

    // ---- five systems, lessons, doctors, wiki ----

    JsonArray fiveSystems(User u) {
        JsonArray a = new JsonArray();
        for (JsonObject f : five) {
            List<JsonObject> course = where(videos, v -> I(v, "type") == 1 && I(v, "five_id") == I(f, "id"));
            long my = course.stream().filter(v -> u.watched.getOrDefault(I(v, "id"), 0) > 0).count();
            a.add(o("id", I(f, "id"), "name", S(f, "name"), "pic", S(f, "pic"), "my", my, "total", course.size()));
        }
        return a;
    }

    private Object fiveInfo(Req r) {
        JsonObject f = find(five, r.i("five_id", 0));
        if (f == null) {
            throw fail("分类不存在");
        }
        JsonArray tabs = new JsonArray();
        for (JsonObject l : where(labels, l -> I(l, "five_id") == I(f, "id"))) {
            JsonObject t = l.deepCopy();
            t.addProperty("is_selected", tabs.size() == 0);
            tabs.add(t);
        }
        return o("info", o("id", I(f, "id"), "name", S(f, "name"), "video", S(f, "video"), "pic", S(f, "pic"), "content", S(f, "content")),
                "lables", tabs);
    }

    private Object lessonList(Req r) {
        int fid = r.i("five_id", 0), lid = r.i("five_type", 0);
        JsonObject label = find(labels, lid);
        if (label == null || I(label, "five_id") != fid) {
            throw fail("课程不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : where(chapters, c -> I(c, "label") == lid)) {
            JsonArray list = new JsonArray();
            for (JsonObject v : where(videos, v -> I(v, "chapter") == I(c, "id"))) {
                list.add(o("id", I(v, "id"), "title", S(v, "title"), "content", S(v, "content"), "pic", S(v, "pic"), "url", url(v, r.user),
                        "total_time", S(v, "total_time"), "type", 1, "vip_level", I(v, "vip_level"),
                        "five_sys", fid, "percentage", percent(r.user, v), "doctorInfo", docs(v)));
            }
            out.add(o("id", I(c, "id"), "five_id", fid, "pid", lid, "name", S(c, "name"), "order_num", I(c, "order_num"), "videoList", list));
        }
        return out;
    }

    private Object lessonDoctors(Req r) {
        int fid = r.i("five_id", 0), lid = r.i("five_type", 0), pg = r.i("page", 1), size = r.i("page_size", 16);
        List<JsonObject> list = new ArrayList<>();
        videos.stream().filter(v -> I(v, "type") == 1 && I(v, "five_id") == fid && (lid <= 0 || I(v, "five_type") == lid))
                .map(v -> I(v, "doctor_id")).distinct().forEach(id -> list.add(doctor(id)));
        return o("current_page", pg, "per_page", size, "total", list.size(), "data", page(list, pg, size));
    }

    private Object doctorInfo(Req r) {
        JsonObject d = doctor(r.i("id", 0));
        if (d == null) {
            throw fail("专家不存在");
        }
        return d;
    }

    private Object doctorVideos(Req r) {
        int did = r.i("id", 0), type = r.i("type", 1), pg = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("page_size", 20));
        JsonObject d = find(doctors, did);
        if (d == null) {
            throw fail("专家不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : where(videos, v -> I(v, "doctor_id") == did && I(v, "type") == type)) {
            list.add(o("id", I(v, "id"), "five_id", I(v, "five_id"), "title", S(v, "title"), "content", S(v, "content"), "pic", S(v, "pic"),
                    "url", url(v, r.user), "total_time", I(v, "total_time"), "type", type, "vip_level", I(v, "vip_level"), "status", 1,
                    "good_num", I(v, "good_num") + count(type + ":" + I(v, "id"), true), "favorite_num", I(v, "favorite_num"),
                    "doctor_name", S(d, "doctor_name"), "hospital_name", S(d, "hospital_name")));
        }
        int last = Math.max(1, (list.size() + size - 1) / size);
        return o("current_page", pg, "per_page", size, "total", list.size(), "last_page", last,
                "from", Math.min(list.size(), (pg - 1) * size + 1), "to", Math.min(list.size(), pg * size), "data", page(list, pg, size));
    }

    private Object wiki(Req r) {
        int fid = r.i("five_id", 0), month = r.i("month_num", 0), pg = r.i("page", 1), size = r.i("page_size", 20);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : where(videos, v -> I(v, "type") == 2 && (fid <= 0 || I(v, "five_id") == fid)
                && (month <= 0 || I(v, "month_from") <= month && month <= I(v, "month_to")))) {
            list.add(o("id", I(v, "id"), "url", url(v, r.user), "pic", S(v, "pic"), "title", S(v, "title"), "doctor_info", docs(v)));
        }
        return o("current_page", pg, "total", list.size(), "data", page(list, pg, size));
    }

    // ---- expert reaction albums ----

    private JsonObject album(Req r) {
        JsonObject a = find(albums, r.i("id", 0));
        if (a == null) {
            throw fail("专辑不存在");
        }
        return a;
    }

    private Object albumList(Req r) {
        int pg = r.i("page", 1), size = r.i("page_size", 20);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : where(albums, a -> r.s("type").isEmpty() || S(a, "category").equals(r.s("type")))) {
            list.add(o("id", I(a, "id"), "pic", S(a, "pic"), "title", S(a, "title"), "num", a.getAsJsonArray("phases").size(),
                    "album_type", I(a, "album_type"), "album_type_name", S(a, "album_type_name"), "city", S(a, "city")));
        }
        return o("current_page", pg, "total", list.size(), "data", page(list, pg, size));
    }

    private Object phases(Req r) {
        JsonArray out = new JsonArray();
        album(r).getAsJsonArray("phases").forEach(p -> out.add(o("id", I(p.getAsJsonObject(), "id"), "name", S(p.getAsJsonObject(), "name"))));
        return out;
    }

    /** A clip (or, with clip null, the album itself) as ReactionDetailVideo; VIP albums give no source to users without VIP. */
    private JsonObject reaction(JsonObject a, JsonObject phase, JsonObject c, User u) {
        int aid = I(a, "id");
        boolean locked = I(a, "album_type") == 2 && !u.vip();
        JsonObject src = c != null ? c : a.getAsJsonArray("phases").get(0).getAsJsonObject().getAsJsonArray("clips").get(0).getAsJsonObject();
        String key = "3:" + (c != null ? I(c, "id") : -1);
        return o("id", c != null ? I(c, "id") : aid, "album_id", aid, "album_title", S(a, "title"), "album_type", I(a, "album_type"),
                "album_type_name", S(a, "album_type_name"), "city", S(a, "city"), "code", "R" + I(src, "id"), "five_id", I(a, "five_id"),
                "title", c != null ? S(c, "title") : S(a, "title"), "content", S(a, "content"), "pic", c != null ? S(c, "pic") : S(a, "pic"),
                "total_time", S(src, "total_time"), "type", 3, "url", locked ? "" : S(src, "url"),
                "vip_level", I(a, "album_type") == 2 ? 1 : 0, "issue", phase == null ? 0 : I(phase, "id"),
                "good_num", I(c != null ? c : a, "good_num") + count(key, true), "is_good", u.likes.contains(key) ? 1 : 0,
                "favorite_num", I(a, "favorite_num") + count(key, false), "is_favorite", u.favs.containsKey(key) ? 1 : 0);
    }

    private Object albumDetail(Req r) {
        JsonObject a = album(r);
        for (JsonElement p : a.getAsJsonArray("phases")) {
            JsonObject phase = p.getAsJsonObject();
            if (I(phase, "id") == r.i("issue", 0)) {
                r.user.albumSeen.put(I(a, "id"), System.currentTimeMillis());
                r.user.phasesSeen.add(I(phase, "id"));
                JsonArray out = new JsonArray();
                phase.getAsJsonArray("clips").forEach(c -> out.add(reaction(a, phase, c.getAsJsonObject(), r.user)));
                return out;
            }
        }
        throw fail("本期内容不存在");
    }

    private Object albumRecommend(Req r) {
        JsonObject a = album(r);
        JsonArray out = new JsonArray();
        albums.stream().filter(x -> x != a).sorted(Comparator.comparingInt(x -> I(x, "category") == I(a, "category") ? 0 : 1))
                .forEach(x -> out.add(reaction(x, null, null, r.user)));
        return out;
    }

    // ---- evaluation: chances, questions, reports ----

    private static String month() {
        return YearMonth.now().toString();
    }

    private static JsonObject unusedCard(User u) {
        return u.cards.stream().filter(c -> I(c, "status") == 0).findFirst().orElse(null);
    }

    /** The app reads 1012's msg as the product id of the evaluation card to buy. */
    private ApiError noChance() {
        for (JsonElement p : s.data.getAsJsonArray("products")) {
            if (S(p.getAsJsonObject(), "kind").equals("card")) {
                return new ApiError(1012, S(p.getAsJsonObject(), "id"));
            }
        }
        throw fail("测评卡已下架");
    }

    /** 1010 free chance, 1013 this month's VIP test, 1011 a bought card, 1012 none left. */
    private Object checkCard(Req r) {
        User u = r.user;
        if (u.sessionOpen) {
            return o("status", 1);
        }
        if (!u.freeUsed) {
            throw new ApiError(1010, "本次测评将消耗唯一免费测评机会");
        }
        if (u.vip() && !month().equals(u.vipCardMonth)) {
            throw new ApiError(1013, "本次测评将使用本月会员测评次数");
        }
        if (unusedCard(u) != null) {
            throw new ApiError(1011, "本次测评将消耗一张成长测评卡");
        }
        throw noChance();
    }

    private Object startEvaluation(Req r) {
        User u = r.user;
        if (u.babyStatus != 2) {
            throw fail("宝宝出生后才可以进行成长测评");
        }
        if (!u.sessionOpen) {
            JsonObject card = unusedCard(u);
            if (!u.freeUsed) {
                u.freeUsed = true;
            } else if (u.vip() && !month().equals(u.vipCardMonth)) {
                u.vipCardMonth = month();
            } else if (card != null) {
                card.addProperty("status", 1);
                card.addProperty("used_at", now());
            } else {
                throw noChance();
            }
            u.sessionOpen = true;
        }
        return o("video", S(s.data.getAsJsonObject("evaluation"), "video"));
    }

    /** {question index, answer} of an answer id, or null. */
    private Object[] answerOf(int answerId) {
        for (int i = 0; i < questions.size(); i++) {
            for (JsonElement a : questions.get(i).getAsJsonArray("answers")) {
                if (I(a.getAsJsonObject(), "id") == answerId) {
                    return new Object[]{i, a.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private Object question(Req r) {
        if (!r.user.sessionOpen) {
            throw fail("请先开始测评");
        }
        int idx = 0;
        if (!r.s("qid").isEmpty()) {
            Object[] qa = answerOf(r.i("qid", -1));
            if (qa == null) {
                throw fail("答案不存在");
            }
            idx = (Integer) qa[0] + 1;
            if (idx >= questions.size()) {
                throw fail("本次测评的题目已答完");
            }
        }
        JsonObject q = questions.get(idx);
        int next = idx < questions.size() - 1 ? 1 : 0;
        JsonArray answers = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            answers.add(o("id", I(a, "id"), "value", S(a, "value"), "score", I(a, "score"), "is_next", next));
        }
        JsonObject av = video(I(q, "analysis_video_id"), 0);
        return o("id", I(q, "id"), "title", S(q, "title"), "content", S(q, "content"), "pic", S(q, "pic"), "video_path", S(q, "video_path"),
                "ananlysis_path", av == null ? "" : S(av, "url"), "analysis_video_id", I(q, "analysis_video_id"), "evaluation_id", 0,
                "pid", idx == 0 ? 0 : I(questions.get(idx - 1), "id"), "month", babyMonths(r.user), "is_next", next, "score", 0,
                "answers", answers);
    }

    /** The answer array, sent bare or wrapped in an object (as an array or as its JSON text). */
    private static JsonArray answerArray(JsonElement j) {
        if (j != null && j.isJsonArray()) {
            return j.getAsJsonArray();
        }
        if (j != null && j.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                try {
                    v = v.isJsonPrimitive() ? JsonParser.parseString(v.getAsString()) : v;
                } catch (RuntimeException ignored) {
                    // not JSON text
                }
                if (v.isJsonArray()) {
                    return v.getAsJsonArray();
                }
            }
        }
        return new JsonArray();
    }

    private Object submit(Req r) {
        User u = r.user;
        if (!u.sessionOpen) {
            throw fail("请先开始测评");
        }
        Map<Integer, Integer> chosen = new LinkedHashMap<>();
        for (JsonElement e : answerArray(r.json)) {
            Object[] qa = e.isJsonObject() ? answerOf(I(e.getAsJsonObject(), "cid")) : null;
            if (qa != null && I(questions.get((Integer) qa[0]), "id") == I(e.getAsJsonObject(), "id")) {
                chosen.put((Integer) qa[0], I((JsonObject) qa[1], "score"));
            }
        }
        if (chosen.isEmpty()) {
            throw fail("请先完成答题");
        }
        Map<Integer, int[]> dims = new LinkedHashMap<>();
        JsonArray asked = new JsonArray();
        chosen.forEach((qi, score) -> {
            JsonObject q = questions.get(qi);
            int max = 0;
            for (JsonElement a : q.getAsJsonArray("answers")) {
                max = Math.max(max, I(a.getAsJsonObject(), "score"));
            }
            int[] d = dims.computeIfAbsent(I(q, "five_id"), k -> new int[2]);
            d[0] += score;
            d[1] += max;
            asked.add(I(q, "id"));
        });
        JsonArray content = new JsonArray();
        for (JsonObject f : five) {
            int[] d = dims.get(I(f, "id"));
            if (d != null) {
                int pct = d[1] == 0 ? 100 : d[0] * 100 / d[1];
                content.add(o("title", S(f, "name"), "score", pct >= 80 ? 100 : pct < 50 ? 20 : 60, "percent", pct, "five_id", I(f, "id")));
            }
        }
        int id = ++seq;
        int day = u.babyStatus == 2 ? Period.between(Accounts.date(u.bornDate), LocalDate.now()).getDays() : 0;
        u.tests.add(o("id", id, "user_id", u.id, "created_at", now(), "month", babyMonths(u), "day", day, "content", content,
                "questions", asked, "is_save", 0));
        u.sessionOpen = false;
        return o("id", id);
    }

    private JsonObject test(Req r) {
        return r.user.tests.stream().filter(t -> S(t, "id").equals(r.s("test_id"))).findFirst().orElseThrow(() -> fail("测评报告不存在"));
    }

    private Object report(Req r) {
        JsonObject t = test(r);
        JsonArray analysis = new JsonArray(), classes = new JsonArray();
        for (JsonElement qid : t.getAsJsonArray("questions")) {
            JsonObject v = video(I(find(questions, qid.getAsInt()), "analysis_video_id"), 0);
            if (v != null && analysis.size() < 3) {
                analysis.add(o("id", I(v, "id"), "url", url(v, r.user)));
            }
        }
        for (JsonElement c : t.getAsJsonArray("content")) {
            int fid = I(c.getAsJsonObject(), "five_id");
            if (I(c.getAsJsonObject(), "score") < 100) {
                where(videos, v -> I(v, "type") == 1 && I(v, "five_id") == fid).stream().limit(2).forEach(v -> classes.add(
                        o("id", I(v, "id"), "url", url(v, r.user), "pic", S(v, "pic"), "title", S(v, "title"), "doctor", docs(v))));
            }
        }
        return o("id", I(t, "id"), "content", t.get("content"), "analysis", analysis, "classVideo", classes,
                "pic", S(s.data.getAsJsonObject("evaluation"), "pic"), "month", I(t, "month"), "created_at", S(t, "created_at"));
    }

    private Object saveTest(Req r) {
        JsonObject t = test(r);
        if (I(t, "is_save") == 0) {
            t.addProperty("is_save", 1);
            s.acc.msg(r.user, 1, "测评报告已保存", "你的成长测评报告已保存，可在测评页查看。", "");
        }
        return null;
    }

    private static String summary(JsonObject t) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement c : t.getAsJsonArray("content")) {
            int score = I(c.getAsJsonObject(), "score");
            sb.append(sb.length() == 0 ? "" : " ").append(S(c.getAsJsonObject(), "title")).append(":")
                    .append(score == 100 ? "优秀" : score == 20 ? "待提升" : "良好");
        }
        return sb.toString();
    }

    private Object testList(Req r) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (int i = r.user.tests.size() - 1; i >= 0; i--) {
            JsonObject t = r.user.tests.get(i);
            String at = S(t, "created_at");
            if (I(t, "is_save") == 1) {
                groups.computeIfAbsent(at.substring(0, 4) + "年" + Integer.parseInt(at.substring(5, 7)) + "月", k -> new JsonArray())
                        .add(o("id", I(t, "id"), "user_id", r.user.id, "content", summary(t), "month", I(t, "month"),
                                "day", I(t, "day"), "pic", S(s.data.getAsJsonObject("evaluation"), "pic"), "is_save", 1, "created_at", at));
            }
        }
        JsonArray out = new JsonArray();
        groups.forEach((title, list) -> out.add(o("title", title, "list", list)));
        return out;
    }

    private JsonObject homeEvaluation(User u) {
        List<JsonObject> saved = where(u.tests, t -> I(t, "is_save") == 1);
        if (saved.isEmpty()) {
            return null;
        }
        JsonObject last = saved.get(saved.size() - 1);
        return o("content", last.get("content"), "total", saved.size(),
                "last_test_day", ChronoUnit.DAYS.between(Accounts.date(S(last, "created_at")), LocalDate.now()));
    }
}
