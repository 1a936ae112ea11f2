// Stand-in for the app's backend, for this machine: the HTTP server, its routes and its small HTML pages.
package backend;

import backend.Store.HttpError;
import backend.Store.User;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    private interface Handler {
        Object handle(Request r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final class Request {
        HttpExchange exchange;
        Matcher match;
        Map<String, String> query = new HashMap<>();
        byte[] body;
        User user;

        String q(String key) {
            return query.get(key);
        }

        int qInt(String key, int otherwise) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
        }

        Long qLong(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? null : Long.valueOf(v);
        }

        int id() {
            return Integer.parseInt(match.group(1));
        }

        JsonNode json() throws IOException {
            return body.length == 0 ? Store.JSON.createObjectNode() : Store.JSON.readTree(body);
        }
    }

    /** A response that is not JSON. */
    private static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Raw NO_CONTENT = new Raw(204, null, new byte[0]);

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Media media;
    private final String url;

    private Backend(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        media = new Media(store.mediaNames());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store.site = url;
        store.media = media.base;
        routes();
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on the port (0: a free one), with the HTTPS media listener on another free port. */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    /** Makes the media file with this name (last path segment) answer 500 from now on. */
    public void failMedia(String name) {
        media.fail(name);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        media.stop();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on " + backend.url() + " (media " + backend.media.base
                + ", certificate " + Media.certificate + ")");
        Thread.currentThread().join();
    }

    private void get(String path, boolean auth, Handler h) {
        routes.add(new Route("GET", path, auth, h));
    }

    private void post(String path, boolean auth, Handler h) {
        routes.add(new Route("POST", path, auth, h));
    }

    private void routes() {
        Store s = store;
        post("/users/auth/google", false, r -> token(s.signIn("GOOGLE", r.q("token"))));
        post("/users/auth/facebook", false, r -> token(s.signIn("FACEBOOK", r.q("token"))));
        post("/users/auth/kyivstar", false, r -> token(s.redeemTicket(r.q("token"))));
        post("/users/logout", false, r -> {
            s.logout(r.json());
            return NO_CONTENT;
        });
        get("/users/me", true, r -> s.profile(r.user));
        routes.add(new Route("PATCH", "/users", true, r -> {
            s.editProfile(r.user, r.json());
            return s.profile(r.user);
        }));
        post("/users/image", true, r -> {
            upload(r);
            return s.profile(r.user);
        });
        post("/users/level", true, r -> Store.JSON.createObjectNode().put("physicalLevel", Store.level(r.json())));
        get("/users/statistics", true, r -> Statistics.compute(r.user.completions, r.qLong("startDate"), end(r)));
        post("/users/me/rating", true, r -> {
            r.user.rated = true;
            return NO_CONTENT;
        });
        post("/users/devices", true, r -> {
            s.registerDevice(r.user, r.json());
            return NO_CONTENT;
        });
        post("/conditionStats", true, r -> {
            JsonNode body = r.json();
            return s.stats(s.addStats(r.user, body, body.path("date").asLong(System.currentTimeMillis())));
        });
        get("/conditionStats/(-?\\d+)", true, r -> s.stats(r.user.conditionStats.stream().filter(c -> c.id == r.id())
                .findFirst().orElseThrow(() -> new HttpError(404, "no such record"))));

        get("/exercises", true, r -> s.exercisePage(r.user, r.qInt("page", 0), r.qInt("size", 20), r.q("filter"),
                r.q("muscle"), r.q("gender"), r.q("location")));
        get("/exercises/favourite", true, r -> s.favouriteExercises(r.user));
        post("/exercises/favourite/(-?\\d+)", true, r -> favourite(r, r.user.favouriteExercises, s.exercises, true));
        routes.add(new Route("DELETE", "/exercises/favourite/(-?\\d+)", true, r -> favourite(r, r.user.favouriteExercises, s.exercises, false)));

        get("/trainings/free", true, r -> s.freeTrainings(r.user));
        get("/trainings/favourite", true, r -> s.favouriteTrainings(r.user));
        post("/trainings/favourite/(-?\\d+)", true, r -> favourite(r, r.user.favouriteTrainings, s.trainings, true));
        routes.add(new Route("DELETE", "/trainings/favourite/(-?\\d+)", true, r -> favourite(r, r.user.favouriteTrainings, s.trainings, false)));
        post("/trainings/completed/(-?\\d+)", true, r -> s.complete(r.user, r.id(), r.json()));
        get("/trainings/activity", true, r -> s.activity(r.user, r.qInt("page", 0), r.qInt("size", 20)));

        get("/trainingPrograms/actual", true, r -> s.programResponse(r.user));
        get("/trainingPrograms/(-?\\d+)", true, r -> {
            if (r.user.program == null || r.user.program.id != r.id()) {
                throw new HttpError(404, "no such program");
            }
            return s.programResponse(r.user);
        });
        post("/trainingPrograms", true, r -> s.createProgram(r.user, r.json()));
        routes.add(new Route("PATCH", "/trainingPrograms", true, r -> s.editProgram(r.user, r.json())));
        routes.add(new Route("DELETE", "/trainingPrograms", true, r -> {
            r.user.program = null;
            return NO_CONTENT;
        }));

        get("/social/programs/actual", true, r -> s.social(r.user));
        get("/share/image/statistics", true, r -> new Raw(200, "image/png",
                Statistics.png(Statistics.compute(r.user.completions, r.qLong("startDate"), end(r)))));
        get("/share/link/statistics", true, r -> Store.JSON.createObjectNode().put("link", url + "share/statistics/"
                + s.share(Statistics.compute(r.user.completions, r.qLong("startDate"), end(r)))));
        get("/share/statistics/([0-9a-f]+)", false, r -> {
            JsonNode stats = s.shared(r.match.group(1));
            if (stats == null) {
                throw new HttpError(404, "no such share");
            }
            return Raw.html(Statistics.page(stats));
        });
        get("/blog/articles", true, r -> s.articles(r.q("page") == null ? null : r.qInt("page", 0), r.qInt("size", 20), r.q("filter")));
        get("/blog/articles/content/([^/]+)", true, r -> s.articleContent(r.match.group(1)));
        get("/tutorials/video", false, r -> s.tutorials());
        // Purchases can't be verified on this machine: refused, nothing changes.
        post("/subscriptions/google", true, r -> { throw new HttpError(403, "purchase can't be verified"); });
        post("/subscriptions/kyivstar", true, r -> { throw new HttpError(403, "purchase can't be verified"); });

        get("/kyivstar/login", false, r -> Raw.html(page(r.q("locale"), "Kyivstar",
                "<a id=\"sign-in\" href=\"" + url + "kyivstar/done?ticket=" + s.issueTicket(r.q("client")) + "\">Sign in</a>")));
        get("/kyivstar/done", false, r -> Raw.html(page(null, "Kyivstar", "<p>Signed in.</p>")));
        get("/pages/terms", false, r -> Raw.html(page(r.q("locale"),
                local(r.q("locale"), "Умови використання", "Условия использования", "Terms of use"),
                local(r.q("locale"), "<p>Тренування — на ваш власний ризик; спершу порадьтеся з лікарем.</p>",
                        "<p>Тренировки — на ваш собственный риск; сначала посоветуйтесь с врачом.</p>",
                        "<p>Trainings are at your own risk; ask a doctor first.</p>"))));
        get("/pages/privacy", false, r -> Raw.html(page(r.q("locale"),
                local(r.q("locale"), "Політика конфіденційності", "Политика конфиденциальности", "Privacy policy"),
                local(r.q("locale"), "<p>Зберігаються лише ваш профіль, виміри й тренування, щоб скласти програму.</p>",
                        "<p>Хранятся только ваш профиль, замеры и тренировки, чтобы составить программу.</p>",
                        "<p>Only your profile, measurements and trainings are kept, to build your program.</p>"))));
    }

    /** The end of the window: the query's, or now when the start is given without it. */
    private static Long end(Request r) {
        Long end = r.qLong("endDate");
        return end == null && r.qLong("startDate") != null ? Long.valueOf(System.currentTimeMillis()) : end;
    }

    private static ObjectNode token(String token) {
        return Store.JSON.createObjectNode().put("token", token);
    }

    private Raw favourite(Request r, java.util.Set<Integer> set, Map<Integer, JsonNode> catalogue, boolean add) {
        store.favourite(set, catalogue, r.id(), add);
        return NO_CONTENT;
    }

    private static String local(String locale, String ua, String ru, String other) {
        return "ua".equals(locale) ? ua : "ru".equals(locale) ? ru : other;
    }

    private static String page(String locale, String title, String body) {
        return "<!doctype html><html lang=\"" + (locale == null ? "en" : locale) + "\"><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** Stores the multipart part named "file" that has a filename, and points the avatar at it. */
    private void upload(Request r) {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b == null || !b.find()) {
            throw new HttpError(400, "not multipart");
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(r.body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2;
            int next = indexOf(r.body, delimiter, headersStart);
            int headersEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(r.body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.matches("(?is).*name=\"file\".*filename=.*")) {
                Matcher t = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
                String partType = t.find() ? t.group(1) : "image/jpeg";
                byte[] bytes = java.util.Arrays.copyOfRange(r.body, headersEnd + 4, next - 2);
                String name = "avatar-" + r.user.idHash + "-" + store.secret().substring(0, 8)
                        + (partType.contains("png") ? ".png" : ".jpg");
                r.user.avatarUrl = media.put(name, bytes, partType);
                return;
            }
            at = next;
        }
        throw new HttpError(400, "no file part");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                media.handle(ex);
                return;
            }
            Object result = null;
            Route found = null;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (m.matches() && route.method.equals(ex.getRequestMethod())) {
                    found = route;
                    Request r = new Request();
                    r.exchange = ex;
                    r.match = m;
                    r.body = ex.getRequestBody().readAllBytes();
                    String query = ex.getRequestURI().getRawQuery();
                    if (query != null) {
                        for (String pair : query.split("&")) {
                            int eq = pair.indexOf('=');
                            r.query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                        }
                    }
                    synchronized (store) {
                        if (route.auth) {
                            String token = ex.getRequestHeaders().getFirst("Authorization");
                            r.user = store.user(token != null && token.startsWith("Bearer ") ? token.substring(7) : token);
                            if (r.user == null) {
                                throw new HttpError(401, "missing or unknown token");
                            }
                        }
                        result = route.handler.handle(r);
                    }
                    break;
                }
            }
            if (found == null) {
                throw new HttpError(404, "no route for " + ex.getRequestMethod() + " " + path);
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.type, raw.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", Store.JSON.writeValueAsBytes(result));
            }
        } catch (HttpError e) {
            send(ex, e.status, "application/json; charset=utf-8", error(e.getMessage()));
        } catch (JsonProcessingException | NumberFormatException e) {
            send(ex, 400, "application/json; charset=utf-8", error(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static byte[] error(String message) throws IOException {
        return Store.JSON.writeValueAsBytes(Store.JSON.createObjectNode().put("error", message));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
