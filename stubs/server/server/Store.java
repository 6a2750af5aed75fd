// Stand-in server's data: the seed records in memory and the work of each API endpoint on them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Store {
    private static final String NONE = "暂无数据";
    private static final Map<String, String> PUBLISH_KIND = Map.of("1", "news", "2", "project", "3", "brand", "6", "post");
    private static final Map<String, String> LIST_KIND = Map.of("2", "news", "3", "project", "4", "brand");
    private static final Comparator<JsonObject> NEWEST =
            Comparator.comparing((JsonObject o) -> s(o, "time")).thenComparing(o -> id(o)).reversed();
    private static final Comparator<JsonObject> HOTTEST =
            Comparator.comparing((JsonObject o) -> n(o, "support")).reversed().thenComparing(NEWEST);
    private static final Comparator<JsonObject> BY_ID = Comparator.comparing(Store::id);

    private final JsonObject seed;
    private final List<JsonObject> users, news, projects, brands, contacts, posts, comments, messages;
    private final Set<String> praised = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    Store(JsonObject seed) {
        this.seed = seed;
        users = records("users");
        news = records("news");
        projects = records("projects");
        brands = records("brands");
        contacts = records("contacts");
        posts = records("posts");
        comments = records("comments");
        messages = records("messages");
        for (int i = 0; i < messages.size(); i++) messages.get(i).addProperty("id", String.valueOf(i + 1));
    }

    // ---- news ----

    JsonObject newsTypes(Params p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("newsClasses")) {
            JsonArray r = e.getAsJsonArray();
            list.add(obj("news_id", r.get(0).getAsString(), "newsclass_title", r.get(1).getAsString(),
                    "news_type", r.get(2).getAsString()));
        }
        return with(ok("status"), "nawsclass", list);
    }

    JsonObject newsList(Params p) {
        String type = p.get("type");
        return page(p, "status", "list", news.stream()
                .filter(n -> type.isEmpty() || type.equals("0") || type.equals(s(n, "type")))
                .filter(matches(p.get("keyword"), "title", "summary")).sorted(NEWEST)
                .map(n -> obj("id", s(n, "id"), "title", s(n, "title"), "summary", s(n, "summary"),
                        "imageUrl", s(n, "imageUrl"), "readNumber", s(n, "readNumber"), "newsType", s(n, "label"))), 1007);
    }

    JsonObject banners(Params p) {
        return with(ok("status"), "list", seed.getAsJsonArray("banners"));
    }

    JsonObject newsDetail(Params p) {
        JsonObject n = find(news, p.get("id"));
        if (n == null) return answer("status", 1007, NONE);
        n.addProperty("readNumber", n(n, "readNumber") + 1);
        return add(ok("status"), "id", s(n, "id"), "title", s(n, "title"), "time", s(n, "time"), "type", s(n, "label"),
                "commentCount", count("news", s(n, "id")), "content", s(n, "content"), "shareUrl", s(n, "shareUrl"));
    }

    JsonObject newsOther(Params p) {
        JsonObject n = find(news, p.get("newsid"));
        if (n == null) return answer("status", 1007, NONE);
        return list("status", "newsOtherList", news.stream().filter(o -> o != n && s(o, "type").equals(s(n, "type")))
                .sorted(NEWEST).limit(10)
                .map(o -> obj("id", s(o, "id"), "title", s(o, "title"), "summary", s(o, "summary"), "time", s(o, "time"))));
    }

    JsonObject adverts(Params p) {
        String position = p.get("position");
        return list("status", "adverts", records("adverts").stream()
                .filter(a -> position.isEmpty() || position.equals(s(a, "position")))
                .map(a -> obj("id", n(a, "id"), "title", s(a, "title"), "imageUrl", s(a, "imageUrl"), "url", s(a, "url"))));
    }

    JsonObject hotKeywords(Params p) {
        JsonElement words = seed.getAsJsonObject("hotKeywords").get(p.get("type"));
        return words == null ? answer("status", 1007, NONE) : with(ok("status"), "keywords", words);
    }

    // ---- comments ----

    JsonObject commentPublish(Params p) {
        JsonObject u = check(p.get("token"), p.get("password"));
        if (u == null) return answer("status", 201, "请重新登录");
        if (p.get("content").isEmpty()) return answer("status", 1007, "评论内容不能为空");
        String kind = PUBLISH_KIND.get(p.get("type")), item = p.get("id");
        JsonObject cited = find(comments, p.get("citeid"));
        if (cited != null) {
            kind = s(cited, "kind");
            item = s(cited, "item");
        } else if (!p.get("citeid").isEmpty() || kind == null || item(kind, item) == null) {
            return answer("status", 1007, NONE);
        }
        JsonObject c = obj("id", nextId(comments), "kind", kind, "item", item, "user", s(u, "account"), "time", now(),
                "support", 0, "content", p.get("content"));
        if (cited != null) c.addProperty("cite", n(cited, "id"));
        comments.add(c);
        return ok("status");
    }

    JsonObject itemComments(Params p) {
        return commentList(p, LIST_KIND.get(p.get("type")), p.get("stype").equals("1"));
    }

    JsonObject postReplies(Params p) {
        return commentList(p, "post", p.get("gettype").equals("2"));
    }

    private JsonObject commentList(Params p, String kind, boolean hot) {
        String item = p.get("themeid");
        return page(p, "state", "list", comments.stream()
                .filter(c -> s(c, "kind").equals(kind) && s(c, "item").equals(item)).sorted(hot ? HOTTEST : NEWEST)
                .map(c -> {
                    JsonObject u = user(s(c, "user"));
                    return obj("id", n(c, "id"), "name", s(u, "nickname"), "content", s(c, "content"), "time", s(c, "time"),
                            "faceurl", s(u, "headpic"), "support_number", s(c, "support"));
                }), 1007);
    }

    JsonObject praise(Params p) {
        JsonObject u = user(p.get("access_token")), c = find(comments, p.get("comment_id"));
        if (u == null || c == null) return vertify(false, 201, "error");
        if (!praised.add(s(u, "account") + "/" + s(c, "id"))) return vertify(false, 201, "已赞过");
        c.addProperty("support", n(c, "support") + 1);
        return vertify(true, 200, "ok");
    }

    // ---- projects ----

    JsonObject projectList(Params p) {
        String province = stripSuffix(p.get("province")), business = p.get("business"), type = p.get("type");
        String open = p.get("openstate").equals("3") ? "已开业" : p.get("openstate").equals("2") ? "未开业" : "";
        String owner = p.get("userid");
        return page(p, "status", "list", projects.stream()
                .filter(o -> province.isEmpty() || province.equals(stripSuffix(s(o, "province")))
                        || province.equals(stripSuffix(s(o, "city"))))
                .filter(o -> business.isEmpty() || o.getAsJsonArray("needs").contains(new JsonPrimitive(business)))
                .filter(o -> type.isEmpty() || Arrays.asList(s(o, "type").split(",")).contains(type))
                .filter(o -> open.isEmpty() || open.equals(s(o, "open")))
                .filter(o -> owner.isEmpty() || owner.equals(s(o, "owner")))
                .filter(matches(p.get("keyword"), "name", "city", "type", "projectAddress")).sorted(BY_ID)
                .map(o -> obj("id", n(o, "id"), "name", s(o, "name"), "imageUrl", s(o, "imageUrl"), "city", s(o, "city"),
                        "type", s(o, "type"), "open", s(o, "open"), "area", s(o, "area"), "vip", o.get("vip").getAsBoolean())), 1007);
    }

    JsonObject projectNeeds(Params p) {
        return classes("projectNeeds");
    }

    JsonObject brandTypes(Params p) {
        return classes("brandTypes");
    }

    JsonObject industries(Params p) {
        return classes("industries");
    }

    JsonObject projectTypes(Params p) {
        return with(ok("status"), "projectType", seed.getAsJsonArray("projectTypes"));
    }

    JsonObject projectDetail(Params p) {
        JsonObject o = find(projects, p.get("id"));
        if (o == null) return answer("status", 1007, NONE);
        JsonObject a = add(ok("status"), "id", n(o, "id"), "title", s(o, "name"));
        for (String k : new String[] {"imageUrl", "openTime", "type", "area", "businessArea", "parking", "city", "investor",
                "projectAddress", "projectStatus", "rentType", "linkman", "businessNeed", "projectSummary", "othercontent",
                "investorSummary", "shareUrl"}) {
            a.addProperty(k, s(o, k));
        }
        return a;
    }

    JsonObject nearby(Params p) {
        double lat = decimal(p.get("lat")), lng = decimal(p.get("long"));
        Comparator<JsonObject> order = Double.isNaN(lat) || Double.isNaN(lng) ? BY_ID : Comparator.comparingDouble(o -> {
            double dy = o.get("lat").getAsDouble() - lat;
            double dx = (o.get("long").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            return dx * dx + dy * dy;
        });
        JsonObject a = list("status", "nears", projects.stream().sorted(order).limit(20).map(o -> obj("near_id", s(o, "id"),
                "near_title", s(o, "name"), "near_type", s(o, "type"), "near_area", s(o, "area"), "near_open", s(o, "open"),
                "near_lat", s(o, "lat"), "near_long", s(o, "long"))));
        return a.has("nears") ? add(a, "near_count", a.getAsJsonArray("nears").size()) : a;
    }

    JsonObject projectEdit(Params p) {
        JsonObject o = owned(projects, p);
        if (o == null) return vertify(false, 201, "无权修改");
        String[][] fields = {{"name", "name"}, {"contacts", "linkman"}, {"investor", "investor"}, {"adderss", "projectAddress"},
                {"area", "area"}, {"covered", "businessArea"}, {"state", "projectStatus"}, {"type", "type"}, {"rentpattern", "rentType"}};
        for (String[] f : fields) {
            String v = p.get(f[0]);
            if (f[0].equals("type")) v = v.replace("不限,", "");
            if (f[0].equals("state") || f[0].equals("type") || f[0].equals("rentpattern")) v = v.replaceAll(",+$", "");
            if (v.isEmpty()) continue;
            o.addProperty(f[1], v);
            if (f[0].equals("state")) o.addProperty("open", v.equals("未开业") ? "未开业" : "已开业");
        }
        return vertify(true, 200, "ok");
    }

    // ---- brands ----

    JsonObject brandList(Params p) {
        String expand = p.get("expand"), type = p.get("type"), area = p.get("area"), owner = p.get("userid");
        return page(p, "status", "list", brands.stream()
                .filter(b -> s(b, "region").contains(expand) && s(b, "type").contains(type))
                .filter(b -> area.isEmpty() || area.equals(String.valueOf(areaClass(s(b, "area")))))
                .filter(b -> owner.isEmpty() || owner.equals(s(b, "owner")))
                .filter(matches(p.get("keyword"), "name", "type", "company")).sorted(BY_ID)
                .map(b -> obj("id", n(b, "id"), "name", s(b, "name"), "imageUrl", s(b, "imageUrl"), "type", s(b, "type"),
                        "city", s(b, "region"), "proportion", s(b, "area"), "brandLevel", s(b, "level"),
                        "vip", b.get("vip").getAsBoolean())), 1007);
    }

    JsonObject brandDetail(Params p) {
        JsonObject b = find(brands, p.get("id"));
        if (b == null) return answer("status", 1007, NONE);
        JsonObject a = add(ok("status"), "id", n(b, "id"), "corpterm", s(b, "cooperateTime"));
        for (String k : new String[] {"name", "imageUrl", "company", "type", "level", "area", "cooperateTime", "mode", "useMode",
                "region", "objCity", "property", "contacts", "brandSummary", "propertySummary", "distributionSummary", "shareUrl"}) {
            a.addProperty(k, s(b, k));
        }
        return a;
    }

    JsonObject brandEdit(Params p) {
        JsonObject b = owned(brands, p);
        if (b == null) return vertify(false, 201, "无权修改");
        String[][] fields = {{"company", "company"}, {"name", "name"}, {"area", "area"}, {"contacts", "contacts"},
                {"Corpterm", "cooperateTime"}, {"objcity", "objCity"}, {"type", "type"}, {"region", "region"},
                {"use_mode", "useMode"}, {"property", "property"}, {"mode", "mode"}};
        for (String[] f : fields) {
            if (!p.get(f[0]).isEmpty()) b.addProperty(f[1], p.get(f[0]));
        }
        return vertify(true, 200, "ok");
    }

    // ---- contacts and messages ----

    JsonObject maskedContacts(Params p) {
        return list("state", "list", contacts.stream()
                .filter(c -> s(c, "kind").equals(p.get("type")) && s(c, "item").equals(p.get("id")))
                .map(c -> obj("id", n(c, "id"), "manager", s(c, "name").isEmpty() ? "" : s(c, "name").substring(0, 1) + "**",
                        "zhiWu", s(c, "post"), "tuoZhanQuYu", s(c, "tuozhanquyu"),
                        "telephone", s(c, "telephone").replaceAll("\\d{4}$", "****"),
                        "mobile", s(c, "phone").replaceAll("^(\\d{3})\\d{4}", "$1****"),
                        "email", s(c, "email").replaceAll("^(.)[^@]*@", "$1***@"), "cpName", s(c, "companyname"))));
    }

    JsonObject contactDetail(Params p) {
        if (check(p.get("token"), p.get("password")) == null) return answer("status", 201, "请重新登录");
        JsonObject c = find(contacts, p.get("id"));
        if (c == null || !s(c, "kind").equals(p.get("type"))) return answer("status", 1007, NONE);
        JsonObject a = ok("status");
        for (String k : new String[] {"name", "companyname", "post", "tuozhanquyu", "telephone", "phone", "email", "qq", "fax", "website"}) {
            a.addProperty(k, s(c, k));
        }
        return a;
    }

    JsonObject messageToUser(Params p) {
        JsonObject from = user(p.get("access_token"));
        JsonObject to = userBy(p.get("nickname"), "nickname");
        if (from == null || to == null || p.get("content").isEmpty()) return vertify(false, 201, "发送失败");
        messages.add(obj("id", String.valueOf(nextId(messages)), "to", s(to, "account"), "from", s(from, "account"),
                "content", p.get("content"), "time", now()));
        return vertify(true, 200, "ok");
    }

    JsonObject myMessages(Params p) {
        JsonObject u = user(p.get("access_token"));
        if (u == null) return answer("state", 201, "请重新登录");
        String me = s(u, "account");
        Stream<JsonObject> list;
        switch (p.get("type")) {
            case "1":
                list = comments.stream().filter(c -> s(c, "user").equals(me) && s(c, "kind").equals("news")).sorted(NEWEST)
                        .map(c -> message(c, u, s(c, "item"), title("news", s(c, "item")), null));
                break;
            case "2":
                list = comments.stream().filter(c -> !s(c, "user").equals(me) && c.has("cite")
                                && me.equals(s(find(comments, s(c, "cite")), "user"))).sorted(NEWEST)
                        .map(c -> message(c, user(s(c, "user")), s(c, "id"), title(s(c, "kind"), s(c, "item")), u));
                break;
            case "3":
                list = messages.stream().filter(m -> s(m, "to").equals(me)).sorted(NEWEST)
                        .map(m -> message(m, user(s(m, "from")), s(m, "id"), "", u));
                break;
            default:
                list = Stream.empty();
        }
        return userPage(p, "collections", "collection_count", list);
    }

    private JsonObject message(JsonObject record, JsonObject from, String id, String title, JsonObject to) {
        return obj("content", s(record, "content"), "from_id", from == null ? "0" : s(from, "id"),
                "from_user", from == null ? "系统" : s(from, "nickname"),
                "id", id, "imageurl", from == null ? seed.get("systemHeadpic").getAsString() : s(from, "headpic"),
                "newstitle", title, "sendtime", s(record, "time"),
                "to_id", to == null ? "0" : s(to, "id"), "to_user", to == null ? "" : s(to, "nickname"));
    }

    // ---- forum ----

    JsonObject forumList(Params p) {
        Stream<JsonObject> list = posts.stream();
        switch (p.get("type")) {
            case "1": list = list.filter(o -> bool(o, "essence")).sorted(NEWEST); break;
            case "2": list = list.filter(o -> !bool(o, "qa")).sorted(Comparator.comparing(
                    (JsonObject o) -> count("post", s(o, "id"))).reversed().thenComparing(NEWEST)); break;
            case "3": list = list.filter(o -> !bool(o, "qa")).sorted(NEWEST); break;
            case "4": list = list.filter(o -> n(o, "board") == 1).sorted(NEWEST); break;
            default: list = list.sorted(NEWEST);
        }
        return forumPage(p, list.filter(matches(p.get("keyword"), "title", "content")));
    }

    JsonObject questions(Params p) {
        return forumPage(p, posts.stream().filter(o -> bool(o, "qa")).sorted(NEWEST));
    }

    private JsonObject forumPage(Params p, Stream<JsonObject> list) {
        return page(p, "status", "list", list.map(o -> obj("id", n(o, "id"), "title", s(o, "title"), "time", s(o, "time"),
                "replyNumber", String.valueOf(count("post", s(o, "id"))))), 1007);
    }

    JsonObject postDetail(Params p) {
        JsonObject o = find(posts, p.get("id"));
        if (o == null) return answer("status", 1007, NONE);
        o.addProperty("browse", n(o, "browse") + 1);
        JsonObject u = user(s(o, "author"));
        return add(ok("status"), "title", s(o, "title"), "share_url", s(o, "share_url"), "invitation", obj("faceUrl",
                s(u, "headpic"), "name", s(u, "nickname"), "time", s(o, "time"), "content", s(o, "content")));
    }

    JsonObject publishPost(Params p) {
        JsonObject u = check(p.get("token"), p.get("password"));
        if (u == null) return answer("status", 201, "请重新登录");
        if (p.get("title").isEmpty() || p.get("content").isEmpty()) return answer("status", 1007, "标题和内容不能为空");
        int id = nextId(posts);
        posts.add(obj("id", id, "share_url", "http://www.site.example/bbs/" + id + ".html", "board", p.num("type", 0),
                "title", p.get("title"), "author", s(u, "account"), "time", now(), "essence", false, "qa", false,
                "browse", 0, "content", p.get("content")));
        return ok("status");
    }

    JsonObject myPosts(Params p) {
        JsonObject u = user(p.get("access_token"));
        if (u == null) return answer("state", 201, "请重新登录");
        String me = s(u, "account");
        Predicate<JsonObject> which = p.get("type").equals("1") ? o -> s(o, "author").equals(me)
                : p.get("type").equals("2") ? o -> !s(o, "author").equals(me) && comments.stream().anyMatch(c ->
                        s(c, "kind").equals("post") && s(c, "item").equals(s(o, "id")) && s(c, "user").equals(me))
                : o -> false;
        return userPage(p, "list", "list_count", posts.stream().filter(which).sorted(NEWEST).map(o -> {
            String text = s(o, "content").replaceAll("<[^>]*>", "").trim();
            return obj("author", s(user(s(o, "author")), "nickname"), "browse_number", s(o, "browse"),
                    "content", text.length() > 60 ? text.substring(0, 60) : text, "id", n(o, "id"),
                    "reply_number", String.valueOf(count("post", s(o, "id"))), "time", s(o, "time"), "title", s(o, "title"));
        }));
    }

    // ---- login and user ----

    JsonObject login(Params p) {
        JsonObject u = userBy(p.get("username"), "account", "email", "mobile");
        if (u == null || !s(u, "password").equals(p.get("pwd"))) return answer("state", 201, "用户名或密码错误");
        if (bool(u, "disabled")) return answer("state", 2001, "账号已被禁用");
        return add(ok("state"), "access_token", s(u, "account"), "nickname", s(u, "nickname"), "email", s(u, "email"),
                "mobile", s(u, "mobile"), "industryid", s(u, "industry"), "headpic", s(u, "headpic"));
    }

    JsonObject checkCode(Params p) {
        String reginfo = p.get("reginfo");
        if (p.get("vcode").isEmpty()) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(reginfo, code);
            return vertify(true, 300, code);
        }
        return p.get("vcode").equals(codes.get(reginfo)) ? vertify(true, 200, "ok") : vertify(false, 201, "验证码错误");
    }

    JsonObject passwordReset(Params p) {
        JsonObject u = userBy(p.get("reginfo"), "mobile", "email");
        if (u == null || p.get("news_pwd").isEmpty()) return vertify(false, 201, "该账号不存在");
        u.addProperty("password", p.get("news_pwd"));
        return vertify(true, 200, "ok");
    }

    JsonObject profileEdit(Params p) {
        JsonObject u = user(p.get("access_token"));
        if (u == null) return vertify(false, 201, "请重新登录");
        JsonObject named = userBy(p.get("nickname"), "nickname");
        if (named != null && named != u) return vertify(false, 201, "昵称已存在");
        String[][] fields = {{"nickname", "nickname"}, {"hangye", "industry"}, {"email", "email"}, {"mobile", "mobile"}};
        for (String[] f : fields) {
            if (!p.get(f[0]).isEmpty()) u.addProperty(f[1], p.get(f[0]));
        }
        return vertify(true, 200, "ok");
    }

    JsonObject about(Params p) {
        return add(ok("state"), "aboutIcon", s(seed.getAsJsonObject("about"), "aboutIcon"));
    }

    JsonObject version(Params p) {
        return with(seed.getAsJsonObject("version").deepCopy(), "state", status(200, "ok"));
    }

    // ---- helpers ----

    private List<JsonObject> records(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject user(String account) {
        return userBy(account, "account");
    }

    /** The first user whose value under one of the keys equals the given one (none for ""). */
    private JsonObject userBy(String value, String... keys) {
        return value.isEmpty() ? null : users.stream()
                .filter(u -> Stream.of(keys).anyMatch(k -> value.equals(s(u, k)))).findFirst().orElse(null);
    }

    /** The user of the token, when the password (if one is sent) is theirs. */
    private JsonObject check(String token, String password) {
        JsonObject u = user(token);
        return u == null || !password.isEmpty() && !password.equals(s(u, "password")) ? null : u;
    }

    /** The record of the request's id when the request's token is its owner's. */
    private JsonObject owned(List<JsonObject> records, Params p) {
        JsonObject o = find(records, p.get("id"));
        return o != null && user(p.get("token")) != null && p.get("token").equals(s(o, "owner")) ? o : null;
    }

    private JsonObject item(String kind, String id) {
        switch (kind) {
            case "news": return find(news, id);
            case "project": return find(projects, id);
            case "brand": return find(brands, id);
            default: return find(posts, id);
        }
    }

    private String title(String kind, String id) {
        JsonObject o = item(kind, id);
        return o == null ? "" : o.has("title") ? s(o, "title") : s(o, "name");
    }

    private int count(String kind, String item) {
        return (int) comments.stream().filter(c -> s(c, "kind").equals(kind) && s(c, "item").equals(item)).count();
    }

    private Predicate<JsonObject> matches(String keyword, String... keys) {
        String k = keyword.toLowerCase();
        return o -> k.isEmpty() || Stream.of(keys).anyMatch(key -> s(o, key).toLowerCase().contains(k));
    }

    private JsonObject classes(String key) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonArray r = e.getAsJsonArray();
            JsonArray items = new JsonArray();
            for (int i = 1; i < r.size(); i++) items.add(obj("name", r.get(i).getAsString()));
            groups.add(obj("name", r.get(0).getAsString(), "item", items));
        }
        return with(ok("status"), "category", groups);
    }

    /** Area class of XZ1406137's filter (1 up to 500㎡ ... 6 above 30000㎡) from the upper bound of the area text. */
    private static int areaClass(String area) {
        Matcher m = Pattern.compile("\\d+").matcher(area);
        long max = 0;
        while (m.find()) max = Long.parseLong(m.group());
        if (area.contains("以上")) max++;
        return max <= 500 ? 1 : max <= 1000 ? 2 : max <= 5000 ? 3 : max <= 10000 ? 4 : max <= 30000 ? 5 : 6;
    }

    /** The items under listKey with status 200, or the status 1007 alone when there is none. */
    private static JsonObject list(String statusKey, String listKey, Stream<JsonObject> items) {
        JsonArray list = array(items);
        return list.size() == 0 ? answer(statusKey, 1007, NONE) : with(ok(statusKey), listKey, list);
    }

    private static JsonObject page(Params p, String statusKey, String listKey, Stream<JsonObject> items, int emptyCode) {
        List<JsonObject> all = items.collect(Collectors.toList());
        if (all.isEmpty()) return answer(statusKey, emptyCode, NONE);
        int size = Math.max(1, p.num("fetchsize", 10));
        long from = (long) (Math.max(1, p.num("page", 1)) - 1) * size;
        return with(ok(statusKey), listKey, array(all.stream().skip(from).limit(size)));
    }

    /** A page of a user list (XZ1406116, XZ1406132): 201 when empty, else with the count of all items. */
    private static JsonObject userPage(Params p, String listKey, String countKey, Stream<JsonObject> items) {
        List<JsonObject> all = items.collect(Collectors.toList());
        JsonObject a = page(p, "state", listKey, all.stream(), 201);
        return all.isEmpty() ? a : add(a, countKey, all.size());
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        return list.stream().filter(o -> s(o, "id").equals(id)).findFirst().orElse(null);
    }

    private static int nextId(List<JsonObject> list) {
        return (int) list.stream().mapToLong(Store::id).max().orElse(0) + 1;
    }

    private static long id(JsonObject o) {
        return Long.parseLong(s(o, "id"));
    }

    private static String stripSuffix(String name) {
        return name.replaceAll("[省市]$", "");
    }

    private static double decimal(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? "" : e.getAsString();
    }

    private static int n(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.get(key).getAsBoolean();
    }

    private static JsonArray array(Stream<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject status(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static JsonObject answer(String key, int code, String message) {
        return obj(key, status(code, message));
    }

    private static JsonObject ok(String key) {
        return answer(key, 200, "ok");
    }

    private static JsonObject vertify(boolean success, int code, String message) {
        return obj("ret", success ? "success" : "false", "headpic", "", "state", status(code, message));
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    /** An object of key/value pairs: String, Number, Boolean or JsonElement values. */
    private static JsonObject obj(Object... kv) {
        return add(new JsonObject(), kv);
    }

    private static JsonObject add(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }
}
