/*
 * Stand-in for the app's backend http://api.example (NOT the real server): the state and the
 * rules of every short address the app calls, kept in memory and seeded from
 * stubs/server/seed.json. ApiServer does the HTTP part and calls call(path, params) under a lock.
 */
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Backend {

    /** A refused request: code != 0 with err_msg. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Teacher {
        final JSONObject j;
        final int id;
        final double[] sum = new double[3];
        int n;

        Teacher(JSONObject j, int n) {
            this.j = j;
            this.id = j.optInt("id");
            this.n = n;
            for (int i = 0; i < 3; i++) sum[i] = j.optJSONArray("score").optDouble(i) * n;
        }

        boolean teaches(String subId) {
            return strings(j.optJSONArray("subs")).contains(subId);
        }
    }

    static final class Comment {
        int id, teacher, type;
        String course, uid, name, photo, content, date;
    }

    static final class User {
        int id;
        String phone, nick, photo;
        final List<Coupon> coupons = new ArrayList<>();
        final List<JSONObject> addresses = new ArrayList<>();
        final Set<String> redeemed = new HashSet<>();
    }

    static final class Coupon {
        int id, status;
        JSONObject tpl;
        long effect, invalid;
    }

    static final class Order {
        int id, teacher, total;
        User user;
        String course, address;
        JSONObject sub;
        double lat, lng;
        final List<Line> lines = new ArrayList<>();
    }

    static final class Line {
        int id, seq, teacher;
        Order order;
        long start, created;
        String address, status = "1";
        double pay;
        Coupon coupon, pending;
    }

    private static final String BASE = "http://api.example";
    private static final String TERMS = "<br/>上课前24小时可免费取消或更改时间。";
    private static final String[] ST = {"1", "2", "3", "4"};

    private final Random rnd = new Random();
    private final JSONObject seed;
    private final Map<String, JSONObject> config = new LinkedHashMap<>();
    private final Map<String, JSONObject> courses = new LinkedHashMap<>();
    private final Map<String, JSONObject> subs = new HashMap<>();
    private final Map<String, String> subCourse = new HashMap<>();
    private final Map<Integer, Teacher> teachers = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> vcodes = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Line> lines = new LinkedHashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    /** One increasing id counter for everything created (newer = higher id). */
    private int nextId = 1;

    Backend(String seedText) throws JSONException {
        seed = new JSONObject(seedText);
        JSONObject cfg = seed.getJSONObject("config");
        for (Iterator<String> it = cfg.keys(); it.hasNext(); ) {
            String k = it.next();
            config.put(k, cfg.getJSONObject(k));
        }
        for (JSONObject c : objects(seed.getJSONArray("courses"))) {
            courses.put(c.optString("id"), c);
            for (JSONObject s : objects(c.getJSONArray("sub_course"))) {
                subs.put(s.optString("id"), s);
                subCourse.put(s.optString("id"), c.optString("id"));
            }
        }
        for (JSONObject tj : objects(seed.getJSONArray("teachers"))) {
            Teacher t = new Teacher(tj, seed.optInt("score_n", 1));
            teachers.put(t.id, t);
        }
        List<JSONObject> pool = objects(seed.getJSONArray("comments"));
        for (Teacher t : teachers.values()) {
            for (String cid : courseIds(t)) {
                for (JSONObject p : pool) {
                    comments.add(comment(t.id, cid, p.optString("uid"), p.optString("name"), p.optString("photo"),
                            p.optString("content"), p.optInt("type"), p.optString("date")));
                }
            }
        }
    }

    // ---------------------------------------------------------------- test hooks

    String vcode(String phone) {
        return vcodes.get(phone);
    }

    void markPaid(String orderLineId) {
        Line l = lines.get(Integer.valueOf(orderLineId));
        if (l == null || !"1".equals(l.status)) throw new IllegalStateException("no unpaid line " + orderLineId);
        Coupon c = l.pending;
        if (c != null && usable(c)) {
            c.status = 1;
            l.coupon = c;
            l.pay = orderPrice(l.order) - discount(c, orderPrice(l.order));
        }
        l.status = "2";
    }

    void setConfig(String key, String jsonData) throws JSONException {
        JSONObject item = config.get(key);
        long ts = item == null ? now() : item.optLong("timestamp") + 1;
        config.put(key, o("timestamp", ts, "data", new JSONObject(jsonData)));
    }

    User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String saveAvatar(User u, byte[] png) {
        String name = "a" + (nextId++) + ".png";
        avatars.put(name, png);
        u.photo = BASE + "/avatar/" + name;
        return u.photo;
    }

    byte[] avatar(String name) {
        return avatars.get(name);
    }

    // ---------------------------------------------------------------- dispatch

    /** The reply envelope for a short address, or null when the address is unknown. */
    JSONObject call(String path, Map<String, String> p) {
        try {
            User u = userByToken(p.get("utoken"));
            boolean login = path.startsWith("c/m/") || path.startsWith("c/o/") || path.startsWith("c/a/")
                    || Arrays.asList("c/s/profile", "c/s/upprofile", "c/s/getaddresslist", "c/s/processaddress").contains(path);
            if (login && u == null) throw new ApiError(110000, "请先登录");
            Object data;
            switch (path) {
                case "c/s/sync": data = sync(p); break;
                case "c/h/home": data = home(); break;
                case "c/c/csdetail": data = course(p.get("course_id")); break;
                case "c/t/tclist": data = teacherList(p); break;
                case "c/t/tcdetail": data = teacherDetail(p); break;
                case "c/t/gettcschedule": data = o("schedule", schedule(teacher(p.get("teacher_id")))); break;
                case "c/e/tceval": data = evaluations(p); break;
                case "c/s/getvcode": data = getVcode(p); break;
                case "c/s/login": data = login(p); break;
                case "c/ts/commit": data = commit(p, u); break;
                case "c/s/profile": data = o("user", o("nick_name", u.nick, "phone_num", u.phone, "photo", u.photo)); break;
                case "c/s/upprofile": u.nick = req(p, "nick_name"); data = null; break;
                case "c/m/userCouponInfo": data = couponList(p, u); break;
                case "c/m/receiveCouponByExchangeCode": data = exchange(p, u); break;
                case "c/s/getaddresslist": data = o("address_list", new JSONArray(u.addresses)); break;
                case "c/s/processaddress": data = processAddress(p, u); break;
                case "c/o/createOrder": data = createOrder(p, u); break;
                case "c/o/orderDetailInfo": data = lineJson(line(u, p.get("order_line_id")), true); break;
                case "c/o/myOrderInfo": data = myOrders(p, u); break;
                case "c/o/cancelOrderLine": data = cancelLine(p, u); break;
                case "c/o/changeClassTime": data = changeTime(p, u); break;
                case "c/o/bwRenewOrder": data = renew(order(u, p.get("order_id"))); break;
                case "c/o/appraiseOrder": data = appraise(p, u); break;
                case "c/o/myClassInfo": data = myClasses(p, u); break;
                case "c/o/classDetailInfo": data = classDetail(order(u, p.get("order_id"))); break;
                case "c/a/createAliPayLink": data = payLink(p, u, true); break;
                case "c/a/createWXPayLink": data = payLink(p, u, false); break;
                default: return null;
            }
            return o("code", 0, "err_msg", "", "data", data);
        } catch (ApiError e) {
            return o("code", e.code, "err_msg", e.getMessage());
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            return o("code", 1, "err_msg", "参数错误");
        }
    }

    // ---------------------------------------------------------------- public addresses

    private JSONObject sync(Map<String, String> p) {
        String type = p.get("type");
        Set<String> keys = null;
        if (type == null && p.get("key") != null) keys = new HashSet<>(Arrays.asList(p.get("key").split(",")));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> e : config.entrySet()) {
            if (keys != null && !keys.contains(e.getKey())) continue;
            list.put(o("key", e.getKey(), "timestamp", e.getValue().optLong("timestamp"),
                    "data", "1".equals(type) ? null : e.getValue().optJSONObject("data")));
        }
        return o("itemlist", list);
    }

    private JSONObject home() {
        JSONArray cs = new JSONArray();
        for (String id : strings(seed.optJSONArray("home"))) {
            JSONObject c = course(id);
            cs.put(o("ico", c.optString("ico"), "id", id, "name", c.optString("name")));
        }
        return o("ads", seed.optJSONArray("ads"), "course", cs);
    }

    private JSONObject course(String id) {
        JSONObject c = id == null ? null : courses.get(id);
        if (c == null) throw fail("课程不存在");
        return c;
    }

    private JSONObject teacherList(Map<String, String> p) {
        String cid = course(p.get("course_id")).optString("id");
        String type = opt(p, "tc_type", "0");
        final double lat = coord(p.get("lat")), lng = coord(p.get("lng"));
        List<Teacher> list = new ArrayList<>();
        for (Teacher t : teachers.values()) {
            if (courseIds(t).contains(cid) && ("0".equals(type) || type.equals(t.j.optString("tc_type")))) list.add(t);
        }
        if ("1".equals(p.get("sort"))) {
            Collections.sort(list, new Comparator<Teacher>() {
                public int compare(Teacher a, Teacher b) {
                    return Integer.compare(b.j.optInt("popularity"), a.j.optInt("popularity"));
                }
            });
        } else if (!Double.isNaN(lat)) {
            Collections.sort(list, new Comparator<Teacher>() {
                public int compare(Teacher a, Teacher b) {
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
        }
        int from = Math.min(Integer.parseInt(opt(p, "last_id", "0")), list.size());
        int to = Math.min(from + 10, list.size());
        JSONArray items = new JSONArray();
        for (Teacher t : list.subList(from, to)) items.put(teacherItem(t, lat, lng));
        return o("teachers", items, "has_more", list.size() - to, "last_id", String.valueOf(to), "total_count", list.size());
    }

    private JSONObject teacherDetail(Map<String, String> p) {
        Teacher t = teacher(p.get("teacher_id"));
        String cid = course(p.get("course_id")).optString("id");
        if (!courseIds(t).contains(cid)) throw fail("该老师不教授此课程");
        JSONObject ti = teacherItem(t, coord(p.get("lat")), coord(p.get("lng")));
        JSONObject teacher = o("id", String.valueOf(t.id), "name", ti.opt("name"), "photo", ti.opt("photo"),
                "brief", ti.opt("brief"), "price", ti.opt("price"), "location", ti.opt("location"),
                "medium_range", t.j.optString("medium_range"), "self_intro", t.j.optString("self_intro"),
                "grade_type", ti.opt("grade_type"), "grade", ti.opt("grade"), "experience", t.j.optJSONArray("experience"));
        List<Comment> cs = comments(t.id, cid);
        JSONArray shown = new JSONArray();
        JSONArray users = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (Comment c : cs) {
            if (shown.length() < 3) shown.put(commentJson(c));
            if (users.length() < 8 && c.photo != null && seen.add(c.uid)) users.put(o("id", c.uid, "photo", c.photo));
        }
        JSONArray sc = new JSONArray();
        for (JSONObject s : objects(course(cid).optJSONArray("sub_course"))) {
            if (t.teaches(s.optString("id"))) sc.put(s);
        }
        return o("teacher", teacher,
                "evaluation", o("score", scores(t), "user_comment_count", cs.size(), "user_comment", shown, "user_list", users),
                "sub_course", sc, "schedule", schedule(t));
    }

    private JSONObject evaluations(Map<String, String> p) {
        Teacher t = teacher(p.get("teacher_id"));
        List<Comment> cs = comments(t.id, p.get("course_id"));
        int last = Integer.parseInt(opt(p, "last_id", "0"));
        JSONArray page = new JSONArray();
        String lastId = String.valueOf(last);
        int remaining = 0;
        for (Comment c : cs) {
            if (last > 0 && c.id >= last) continue;
            if (page.length() < 10) {
                page.put(commentJson(c));
                lastId = String.valueOf(c.id);
            } else {
                remaining++;
            }
        }
        return o("comment", o("total_count", cs.size(), "user_comment", page, "has_more", remaining > 0 ? "true" : "false", "last_id", lastId),
                "grade", o("grade_type", t.j.optInt("grade_type"), "grade", t.j.optInt("grade")),
                "score", scores(t));
    }

    private JSONObject getVcode(Map<String, String> p) {
        String phone = p.get("phone_num");
        if (phone == null || !phone.matches("\\d{11}")) throw fail("手机号码格式错误");
        String code = String.format("%06d", rnd.nextInt(1000000));
        vcodes.put(phone, code);
        System.out.println("[stubserver] vcode for " + phone + ": " + code);
        return null;
    }

    private JSONObject login(Map<String, String> p) {
        String phone = p.get("phone_num");
        String code = vcodes.get(phone);
        if (code == null || !code.equals(p.get("vcode"))) throw fail("验证码错误");
        vcodes.remove(phone);
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.id = nextId++;
            u.phone = phone;
            u.nick = phone;
            for (String tpl : strings(seed.optJSONArray("starter_coupons"))) addCoupon(u, tpl);
            users.put(phone, u);
        }
        String token = hex(32);
        tokens.put(token, u);
        return o("phone_num", u.phone, "utoken", token, "nick_name", u.nick);
    }

    private JSONObject commit(Map<String, String> p, User u) {
        feedback.add(o("type", p.get("type"), "content", opt(p, "content", ""), "order_id", p.get("order_id"),
                "order_line_id", p.get("order_line_id"), "phone_num", u == null ? null : u.phone, "time", now()));
        return null;
    }

    // ---------------------------------------------------------------- coupons and addresses

    private JSONObject couponList(Map<String, String> p, User u) {
        int last = Integer.parseInt(opt(p, "last_coupon_id", "0"));
        Line l = p.get("order_line_id") == null ? null : line(u, p.get("order_line_id"));
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : u.coupons) {
            if (c.id > last && (l == null || usable(c))) list.add(c);
        }
        Collections.sort(list, new Comparator<Coupon>() {
            public int compare(Coupon a, Coupon b) {
                return Integer.compare(a.id, b.id);
            }
        });
        JSONArray page = new JSONArray();
        for (Coupon c : list.subList(0, Math.min(20, list.size()))) page.put(couponJson(c, l == null ? null : l.order));
        return o("coupon_list", page, "has_more", Math.max(0, list.size() - 20));
    }

    private JSONObject exchange(Map<String, String> p, User u) {
        String code = p.get("exchange_code");
        String tpl = code == null ? null : seed.optJSONObject("exchange_codes").optString(code, null);
        if (tpl == null || u.redeemed.contains(code)) throw fail("兑换码无效");
        u.redeemed.add(code);
        addCoupon(u, tpl);
        return null;
    }

    private void addCoupon(User u, String tplId) {
        Coupon c = new Coupon();
        c.id = nextId++;
        c.tpl = seed.optJSONObject("coupon_templates").optJSONObject(tplId);
        c.effect = now() - 30 * 86400L;
        c.invalid = now() + c.tpl.optLong("days") * 86400L;
        u.coupons.add(c);
    }

    private JSONObject processAddress(Map<String, String> p, User u) {
        String op = p.get("op_type");
        JSONObject a = null;
        if ("1".equals(op)) {
            a = o("address_id", String.valueOf(nextId++));
            u.addresses.add(a);
        } else {
            for (JSONObject x : u.addresses) if (x.optString("address_id").equals(p.get("id"))) a = x;
            if (a == null) throw fail("地址不存在");
            if ("3".equals(op)) {
                u.addresses.remove(a);
                return null;
            }
            if (!"2".equals(op)) throw fail("参数错误");
        }
        for (String k : new String[]{"location", "address_detail", "name", "phone"}) {
            if (p.get(k) != null) put(a, k, p.get(k));
        }
        for (String k : new String[]{"lat", "lng"}) {
            if (p.get(k) != null) put(a, k, Double.parseDouble(p.get(k)));
        }
        return o("address_id", a.optString("address_id"));
    }

    // ---------------------------------------------------------------- orders

    private JSONObject createOrder(Map<String, String> p, User u) {
        Teacher t = teacher(p.get("teacher_id"));
        long start = Long.parseLong(req(p, "start_time"));
        double lat = Double.parseDouble(req(p, "lat")), lng = Double.parseDouble(req(p, "lng"));
        Order o;
        if (p.get("order_id") != null) {
            o = order(u, p.get("order_id"));
            if (count(o, ST) >= o.total) throw fail("课时已约满");
        } else {
            JSONObject sub = subs.get(p.get("subcourse_id"));
            if (sub == null) throw fail("课程不存在");
            o = new Order();
            o.user = u;
            o.sub = sub;
            o.course = subCourse.get(sub.optString("id"));
            o.total = sub.optInt("duration");
        }
        if (!t.teaches(o.sub.optString("id"))) throw fail("该老师不教授此课程");
        if (taken(t, start, period(o), null)) throw fail("该时间已被预约");
        if (o.id == 0) {
            o.id = nextId++;
            orders.put(o.id, o);
        }
        o.teacher = t.id;
        o.address = opt(p, "address", "");
        o.lat = lat;
        o.lng = lng;
        Line l = new Line();
        l.id = nextId++;
        l.seq = count(o, ST) + 1;
        l.order = o;
        l.teacher = t.id;
        l.address = o.address;
        l.start = start;
        l.created = now();
        l.pay = orderPrice(o);
        o.lines.add(l);
        lines.put(l.id, l);
        Coupon best = null;
        for (Coupon c : u.coupons) {
            if (usable(c) && (best == null || c.tpl.optDouble("discount") > best.tpl.optDouble("discount"))) best = c;
        }
        return o("order_id", String.valueOf(o.id), "order_line_id", String.valueOf(l.id), "price", money(l.pay),
                "invalid_time", String.valueOf(l.created + 900), "coupon_info", best == null ? null : couponJson(best, o));
    }

    private JSONObject cancelLine(Map<String, String> p, User u) {
        Line l = line(u, p.get("order_line_id"));
        if (!"1".equals(l.status) && !"2".equals(l.status)) throw fail("该课程不能取消");
        l.status = "12";
        return null;
    }

    private JSONObject changeTime(Map<String, String> p, User u) {
        Line l = line(u, p.get("order_line_id"));
        if (!"1".equals(l.status) && !"2".equals(l.status)) throw fail("该课程不能更改时间");
        long start = Long.parseLong(req(p, "des_start_time"));
        if (taken(teachers.get(l.teacher), start, period(l.order), l)) throw fail("该时间已被预约");
        l.start = start;
        return null;
    }

    private JSONObject renew(Order o) {
        Teacher t = teachers.get(o.teacher);
        return o("order_id", String.valueOf(o.id), "address", o.address, "price", money(orderPrice(o)),
                "period", String.valueOf(period(o)), "course_info", courseInfo(o), "sub_course_info", subInfo(o),
                "teacher", o("id", t.id, "name", t.j.optString("name")), "lat", o.lat, "lng", o.lng,
                "total_class_num", String.valueOf(o.total), "order_class_num", String.valueOf(count(o, ST)),
                "study_class_num", String.valueOf(count(o, "3", "4")));
    }

    private JSONObject appraise(Map<String, String> p, User u) throws JSONException {
        JSONObject e = new JSONArray(req(p, "eval_cs_info")).getJSONObject(0);
        Line l = line(u, e.optString("order_line_id"));
        if (!"3".equals(l.status)) throw fail("该课程不能评价");
        JSONObject tc = new JSONObject(opt(p, "eval_tc_info", "{}"));
        int[] v = new int[3];
        for (int i = 0; i < 3; i++) {
            v[i] = tc.optInt(String.valueOf(i + 1));
            if (v[i] < 1 || v[i] > 5) throw fail("评分无效");
        }
        int type = e.optInt("eval_type", 1);
        if (type < 1 || type > 3) throw fail("评价类型无效");
        Teacher t = teachers.get(l.teacher);
        for (int i = 0; i < 3; i++) t.sum[i] += v[i];
        t.n++;
        comments.add(comment(t.id, l.order.course, "u" + u.id, u.nick, u.photo, e.optString("eval_content", "好评！"), type,
                LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)));
        l.status = "4";
        return null;
    }

    private JSONObject myOrders(Map<String, String> p, User u) {
        int last = Integer.parseInt(opt(p, "last_order_line_id", "0"));
        List<Line> all = new ArrayList<>();
        for (Line l : lines.values()) {
            if (l.order.user == u && (last == 0 || l.id < last)) all.add(0, l);
        }
        List<Line> page = all.subList(0, Math.min(10, all.size()));
        JSONArray ls = new JSONArray();
        for (Line l : page) ls.put(lineJson(l, false));
        return o("order_line_list", ls, "teachers", teacherItems(page), "has_more", String.valueOf(all.size() - page.size()));
    }

    private JSONObject myClasses(Map<String, String> p, User u) {
        int last = Integer.parseInt(opt(p, "last_order_id", "0"));
        List<Order> all = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == u && (last == 0 || o.id < last)) all.add(0, o);
        }
        List<Order> page = all.subList(0, Math.min(10, all.size()));
        JSONArray cs = new JSONArray();
        List<Line> previews = new ArrayList<>();
        for (Order o : page) {
            Line latest = o.lines.get(o.lines.size() - 1);
            previews.add(latest);
            String st = classStatus(o);
            List<String> ops = new ArrayList<>();
            if ("2".equals(st) || "4".equals(st)) ops.add("re_buy_class");
            else if (count(o, ST) < o.total) ops.add("12".equals(latest.status) ? "re_order_line" : "re_new_order_line");
            cs.put(o("order_id", String.valueOf(o.id), "status", st,
                    "status_name", "1".equals(st) ? "未开始" : "2".equals(st) ? "已结束" : "3".equals(st) ? "进行中" : "已取消",
                    "total_class_num", String.valueOf(o.total), "order_class_num", String.valueOf(count(o, ST)),
                    "study_class_num", String.valueOf(count(o, "3", "4")), "has_more", String.valueOf(o.lines.size() - 1),
                    "course_info", courseInfo(o), "sub_course_info", subInfo(o), "can_op_types", new JSONArray(ops),
                    "order_line_info", lineJson(latest, false)));
        }
        return o("class_list", cs, "teachers", teacherItems(previews), "has_more", String.valueOf(all.size() - page.size()));
    }

    private JSONObject classDetail(Order o) {
        List<Line> ls = new ArrayList<>(o.lines);
        Collections.sort(ls, new Comparator<Line>() {
            public int compare(Line a, Line b) {
                return a.seq != b.seq ? Integer.compare(a.seq, b.seq) : Integer.compare(a.id, b.id);
            }
        });
        JSONArray arr = new JSONArray();
        for (Line l : ls) arr.put(lineJson(l, false));
        return o("order_line_list", arr, "teachers", teacherItems(ls), "has_more", "0");
    }

    private JSONObject payLink(Map<String, String> p, User u, boolean alipay) {
        Line l = line(u, p.get("order_line_id"));
        if (!"1".equals(l.status)) throw fail("该订单不能支付");
        Coupon c = null;
        if ("1".equals(p.get("use_coupon"))) {
            for (Coupon x : u.coupons) if (String.valueOf(x.id).equals(p.get("coupon_id"))) c = x;
            if (c == null || !usable(c)) throw fail("优惠券不可用");
        }
        // Only the markPaid hook moves a line from 1 to 2 and uses this pending coupon. No payment
        // notification from Alipay or WeChat Pay ever arrives here, as it would for a real
        // payment, so a line stays unpaid after either link until the hook is called.
        l.pending = c;
        double price = orderPrice(l.order), disc = c == null ? 0 : discount(c, price);
        if (alipay) {
            // Unlike an Alipay order string, this one has no partner, seller, subject or sign,
            // only the order, the line and total_fee. total_fee is the price less the coupon's
            // discount, capped at the price: a price of 200 with a 30 coupon gives 170, and with a
            // 300 coupon gives 0.
            return o("pay_string", "order_id=\"" + l.order.id + "\"&order_line_id=\"" + l.id + "\"&total_fee=\"" + money(price - disc) + "\"",
                    "pay_money", money(price - disc), "total_price", money(price), "discount_pay", money(disc),
                    "invalid_time", String.valueOf(l.created + 900));
        }
        // The fields follow a WeChat Pay app request, but appid and partnerid are fixed and there
        // is no package field. The sign only has the shape of an MD5 sign (32 upper-case hex
        // digits): it is random, where WeChat Pay computes it over the other fields with the
        // merchant key.
        return o("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + l.id + hex(8),
                "noncestr", hex(16), "timestamp", String.valueOf(now()), "sign", hex(32).toUpperCase());
    }

    // ---------------------------------------------------------------- JSON of the state

    private JSONObject lineJson(Line l, boolean nestTeacher) {
        Order o = l.order;
        Teacher t = teachers.get(l.teacher);
        boolean left = count(o, ST) < o.total;
        String st = status(l), name, desc = "";
        List<String> ops = new ArrayList<>();
        if ("1".equals(st)) {
            name = "待付款";
            desc = "请在15分钟内完成支付";
            ops.addAll(Arrays.asList("pay_order_line", "cancel_order_line"));
        } else if ("2".equals(st)) {
            name = "待上课";
            desc = "请按时上课";
            ops.addAll(Arrays.asList("change_order_time", "cancel_order_line"));
        } else if ("3".equals(st)) {
            name = "待评价";
            desc = "课程已结束，请评价老师";
            ops.add("can_appraise");
            if (left) ops.add("re_new_order_line");
        } else if ("4".equals(st)) {
            name = "已完成";
            if (left) ops.add("re_new_order_line");
            ops.add("can_share");
        } else {
            name = "已取消";
            if (left) ops.add("re_order_line");
        }
        return o("order_id", String.valueOf(o.id), "order_line_id", String.valueOf(l.id), "status", st, "status_name", name,
                "class_seq", "第" + l.seq + "次课", "start_time", String.valueOf(l.start), "create_time", String.valueOf(l.created),
                "period", String.valueOf(period(o)), "pay_money", money(l.pay), "address", l.address,
                "teacher_id", String.valueOf(t.id), "total_class_num", String.valueOf(o.total), "order_more_desc", desc, "terms", TERMS,
                "can_op_types", new JSONArray(ops),
                "display_info", new JSONArray(Arrays.asList("共" + period(o) + "小时 " + ("1".equals(st) ? "应付 " : "实付 "), "￥" + money(l.pay))),
                "course_info", courseInfo(o), "sub_course_info", subInfo(o),
                "teacher", nestTeacher ? o("id", t.id, "name", t.j.optString("name"), "photo", t.j.optString("photo", img("t" + t.id))) : null,
                "user_info", o("nick_name", o.user.nick, "phone_num", o.user.phone),
                "coupon_info", l.coupon == null ? null : couponJson(l.coupon, o));
    }

    private JSONObject teacherItem(Teacher t, double lat, double lng) {
        JSONObject j = t.j;
        return o("id", t.id, "name", j.optString("name"), "photo", j.optString("photo", img("t" + t.id)), "brief", j.optString("brief"),
                "intro", j.optString("intro"), "price", j.optString("price"),
                "location", Double.isNaN(lat) ? j.optString("area") : String.format("%.1fkm", distance(t, lat, lng)),
                "grade_type", j.optInt("grade_type"), "grade", j.optInt("grade"), "cs_st", j.optInt("cs_st", 1));
    }

    private JSONArray teacherItems(List<Line> ls) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Line l : ls) ids.add(l.teacher);
        JSONArray arr = new JSONArray();
        for (int id : ids) arr.put(teacherItem(teachers.get(id), Double.NaN, Double.NaN));
        return arr;
    }

    private JSONObject couponJson(Coupon c, Order forOrder) {
        long now = now();
        int status = c.status == 0 && c.invalid <= now ? 3 : c.status;
        JSONObject j = o("coupon_id", String.valueOf(c.id), "coupon_name", c.tpl.optString("coupon_name"),
                "show_name", c.tpl.optString("show_name"), "effect_time", String.valueOf(c.effect),
                "coupon_type", c.tpl.optInt("coupon_type"), "status", status, "invalid_time", c.invalid,
                "is_about_to_invalid", status == 0 && c.invalid - now < 3 * 86400L ? "1" : "0");
        if (forOrder != null) {
            double price = orderPrice(forOrder), disc = discount(c, price);
            put(j, "total_pay", num(price));
            put(j, "pay_money", num(price - disc));
            put(j, "discount_pay", num(disc));
        }
        return j;
    }

    private JSONArray scores(Teacher t) {
        JSONArray titles = seed.optJSONArray("score_titles");
        JSONArray arr = new JSONArray();
        for (int i = 0; i < 3; i++) {
            double mean = 0;
            for (Teacher x : teachers.values()) mean += x.sum[i] / x.n / teachers.size();
            double avg = t.sum[i] / t.n;
            arr.put(o("title", titles.optString(i), "score", num(Math.round(avg * 10) / 10.0),
                    "type", avg > mean + 0.05 ? 1 : avg < mean - 0.05 ? 2 : 0));
        }
        return arr;
    }

    private JSONObject commentJson(Comment c) {
        return o("id", String.valueOf(c.id), "name", c.name, "photo", c.photo, "content", c.content, "date", c.date, "type", c.type);
    }

    private JSONArray schedule(Teacher t) {
        JSONArray days = new JSONArray();
        for (int d = 0; d < 7; d++) {
            long midnight = LocalDate.now().plusDays(d).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) sb.append(i == 0 ? "" : ",").append(taken(t, midnight + (9 + i) * 3600L, 1, null) ? 1 : 0);
            days.put(o("date", LocalDate.now().plusDays(d).format(DateTimeFormatter.BASIC_ISO_DATE), "schedule_list", sb.toString()));
        }
        return days;
    }

    // ---------------------------------------------------------------- rules

    /** Seed busy pattern on the 7 days from today (shifted by one slot a day), or a line in status 1/2 overlapping. */
    private boolean taken(Teacher t, long start, int hours, Line except) {
        for (int h = 0; h < hours; h++) {
            LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochSecond(start + h * 3600L), ZoneId.systemDefault());
            long d = ChronoUnit.DAYS.between(LocalDate.now(), at.toLocalDate());
            if (d < 0 || d > 6) continue;
            for (int b : ints(t.j.optJSONArray("busy"))) if ((b + d) % 12 == at.getHour() - 9) return true;
        }
        for (Line l : lines.values()) {
            String st = status(l);
            if (l != except && l.teacher == t.id && ("1".equals(st) || "2".equals(st))
                    && l.start < start + hours * 3600L && start < l.start + period(l.order) * 3600L) return true;
        }
        return false;
    }

    /** A paid line turns "3" once its class is over. */
    private String status(Line l) {
        if ("2".equals(l.status) && l.start + period(l.order) * 3600L <= now()) l.status = "3";
        return l.status;
    }

    private int count(Order o, String... states) {
        int n = 0;
        for (Line l : o.lines) if (Arrays.asList(states).contains(status(l))) n++;
        return n;
    }

    private String classStatus(Order o) {
        int studied = count(o, "3", "4");
        if (count(o, "12") == o.lines.size()) return "4";
        if (studied >= o.total) return "2";
        return studied == 0 ? "1" : "3";
    }

    private boolean usable(Coupon c) {
        return c.status == 0 && c.invalid > now();
    }

    private static double discount(Coupon c, double price) {
        return Math.min(price, c.tpl.optDouble("discount"));
    }

    private static int period(Order o) {
        return o.sub.optInt("order_period", 1);
    }

    private static double orderPrice(Order o) {
        return o.sub.optDouble("order_price");
    }

    private JSONObject courseInfo(Order o) {
        return o("id", o.course, "name", courses.get(o.course).optString("name"));
    }

    private JSONObject subInfo(Order o) {
        return o("id", o.sub.optString("id"), "title", o.sub.optString("title"));
    }

    private List<Comment> comments(int teacher, String course) {
        List<Comment> cs = new ArrayList<>();
        for (Comment c : comments) if (c.teacher == teacher && (course == null || course.equals(c.course))) cs.add(0, c);
        return cs;
    }

    private Comment comment(int teacher, String course, String uid, String name, String photo, String content, int type, String date) {
        Comment c = new Comment();
        c.id = nextId++;
        c.teacher = teacher;
        c.course = course;
        c.uid = uid;
        c.name = name;
        c.photo = photo;
        c.content = content;
        c.type = type;
        c.date = date;
        return c;
    }

    private List<String> courseIds(Teacher t) {
        Set<String> ids = new LinkedHashSet<>();
        for (String s : strings(t.j.optJSONArray("subs"))) if (subCourse.containsKey(s)) ids.add(subCourse.get(s));
        return new ArrayList<>(ids);
    }

    private Teacher teacher(String id) {
        Teacher t = id == null || !id.matches("\\d+") ? null : teachers.get(Integer.valueOf(id));
        if (t == null) throw fail("老师不存在");
        return t;
    }

    private Order order(User u, String id) {
        Order o = id == null || !id.matches("\\d+") ? null : orders.get(Integer.valueOf(id));
        if (o == null || o.user != u) throw fail("订单不存在");
        return o;
    }

    private Line line(User u, String id) {
        Line l = id == null || !id.matches("\\d+") ? null : lines.get(Integer.valueOf(id));
        if (l == null || l.order.user != u) throw fail("订单不存在");
        status(l);
        return l;
    }

    private static double distance(Teacher t, double lat, double lng) {
        double r = Math.PI / 180, tl = t.j.optDouble("lat") * r, la = lat * r;
        double a = Math.pow(Math.sin((la - tl) / 2), 2)
                + Math.cos(tl) * Math.cos(la) * Math.pow(Math.sin((lng - t.j.optDouble("lng")) * r / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- small helpers

    static ApiError fail(String msg) {
        return new ApiError(1, msg);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A JSON object of key/value pairs; null values are left out. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    private static void put(JSONObject j, String k, Object v) {
        try {
            j.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object num(double d) {
        return d == Math.rint(d) ? (Object) (long) d : (Object) d;
    }

    private static String money(double d) {
        return String.valueOf(num(Math.round(d * 100) / 100.0));
    }

    private static double coord(String s) {
        if (s == null || s.isEmpty() || "-1".equals(s)) return Double.NaN;
        return Double.parseDouble(s);
    }

    private static String req(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null) throw fail("缺少参数" + k);
        return v;
    }

    private static String opt(Map<String, String> p, String k, String def) {
        return p.get(k) == null ? def : p.get(k);
    }

    private String img(String name) {
        return BASE + "/img/" + name + ".png";
    }

    private String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Character.forDigit(rnd.nextInt(16), 16));
        return sb.toString();
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    private static int[] ints(JSONArray a) {
        int[] r = new int[a == null ? 0 : a.length()];
        for (int i = 0; i < r.length; i++) r[i] = a.optInt(i);
        return r;
    }
}
