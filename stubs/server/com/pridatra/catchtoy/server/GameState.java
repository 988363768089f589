// Plain stand-in for the game's backend, used by the tests and the start command. It is not the
// real server: it keeps users, rooms, games, orders, puzzle pieces and player shows in memory and
// computes every answer from that state and the request. No payment provider, video source or
// outside address is ever contacted.
package com.pridatra.catchtoy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * In-memory state and the answer to each HTTP endpoint and websocket command; callers hold its lock.
 * Game rules: the claw starts each game on cell (0,0) of a GRID x GRID board; gameUp/Down/
 * Left/Right move it one cell (up = away from the player). Prize rule: the game is won when the
 * claw drops on the room's toy cell (toyX, toyY). On four-way machines the claw drops on gameGo;
 * on two-button machines (code starting with "Z") gameGo only arms the machine, and the claw drops
 * on the gameStop that follows a gameUp. A coin room charges its goods' coin price at gameInit, a
 * puzzle room one free play. A win adds the toy (coin room) or a puzzle piece (puzzle room).
 */
class GameState {
    static final int START_COINS = 100, START_FREE = 3, ADS_PER_DAY = 5;
    static final int GRID = 5, GAME_SECONDS = 30, WAIT_SECONDS = 10;
    static final int LATEST_VERSION = 1, CACHE_VERSION = 1;
    static final String SKU = "catchtoy.coins.";
    static final String[] TOY_STATUS = {"To be mailed", "Shipping requested", "Shipping paid"};
    static final String[] ORDER_STATUS = {"Waiting for payment", "Paid", "Payment failed", "Cancelled", "Payment pending"};

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    record Upload(String name, byte[] bytes) {
    }

    static class User {
        String id, nickname, avatar, openid, wsToken, inviter, fcmToken = "", language;
        int coins = START_COINS, free = START_FREE, adsLeft = ADS_PER_DAY;
        long adsDay = LocalDate.now().toEpochDay();
        JsonObject address;
        final List<JsonObject> coinLog = new ArrayList<>();
        final List<Game> games = new ArrayList<>();
        final Map<String, Toy> toys = new LinkedHashMap<>();
        final Map<String, Integer> pieces = new HashMap<>(), done = new HashMap<>();
        final Map<String, JsonObject> made = new HashMap<>();
    }

    record Goods(String id, int cid, String name, int coin, String pintu) {
    }

    static class Room {
        final String id, code;
        final Goods goods;
        // The toy sits on cell (2,2); on the two-button machine on (1,1).
        final int toyX, toyY;
        final List<User> queue = new ArrayList<>();
        User reserved;
        long reservedAt;
        Game game;
        final List<Game> wins = new ArrayList<>();

        Room(String code, Goods goods) {
            this.id = code.substring(1);
            this.code = code;
            this.goods = goods;
            toyX = toyY = code.startsWith("Z") ? 1 : 2;
        }

        boolean puzzle() {
            return goods.pintu() != null;
        }

        boolean twoButton() {
            return code.startsWith("Z");
        }
    }

    static class Game {
        final String trade, created = now();
        final User user;
        final Room room;
        final long started = System.currentTimeMillis();
        String orderId = "";
        int x, y, prize;
        boolean up, paid;

        Game(String trade, User user, Room room) {
            this.trade = trade;
            this.user = user;
            this.room = room;
        }
    }

    static class Toy {
        final String id, name, image, created = now();
        String attribute = "", expressName = "", expressCode = "";
        int status;

        Toy(String id, String name, String image) {
            this.id = id;
            this.name = name;
            this.image = image;
        }
    }

    record Piece(String id, String pintu, int sort, int channel) {
    }

    record Puzzle(String id, String name, List<Piece> pieces, List<Gift> gifts) {
    }

    record Gift(String id, String name, String pintu, String price, int cost) {
    }

    record PayItem(String tab, String money, int coin) {
    }

    static class Order {
        int id, coins, status;
        String number, kind, sku, money, currency, created;
        User user;
        final List<Toy> toys = new ArrayList<>();
    }

    static class Show {
        String id, goodsId, content, created;
        User user;
        final List<String> images = new ArrayList<>();
        final List<JsonObject> comments = new ArrayList<>();
    }

    String base = "http://127.0.0.1/";
    int wsPort;
    GameSocket ws;
    private int serial = 100000, userSerial = 10000;
    private String info;
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Puzzle> puzzles = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    final Map<String, PayItem> payItems = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>(), byOpenid = new HashMap<>(), byId = new HashMap<>(), byWsToken = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, Show> shows = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();

    GameState() {
        categories.put(1, "Plush");
        categories.put(2, "Figures");
        categories.put(3, "Gadgets");
        add(new Goods("1", 1, "Teddy Bear", 10, null), "M1001", "M1002");
        add(new Goods("2", 1, "Bunny", 12, null), "M1003");
        add(new Goods("3", 2, "Robot", 20, null), "Z1004");
        add(new Goods("4", 2, "Dinosaur", 15, null), "M1005");
        add(new Goods("5", 3, "Mini Fan", 30, null), "M1006");
        String[] names = {"Star", "Moon", "Sun", "Rainbow"};
        for (int i = 1; i <= 4; i++) {
            Puzzle pz = new Puzzle("" + i, names[i - 1] + " Puzzle", new ArrayList<>(), new ArrayList<>());
            // Pieces come from catching (channel 10); the Sun puzzle's last piece from inviting (20).
            for (int k = 1; k <= 4; k++) pz.pieces().add(new Piece("" + (i * 100 + k), pz.id(), k, i == 3 && k == 4 ? 20 : 10));
            for (int k = 1; k <= 2; k++) {
                Gift g = new Gift("" + (200 + i * 10 + k), names[i - 1] + (k == 1 ? " Keychain" : " Plush"), pz.id(), k == 1 ? "4.99" : "9.99", k);
                pz.gifts().add(g);
                gifts.put(g.id(), g);
            }
            puzzles.put(pz.id(), pz);
            add(new Goods("1" + i, 0, pz.name(), 0, pz.id()), "P200" + i);
        }
        String[][] items = {{"1", "0.99", "60"}, {"2", "4.99", "330"}, {"3", "9.99", "700"}, {"4", "19.99", "1500"}};
        for (String[] it : items) payItems.put(it[0], new PayItem(it[0], it[1], Integer.parseInt(it[2])));
    }

    private void add(Goods g, String... codes) {
        goods.put(g.id(), g);
        for (String code : codes) rooms.put(code.substring(1), new Room(code, g));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** An operator setting, the system property "catchtoy.server." + name, read where the stand-in answers. */
    static int setting(String name, int def) {
        return Integer.getInteger("catchtoy.server." + name, def);
    }

    static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The value found under the request's key, or error 1 "no such ...". */
    static <T> T found(Map<String, T> in, String key, String what) {
        T v = in.get(key == null ? "" : key.trim());
        if (v == null) throw new ApiError(1, "no such " + what + ": " + key);
        return v;
    }

    static <T> List<T> newest(Collection<T> list) {
        List<T> r = new ArrayList<>(list);
        Collections.reverse(r);
        return r;
    }

    /** One page of list: "page" is 1-based, "per-page" defaults to per. */
    static <T> List<T> page(List<T> all, Map<String, String> p, int per) {
        int page = Math.max(1, num(p.get("page"), 1));
        per = Math.max(1, num(p.get("per-page"), per));
        int from = Math.min(all.size(), (page - 1) * per);
        return all.subList(from, Math.min(all.size(), from + per));
    }

    static JsonObject pages(int size, int per) {
        return obj("pageCount", (size + per - 1) / per);
    }

    String image(String name) {
        return base + "static/" + name + ".png";
    }

    private <T> List<JsonObject> map(Collection<T> list, java.util.function.Function<T, JsonObject> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    User newUser(String nickname) {
        User u = new User();
        u.id = "" + (++userSerial);
        u.nickname = blank(nickname) ? "Guest" + u.id : nickname;
        u.avatar = image("avatar");
        u.wsToken = token();
        byId.put(u.id, u);
        byWsToken.put(u.wsToken, u);
        return u;
    }

    /** The user of a session token; an unknown token is a guest created on first use. */
    User user(String t) {
        if (blank(t)) throw new ApiError(1, "not logged in");
        return byToken.computeIfAbsent(t, k -> newUser(null));
    }

    JsonObject userJson(User u) {
        return obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "total_coin", "" + u.coins, "free_grab", u.free);
    }

    void coins(User u, int delta, String why) {
        u.coins += delta;
        u.coinLog.add(obj("id", "" + (++serial), "created_at", now(), "info", why, "coin", delta));
    }

    int adsLeft(User u) {
        long today = LocalDate.now().toEpochDay();
        if (u.adsDay != today) {
            u.adsDay = today;
            u.adsLeft = ADS_PER_DAY;
        }
        return u.adsLeft;
    }

    Toy addToy(User u, String name, String image) {
        Toy t = new Toy("" + (++serial), name, image);
        u.toys.put(t.id, t);
        return t;
    }

    /** Endpoints answered without a session; the others need one (an unknown token is a new guest). */
    static final Set<String> PUBLIC = Set.of("appv1/login/login", "appv1/app/version", "appv2/source/source-img", "appv1/app/cache",
            "appv1/app/device", "appv3/live/http-dns", "appv1/country/list", "appv2/category/index", "appv3/goods/index",
            "appv3/room/index", "appv3/room/machine", "pintu/pintu-new/machine", "pintu/pintu-new/room", "appv1/room/grab-list",
            "appv1/task/banner", "appv1/task/popup", "appv2/goods/shop-view", "appv2/pay/pay-tab",
            "appv2/pay/paypal-checkout", "appv2/show/index");

    /** The reply envelope {code, info, data} for one request; the session keeps the language of its deviceJson header. */
    JsonObject reply(String path, Map<String, String> p, Map<String, Upload> files, String deviceJson) {
        info = "ok";
        try {
            String t = p.getOrDefault("t", "");
            User u = PUBLIC.contains(path) ? byToken.get(t) : user(t);
            JsonElement language = deviceJson == null ? null : JsonParser.parseString(deviceJson).getAsJsonObject().get("language");
            if (u != null && language != null) u.language = language.getAsString();
            JsonElement data = call(path, u, p, files);
            return obj("code", 0, "info", info, "data", data);
        } catch (ApiError e) {
            return obj("code", e.code, "info", e.getMessage(), "data", null);
        }
    }

    private JsonElement call(String path, User u, Map<String, String> p, Map<String, Upload> f) {
        return switch (path) {
            // login, websocket address, user, version, configuration and reports
            case "appv1/login/login" -> login(p);
            case "appv3/wayun/ws-url" -> obj("wsUrl", "ws://127.0.0.1:" + wsPort + "/?token=" + u.wsToken, "token", u.wsToken);
            case "appv1/user/info" -> obj("userArr", userJson(u));
            case "appv2/user/update" -> {
                if (!blank(p.get("name"))) u.nickname = p.get("name").trim();
                if (f.containsKey("image")) u.avatar = store(f.get("image"));
                yield obj("userArr", userJson(u));
            }
            case "appv1/app/version" -> {
                int code = num(p.get("code"), 0), latest = Math.max(setting("latestVersion", LATEST_VERSION), code);
                yield obj("path", base + "static/catchtoy-" + latest + ".apk", "code", latest,
                        "remark", latest > code ? "Version " + latest + " is out" : "Latest version", "md5", "", "must_update", setting("mustUpdate", 0));
            }
            case "appv2/user/get-url" -> obj("old_pay1", base + "pay-tab/index",
                    "menu", List.of(obj("title", "Help", "icon", image("menu-help"), "url", base + "web/help")),
                    "show_describe", "Show everyone the toy you caught", "show_success", "Thanks! Your show is online.",
                    "show_images", List.of(image("show-example-1"), image("show-example-2")));
            case "appv2/source/source-img" -> {
                JsonObject img = new JsonObject();
                for (String k : "label login quit show start user_center user_head".split(" ")) img.addProperty(k, image("theme-" + k));
                yield obj("version", 1, "color_list", obj("start", "#A8323A", "status", "#8A2630"), "img_list", img);
            }
            case "appv1/app/cache" -> obj("version", CACHE_VERSION);
            case "appv1/app/device" -> obj("udid", p.get("udid"), "uid", u == null ? "" : u.id);
            case "appv2/fcm/bind-token" -> obj("fcmToken", u.fcmToken = p.getOrDefault("fcmToken", ""));
            case "appv1/tencent/trtc-token" -> obj("token", "trtc-" + u.id + "-" + (++serial));
            // goods, rooms and records
            case "appv2/category/index" -> json(categories.entrySet().stream().map(e -> obj("id", e.getKey(), "name", e.getValue())).toList());
            case "appv3/goods/index" -> json(goods.values().stream().filter(g -> g.pintu() == null && ("" + g.cid()).equals(p.get("cid")))
                    .map(this::toyInfo).toList());
            case "appv3/room/index" -> obj("roomList", rooms.values().stream().filter(r -> r.goods.id().equals(p.get("goodsId")))
                    .map(r -> roomBrief(r, u)).toList());
            case "appv3/room/machine", "pintu/pintu-new/machine" -> roomInfo(found(rooms, p.get("roomId"), "room"), u);
            case "pintu/pintu-new/room" -> {
                List<Room> list = rooms.values().stream().filter(Room::puzzle).toList();
                yield obj("roomList", map(page(list, p, 10), r -> roomBrief(r, u)), "pages", pages(list.size(), 10));
            }
            case "appv3/room/go" -> json("" + u.games.stream().filter(g -> g.room.id.equals(p.get("roomId"))).count());
            case "appv1/room/game-queue", "appv1/room/game-cancel" -> {
                Room r = found(rooms, p.get("roomId"), "room");
                if (path.endsWith("queue")) queue(u, r);
                else cancel(u, r);
                yield stat(r, u);
            }
            case "appv3/wayun/wayun-pay" -> {
                Game g = u.games.stream().filter(x -> x.trade.equals(p.get("tradeNo")) && x.room.id.equals(p.get("room"))).findFirst()
                        .orElseThrow(() -> new ApiError(1, "unknown trade number"));
                g.paid = true;
                yield obj("tradeNo", g.trade, "paid", 1, "total_coin", "" + u.coins, "free_grab", u.free);
            }
            case "appv1/room/grab-list" -> obj("grabList", map(newest(found(rooms, p.get("roomId"), "room").wins), g ->
                    obj("nickname", g.user.nickname, "avatar", g.user.avatar, "created_at", g.created)));
            case "appv1/grab/list" -> obj("grabList", map(page(newest(u.games.stream().filter(g -> g.room.game != g).toList()), p, 20),
                    g -> obj("goodsImage", image("goods-" + g.room.goods.id()), "goodsName", g.room.goods.name(), "status", g.prize,
                            "statusText", g.prize == 1 ? "Caught" : "Missed", "created_at", g.created)));
            case "appv1/coin/list" -> obj("total_coin", "" + u.coins, "coninList", page(newest(u.coinLog), p, 20));
            case "appv1/task/banner" -> json(goods.values().stream().filter(g -> g.pintu() == null)
                    .map(g -> obj("title", g.name(), "image", image("banner-" + g.id()), "toCode", 4, "toData", g.id())).toList());
            case "appv1/task/popup" -> obj("title", u == null ? "Welcome!" : "You have " + u.free + " free plays",
                    "image", image("popup"), "toCode", 4, "toData", "");
            // puzzles and free plays
            case "pintu/pintu/list" -> obj("desc", "Catch pieces in the free rooms, merge a full set and exchange puzzles for gifts.",
                    "pintuList", map(puzzles.values(), pz -> jigsaw(pz, u)));
            case "pintu/pintu/merge" -> merge(u, found(puzzles, p.get("pintuId"), "puzzle"));
            case "pintu/pintu/goods" -> {
                Puzzle pz = found(puzzles, p.get("pintuId"), "puzzle");
                yield obj("pintuInfo", jigsaw(pz, u), "goodsList", map(page(pz.gifts(), p, 10), g -> obj("id", g.id(), "name", g.name(),
                        "image", image("gift-" + g.id()), "cost_money", "" + g.cost())), "pages", pages(pz.gifts().size(), 10));
            }
            case "pintu/pintu/prize" -> prize(u, found(puzzles, p.get("pintuId"), "puzzle"), gifts.get(p.getOrDefault("goodsId", "")));
            case "pintu/pintu/make" -> Optional.ofNullable(u.made.get(p.get("channel") + ":" + p.get("linkId")))
                    .orElseThrow(() -> new ApiError(1, "no piece for this link"));
            case "appv2/goods/shop-view" -> {
                Gift g = Optional.ofNullable(gifts.get(p.getOrDefault("gid", ""))).orElseThrow(() -> new ApiError(1, "no such gift"));
                yield obj("name", g.name(), "price", g.price(), "image", image("gift-" + g.id()), "images", List.of(image("gift-" + g.id() + "-1")));
            }
            case "appv1/grab/free-num" -> adsInfo(u);
            case "appv1/grab/use-free" -> {
                if (adsLeft(u) <= 0) throw new ApiError(1, "No more rewards today");
                u.adsLeft--;
                u.free++;
                info = "You got 1 free play";
                yield obj("free_grab", u.free, "num", u.adsLeft);
            }
            case "appv1/invite/poster" -> obj("img", image("poster-" + u.id), "invite", obj("type", setting("inviteType", 1), "img", image("poster-" + u.id),
                    "url", base + "web/invite?code=" + u.id, "title", "Play claw machines with me", "describe", "My invite code: " + u.id));
            case "appv1/invite/bind" -> bindInvite(u, p.getOrDefault("inviteId", "").trim());
            // payments: orders are created unpaid; only a notify step that says paid adds coins
            case "appv2/pay/pay-tab" -> obj("type", setting("payType", 1), "currency", "USD", "iapKey", 1, "paypal", 1, "googlePay", 1,
                    "list", map(payItems.values(), i -> obj("tab_id", i.tab(), "cid", 0, "money", i.money(), "coin", "" + i.coin(), "select", false)));
            // the user's paid recharges, newest first, as the recharge records list them
            case "appv1/pay/list" -> obj("payList", orders.values().stream().distinct().filter(o -> o.user == u && o.kind.equals("coins") && o.status == 1)
                    .sorted((a, b) -> b.id - a.id).map(o -> obj("id", "" + o.id, "user_id", u.id, "type", o.kind, "money", o.money, "coin", "" + o.coins,
                            "created_at", o.created, "typeText", "Recharge " + o.number, "moneyText", o.money + " " + o.currency)).toList());
            case "appv2/pay/google" -> {
                Order o = newOrder(u, "coins", found(payItems, p.get("tab_id"), "recharge item"), p.get("currency"));
                yield obj("id", o.sku, "number", o.number, "money", o.money);
            }
            case "appv2/pay/iap" -> json(newOrder(u, "coins", found(payItems, p.getOrDefault("iap", "").replace(SKU, ""), "product"), "USD").number);
            case "appv2/pay/payiap-notify" -> iapNotify(u, p);
            // Type 2 (web checkout) gets the checkout page of a new order in the request's currency; other
            // types go on to the PayPal SDK order: the app reads error 1000 that way.
            case "appv2/pay/paypal-checkout" -> {
                PayItem item = found(payItems, p.get("tab_id"), "recharge item");
                if (!"2".equals(p.get("type"))) throw new ApiError(1000, "continue with the PayPal order");
                yield obj("url", base + "checkout/" + newOrder(user(p.get("t")), "coins", item, p.get("currency")).number);
            }
            case "appv2/pay/paypal" -> paypalParam(newOrder(u, "coins", found(payItems, p.get("tab_id"), "recharge item"), p.get("currency")));
            case "appv2/pay/success" -> {
                Order o = order(u, p.get("exp_id"), null);
                if ("10".equals(p.get("status"))) pay(o);
                else if (o.status != 1) o.status = "1".equals(p.get("status")) ? 3 : 2;
                info = ORDER_STATUS[o.status];
                yield obj("url", "", "status", o.status);
            }
            // toys, shipping and shipping orders
            case "appv2/wawa/list" -> obj("tips", "Toys you caught or exchanged", "rules", "Shipping is paid with PayPal",
                    "wawaList", map(page(newest(u.toys.values()), p, 20), x -> obj("id", x.id, "goodsImage", x.image, "goodsName", x.name,
                            "createdAt", x.created, "expressStatus", x.status, "expressStatusText", TOY_STATUS[x.status], "sf", 0)));
            case "appv1/wawa/detail" -> {
                Toy x = found(u.toys, p.get("grabId"), "toy");
                yield obj("grabArr", obj("id", x.id, "goodsName", x.name, "goodsImage", x.image, "created_at", x.created),
                        "expressArr", obj("status", x.status, "statusText", TOY_STATUS[x.status], "express_name", x.expressName,
                                "express_code", x.expressCode, "attribute", x.attribute));
            }
            case "appv2/wawa/express" -> obj("expressArr", u.address != null ? u.address : address(Map.of()),
                    "listArr", u.toys.values().stream().filter(x -> x.status == 0).map(x -> obj("id", x.id, "goodsName", x.name,
                            "goodsImage", x.image, "attribute", List.of(style(x)), "selectInfo", style(x))).toList());
            case "appv2/wawa/save-express" -> saveExpress(u, p);
            case "appv2/wawa/order" -> json(orders.values().stream().distinct().filter(o -> o.user == u && o.kind.equals("express"))
                    .sorted((a, b) -> b.id - a.id).map(this::orderItem).toList());
            // player shows
            case "appv2/show/index" -> {
                String gid = p.getOrDefault("goods_id", "");
                List<Show> list = newest(shows.values()).stream().filter(s -> gid.isEmpty() || gid.equals(s.goodsId)).toList();
                yield obj("showList", map(page(list, p, 10), this::showJson), "pages", pages(list.size(), 10));
            }
            case "appv2/show/comment" -> {
                if (blank(p.get("content"))) throw new ApiError(1, "empty comment");
                JsonObject c = obj("user_id", u.id, "nickname", u.nickname, "content", p.get("content"), "reply_uid", p.getOrDefault("uid", ""));
                found(shows, p.get("show_id"), "show").comments.add(c);
                yield c;
            }
            case "appv2/show/submit" -> submitShow(u, p, f);
            // the country picker's list: names, locale and phone code
            case "appv1/country/list" -> json(List.of(obj("en", "United States", "zh", "美国", "locale", "US", "code", 1),
                    obj("en", "United Kingdom", "zh", "英国", "locale", "GB", "code", 44),
                    obj("en", "Japan", "zh", "日本", "locale", "JP", "code", 81)));
            // no host list is kept by this stand-in
            case "appv3/live/http-dns" -> obj("list", List.of(), "pages", pages(0, 10));
            default -> throw new ApiError(404, "no such endpoint: " + path);
        };
    }

    private JsonElement login(Map<String, String> p) {
        String openid = p.getOrDefault("openid", "");
        if (blank(openid)) throw new ApiError(1, "openid is missing");
        User u = byOpenid.get(openid);
        if (u == null) {
            u = newUser(p.get("nickname"));
            u.openid = openid;
            byOpenid.put(openid, u);
        }
        if (!blank(p.get("nickname"))) u.nickname = p.get("nickname");
        if (!blank(p.get("headimgurl"))) u.avatar = p.get("headimgurl");
        String token = token();
        byToken.put(token, u);
        return obj("appToken", token);
    }

    private String store(Upload up) {
        String name = up.name() == null ? "" : up.name();
        String key = (++serial) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        uploads.put(key, up);
        return base + "upload/" + key;
    }

    private JsonObject toyInfo(Goods g) {
        List<Room> rs = rooms.values().stream().filter(r -> r.goods == g).collect(Collectors.toList());
        return obj("id", g.id(), "name", g.name(), "coin", "" + g.coin(), "image", image("goods-" + g.id()),
                "totalRoomNumber", rs.size(), "inuseRoomNumber", rs.stream().filter(r -> r.game != null).count());
    }

    JsonObject stat(Room r, User u) {
        int i = u == null ? -1 : r.queue.indexOf(u);
        return obj("status", r.game != null ? 1 : 0, "myQueuingIndex", i < 0 ? -1 : i + 1, "queuingNumber", r.queue.size());
    }

    private JsonObject roomBrief(Room r, User u) {
        return obj("id", r.id, "pic", image("room-" + r.id), "roomStat", stat(r, u));
    }

    /** RoomInfo: goods, machine with its live streams (flv/rtmp first, WebRTC second), room stat, game times. */
    private JsonObject roomInfo(Room r, User u) {
        String host = base.replaceFirst("^http://", "");
        Goods g = r.goods;
        return obj("goodsInfo", obj("id", g.id(), "name", g.name(), "coin", "" + g.coin(), "poster", image("poster-goods-" + g.id()),
                        "preview", image("preview-" + g.id()), "images", List.of(image("goods-" + g.id()), image("goods-" + g.id() + "-detail"))),
                "machineInfo", obj("code", r.code, "lives", obj(
                        "main", List.of(obj("type", "flv", "url", base + "live/" + r.code + ".flv"),
                                obj("type", "webrtc", "url", "webrtc://" + host + "live/" + r.code)),
                        "sub", List.of(obj("type", "rtmp", "url", "rtmp://" + host + "live/" + r.code + "-side")))),
                "roomInfo", obj("id", r.id, "roomStat", stat(r, u)),
                "gameInfo", obj("game_end", "" + GAME_SECONDS, "wait_user", "" + WAIT_SECONDS));
    }

    /** Answer to the WebRTC play signalling of a room's stream: the offer's media sections mirrored as the answer, no media. */
    JsonObject webrtcAnswer(JsonObject req) {
        String stream = req.has("streamurl") ? req.get("streamurl").getAsString() : "", session = token();
        String offer = req.has("sdp") ? req.get("sdp").getAsString() : "";
        if (offer.isEmpty() || rooms.values().stream().noneMatch(r -> stream.equals("webrtc://" + base.substring(7) + "live/" + r.code))) {
            return obj("code", 400, "sdp", "", "server", "stand-in", "sessionid", "");
        }
        String sdp = offer.replaceFirst("o=[^\r\n]*", "o=- " + (++serial) + " 2 IN IP4 127.0.0.1");
        return obj("code", 0, "sdp", sdp, "server", "stand-in", "sessionid", session);
    }

    private void send(User u, String cmd, JsonObject data) {
        if (ws != null) ws.send(u, obj("cmd", cmd, "data", data).toString());
    }

    private void changed(Room r) {
        if (ws != null) ws.roomChanged(r);
    }

    static JsonObject wsRoom(Room r, Object... more) {
        JsonObject d = obj(more);
        d.addProperty("code", r.code);
        d.addProperty("room", r.id);
        return d;
    }

    JsonObject member(User u) {
        return obj("uid", num(u.id, 0), "avatar", u.avatar, "nickname", u.nickname);
    }

    /** machine.user for one viewer: their own queue place, the player and the users in the room. */
    JsonObject machineUser(Room r, User viewer, Collection<User> present) {
        int i = viewer == null ? -1 : r.queue.indexOf(viewer);
        return obj("code", r.code, "myQueue", i < 0 ? -1 : i + 1, "queueCount", r.queue.size(), "status", r.game != null ? 1 : 0,
                "gameUser", r.game == null ? obj("uid", 0, "avatar", "", "nickname", "") : member(r.game.user),
                "userList", map(present, this::member));
    }

    /** app.queue: a free machine is given to the user at once (machine.wait), else the user queues. */
    void queue(User u, Room r) {
        if (r.game != null && r.game.user == u) return;
        if (r.reserved == u || r.game == null && r.reserved == null && r.queue.isEmpty()) {
            reserve(r, u);
        } else {
            if (!r.queue.contains(u)) r.queue.add(u);
            send(u, "app.queue.ok", wsRoom(r));
        }
        changed(r);
    }

    /** Holds the free machine for u for WAIT_SECONDS and tells u it is their turn. */
    private void reserve(Room r, User u) {
        r.queue.remove(u);
        r.reserved = u;
        r.reservedAt = System.currentTimeMillis();
        send(u, "machine.wait", wsRoom(r));
    }

    private void next(Room r) {
        if (r.game == null && r.reserved == null && !r.queue.isEmpty()) reserve(r, r.queue.get(0));
    }

    void cancel(User u, Room r) {
        r.queue.remove(u);
        if (r.reserved == u) {
            r.reserved = null;
            next(r);
        }
        changed(r);
    }

    /** The user's last connection closed: their queue places and holds are given up. */
    void leave(User u) {
        for (Room r : rooms.values()) if (r.queue.contains(u) || r.reserved == u) cancel(u, r);
    }

    /** game.gameInit: charges the room's price and starts a game, or answers game.gameError. */
    void init(User u, Room r) {
        String err = null;
        if (r.game != null) err = "machine is busy";
        else if (r.reserved != null ? r.reserved != u : !r.queue.isEmpty() && r.queue.get(0) != u) err = "machine is held for another player";
        else if (r.puzzle() ? u.free < 1 : u.coins < r.goods.coin()) err = r.puzzle() ? "no free plays left" : "not enough coins";
        if (err != null) {
            send(u, "game.gameError", wsRoom(r, "info", err));
            return;
        }
        if (r.puzzle()) u.free--;
        else coins(u, -r.goods.coin(), "Played " + r.goods.name());
        Game g = new Game("T" + (++serial), u, r);
        r.queue.remove(u);
        r.reserved = null;
        r.game = g;
        u.games.add(g);
        send(u, "game.gameStart", wsRoom(r, "tradeNo", g.trade));
        changed(r);
    }

    /** Controls of the running game; only its player moves the claw. */
    void control(User u, Room r, String cmd) {
        Game g = r.game;
        if (g == null || g.user != u) return;
        switch (cmd) {
            case "game.gameUp" -> {
                g.y = Math.min(GRID - 1, g.y + 1);
                g.up = true;
            }
            case "game.gameDown" -> g.y = Math.max(0, g.y - 1);
            case "game.gameLeft" -> g.x = Math.max(0, g.x - 1);
            case "game.gameRight" -> g.x = Math.min(GRID - 1, g.x + 1);
            case "game.gameStop" -> {
                if (r.twoButton() && g.up) end(g);
            }
            case "game.gameGo" -> {
                if (!r.twoButton()) end(g);
            }
            default -> {
            }
        }
    }

    /** Drops the claw: game.gamePrize, the win into the user's state, and the machine to the next player. */
    private void end(Game g) {
        Room r = g.room;
        User u = g.user;
        r.game = null;
        // Prize rule: the game is won when the claw drops on the toy's cell.
        g.prize = g.x == r.toyX && g.y == r.toyY ? 1 : 0;
        if (g.prize == 1) {
            r.wins.add(g);
            if (r.puzzle()) {
                g.orderId = "" + (++serial);
                grantPiece(u, catchPiece(u, puzzles.get(r.goods.pintu())), "10", g.orderId);
            } else {
                g.orderId = addToy(u, r.goods.name(), image("goods-" + r.goods.id())).id;
            }
        }
        send(u, "game.gamePrize", wsRoom(r, "tradeNo", g.trade, "prize", g.prize, "orderId", g.orderId));
        // The player keeps the machine for a retry while nobody is waiting.
        if (r.queue.isEmpty()) reserve(r, u);
        else next(r);
        changed(r);
    }

    /** Every second: abandoned games drop the claw, unused holds pass to the next in the queue. */
    void tick() {
        long t = System.currentTimeMillis();
        for (Room r : rooms.values()) {
            if (r.game != null && t - r.game.started > (GAME_SECONDS + 5) * 1000L) {
                end(r.game);
            } else if (r.game == null && r.reserved != null && t - r.reservedAt > WAIT_SECONDS * 1000L) {
                r.reserved = null;
                next(r);
                changed(r);
            }
        }
    }

    private int mergeable(Puzzle pz, User u) {
        return pz.pieces().stream().mapToInt(pc -> u.pieces.getOrDefault(pc.id(), 0)).min().orElse(0);
    }

    private JsonObject jigsaw(Puzzle pz, User u) {
        return obj("id", pz.id(), "status", "1", "background", image("puzzle-" + pz.id()), "sort", pz.id(), "prize_type", "1", "name", pz.name(),
                "amount", u.done.getOrDefault(pz.id(), 0), "merge", mergeable(pz, u),
                "prizeGoods", map(pz.gifts(), g -> obj("name", g.name(), "image", image("gift-" + g.id()))),
                "pianList", map(pz.pieces(), pc -> obj("id", pc.id(), "pintu_id", pz.id(), "background", image("piece-" + pc.id()),
                        "amount", "" + u.pieces.getOrDefault(pc.id(), 0), "channel", pc.channel(), "sort", "" + pc.sort(), "status", "1")));
    }

    /** The catch piece of the puzzle the user holds fewest of (lowest sort first). */
    private Piece catchPiece(User u, Puzzle pz) {
        Piece best = null;
        for (Piece pc : pz.pieces()) {
            if (pc.channel() == 10 && (best == null || u.pieces.getOrDefault(pc.id(), 0) < u.pieces.getOrDefault(best.id(), 0))) best = pc;
        }
        return best;
    }

    /** Adds a piece and records it under channel:link for pintu/pintu/make. */
    private void grantPiece(User u, Piece pc, String channel, String link) {
        u.pieces.merge(pc.id(), 1, Integer::sum);
        Puzzle pz = puzzles.get(pc.pintu());
        u.made.put(channel + ":" + link, obj("id", "" + (++serial), "type", channel, "account_id", link, "user_id", u.id,
                "pintu_id", pz.id(), "pian_id", pc.id(), "name", pz.name() + " piece " + pc.sort(), "background", image("piece-" + pc.id())));
    }

    private JsonElement merge(User u, Puzzle pz) {
        if (mergeable(pz, u) < 1) throw new ApiError(1, "a piece of " + pz.name() + " is still missing");
        for (Piece pc : pz.pieces()) u.pieces.merge(pc.id(), -1, Integer::sum);
        u.done.merge(pz.id(), 1, Integer::sum);
        return obj("id", pz.id(), "type", "merge", "account_id", "", "user_id", u.id, "pintu_id", pz.id(), "pian_id", "",
                "name", pz.name(), "background", image("puzzle-" + pz.id()));
    }

    /** Exchanges cost_money finished puzzles for the gift, which joins the user's toys. */
    private JsonElement prize(User u, Puzzle pz, Gift g) {
        if (g == null || !g.pintu().equals(pz.id())) throw new ApiError(1, "no such gift for " + pz.name());
        int have = u.done.getOrDefault(pz.id(), 0);
        if (have < g.cost()) throw new ApiError(1, "not enough finished puzzles");
        u.done.put(pz.id(), have - g.cost());
        Toy x = addToy(u, g.name(), image("gift-" + g.id()));
        return obj("grabId", x.id, "amount", have - g.cost());
    }

    private JsonObject adsInfo(User u) {
        long laveTime = LocalDateTime.now().until(LocalDate.now().plusDays(1).atStartOfDay(), java.time.temporal.ChronoUnit.SECONDS);
        List<JsonObject> tasks = new ArrayList<>();
        String[] titles = {"Recharge", "Watch a video (" + adsLeft(u) + " left today)", "Invite friends"};
        for (int i = 0; i < 3; i++) tasks.add(obj("type", i + 1, "title", titles[i], "dis", "+1 free play", "icon", image("task-" + i), "button", "Go"));
        return obj("num", u.adsLeft, "description", obj("title", "Get more free plays", "list", tasks), "show_time", 3, "add_id", 3, "lave_time", laveTime);
    }

    private JsonElement bindInvite(User u, String inviteId) {
        User inviter = byId.get(inviteId);
        if (inviter == null || inviter == u) throw new ApiError(1, "invalid invite code");
        if (u.inviter != null) throw new ApiError(1, "an invite code is already bound");
        u.inviter = inviter.id;
        u.free++;
        Puzzle pz = puzzles.get("3");
        grantPiece(inviter, pz.pieces().get(3), "20", u.id);
        info = "Invite code bound: +1 free play";
        return obj("free_grab", u.free);
    }

    /** A new unpaid order; coins are only added by a notify step that says paid. */
    private Order newOrder(User u, String kind, PayItem it, String currency) {
        Order o = new Order();
        o.id = ++serial;
        o.number = "CT" + o.id;
        o.kind = kind;
        o.user = u;
        o.created = now();
        o.currency = blank(currency) ? "USD" : currency;
        if (it != null) {
            o.sku = SKU + it.tab();
            o.money = it.money();
            o.coins = it.coin();
        }
        orders.put(o.number, o);
        orders.put("" + o.id, o);
        return o;
    }

    private Order order(User u, String key, String kind) {
        Order o = orders.get(key == null ? "" : key.trim());
        if (o == null || o.user != u || kind != null && !kind.equals(o.kind)) throw new ApiError(1, "no such order: " + key);
        return o;
    }

    private void pay(Order o) {
        if (o.status == 1) return;
        o.status = 1;
        if (o.kind.equals("coins")) coins(o.user, o.coins, "Recharge " + o.number);
        else for (Toy x : o.toys) x.status = 2;
    }

    /** Google Play notify: status 3 (purchased) with responseCode 0 and a completed purchase of the order's sku pays it. */
    private JsonElement iapNotify(User u, Map<String, String> p) {
        Order o = order(u, p.get("out_trade_no"), "coins");
        String status = p.getOrDefault("status", "");
        if ("3".equals(status)) {
            if (!purchased(p.getOrDefault("notify_result", ""), o.sku)) throw new ApiError(1, "purchase not confirmed");
            pay(o);
        } else if (o.status != 1) {
            o.status = "5".equals(status) ? 4 : "4".equals(status) ? 3 : 2;
        }
        info = ORDER_STATUS[o.status];
        return obj("number", o.number, "status", o.status, "total_coin", "" + u.coins);
    }

    private static boolean purchased(String notify, String sku) {
        try {
            JsonObject n = JsonParser.parseString(notify).getAsJsonObject();
            JsonArray purchases = n.getAsJsonArray("purchases");
            for (JsonElement e : purchases) {
                // like the store, a pending purchase (purchaseState 4) is not paid
                JsonObject purchase = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
                if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() == 4) return false;
            }
            return n.get("responseCode").getAsInt() == 0 && purchases.size() > 0
                    && (!n.toString().contains("productId") || n.toString().contains(sku));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JsonElement paypalParam(Order o) {
        if (o.status == 1) throw new ApiError(1, "order already paid");
        return obj("orderParam", obj("type", 0, "client_id", "sandbox-stand-in", "total_amount", o.money, "currency_code", o.currency,
                "body", o.kind.equals("coins") ? o.coins + " coins" : "Shipping " + o.number, "custom", o.number,
                "out_trade_no", o.number, "exp_id", o.id));
    }

    /** The web checkout page of an order: its button hands the PayPal order to the app's web bridge (WebActivity TYPE_PAYPAL, 11001). */
    String checkoutPage(String number) {
        Order o = found(orders, number, "order");
        JsonObject reply = obj("code", 0, "info", "ok", "data", paypalParam(o));
        return "<html><head><title>Checkout</title></head><body><p>" + o.coins + " coins: " + o.money + " " + o.currency + "</p>"
                + "<script>var order = " + reply + ";</script>"
                + "<button onclick=\"android.callAndroid(11001, JSON.stringify(order))\">Pay with PayPal</button></body></html>";
    }

    private JsonObject address(Map<String, String> p) {
        JsonObject a = new JsonObject();
        for (String k : "contact_person=contactPerson tel firstName lastName city_code=cityCode province city country email address remark".split(" ")) {
            a.addProperty(k.replaceFirst("=.*", ""), p.getOrDefault(k.replaceFirst(".*=", ""), "").trim());
        }
        return a;
    }

    /** The toy's one style; stock 1 marks it as one that can be chosen. */
    private JsonObject style(Toy x) {
        return obj("title", "Standard", "id", "1", "isSelect", true, "image", x.image, "stock", 1);
    }

    /** Ships the listed toys (grabId, comma separated) and opens a shipping order for its fee. */
    private JsonElement saveExpress(User u, Map<String, String> p) {
        List<Toy> list = new ArrayList<>();
        for (String id : p.getOrDefault("grabId", "").split(",")) {
            Toy x = found(u.toys, id, "toy");
            if (x.status != 0) throw new ApiError(1, x.name + " is already being shipped");
            list.add(x);
        }
        if (blank(p.get("address")) || blank(p.get("tel"))) throw new ApiError(1, "address and phone are required");
        u.address = address(p);
        Order o = newOrder(u, "express", null, p.get("currencyId"));
        o.money = "4.99";
        o.toys.addAll(list);
        for (Toy x : list) {
            x.status = 1;
            x.attribute = "Standard";
        }
        return orderItem(o);
    }

    private JsonObject orderItem(Order o) {
        Toy first = o.toys.isEmpty() ? null : o.toys.get(0);
        return obj("id", "" + o.id, "goodsName", first == null ? o.number : first.name + (o.toys.size() > 1 ? " +" + (o.toys.size() - 1) : ""),
                "goodsImage", first == null ? image("order") : first.image, "status", o.status, "statusText", ORDER_STATUS[o.status], "created_at", o.created);
    }

    private JsonObject showJson(Show s) {
        return obj("id", s.id, "user_id", s.user.id, "nickname", s.user.nickname, "avatar", s.user.avatar, "content", s.content,
                "images", s.images, "created_at", s.created, "comments", s.comments, "goods_id", s.goodsId);
    }

    /** A new show (content, image0..n); it is linked to the goods of the user's latest toy. */
    private JsonElement submitShow(User u, Map<String, String> p, Map<String, Upload> f) {
        Show s = new Show();
        s.id = "" + (++serial);
        s.user = u;
        s.content = p.getOrDefault("content", "").trim();
        s.created = now();
        for (int i = 0; f.containsKey("image" + i); i++) s.images.add(store(f.get("image" + i)));
        if (s.content.isEmpty() && s.images.isEmpty()) throw new ApiError(1, "a show needs text or a photo");
        String latest = u.toys.isEmpty() ? "" : newest(u.toys.values()).get(0).name;
        s.goodsId = goods.values().stream().filter(g -> g.name().equals(latest)).map(g -> g.id()).findFirst().orElse("");
        shows.put(s.id, s);
        return showJson(s);
    }
}
