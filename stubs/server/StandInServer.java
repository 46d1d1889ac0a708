/*
 * Stands in for the app's backend (Constans.BASE_URL, paths under /api) and for its SMS gateway
 * (GET /api/outbox?phone=). State lives in memory; seed.json beside this file holds the seed data.
 * Port: system property stub.port (default 8099), bound to 127.0.0.1.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
    private static final int PAGE_SIZE = 10;
    private static final int SESSION_SECONDS = 7 * 24 * 3600;
    /** Endpoints whose callers count code 0 as success; every other endpoint succeeds with 1. */
    private static final List<String> OK_ZERO = Arrays.asList("/place/get_city_list", "/place/index",
            "/place/get_place_list", "/place/get_position", "/place/get_metro_stations", "/user/get_rfp_list",
            "/user/get_rfp_detail", "/place/login_out", "/place/appversion", "/outbox", "");
    /** Endpoints that answer code -500 without a valid token. */
    private static final List<String> USER_PATHS = Arrays.asList("/save-user-info", "/asyn-upload-image",
            "/join-activity", "/sign", "/save-before-detail", "/work-data-state", "/run-record", "/sign-out",
            "/count-month", "/user/get_rfp_list", "/user/get_rfp_detail");
    /** Endpoints that act on the token user's record named by signId. */
    private static final List<String> RECORD_PATHS = Arrays.asList("/save-before-detail", "/work-data-state",
            "/run-record", "/sign-out");
    /** Record status 0-4 as join-activity reports it. */
    private static final String[] STATUS = {"未签到", "已签到", "已保存报备", "已提交报备", "已签退"};

    private static HttpServer server;

    private final JSONObject seed;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new HashMap<>();      // phone -> user
    private final Map<String, JSONObject> tokens = new HashMap<>();     // token -> user
    private final Map<String, String> codes = new HashMap<>();          // phone -> code not yet used
    private final Map<String, JSONObject> outbox = new HashMap<>();     // phone -> last message
    private final Map<String, JSONObject> records = new LinkedHashMap<>(); // signId -> day record
    private final Map<String, Upload> uploads = new HashMap<>();        // path -> stored file

    StandInServer() throws IOException {
        seed = JSON.parseObject(new String(readAll(StandInServer.class.getResourceAsStream("seed.json")),
                StandardCharsets.UTF_8));
    }

    /**
     * Starts the server once per JVM and returns its base address (".../api"). A port already in
     * use is taken to be this server started before, e.g. from another class loader.
     */
    public static synchronized String start() {
        int port = Integer.getInteger("stub.port", 8099);
        String address = "http://127.0.0.1:" + port + "/api";
        if (server != null) {
            return address;
        }
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            httpServer.createContext("/", new StandInServer());
            httpServer.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable task) {
                    Thread thread = new Thread(task, "stand-in-server");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            httpServer.start();
            server = httpServer;
        } catch (BindException e) {
            return address;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return address;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Stand-in server running at " + start());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Res res;
        try {
            Req req = parse(exchange);
            synchronized (this) {
                res = answer(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = json(-1, String.valueOf(e), null);
            res.status = 500;
        }
        if (res.cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", res.cookie);
        }
        exchange.getResponseHeaders().set("Content-Type", res.type);
        exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        exchange.getResponseBody().write(res.body);
        exchange.close();
    }

    private Res answer(Req r) throws IOException {
        String path = r.path.startsWith("/api") ? r.path.substring(4) : r.path;
        r.successCode = OK_ZERO.contains(path) ? 0 : 1;
        JSONObject user = tokens.get(r.token);
        if (USER_PATHS.contains(path) && user == null) {
            return json(-500, "登录已失效，请重新登录", null);
        }
        JSONObject rec = records.get(r.param("signId"));
        if (RECORD_PATHS.contains(path) && (rec == null || !rec.getString("userId").equals(user.getString("id")))) {
            return error(r, "签到记录不存在");
        }
        if (path.startsWith("/upload/") && uploads.containsKey(r.path)) {
            return new Res(uploads.get(r.path).type, uploads.get(r.path).data);
        }
        if (path.startsWith("/image/")) {
            return new Res("image/png", picture(path));
        }
        JSONObject version = seed.getJSONObject("version");
        if (path.equals("/download/" + version.getString("app_name"))) {
            return new Res("application/vnd.android.package-archive", apk(version));
        }
        switch (path) {
            case "":
                return reply(r, now("yyyy-MM-dd HH:mm:ss"));
            case "/send-code": {
                String phone = r.param("phone");
                if (!phone.matches("1\\d{10}")) {
                    return error(r, "手机号码格式错误");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(phone, code);
                JSONObject message = new JSONObject();
                message.put("phone", phone);
                message.put("code", code);
                message.put("text", "您的验证码是" + code);
                message.put("time", now("yyyy-MM-dd HH:mm:ss"));
                outbox.put(phone, message);
                System.out.println("[stand-in SMS] to " + phone + ": " + message.getString("text"));
                return reply(r, null);
            }
            case "/outbox":
                return outbox.containsKey(r.param("phone")) ? reply(r, outbox.get(r.param("phone"))) : error(r, "没有短信");
            case "/login": {
                String phone = r.param("phone");
                if (r.param("code").isEmpty() || !r.param("code").equals(codes.get(phone))) {
                    return error(r, "验证码错误");
                }
                codes.remove(phone);
                JSONObject u = users.get(phone);
                if (u == null) {
                    u = new JSONObject();
                    u.put("id", String.valueOf(users.size() + 1));
                    u.put("phone", phone);
                    u.put("name", "");
                    u.put("avatar", "");
                    u.put("is_new", "0");
                    users.put(phone, u);
                    for (JSONObject day : list("records")) {
                        if (day.getString("phone").equals(phone)) {
                            String signId = String.valueOf(records.size() + 1);
                            day.put("signId", signId);
                            day.put("userId", u.getString("id"));
                            day.put("in", Timestamp.valueOf(day.getString("create_time")).getTime());
                            day.put("out", Timestamp.valueOf(day.getString("sign_out_time")).getTime());
                            records.put(signId, day);
                        }
                    }
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                u.put("token", token);
                tokens.put(token, u);
                Res res = reply(r, u);
                res.cookie = cookie(token, SESSION_SECONDS);
                return res;
            }
            case "/place/login_out": {
                tokens.remove(r.token);
                Res res = reply(r, null);
                res.cookie = cookie("", 0);
                return res;
            }
            case "/save-user-info":
                if (r.param("name").isEmpty()) {
                    return error(r, "请填写姓名");
                }
                user.put("name", r.param("name"));
                if (!r.param("imageUrl").isEmpty()) {
                    user.put("avatar", r.param("imageUrl"));
                }
                user.put("is_new", "1");
                return reply(r, user);
            case "/asyn-upload-image": {
                JSONObject success = new JSONObject();
                JSONArray failed = new JSONArray();
                for (Upload file : r.files) {
                    String name = file.fileName.substring(file.fileName.lastIndexOf('/') + 1);
                    if (file.data.length == 0) {
                        failed.add(pair("name", name, "msg", "文件为空"));
                        continue;
                    }
                    String stored = "/api/upload/" + (uploads.size() + 1) + "/" + name.replaceAll("[^\\w.-]", "_");
                    uploads.put(stored, file);
                    success.put(name, r.base + stored);
                }
                if (success.isEmpty() && failed.isEmpty()) {
                    return error(r, "没有收到文件");
                }
                JSONObject info = pair("success", success, "error", failed);
                return reply(r, pair("info", info, null, null));
            }
            case "/company-activity-search": {
                JSONArray found = new JSONArray();
                for (JSONObject company : list("companies")) {
                    if (company.getString("son_company_name").contains(r.param("keyWord"))) {
                        found.add(company);
                    }
                }
                return reply(r, pair("info", found, null, null));
            }
            case "/join-activity": {
                JSONObject today = today(user);
                JSONObject data = pair("status", today == null ? "0" : today.getString("status"), null, null);
                if (today != null) {
                    JSONObject company = find(list("companies"), "son_company_id", today.getString("companyId"));
                    JSONObject info = pair("signId", today.getString("signId"), "location", today.get("location"));
                    info.put("son_company_id", company.get("son_company_id"));
                    info.put("son_company_name", company.get("son_company_name"));
                    info.put("address", company.get("address"));
                    info.put("activity_id", company.get("son_company_id"));
                    info.put("activity_time", today.get("create_time"));
                    data.put("info", info);
                }
                return reply(r, data);
            }
            case "/sign": {
                if (find(list("companies"), "son_company_id", r.param("companyId")) == null) {
                    return error(r, "请选择企业对象");
                }
                if (point(r.param("lat") + "," + r.param("lon")) == null) {
                    return error(r, "定位失败，请重试");
                }
                if (today(user) != null) {
                    return error(r, "今日已经签到");
                }
                String signId = String.valueOf(records.size() + 1);
                JSONObject record = pair("signId", signId, "userId", user.getString("id"));
                record.put("companyId", r.param("companyId"));
                record.put("day", now("yyyy-MM-dd"));
                record.put("create_time", now("yyyy-MM-dd HH:mm:ss"));
                record.put("in", System.currentTimeMillis());
                record.put("location", r.param("lat") + "," + r.param("lon"));
                record.put("status", "1");
                record.put("work_report", "");
                record.put("pics", new JSONArray());
                record.put("track", new JSONArray());
                records.put(signId, record);
                return reply(r, pair("signId", signId, null, null));
            }
            case "/save-before-detail": {
                JSONObject company = find(list("companies"), "son_company_id", rec.getString("companyId"));
                JSONObject info = pair("work_report", rec.get("work_report"), "status", rec.get("status"));
                info.put("supplier_user_id", rec.get("userId"));
                info.put("create_time", rec.get("create_time"));
                info.put("sign_address", company.get("address"));
                info.put("activity_id", rec.get("companyId"));
                info.put("pics", rec.get("pics"));
                return reply(r, pair("info", info, null, null));
            }
            case "/work-data-state":
                if (!r.param("status").matches("[12]")) {
                    return error(r, "状态错误");
                }
                if (rec.getIntValue("status") > 2) {
                    return error(r, "报备已提交");
                }
                rec.put("work_report", r.param("weekly"));
                rec.put("pics", r.param("images").isEmpty() ? new JSONArray() : JSON.parseArray(r.param("images")));
                rec.put("status", "1".equals(r.param("status")) ? "2" : "3");
                return reply(r, rec.getString("signId"));
            case "/run-record":
                rec.put("track", r.param("location").isEmpty() ? new JSONArray() : JSON.parseArray(r.param("location")));
                return reply(r, rec.getJSONArray("track").size());
            case "/sign-out":
                if (!"3".equals(rec.getString("status"))) {
                    return error(r, "请先提交工作报备");
                }
                rec.put("status", "4");
                rec.put("sign_out_time", now("yyyy-MM-dd HH:mm:ss"));
                rec.put("out", System.currentTimeMillis());
                rec.put("out_location", r.param("lat") + "," + r.param("lon"));
                return reply(r, pair("signId", rec.getString("signId"), null, null));
            case "/count-month":
                return countMonth(r, user);
            case "/html-detail":
                return detailPage(records.get(r.param("signId")));
            case "/place/get_city_list":
                return reply(r, seed.getJSONArray("cities"));
            case "/place/index": {
                JSONArray banners = new JSONArray();
                for (JSONObject banner : list("banners")) {
                    if (banner.getIntValue("city_id") == r.intParam("city_id")) {
                        banners.add(pair("imgUrl", r.base + banner.getString("imgUrl"), "link",
                                r.base + banner.getString("link")));
                    }
                }
                JSONArray rows = new JSONArray();
                for (JSONObject place : list("places")) {
                    if (place.getIntValue("city_id") == r.intParam("city_id") && place.getBooleanValue("hot")) {
                        rows.add(place(r, place, null));
                    }
                }
                JSONObject data = pair("banner", banners, "rows", rows);
                data.put("total", rows.size());
                return reply(r, data);
            }
            case "/place/get_place_list":
                return placeList(r);
            case "/place/get_position": {
                JSONObject data = pair("position", new JSONArray(), null, null);
                for (String kind : new String[]{"area", "business", "airport", "train", "metro_line"}) {
                    JSONArray items = new JSONArray();
                    for (JSONObject item : list(kind)) {
                        if (item.getIntValue("city_id") == r.intParam("city_id") && (r.param("type").isEmpty() || r.param("type").equals(kind))) {
                            JSONObject copy = (JSONObject) item.clone();
                            copy.remove("stations");
                            copy.put("city_name", cityName(item.getIntValue("city_id")));
                            items.add(copy);
                        }
                    }
                    data.put(kind, items);
                }
                return reply(r, data);
            }
            case "/place/get_metro_stations": {
                JSONObject line = find(list("metro_line"), "id", r.param("line_id"));
                if (line == null) {
                    return error(r, "线路不存在");
                }
                JSONArray stations = new JSONArray();
                for (Object o : line.getJSONArray("stations")) {
                    JSONObject station = pair("id", ((JSONObject) o).get("id"), "name", ((JSONObject) o).get("name"));
                    station.put("metro_station_name", station.get("name"));
                    station.put("metro_line_name", line.get("metro_line_name"));
                    station.put("city_id", line.getString("city_id"));
                    station.put("city_name", cityName(line.getIntValue("city_id")));
                    stations.add(station);
                }
                return reply(r, stations);
            }
            case "/place/view":
            case "/place/xdrequire":
                return placePage(find(list("places"), "place_id", r.param(path.equals("/place/view") ? "hotelid" : "placeid")),
                        path.equals("/place/view"));
            case "/user/get_rfp_list": {
                List<JSONObject> all = orders(user);
                List<JSONObject> chosen = new ArrayList<>();
                int ing = 0;
                for (JSONObject order : all) {
                    boolean inquiry = "inquiry".equals(order.getString("status_code"));
                    ing += inquiry ? 1 : 0;
                    if (inquiry || !"ing".equals(r.param("status"))) {
                        chosen.add(order);
                    }
                }
                JSONObject data = pair("total", chosen.size(), "count", pair("all", all.size(), "ing", ing));
                data.put("rows", page(chosen, r.intParam("page")));
                return reply(r, data);
            }
            case "/user/get_rfp_detail": {
                JSONObject order = find(orders(user), "rfp_nu", r.param("rfp_nu"));
                return order == null ? error(r, "询单不存在") : reply(r, order);
            }
            case "/place/appversion": {
                JSONObject data = (JSONObject) version.clone();
                data.put("http_url", r.base + "/api/download/" + version.getString("app_name"));
                return reply(r, data);
            }
            default:
                Res res = json(-404, "没有这个接口: " + r.path, null);
                res.status = 404;
                return res;
        }
    }

    /** The month's records of the user (date "yyyy-MM" or "yyyy-M"), newest first, and the counts. */
    private Res countMonth(Req r, JSONObject user) {
        Matcher date = Pattern.compile("(\\d{4})-(\\d{1,2})").matcher(r.param("date"));
        if (!date.matches()) {
            return error(r, "日期格式错误");
        }
        String month = date.group(1) + "-" + (date.group(2).length() == 1 ? "0" : "") + date.group(2);
        String today = now("yyyy-MM-dd");
        JSONArray list = new JSONArray();
        double total = 0;
        int normal = 0;
        String todayHours = "0";
        for (JSONObject rec : records.values()) {
            if (!rec.getString("userId").equals(user.getString("id"))) {
                continue;
            }
            double hours = ((rec.containsKey("out") ? rec.getLongValue("out") : System.currentTimeMillis())
                    - rec.getLongValue("in")) / 3600000.0;
            if (rec.getString("day").equals(today)) {
                todayHours = String.format(Locale.US, "%.1f", hours);
            }
            if (!rec.getString("day").startsWith(month)) {
                continue;
            }
            boolean done = "4".equals(rec.getString("status"));
            if (done) {
                normal++;
                total += hours;
            }
            String signStatus = done || rec.getString("day").equals(today) ? rec.getString("status") : "9";
            JSONObject company = find(list("companies"), "son_company_id", rec.getString("companyId"));
            JSONObject row = pair("sign_id", rec.get("signId"), "signStatus", signStatus);
            row.put("status", rec.get("status"));
            row.put("statusDesc", "9".equals(signStatus) ? "未完成" : STATUS[rec.getIntValue("status")]);
            row.put("day", String.valueOf(Integer.parseInt(rec.getString("day").substring(8))));
            row.put("create_time", rec.get("create_time"));
            row.put("start", rec.getString("create_time").substring(11, 16));
            row.put("sign_out_time", rec.get("sign_out_time"));
            row.put("end", done ? rec.getString("sign_out_time").substring(11, 16) : null);
            row.put("location", rec.get("location"));
            row.put("son_company_name", company.get("son_company_name"));
            row.put("name", company.get("son_company_name"));
            JSONArray pics = rec.getJSONArray("pics");
            row.put("image", pics.isEmpty() ? null : pics.getJSONObject(0).getString("src"));
            list.add(0, row);
        }
        JSONObject data = pair("list", list, "count", pair("attendance", String.valueOf(list.size()), "normal", String.valueOf(normal)));
        data.put("total", String.format(Locale.US, "%.1f", total));
        data.put("today", todayHours);
        data.put("date", String.valueOf(Integer.parseInt(date.group(2))));
        return reply(r, data);
    }

    /** Places of the city that pass every filter PlaceListActivity sends, nearest first, one page. */
    private Res placeList(Req r) {
        double[] from = point(r.param("location"));
        JSONObject city = find(list("cities"), "areaid", String.valueOf(r.intParam("city_id")));
        double[] center = from != null ? from : point(city == null ? "" : city.getString("location"));
        String position = r.param("position");
        double[] near = from;
        double radius = 2;
        if (position.matches("(business_id|airport_id|train_station_id|metro)-.+")) {
            String kind = position.substring(0, position.lastIndexOf('-'));
            JSONObject target = find("metro".equals(kind) ? stations() : list(kind.replace("_station", "").replace("_id", "")),
                    "id", position.substring(position.lastIndexOf('-') + 1));
            near = point(target == null ? "" : target.getString("location"));
            radius = 3;
            if (near == null) {
                return error(r, "位置不存在");
            }
        }
        String areaId = position.startsWith("area_id-") ? position.substring(8) : null;
        String star = r.param("place_star");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject place : list("places")) {
            int capacity = place.getIntValue("maxCapacity");
            double[] at = point(place.getString("location"));
            if (place.getIntValue("city_id") != r.intParam("city_id")
                    || (!r.param("place_type").isEmpty() && !"-1".equals(r.param("place_type")) && !r.param("place_type").equals(place.getString("place_type")))
                    || capacity < r.intParam("place_people_num") || (r.intParam("place_people_max") > 0 && capacity > r.intParam("place_people_max"))
                    || ("0".equals(star) && place.getIntValue("star_rate") >= 3)
                    || (star.matches("[1-9]") && !star.equals(place.getString("star_rate")))
                    || !place.getString("place_name").contains(r.param("key_words"))
                    || (areaId != null && !areaId.equals(place.getString("area_id")))
                    || (near != null && km(near, at) > radius)) {
                continue;
            }
            hits.add(place(r, place, center));
        }
        Collections.sort(hits, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
            }
        });
        return reply(r, pair("total", hits.size(), "rows", page(hits, r.intParam("page"))));
    }

    /** A place as the app's Place and PlaceBean read it; distance in km from the given point. */
    private JSONObject place(Req r, JSONObject place, double[] from) {
        JSONObject copy = (JSONObject) place.clone();
        copy.put("main_pic_url", r.base + place.getString("main_pic_url"));
        copy.put("detail_url", r.base + "/api/place/view?hotelid=" + place.getString("place_id"));
        if (from != null) {
            copy.put("distance", String.format(Locale.US, "%.1f", km(from, point(place.getString("location")))));
        }
        return copy;
    }

    private Res placePage(JSONObject place, boolean view) {
        if (place == null) {
            return html(404, "场地不存在", "<p>场地不存在</p><p><a href=\"/api/place/jumpviewcomeback\">返回</a></p>");
        }
        String id = place.getString("place_id");
        String facts = "<p>可容纳" + place.get("maxCapacity") + "人，会议室" + place.get("meetingRoomCount") + "间，面积"
                + place.get("area") + "㎡，¥" + place.get("roomMinPrice") + "起</p><p>" + esc(place.getString("address")) + "</p>";
        String links = "<p><a href=\"tel:" + place.getString("phone") + "\">致电场地 " + place.getString("phone") + "</a></p>"
                + "<p><a href=\"/api/place/jumptoappplacelist\">更多场地</a> | <a href=\"/api/place/jumpviewcomeback\">返回</a></p>";
        if (view) {
            return html(200, esc(place.getString("place_name")), "<img src=\"" + place.getString("main_pic_url")
                    + "\" width=\"100%\">" + facts + (place.getIntValue("star_rate") > 0 ? "<p>" + place.get("star_rate") + "星级</p>" : "")
                    + "<p><a href=\"/api/place/jumptobyinquiry?placeid=" + id + "\">立即询价</a></p>" + links);
        }
        return html(200, "询价：" + esc(place.getString("place_name")), facts
                + "<p>请致电场地说明活动日期、人数和预算，场地将为您预留档期并报价。</p>" + links);
    }

    private Res detailPage(JSONObject rec) {
        if (rec == null) {
            return html(404, "记录不存在", "<p>记录不存在</p>");
        }
        JSONObject company = find(list("companies"), "son_company_id", rec.getString("companyId"));
        StringBuilder body = new StringBuilder("<p>" + esc(company.getString("son_company_name")) + "</p><p>"
                + esc(company.getString("address")) + "</p><p>签到：" + rec.get("create_time") + "</p><p>签退："
                + (rec.containsKey("sign_out_time") ? rec.get("sign_out_time") : "未签退") + "</p><p>状态："
                + STATUS[rec.getIntValue("status")] + "</p><p>工作简报：" + esc(rec.getString("work_report"))
                + "</p><p>轨迹点：" + rec.getJSONArray("track").size() + "个</p>");
        for (Object o : rec.getJSONArray("pics")) {
            JSONObject pic = (JSONObject) o;
            body.append("<p><img src=\"").append(esc(pic.getString("src"))).append("\" width=\"100%\"><br>")
                    .append(esc(pic.getString("time"))).append(" ").append(esc(pic.getString("desc"))).append("</p>");
        }
        return html(200, "工作报告 " + rec.get("day"), body.toString());
    }

    /** The seed orders made for the user's phone, each with the user's id. */
    private List<JSONObject> orders(JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : list("orders")) {
            if (order.getString("phone").equals(user.getString("phone"))) {
                JSONObject copy = (JSONObject) order.clone();
                copy.put("user_id", user.get("id"));
                mine.add(copy);
            }
        }
        return mine;
    }

    private JSONObject today(JSONObject user) {
        for (JSONObject rec : records.values()) {
            if (rec.getString("userId").equals(user.getString("id")) && rec.getString("day").equals(now("yyyy-MM-dd"))) {
                return rec;
            }
        }
        return null;
    }

    private List<JSONObject> stations() {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject line : list("metro_line")) {
            all.addAll(line.getJSONArray("stations").toJavaList(JSONObject.class));
        }
        return all;
    }

    private String cityName(int id) {
        JSONObject city = find(list("cities"), "areaid", String.valueOf(id));
        return city == null ? "" : city.getString("name");
    }

    private List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> page(List<JSONObject> items, int page) {
        int from = Math.min(items.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        return items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static JSONObject pair(String k1, Object v1, String k2, Object v2) {
        JSONObject o = new JSONObject();
        o.put(k1, v1);
        if (k2 != null) {
            o.put(k2, v2);
        }
        return o;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String cookie(String value, int maxAge) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return "ci_session=" + value + "; Path=/; Max-Age=" + maxAge + "; Expires="
                + format.format(new Date(maxAge == 0 ? 0 : System.currentTimeMillis() + maxAge * 1000L));
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A striped picture whose colours come from its name, standing for a photo. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        int color = name.hashCode();
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 480; x++) {
                image.setRGB(x, y, ((x + y) / 40 % 2 == 0 ? color : color >> 8) & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A zip standing for the APK of the current version. */
    private static byte[] apk(JSONObject version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("stand-in.txt"));
        zip.write(("Stand-in for " + version.getString("app_name") + ", version " + version.getString("version_name")
                + " (" + version.getString("version_code") + ")\n").getBytes(StandardCharsets.UTF_8));
        zip.close();
        return out.toByteArray();
    }

    private static Res json(int code, String message, Object data) {
        JSONObject o = pair("code", code, "message", message);
        o.put("data", data);
        return new Res("application/json; charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Res reply(Req r, Object data) {
        return json(r.successCode, "成功", data);
    }

    private static Res error(Req r, String message) {
        return json(r.successCode == 1 ? 0 : -1, message, null);
    }

    private static Res html(int status, String title, String body) {
        Res res = new Res("text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
        res.status = status;
        return res;
    }

    /** Query, url-encoded and multipart parameters, uploaded files, token and the address the client used. */
    private static Req parse(HttpExchange exchange) throws IOException {
        Req r = new Req();
        r.path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        form(r.params, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(r, body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(r.params, new String(body, StandardCharsets.UTF_8));
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher session = Pattern.compile("ci_session=([^;]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        r.token = auth != null && !auth.isEmpty() ? auth : session.find() ? session.group(1) : "";
        return r;
    }

    private static void form(Map<String, String> params, String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body at the boundary; parts with a filename become uploads. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes match
        int at = text.indexOf(boundary);
        while (at >= 0 && !text.startsWith("--", at + boundary.length())) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(text.substring(at, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("[; ]filename=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (file.find()) {
                r.files.add(new Upload(file.group(1).isEmpty() ? field : file.group(1),
                        type.find() ? type.group(1) : "application/octet-stream", data));
            } else {
                r.params.put(field, new String(data, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static class Req {
        String path;
        String base;
        String token;
        int successCode;
        Map<String, String> params = new HashMap<>();
        List<Upload> files = new ArrayList<>();

        /** The parameter trimmed; absent or "null" gives "". */
        String param(String key) {
            String value = params.get(key);
            return value == null || "null".equals(value) ? "" : value.trim();
        }

        int intParam(String key) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static class Res {
        int status = 200;
        String type;
        byte[] body;
        String cookie;

        Res(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static class Upload {
        final String fileName;
        final String type;
        final byte[] data;

        Upload(String fileName, String type, byte[] data) {
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }
}
