// Stand-in for the app's backend server (the /juhe/ HTTP API), in memory.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves a whole backend from memory on one HttpServer: handle() takes every request under /juhe/,
 * serves stored files directly, and sends the rest to api(), which reads and changes the maps
 * below and answers in the envelope errorCode, msg, info. handle() is synchronized, so requests
 * change this state one at a time.
 */
public class StubServer {
    /**
     * Thrown by endpoints to stop with an error; handle() turns it into JSON carrying this code
     * and message, still with HTTP 200. must() uses code "-1" for a missing login and fail() uses
     * "1" for everything else.
     */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }
    /**
     * The text fields start as empty strings, so profile JSON carries "" rather than null until
     * updateUser.do sets them.
     */
    static class User { String id, phone, nick, avatar, qianming = "", sex = "", birthday = ""; long time; }
    /**
     * featured puts a post at the top of the 推荐 list and is the only thing that puts it in the 精选
     * list and in findIndex's listJingxuan.
     */
    static class Post { String id, userId, title, category; List<String> imgs; long time; boolean featured; }
    record Circle(String id, String name, String category, String icon, String cover) {}
    record Comment(String id, String postId, String userId, String content, long time) {}
    record Notice(String id, String type, String title, String content, long time) {}

    /**
     * Used both by page() and by the findIndex.do feed limit.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Returned as-is as the info of toAppStore.do; it is public and mutable, so callers can swap
     * the link before a request.
     */
    public static String storeLink = "market://details?id=com.zalvavia.meizuo";
    // while set, every request is answered 503, as by a server that is down
    public static volatile boolean down;
    /**
     * Minute precision in the JVM's default zone, e.g. "2024-05-01 09:30"; used for every fAddtime
     * field.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
    /**
     * Served as HTML by statics/webAbout.do, looked up by the keyName parameter.
     */
    static final Map<String, String> PAGES = Map.of(
            "mangtuUser", html("用户协议", "欢迎使用本应用。使用本应用即表示您同意本协议，请勿发布违法或侵犯他人权益的内容。"),
            "mangtuPrivate", html("隐私政策", "我们仅收集提供服务所需的手机号、昵称和头像，不会向第三方出售您的个人信息。"));

    private final HttpServer server;
    /**
     * Relative path such as "upload/img3.png" to its bytes. handle() checks this map before any
     * endpoint, and save() adds uploads to it.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Linked maps keep insertion order, so users, posts, circles and categories are listed in seed
     * order wherever no sort is applied.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, Circle> circles = new LinkedHashMap<>();
    /**
     * categories maps id to name, codes maps phone to its last code, and tokens maps token to user
     * id.
     */
    private final Map<String, String> categories = new LinkedHashMap<>(), codes = new HashMap<>(), tokens = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    // relations "a|b" -> time: user|post likes, stores, reads; follower|followee; user|circle
    private final Map<String, Long> likes = new HashMap<>(), stores = new HashMap<>(), follows = new HashMap<>(),
            joins = new HashMap<>(), reads = new HashMap<>();
    private final Random random = new Random();
    /**
     * One counter shared by users, categories, circles, posts, comments, notices and uploaded
     * files, so no two of them share an id.
     */
    private int nextId = 1;
    /**
     * The last time tick() handed out. seed() sets it to its last timestamp, so new actions sort
     * after the seed data.
     */
    private long clock;
    /**
     * Rewritten per request from the Host header, so every URL built by url() points at the host
     * and port the client used.
     */
    private String base;

    /**
     * Port 0 lets the system pick a free port; port() then reports it. The IOException is rethrown
     * unchecked so callers need no try.
     */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        // Set before seed() draws PNGs with java.awt, so image writing works without a display.
        System.setProperty("java.awt.headless", "true");
        // Seeding runs before start(), so no request can see half-built data.
        seed();
        // Bound to the loopback address only; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/juhe/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/juhe/"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        // Runs the server alone on port 8095, or on the port given as the first argument, and
        // prints its base URL.
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8095).baseUrl());
    }

    // ---- seed data ----

    private void seed() throws IOException {
        int[] colours = {0xE57373, 0xF06292, 0xBA68C8, 0x7986CB, 0x4FC3F7, 0x4DB6AC, 0x81C784, 0xFFD54F, 0xFF8A65, 0xA1887F};
        for (int i = 0; i < colours.length; i++) png("upload/img" + i + ".png", 320, 320, colours[i]);
        png("upload/avatar.png", 96, 96, 0xBDBDBD);
        // Seed times start 30 days back and every seeded event moves t forward by an hour or a
        // minute, so the seed data is ordered and lies in the past.
        long t = System.currentTimeMillis() - 30L * 24 * 3600_000;
        String[][] people = {{"小美", "爱拍照的女孩"}, {"阿杰", "记录生活的点滴"}, {"糖糖", "甜食爱好者"}, {"木木", "一直在路上"}};
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < people.length; i++) {
            // Phones run 13800000001 to 13800000004; avatars take the colours from the end of the
            // list, so user 0 gets 0xA1887F.
            User u = newUser("1380000000" + (i + 1), people[i][0], png("upload/avatar" + (i + 1) + ".png", 96, 96, colours[9 - i]));
            u.qianming = people[i][1];
            // Overrides the tick() time that newUser gave, placing the users an hour apart.
            u.time = t += 3600_000;
            uids.add(u.id);
        }
        String[] cats = {"穿搭", "美食", "旅行", "家居"}, titles = {"今天的穿搭灵感", "周末探店的美食", "旅途中的风景", "温馨小家的布置"};
        for (String c : cats) categories.put(id(), c);
        // Only the first three categories get a circle; 家居 posts belong to none, so findIndex.do
        // leaves them out of its feed.
        for (int i = 0; i < 3; i++) {
            Circle c = new Circle(id(), cats[i] + "圈", cats[i], png("upload/circle" + i + ".png", 96, 96, colours[i + 3]),
                    png("upload/cover" + i + ".png", 640, 320, colours[i + 6]));
            circles.put(c.id(), c);
        }
        String[] words = {"好好看，求同款！", "拍得真不错", "收藏了，下次去试试", "太喜欢这个配色了"};
        for (int i = 0; i < 24; i++) {
            Post p = new Post();
            p.id = id();
            // Authors rotate in pairs: posts 0 and 1 are by user 0, posts 2 and 3 by user 1, and
            // posts 8 and 9 by user 0 again.
            p.userId = uids.get(i / 2 % 4);
            p.category = cats[i % 4];
            p.title = titles[i % 4] + " 第" + (i + 1) + "篇";
            p.imgs = new ArrayList<>();
            // A post gets i % 3 + 1 images, cycling through the ten colours; e.g. i = 8 gives
            // img8, img9 and img0.
            for (int j = 0; j <= i % 3; j++) p.imgs.add("upload/img" + (i + j) % 10 + ".png");
            // Every third post, 8 of the 24, is featured.
            p.featured = i % 3 == 0;
            p.time = t += 3600_000;
            posts.put(p.id, p);
            // The like count is min(4, i*7 % 5), given by consecutive users starting at i % 4. For
            // i = 2 that is 4 likes; for i = 3 it is 1 like, by user 3. Users are distinct while u
            // < 4, so no key is written twice.
            for (int u = 0; u < Math.min(4, i * 7 % 5); u++) likes.put(k(uids.get((i + u) % 4), p.id), t += 60_000);
            // The store count is i*3 % 4, e.g. 3 stores for i = 1 and none for i = 4.
            for (int u = 0; u < i * 3 % 4; u++) stores.put(k(uids.get((i + u) % 4), p.id), t += 60_000);
            // Every fourth post gets one comment, by the user after its author in the cycle, so no
            // author comments on their own post.
            if (i % 4 == 0) {
                String by = uids.get((uids.indexOf(p.userId) + 1) % 4);
                comments.add(new Comment(id(), p.id, by, words[i / 4 % 4], t += 60_000));
            }
        }
        // User 0 ends up with two followers and follows user 1 back.
        follows.put(k(uids.get(1), uids.get(0)), t += 60_000);
        follows.put(k(uids.get(2), uids.get(0)), t += 60_000);
        follows.put(k(uids.get(0), uids.get(1)), t += 60_000);
        // Users 0 and 1 join the first circle in insertion order, the 穿搭 one.
        joins.put(k(uids.get(0), circles.keySet().iterator().next()), t += 60_000);
        joins.put(k(uids.get(1), circles.keySet().iterator().next()), t += 60_000);
        notices.add(new Notice(id(), "1", "欢迎加入", "快来发布你的第一张图片吧！", t += 60_000));
        notices.add(new Notice(id(), "1", "系统通知", "新版本已上线，欢迎体验。", t += 60_000));
        files.put("static/meizuo.apk", "stand-in apk file\n".repeat(200).getBytes(UTF_8));
        clock = t;
    }

    /**
     * Draws a solid w×h image in one colour, stores its PNG bytes under name, and returns name so
     * the caller can keep it as a path.
     */
    private String png(String name, int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        files.put(name, out.toByteArray());
        return name;
    }

    private User newUser(String phone, String nick, String avatar) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.nick = nick;
        u.avatar = avatar;
        // Later writes to u.time by the caller replace this.
        u.time = tick();
        users.put(u.id, u);
        return u;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // The body is read in full before anything else, including the 503 and file branches.
            byte[] body = ex.getRequestBody().readAllBytes();
            // Checked before the file lookup, so while down is set even images and the apk answer
            // 503.
            if (down) {
                send(ex, 503, "text/plain; charset=utf-8", "unavailable".getBytes(UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host == null ? baseUrl() : "http://" + host + "/juhe/";
            // The context registered "/juhe/", so every path here starts with that prefix.
            String path = ex.getRequestURI().getPath().substring("/juhe/".length());
            byte[] file = files.get(path);
            // Stored files win over endpoints of the same path. The content type comes from the
            // extension, with anything unknown sent as octet-stream.
            if (file != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", file);
                return;
            }
            Map<String, String> p = new HashMap<>();
            List<FileItem> imgs = new ArrayList<>();
            JSONObject out;
            try {
                parse(ex, body, p, imgs);
                // The only endpoint that answers HTML rather than JSON, so it sends its page and
                // returns before api().
                if (path.equals("statics/webAbout.do")) {
                    String page = PAGES.get(p.get("keyName"));
                    send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? html("404", "页面不存在") : page).getBytes(UTF_8));
                    return;
                }
                // A null result means no endpoint matched the path and becomes a plain 404 below.
                out = api(path, p, imgs);
            } catch (Fail f) {
                out = obj("errorCode", f.code, "msg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out = obj("errorCode", "1", "msg", "服务器错误");
            }
            if (out == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            else send(ex, 200, "application/json;charset=UTF-8", out.toJSONString().getBytes(UTF_8));
        } finally {
            // Runs on every path, including early returns and thrown IOExceptions, so each
            // exchange is ended.
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The exact body length is declared, so the response is sent with a fixed Content-Length.
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    /**
     * Query parameters are read first and body parameters second, so a body value replaces a query
     * value with the same name.
     */
    private static void parse(HttpExchange ex, byte[] body, Map<String, String> p, List<FileItem> imgs) throws Exception {
        form(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // Any body that is not multipart is parsed as a URL-encoded form, whatever its declared
        // type.
        if (type == null || !type.toLowerCase().startsWith("multipart/")) {
            form(new String(body, UTF_8), p);
            return;
        }
        UploadContext ctx = new UploadContext() {
            public String getCharacterEncoding() { return "UTF-8"; }
            public String getContentType() { return type; }
            public int getContentLength() { return body.length; }
            public long contentLength() { return body.length; }
            public InputStream getInputStream() { return new ByteArrayInputStream(body); }
        };
        // Parts up to 16 MiB (1 << 24 bytes) stay in memory. File parts named "img" are kept in
        // order, and other file parts are dropped.
        for (List<FileItem> l : new FileUpload(new DiskFileItemFactory(1 << 24, null)).parseParameterMap(ctx).values())
            for (FileItem f : l) {
                if (f.isFormField()) p.put(f.getFieldName(), f.getString("UTF-8"));
                else if (f.getFieldName().equals("img")) imgs.add(f);
            }
    }

    /**
     * Example: "a=1&b&&c=x%20y" gives a→"1", b→"", c→"x y". The empty piece between "&&" is
     * skipped, and URLDecoder also turns '+' into a space.
     */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    // ---- endpoints ----

    private JSONObject api(String path, Map<String, String> p, List<FileItem> imgs) throws Exception {
        // The user id for the token, or null when the token is missing or unknown. must() rejects
        // null; has() and flag() treat it as a guest.
        String me = tokens.get(p.getOrDefault("token", ""));
        switch (path) {
            case "mangtu/sendCode.do": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
                // Zero-padded to six digits, e.g. 42 becomes "000042". It replaces any earlier
                // code for the phone and is returned inside the info text, where the tests read it
                // with a six-digit regex.
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok("验证码已发送：" + code);
            }
            case "mangtu/register.do": {
                String phone = p.getOrDefault("phone", "");
                if (!Objects.equals(codes.get(phone), p.get("code"))) throw fail("验证码错误");
                // A code works once: a second register with it fails.
                codes.remove(phone);
                User u = users.values().stream().filter(x -> x.phone.equals(phone)).findFirst()
                        .orElseGet(() -> newUser(phone, "用户" + phone.substring(7), "upload/avatar.png"));
                String token = UUID.randomUUID().toString().replace("-", "");
                // Each login issues a new token, and earlier tokens stay valid.
                tokens.put(token, u.id);
                return ok(obj("birthday", u.birthday, "sex", u.sex, "nickname", u.nick, "imgurl", url(u.avatar), "qianming", u.qianming))
                        .fluentPut("token", token);
            }
            case "mangtu/updateUser.do": {
                User u = users.get(must(me));
                // Only the first uploaded image is used.
                if (!imgs.isEmpty()) u.avatar = save(imgs.get(0));
                // given() keeps the old value when a field is absent or empty, so this endpoint
                // cannot clear a field.
                u.birthday = given(p, "birthday", u.birthday);
                u.sex = given(p, "sex", u.sex);
                u.nick = given(p, "nickName", u.nick);
                u.qianming = given(p, "qianming", u.qianming);
                return ok(obj("birthday", u.birthday, "thumbnailUrl", url(u.avatar), "nickName", u.nick, "qianming", u.qianming, "sex", u.sex));
            }
            case "notice/list.do": {
                must(me);
                String type = p.getOrDefault("type", "1");
                return list(arr(notices.stream().filter(n -> n.type().equals(type)).sorted(Comparator.comparingLong(n -> -n.time()))
                        .map(n -> obj("id", n.id(), "title", n.title(), "content", n.content(), "fAddtime", fmt(n.time())))));
            }
            case "mangtu/listZixun.do": {
                String name = p.getOrDefault("name", "");
                Stream<Post> s = posts.values().stream();
                // name picks the order. 热门 ranks by likes + stores + comments, ties newest first.
                // 推荐 puts featured first (false sorts before true, hence the negation). 关注 shows
                // only followed authors, so a guest gets nothing. A category name filters exactly;
                // any other text searches title, category and author nickname.
                s = switch (name) {
                    case "热门" -> s.sorted(Comparator.comparingInt((Post x) -> -(count(likes, x.id) + count(stores, x.id) + comments(x.id).size()))
                            .thenComparingLong(x -> -x.time));
                    case "推荐" -> s.sorted(Comparator.comparing((Post x) -> !x.featured).thenComparingLong(x -> -x.time));
                    case "关注" -> s.filter(x -> has(follows, me, x.userId)).sorted(NEWEST);
                    case "最新" -> s.sorted(NEWEST);
                    case "精选" -> s.filter(x -> x.featured).sorted(NEWEST);
                    default -> categories.containsValue(name) ? s.filter(x -> x.category.equals(name)).sorted(NEWEST)
                            : s.filter(x -> x.title.contains(name) || x.category.contains(name) || users.get(x.userId).nick.contains(name)).sorted(NEWEST);
                };
                return list(items(page(s, p), me));
            }
            case "mangtu/savePub.do": {
                String uid = must(me), title = p.getOrDefault("title", "");
                // Checks run in this order, so the message names the first missing part: text,
                // then a known category name, then at least one image.
                if (title.isBlank()) throw fail("请输入内容");
                if (!categories.containsValue(p.get("category"))) throw fail("请选择分类");
                if (imgs.isEmpty()) throw fail("请上传图片");
                Post x = new Post();
                x.id = id();
                x.userId = uid;
                x.title = title;
                x.category = p.get("category");
                x.imgs = new ArrayList<>();
                for (FileItem f : imgs) x.imgs.add(save(f));
                x.time = tick();
                posts.put(x.id, x);
                return ok("发布成功");
            }
            case "mangtu/listCategory.do":
                return ok(arr(categories.entrySet().stream().map(e -> obj("id", e.getKey(), "name", e.getValue()))));
            case "mangtu/myPub.do": {
                String uid = must(me);
                // Not paged, unlike listZixun.do and userPub.do.
                return list(items(posts.values().stream().filter(x -> x.userId.equals(uid)).sorted(NEWEST), me));
            }
            case "mangtu/myInfo.do": {
                User u = users.get(must(me));
                // score is the total likes on this user's posts; guanzhu counts whom they follow
                // and fensi who follows them.
                int score = posts.values().stream().filter(x -> x.userId.equals(u.id)).mapToInt(x -> count(likes, x.id)).sum();
                return ok(obj("thumbnailUrl", url(u.avatar), "nickName", u.nick, "qianming", u.qianming, "score", score,
                        "guanzhu", rights(follows, u.id).size(), "fensi", lefts(follows, u.id).size()));
            }
            case "mangtu/detailZixun.do": {
                Post x = post(p);
                // Only logged-in reads are recorded; reading again moves the post to the top of
                // myYuedu.do.
                if (me != null) reads.put(k(me, x.id), tick());
                return ok(item(x, me));
            }
            case "mangtu/listReview.do":
                // An unknown or missing refId gives an empty list, not an error.
                return list(arr(comments(p.get("refId")).stream().map(this::comment)));
            case "mangtu/addLike.do": {
                String uid = must(me);
                // toggle() returns whether the like now exists, and the message reports which way
                // it went.
                return ok(toggle(likes, uid, post(p).id) ? "点赞成功" : "已取消点赞");
            }
            case "mangtu/addStore.do": {
                String uid = must(me);
                return ok(toggle(stores, uid, post(p).id) ? "收藏成功" : "已取消收藏");
            }
            case "mangtu/addFollow.do": {
                String uid = must(me), to = p.get("refId");
                // Existence is checked before self-follow, so an unknown id reports 用户不存在 first.
                if (!users.containsKey(to)) throw fail("用户不存在");
                if (to.equals(uid)) throw fail("不能关注自己");
                return ok(toggle(follows, uid, to) ? "关注成功" : "已取消关注");
            }
            case "mangtu/addReview.do": {
                String uid = must(me), content = p.getOrDefault("content", "");
                // The post is checked before the content, so a bad refId wins over empty text.
                Post x = post(p);
                if (content.isBlank()) throw fail("评论内容不能为空");
                comments.add(new Comment(id(), x.id, uid, content, tick()));
                return ok("评论成功");
            }
            case "mangtu/myLike.do":
                return list(items(rights(likes, must(me)).stream().map(posts::get), me));
            case "mangtu/myStore.do":
                return list(items(rights(stores, must(me)).stream().map(posts::get), me));
            case "mangtu/myYuedu.do":
                return list(items(rights(reads, must(me)).stream().map(posts::get), me));
            case "mangtu/myFollow.do": {
                String uid = must(me);
                // fAddtime is replaced with the time of the follow; person() had put the user's
                // own time there.
                return list(arr(rights(follows, uid).stream().map(f -> person(users.get(f)).fluentPut("fAddtime", fmt(follows.get(k(uid, f)))))));
            }
            case "mangtu/myFans.do":
                return list(arr(lefts(follows, must(me)).stream().map(f -> person(users.get(f)))));
            case "mangtu/pinglunMyList.do": {
                String uid = must(me);
                // Comments others left on my posts, newest first, sent as a bare array in info
                // rather than under listItems.
                return ok(arr(comments.stream().filter(c -> !c.userId().equals(uid) && posts.get(c.postId()).userId.equals(uid))
                        .sorted(Comparator.comparingLong(c -> -c.time())).map(this::comment)));
            }
            case "mangtu/addShare.do": {
                must(me);
                String r = p.get("refId");
                // Only checks that the id is a post or a circle; nothing is recorded.
                if (!posts.containsKey(r) && !circles.containsKey(r)) throw fail("内容不存在");
                return ok("分享成功");
            }
            case "mangtu/listCircle.do":
                return list(arr(circles.values().stream().map(c -> circle(c, me))));
            case "mangtu/detailCircle.do": {
                Circle c = circles.get(p.get("refId"));
                if (c == null) throw fail("圈子不存在");
                JSONObject o = circle(c, me);
                // count is re-put as a string, where listCircle.do sends the number. listZixun
                // holds every post of the circle's category, not paged.
                return ok(o.fluentPut("count", o.getString("count")).fluentPut("listZixun", items(circlePosts(c), me)));
            }
            case "mangtu/addCircle.do": {
                String uid = must(me);
                Circle c = circles.get(p.get("refId"));
                if (c == null) throw fail("圈子不存在");
                return ok(toggle(joins, uid, c.id()) ? "加入圈子成功" : "已退出圈子");
            }
            case "mangtu/listUser.do":
                return list(recommended(me));
            case "mangtu/findIndex.do": {
                // The ten newest posts across all circles' categories; isLike and isStore are
                // turned into strings here, while other lists send them as numbers.
                JSONArray dongtai = items(circles.values().stream().flatMap(this::circlePosts).sorted(NEWEST).limit(PAGE_SIZE), me);
                for (Object o : dongtai) {
                    JSONObject j = (JSONObject) o;
                    j.put("isLike", j.getString("isLike"));
                    j.put("isStore", j.getString("isStore"));
                }
                return ok(obj("listJingxuan", items(posts.values().stream().filter(x -> x.featured).sorted(NEWEST).limit(6), me),
                        "listCircle", arr(circles.values().stream().map(c -> obj("id", c.id(), "name", c.name(), "imgurl", url(c.icon()),
                                "zixunCnt", circlePosts(c).count()))),
                        "listUser", recommended(me), "listDongtai", dongtai));
            }
            case "advice/saveUserAdvice.do": {
                String content = p.getOrDefault("content", "");
                if (content.isBlank()) throw fail("请输入反馈内容");
                // Guests may send feedback as well; it is kept under "guest".
                feedback.add((me == null ? "guest" : me) + ": " + content);
                return ok("提交成功，感谢您的反馈");
            }
            case "version/getAppVersion.do":
                // info is the des3() ciphertext of the version JSON, not the JSON itself.
                return ok(des3(obj("versionCode", "9.9.9", "status", 1, "url", url("static/meizuo.apk")).toJSONString()));
            case "version/getShareInfo.do":
                return ok(obj("url", url("static/meizuo.apk"), "title", "发现好看的图片", "content", "快来和我一起分享生活中的美好",
                        "imgurl", url("upload/img0.png")));
            case "mangtu/toAppStore.do":
                return ok(storeLink);
            case "mangtu/userPub.do": {
                User u = users.get(p.get("userId"));
                if (u == null) throw fail("用户不存在");
                return ok(obj("nickName", u.nick, "qianming", u.qianming, "thumbnailUrl", url(u.avatar),
                        "listItems", items(page(posts.values().stream().filter(x -> x.userId.equals(u.id)).sorted(NEWEST), p), me)));
            }
            default:
                // Unknown paths return null, which handle() answers with a 404.
                return null;
        }
    }

    // ---- helpers ----

    static final Comparator<Post> NEWEST = Comparator.comparingLong(x -> -x.time);

    /**
     * Counts are computed live from the relation maps; the is* flags are 1 or 0 for the given
     * viewer and always 0 for a guest.
     */
    private JSONObject item(Post x, String me) {
        User u = users.get(x.userId);
        return obj("id", x.id, "userId", x.userId, "userName", u.nick, "userAvar", url(u.avatar), "title", x.title,
                "category", x.category, "fAddtime", fmt(x.time), "imgurlList", arr(x.imgs.stream().map(this::url)),
                "imgCnt", x.imgs.size(), "pinglunshu", comments(x.id).size(), "dianzanshu", count(likes, x.id),
                "shoucangshu", count(stores, x.id), "isLike", flag(likes, me, x.id), "isStore", flag(stores, me, x.id),
                "isFollow", flag(follows, me, x.userId));
    }

    private JSONArray items(Stream<Post> s, String me) { return arr(s.map(x -> item(x, me))); }

    private JSONObject person(User u) {
        return obj("userId", u.id, "nickname", u.nick, "imgurl", url(u.avatar), "qianming", u.qianming, "fAddtime", fmt(u.time));
    }

    /**
     * Every user except the viewer and anyone the viewer follows; a guest gets all users.
     */
    private JSONArray recommended(String me) {
        return arr(users.values().stream().filter(u -> !u.id.equals(me) && !has(follows, me, u.id)).map(this::person));
    }

    private JSONObject comment(Comment c) {
        User u = users.get(c.userId());
        return obj("id", c.id(), "refId", c.postId(), "addname", u.nick, "addavar", url(u.avatar), "content", c.content(), "fAddtime", fmt(c.time()));
    }

    private List<Comment> comments(String postId) {
        return comments.stream().filter(c -> c.postId().equals(postId)).sorted(Comparator.comparingLong(c -> -c.time())).toList();
    }

    /**
     * count is the number of members; isJoin is the string "1" or "0".
     */
    private JSONObject circle(Circle c, String me) {
        return obj("id", c.id(), "name", c.name(), "imgurl", url(c.icon()), "coverurl", url(c.cover()),
                "count", lefts(joins, c.id()).size(), "isJoin", has(joins, me, c.id()) ? "1" : "0");
    }

    /**
     * A circle's posts are simply the posts in its category, newest first.
     */
    private Stream<Post> circlePosts(Circle c) {
        return posts.values().stream().filter(x -> x.category.equals(c.category())).sorted(NEWEST);
    }

    private Post post(Map<String, String> p) {
        Post x = posts.get(p.get("refId"));
        if (x == null) throw fail("内容不存在");
        return x;
    }

    /**
     * Pages count from 0. Negative or non-numeric values give page 0, and page=2 skips 20 posts
     * and keeps the next 10.
     */
    private static Stream<Post> page(Stream<Post> s, Map<String, String> p) {
        int page;
        try {
            page = Integer.parseInt(p.getOrDefault("page", "0"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        return s.skip((long) Math.max(page, 0) * PAGE_SIZE).limit(PAGE_SIZE);
    }

    private String save(FileItem f) {
        // The extension comes from the upload's file name when it ends in a dot and letters or
        // digits, lowercased ("p0.PNG" → ".png"); otherwise ".jpg" is used.
        String n = f.getName() == null ? "" : f.getName(), ext = n.matches(".*\\.[A-Za-z0-9]+") ? n.substring(n.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = "upload/" + id() + ext;
        files.put(name, f.get());
        return name;
    }

    private static String k(String a, String b) { return a + "|" + b; }

    private static boolean has(Map<String, Long> m, String a, String b) { return a != null && m.containsKey(k(a, b)); }

    private static int flag(Map<String, Long> m, String a, String b) { return has(m, a, b) ? 1 : 0; }

    /**
     * Returns true when the pair was added and false when an existing pair was removed; a re-add
     * gets a fresh time.
     */
    private boolean toggle(Map<String, Long> m, String a, String b) {
        if (m.remove(k(a, b)) != null) return false;
        m.put(k(a, b), tick());
        return true;
    }

    /** b's of the pairs a|b, most recent first */
    private static List<String> rights(Map<String, Long> m, String a) {
        // The "a|" prefix includes the separator, so id "1" does not match keys starting "11|".
        // Each call scans the whole map.
        return m.entrySet().stream().filter(e -> e.getKey().startsWith(a + "|")).sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .map(e -> e.getKey().substring(a.length() + 1)).toList();
    }

    /** a's of the pairs a|b, most recent first */
    private static List<String> lefts(Map<String, Long> m, String b) {
        // Matches on "|" + b for the same reason as rights().
        return m.entrySet().stream().filter(e -> e.getKey().endsWith("|" + b)).sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .map(e -> e.getKey().substring(0, e.getKey().indexOf('|'))).toList();
    }

    private static int count(Map<String, Long> m, String b) { return lefts(m, b).size(); }

    private static String given(Map<String, String> p, String key, String old) {
        String v = p.get(key);
        // A missing or empty value keeps old.
        return v == null || v.isEmpty() ? old : v;
    }

    private String id() { return String.valueOf(nextId++); }

    /**
     * Strictly increasing even within one millisecond: with clock = 1000 and now = 1000 it gives
     * 1001, so times never tie.
     */
    private long tick() { return clock = Math.max(clock + 1, System.currentTimeMillis()); }

    private static String fmt(long t) { return TIME.format(Instant.ofEpochMilli(t)); }

    /**
     * Needs base, which handle() sets before api() runs.
     */
    private String url(String rel) { return base + rel; }

    private static String must(String me) {
        if (me == null) throw new Fail("-1", "请先登录");
        return me;
    }

    private static Fail fail(String msg) { return new Fail("1", msg); }

    private static JSONObject ok(Object info) { return obj("errorCode", "0", "msg", "success", "info", info); }

    private static JSONObject list(JSONArray a) { return ok(obj("listItems", a)); }

    /**
     * Arguments alternate String key and value. JSONObject(true) keeps insertion order, so keys
     * appear in the order given.
     */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONArray arr(Stream<?> s) { return new JSONArray(new ArrayList<Object>(s.toList())); }

    /**
     * Triple-DES in CBC mode with PKCS5 padding, its output Base64-encoded. The key and IV are the
     * UTF-8 bytes of the fixed strings, 24 and 8 bytes, the sizes DESede and its 8-byte block
     * need.
     */
    private static String des3(String s) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("zalvavia-meizuo-version!".getBytes(UTF_8), "DESede"),
                new IvParameterSpec("meizuo3d".getBytes(UTF_8)));
        return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(UTF_8)));
    }

    /**
     * Title and text are inserted as they are, without escaping.
     */
    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
    }
}
