/*
 * Stand-in for the app's backend server, for local runs and tests only. It answers the app's
 * /api/<type> requests from stubs/server/data/data.json and serves stubs/server/data/files at
 * /data/... . Everything it answers is computed from that data and the request's parameters.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** The loaded data.json; every request reads it, and postfeed adds to its "feeds". */
    public final JsonObject data;

    private final File files;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Optional argument: the port, 8820 by default. Keeps running until the process ends. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8820);
        System.out.println("StubServer: http://localhost:" + s.server.getAddress().getPort() + "/");
    }

    /** Binds all local addresses on port and serves until stop(). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        File dir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        files = new File(dir, "files").getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/data/")) {
                File f = new File(files, path.substring(1)).getCanonicalFile();
                if (!f.isFile() || !f.getPath().startsWith(files.getPath() + File.separator)) {
                    send(ex, 404, "text/plain; charset=utf-8", "404".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Map<String, String> p = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null)
                host = "localhost:" + server.getAddress().getPort();
            String base = "http://" + host + "/";
            JsonElement out;
            if (path.startsWith("/api/table/")) {
                out = table(path.substring("/api/table/".length()), p);
            } else {
                switch (path) {
                case "/api/login": out = login(p); break;
                case "/api/update":
                    JsonObject u = new JsonObject();
                    u.addProperty("version", data.get("version").getAsString());
                    u.addProperty("url", base + data.get("apk").getAsString());
                    out = u;
                    break;
                case "/api/county": out = ok(areas(1)); break;
                case "/api/street": out = ok(areas(2)); break;
                case "/api/village": out = areas(3); break;
                case "/api/hu": out = hu(p); break;
                case "/api/statistics": out = statistics(base); break;
                case "/api/jibenxinxi":
                    String url = p.getOrDefault("url", "");
                    out = url.isEmpty() ? err("缺少参数url") : table(url.substring(url.lastIndexOf('/') + 1), p);
                    break;
                case "/api/articlecat": out = ok(arr("categories")); break;
                case "/api/getdynamic": out = ok(feeds(base)); break;
                case "/api/getarticle": out = ok(articles()); break;
                case "/api/postfeed": out = postFeed(p); break;
                default:
                    send(ex, 404, "text/plain; charset=utf-8", "404".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static String type(String name) {
        if (name.endsWith(".html"))
            return "text/html; charset=utf-8";
        if (name.endsWith(".png"))
            return "image/png";
        if (name.endsWith(".apk"))
            return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Query parameters, then those of a url-encoded form body; keys without a name are dropped. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            if (!k.isEmpty())
                p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static JsonObject ok(JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.add("info", info);
        return o;
    }

    private static JsonObject err(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "414");
        o.addProperty("info", info);
        return o;
    }

    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private static String s(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject o = new JsonObject();
        for (JsonElement u : arr("users")) {
            if (s(u, "name").equals(p.get("user")) && s(u, "password").equals(p.get("password"))) {
                o.addProperty("code", "200");
                o.addProperty("msg", "登录成功");
                return o;
            }
        }
        o.addProperty("code", "401");
        o.addProperty("msg", "账号或密码错误");
        return o;
    }

    private JsonObject area(String code) {
        for (JsonElement a : arr("areas")) {
            if (s(a, "code").equals(code))
                return a.getAsJsonObject();
        }
        return null;
    }

    /** 0 for the city, 1 for a county, 2 for a street, 3 for a village. */
    private int depth(JsonObject a) {
        JsonObject parent = area(s(a, "parent"));
        return parent == null ? 0 : depth(parent) + 1;
    }

    /** Areas at one depth, in data order. */
    private JsonArray areas(int depth) {
        JsonArray list = new JsonArray();
        for (JsonElement a : arr("areas")) {
            if (depth(a.getAsJsonObject()) == depth)
                list.add(a);
        }
        return list;
    }

    /** Name of the area at depth level above (or at) code, or null. */
    private String nameAt(String code, int level) {
        JsonObject a = area(code);
        while (a != null && depth(a) > level)
            a = area(s(a, "parent"));
        return a != null && depth(a) == level ? s(a, "name") : null;
    }

    /** Whether the area code lies in the county and street named (empty names match all). */
    private boolean inArea(String code, String country, String town) {
        return (country.isEmpty() || country.equals(nameAt(code, 1)))
                && (town.isEmpty() || town.equals(nameAt(code, 2)));
    }

    private JsonObject hu(Map<String, String> p) {
        String village = p.get("villageCode");
        if (village == null || village.isEmpty())
            return err("缺少参数villageCode");
        JsonArray list = new JsonArray();
        for (JsonElement h : arr("households")) {
            if (s(h, "village").equals(village)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"idcard", "name", "lon", "lat"})
                    o.addProperty(k, s(h, k));
                list.add(o);
            }
        }
        return ok(list);
    }

    /** The groups of data's "statistics", each detail given its url and filter choices. */
    private JsonObject statistics(String base) {
        Set<String> standards = new LinkedHashSet<>(), signs = new LinkedHashSet<>();
        for (JsonElement h : arr("households")) {
            standards.add(s(h, "standard"));
            signs.add(s(h, "sign"));
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : arr("statistics")) {
            JsonArray details = new JsonArray();
            for (JsonElement d : g.getAsJsonObject().getAsJsonArray("oValue")) {
                JsonObject param = new JsonObject();
                param.addProperty("country", "");
                param.addProperty("town", "");
                param.add("poorStandard", condition("扶贫标准", standards));
                param.add("poorSign", condition("扶贫标识", signs));
                JsonObject detail = new JsonObject();
                detail.addProperty("name", s(d, "name"));
                detail.addProperty("url", base + "api/table/" + s(d, "table"));
                detail.add("param", param);
                details.add(detail);
            }
            JsonObject group = new JsonObject();
            group.addProperty("oName", s(g, "oName"));
            group.add("oValue", details);
            groups.add(group);
        }
        return ok(groups);
    }

    private JsonObject condition(String name, Set<String> values) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.add("value", gson.toJsonTree(values));
        return c;
    }

    /**
     * Table hu lists the households matching every filter. Tables village and county list their
     * areas matching country and town; their household counts count only households matching
     * poorStandard and poorSign as well.
     */
    private JsonObject table(String name, Map<String, String> p) {
        String country = p.getOrDefault("country", ""), town = p.getOrDefault("town", "");
        String standard = p.getOrDefault("poorStandard", ""), sign = p.getOrDefault("poorSign", "");
        List<JsonObject> hus = new ArrayList<>();
        for (JsonElement h : arr("households")) {
            if (inArea(s(h, "village"), country, town)
                    && (standard.isEmpty() || standard.equals(s(h, "standard")))
                    && (sign.isEmpty() || sign.equals(s(h, "sign"))))
                hus.add(h.getAsJsonObject());
        }
        String[] keys, titles;
        List<String[]> rows = new ArrayList<>();    // lon, lat, then one value per key
        switch (name) {
        case "hu":
            keys = new String[]{"idcard", "name", "county", "town", "village", "standard", "sign"};
            titles = new String[]{"身份证号", "户主姓名", "县区", "街道", "村庄", "扶贫标准", "扶贫标识"};
            for (JsonObject h : hus) {
                String v = s(h, "village");
                rows.add(new String[]{s(h, "lon"), s(h, "lat"), s(h, "idcard"), s(h, "name"),
                        nameAt(v, 1), nameAt(v, 2), nameAt(v, 3), s(h, "standard"), s(h, "sign")});
            }
            break;
        case "village":
            keys = new String[]{"code", "name", "county", "town", "ispunkun", "hus"};
            titles = new String[]{"村代码", "村名", "县区", "街道", "贫困村", "贫困户数"};
            for (JsonElement a : areas(3)) {
                String code = s(a, "code");
                if (!inArea(code, country, town))
                    continue;
                int n = 0;
                for (JsonObject h : hus)
                    n += s(h, "village").equals(code) ? 1 : 0;
                rows.add(new String[]{s(a, "lon"), s(a, "lat"), code, s(a, "name"), nameAt(code, 1),
                        nameAt(code, 2), "1".equals(s(a, "ispunkun")) ? "是" : "否", String.valueOf(n)});
            }
            break;
        case "county":
            keys = new String[]{"code", "name", "villages", "poorVillages", "hus"};
            titles = new String[]{"县区代码", "县区名称", "村庄数", "贫困村数", "贫困户数"};
            for (JsonElement c : areas(1)) {
                String cname = s(c, "name");
                int villages = 0, poor = 0, n = 0;
                for (JsonElement a : areas(3)) {
                    if (inArea(s(a, "code"), cname, town)) {
                        villages++;
                        poor += "1".equals(s(a, "ispunkun")) ? 1 : 0;
                    }
                }
                for (JsonObject h : hus)
                    n += cname.equals(nameAt(s(h, "village"), 1)) ? 1 : 0;
                // a street filter keeps only the county holding that street
                boolean hasTown = town.isEmpty();
                for (JsonElement a : areas(2))
                    hasTown |= town.equals(s(a, "name")) && s(a, "parent").equals(s(c, "code"));
                if ((country.isEmpty() || country.equals(cname)) && hasTown)
                    rows.add(new String[]{s(c, "lon"), s(c, "lat"), s(c, "code"), cname,
                            String.valueOf(villages), String.valueOf(poor), String.valueOf(n)});
            }
            break;
        default:
            return err("未知的数据表：" + name);
        }
        JsonObject config = new JsonObject();
        for (int k = 0; k < keys.length; k++)
            config.addProperty(keys[k], titles[k]);
        JsonArray map = new JsonArray(), list = new JsonArray();
        for (String[] r : rows) {
            JsonObject i = new JsonObject(), m = new JsonObject(), lm = new JsonObject(), li = new JsonObject();
            for (int k = 0; k < keys.length; k++)
                i.addProperty(keys[k], r[k + 2]);
            m.add("lon", new JsonPrimitive(Double.parseDouble(r[0])));
            m.add("lat", new JsonPrimitive(Double.parseDouble(r[1])));
            JsonObject point = new JsonObject();
            point.add("m", m);
            point.add("i", i);
            map.add(point);
            lm.addProperty(keys[0], r[2]);
            lm.addProperty(keys[1], r[3]);
            JsonObject item = new JsonObject();
            item.add("m", lm);
            item.add("i", i.deepCopy());
            list.add(item);
        }
        // one summary: the matching households in all, by standard and by sign
        Map<String, Integer> byStandard = new LinkedHashMap<>(), bySign = new LinkedHashMap<>();
        for (JsonObject h : hus) {
            byStandard.merge(s(h, "standard"), 1, Integer::sum);
            bySign.merge(s(h, "sign"), 1, Integer::sum);
        }
        JsonObject chart = new JsonObject(), cm = new JsonObject();
        cm.addProperty("total", String.valueOf(hus.size()));
        chart.add("m", cm);
        chart.add("i", counts(byStandard));
        chart.add("b", counts(bySign));
        JsonArray charts = new JsonArray();
        charts.add(chart);
        JsonObject info = new JsonObject();
        info.add("config", config);
        info.add("map", map);
        info.add("chart", charts);
        info.add("list", list);
        return ok(info);
    }

    private static JsonObject counts(Map<String, Integer> m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Integer> e : m.entrySet())
            o.addProperty(e.getKey(), String.valueOf(e.getValue()));
        return o;
    }

    /** The feeds, newest first, with image file names turned into urls on this server. */
    private JsonArray feeds(String base) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement f : arr("feeds"))
            sorted.add(f.getAsJsonObject());
        sorted.sort((a, b) -> {
            int c = Long.compare(Long.parseLong(s(b, "time")), Long.parseLong(s(a, "time")));
            return c != 0 ? c : Long.compare(Long.parseLong(s(b, "feed_id")), Long.parseLong(s(a, "feed_id")));
        });
        JsonArray list = new JsonArray();
        for (JsonObject f : sorted) {
            JsonObject o = f.deepCopy();
            JsonArray images = new JsonArray();
            for (JsonElement img : f.getAsJsonArray("image"))
                images.add(base + "data/upload/feed/" + img.getAsString());
            o.add("image", images);
            list.add(o);
        }
        return list;
    }

    /** The articles grouped by category id (weiba_id). */
    private JsonObject articles() {
        JsonObject byCat = new JsonObject();
        for (JsonElement a : arr("articles")) {
            String cat = s(a, "weiba_id");
            if (!byCat.has(cat))
                byCat.add(cat, new JsonArray());
            byCat.getAsJsonArray(cat).add(a);
        }
        return byCat;
    }

    /** Adds a feed item with the next id; publish_time is used when it is epoch seconds. */
    private JsonObject postFeed(Map<String, String> p) {
        String body = p.get("body");
        if (body == null || body.isEmpty())
            return err("内容不能为空");
        String time = p.getOrDefault("publish_time", "");
        long id = 0;
        for (JsonElement f : arr("feeds"))
            id = Math.max(id, Long.parseLong(s(f, "feed_id")));
        JsonObject f = new JsonObject();
        f.addProperty("feed_id", String.valueOf(id + 1));
        f.addProperty("content", body);
        f.add("image", new JsonArray());
        f.addProperty("time", time.matches("\\d+") ? time : String.valueOf(System.currentTimeMillis() / 1000));
        arr("feeds").add(f);
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("info", "发布成功");
        return o;
    }
}
