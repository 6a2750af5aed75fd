// Stand-in for the app's HTTP API server: answers every path of the app's API from seed.json, reached as the HTTP proxy.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final Map<String, Function<Params, JsonObject>> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(int port) throws IOException {
        store = new Store(loadSeed());
        route("/3.0/XZ1406125_NewsType.ashx", store::newsTypes);
        route("/3.0/J01_NewsList.ashx", store::newsList);
        route("/3.0/XZ1406103_NewsBanner.ashx", store::banners);
        route("/3.0/J02_NewsDetail.ashx", store::newsDetail);
        route("/3.0/XZ1406104_NewsOther.ashx", store::newsOther);
        route("/3.0/XZ1406127_AdList.ashx", store::adverts);
        route("/2.0/J05_CommentPublish.ashx", store::commentPublish);
        route("/3.0/XZ1406140_GetProjectComent.ashx", store::itemComments);
        route("/3.0/XZ1406124_GetBbsTopicReply.ashx", store::postReplies);
        route("/3.0/XZ1406134_HitOK.ashx", store::praise);
        route("/3.0/XZ1406102_HotKey.ashx", store::hotKeywords);
        route("/3.0/J10_ProjectList.ashx", store::projectList);
        route("/3.0/XZ1406129_ProjectNeedType.ashx", store::projectNeeds);
        route("/3.0/XZ1406130_ProjectType.ashx", store::projectTypes);
        route("/3.0/J11_ProjectDetail.ashx", store::projectDetail);
        route("/3.0/XZ1406142_GetProjectXY.ashx", store::nearby);
        route("/3.0/XZ1406114_UserProjectEdit.ashx", store::projectEdit);
        route("/3.0/J12_BrandList.ashx", store::brandList);
        route("/3.0/XZ1406137_BrandType.ashx", store::brandTypes);
        route("/3.0/J13_BrandDetail.ashx", store::brandDetail);
        route("/3.0/XZ1406115_UserBrandEdit.ashx", store::brandEdit);
        route("/3.0/XZ1406143_ContactMaskDetail.ashx", store::maskedContacts);
        route("/3.0/J23_ContactDetail.ashx", store::contactDetail);
        route("/3.0/XZ1406135_UserMsgToUser.ashx", store::messageToUser);
        route("/3.0/XZ1406116_UserInfoGet.ashx", store::myMessages);
        route("/3.0/J06_PlatformList.ashx", store::forumList);
        route("/2.0/J08_PlatformInteractive.ashx", store::questions);
        route("/2.0/J07_PlatformDetail.ashx", store::postDetail);
        route("/3.0/XZ1406139_J09_PlatformPublish.ashx", store::publishPost);
        route("/3.0/XZ1406132_UserBbsTopic.ashx", store::myPosts);
        route("/3.0/XZ1406112_LoginAuto.ashx", store::login);
        route("/3.0/XZ1406109_CheckCode.ashx", store::checkCode);
        route("/3.0/XZ1406111_PwdEdit.ashx", store::passwordReset);
        route("/3.0/XZ1406113_UserProfileEdit.ashx", store::profileEdit);
        route("/3.0/XZ1406131_PersonType.ashx", store::industries);
        route("/3.0/XZ1406133_AboutUs.ashx", store::about);
        route("/3.0/XZ1406121_InterFaceUpdate.ashx", store::version);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free one) with the seed data loaded afresh. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Each API request received so far, as "METHOD /path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getPort());
    }

    private void route(String path, Function<Params, JsonObject> work) {
        routes.put(path, work);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Function<Params, JsonObject> work = routes.get(path);
            Path image = Path.of("stubs", "server", path);
            if (path.startsWith("/img/") && Files.isRegularFile(image)) {
                send(exchange, "image/png", Files.readAllBytes(image));
            } else if (work == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                Params params = new Params();
                params.parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    params.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                }
                JsonObject answer;
                synchronized (store) {
                    answer = work.apply(params);
                }
                send(exchange, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    /** The seed data, stubs/server/seed.json under the project's root (the working directory). */
    private static JsonObject loadSeed() throws IOException {
        try (Reader reader = Files.newBufferedReader(Path.of("stubs", "server", "seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
