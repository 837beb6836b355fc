// Stand-in for the app's recipe server: a small JDK-only HTTP server whose every answer is computed
// from a recipe data file (format documented at the top of stubs/server/recipes.txt).
// Run: java stubs/server/recipestub/RecipeServer.java [port] [dataFile]
package recipestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class RecipeServer {

    static final class Recipe {
        int id, views, collect;
        boolean head;
        String name = "", img = "", introduce = "", main = "", assist = "", tips = "";
        List<Integer> cats = new ArrayList<>();
        List<String[]> steps = new ArrayList<>();    // {title, imgKey}
        List<String[]> comments = new ArrayList<>(); // {nickname, content, epochMillis}
    }

    private static final Pattern IMG = Pattern.compile("/img/([A-Za-z0-9_-]+)\\.png");

    private final List<Recipe> recipes; // sorted by id
    private final String base;          // http://localhost:PORT

    private RecipeServer(List<Recipe> recipes, int port) {
        this.recipes = recipes;
        this.base = "http://localhost:" + port;
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        List<Recipe> data = load(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        RecipeServer rs = new RecipeServer(data, server.getAddress().getPort());
        server.createContext("/", rs::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/recipes.txt");
        HttpServer server = start(port, file);
        System.out.println("recipe server on http://localhost:" + server.getAddress().getPort());
    }

    // ---- data file ----

    static List<Recipe> load(Path file) throws IOException {
        List<Recipe> list = new ArrayList<>();
        Recipe r = null;
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            if (eq < 0) throw new IOException(file + ":" + n + ": expected key=value");
            String k = line.substring(0, eq).trim(), v = line.substring(eq + 1).trim();
            if (k.equals("id")) {
                list.add(r = new Recipe());
                r.id = Integer.parseInt(v);
                continue;
            }
            if (r == null) throw new IOException(file + ":" + n + ": '" + k + "' before the first id=");
            switch (k) {
                case "name": r.name = v; break;
                case "head": r.head = v.equals("1"); break;
                case "views": r.views = Integer.parseInt(v); break;
                case "collect": r.collect = Integer.parseInt(v); break;
                case "cats": for (String c : v.split(",")) if (!c.isBlank()) r.cats.add(Integer.parseInt(c.trim())); break;
                case "img": r.img = v; break;
                case "introduce": r.introduce = v; break;
                case "main": r.main = v; break;
                case "assist": r.assist = v; break;
                case "tips": r.tips = v; break;
                case "step": r.steps.add(split(v, 2, file, n)); break;
                case "comment": r.comments.add(split(v, 3, file, n)); break;
                default: throw new IOException(file + ":" + n + ": unknown key '" + k + "'");
            }
        }
        list.sort(Comparator.comparingInt(x -> x.id));
        return list;
    }

    private static String[] split(String v, int parts, Path file, int n) throws IOException {
        String[] a = v.split("\\|", -1);
        if (a.length != parts) throw new IOException(file + ":" + n + ": expected " + parts + " '|'-separated parts");
        return a;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Matcher m = IMG.matcher(path);
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "application/json; charset=utf-8", utf8("{\"error\":\"method not allowed\"}"));
            } else if (m.matches()) {
                send(ex, 200, "image/png", png(m.group(1)));
            } else {
                String json = route(path, q);
                if (json == null) send(ex, 404, "application/json; charset=utf-8", utf8("{\"error\":\"not found\"}"));
                else send(ex, 200, "application/json; charset=utf-8", utf8(json));
            }
        } finally {
            ex.close();
        }
    }

    private String route(String path, Map<String, String> q) {
        String key = q.getOrDefault("key", "");
        switch (path) {
            case "/home": return home();
            case "/search_name": return page(r -> r.name.contains(key), q);
            case "/search_material": return page(r -> r.main.contains(key) || r.assist.contains(key), q);
            case "/cooklist": {
                int cat = num(q.get("id"), -1);
                return page(r -> r.cats.contains(cat), q);
            }
            case "/caipu": {
                int id = num(q.get("id"), -1);
                for (Recipe r : recipes) if (r.id == id) return detail(r);
                return null;
            }
            default: return null;
        }
    }

    private String home() {
        StringBuilder sb = new StringBuilder("{\"headObject\":{\"list\":[");
        String sep = "";
        for (Recipe r : recipes) {
            if (!r.head) continue;
            sb.append(sep).append("{\"recipeId\":").append(r.id).append(",\"name\":").append(str(r.name))
              .append(",\"img\":").append(str(img(r.img))).append('}');
            sep = ",";
        }
        sb.append("]},\"recipe_object\":{\"list\":[");
        List<Recipe> hot = new ArrayList<>(recipes);
        hot.sort(Comparator.comparingInt((Recipe r) -> -r.views).thenComparingInt(r -> r.id));
        sep = "";
        for (Recipe r : hot.subList(0, Math.min(6, hot.size()))) {
            sb.append(sep).append("{\"id\":").append(r.id).append(",\"title\":").append(str(r.name))
              .append(",\"img\":").append(str(img(r.img))).append('}');
            sep = ",";
        }
        return sb.append("]}}").toString();
    }

    private String page(Predicate<Recipe> filter, Map<String, String> q) {
        int page = num(q.get("page"), 1), count = num(q.get("count"), 10);
        if (page < 1) page = 1;
        if (count < 1) count = 10;
        List<Recipe> hits = new ArrayList<>();
        for (Recipe r : recipes) if (filter.test(r)) hits.add(r);
        long from = (long) (page - 1) * count;
        StringBuilder sb = new StringBuilder("{\"list\":[");
        for (long i = from; i < hits.size() && i < from + count; i++) {
            Recipe r = hits.get((int) i);
            if (i > from) sb.append(',');
            sb.append("{\"cookbook_id\":").append(r.id).append(",\"name\":").append(str(r.name))
              .append(",\"img\":").append(str(img(r.img))).append(",\"step_count\":").append(r.steps.size())
              .append(",\"views\":").append(r.views).append(",\"collection_count\":").append(r.collect)
              .append(",\"comment_count\":").append(r.comments.size()).append('}');
        }
        return sb.append("]}").toString();
    }

    private String detail(Recipe r) {
        StringBuilder sb = new StringBuilder("{\"name\":").append(str(r.name))
            .append(",\"introduce\":").append(str(r.introduce)).append(",\"img\":").append(str(img(r.img)))
            .append(",\"main_materials\":").append(str(r.main)).append(",\"assist_materials\":").append(str(r.assist))
            .append(",\"tips\":").append(str(r.tips)).append(",\"steps\":[");
        for (int i = 0; i < r.steps.size(); i++) {
            String[] s = r.steps.get(i);
            sb.append(i > 0 ? "," : "").append("{\"title\":").append(str(s[0])).append(",\"img\":").append(str(img(s[1]))).append('}');
        }
        sb.append("],\"comments\":{\"totalCount\":").append(r.comments.size()).append(",\"list\":[");
        for (int i = 0; i < r.comments.size(); i++) {
            String[] c = r.comments.get(i);
            sb.append(i > 0 ? "," : "").append("{\"userNickName\":").append(str(c[0])).append(",\"content\":")
              .append(str(c[1])).append(",\"commentDate\":").append(str(c[2])).append('}');
        }
        return sb.append("]}}").toString();
    }

    private String img(String key) { return base + "/img/" + key + ".png"; }

    // ---- helpers ----

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            String k = eq < 0 ? p : p.substring(0, eq), v = eq < 0 ? "" : p.substring(eq + 1);
            try {
                q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEncoding) { /* parameter ignored */ }
        }
        return q;
    }

    static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** JSON string literal with escaping. */
    static String str(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static byte[] png(String key) throws IOException {
        int h = key.hashCode() * 0x9E3779B1, rgb = (h & 0xBFBFBF) + 0x404040; // colour from the key
        BufferedImage im = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 36; y++) for (int x = 0; x < 48; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    private static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
