/*
 * Stand-in for the shop's server, which can't be had: it answers the Thor calls of this bundle
 * (POST /<scope>/<name>/<version>, JSON in, {"status":{"code","message"},"result"} out) from the
 * data file beside it (shop-data.json), and keeps one user's follow and coupon state in memory.
 * Run by hand: java stubserver.ShopServer <data file> <port>; point the app at it with the system
 * property shop.server=http://127.0.0.1:<port>.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ShopServer {
    static final int UNKNOWN_API = 404, UNKNOWN_SHOP = 1001, UNKNOWN_ITEM = 1002, TAKEN = 1003, NOT_ON_SALE = 1004;

    private final HttpServer http;
    private final Map<String, JSONObject> shops = new LinkedHashMap<>();
    private final Map<String, JSONObject> coupons = new LinkedHashMap<>();
    private final Map<String, Integer> taken = new HashMap<>();
    private final Set<String> follow, special, shield, subscribed = new LinkedHashSet<>();
    private final JSONObject user;
    private final String titleBackground;
    private final Map<String, Function<JSONObject, Object>> apis = new HashMap<>();

    public static ShopServer start(File dataFile, int port) throws IOException {
        return new ShopServer(JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)), port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("shop server on http://127.0.0.1:" + server.getPort());
    }

    private ShopServer(JSONObject data, int port) throws IOException {
        for (Object o : data.getJSONArray("shops")) {
            JSONObject shop = (JSONObject) o;
            shops.put(shop.getString("shopId"), shop);
            JSONObject base = shop.getJSONObject("baseInfo");
            if (base.get("onSaleTime") instanceof String) {
                base.put("onSaleTime", millis(base.getString("onSaleTime")));
            }
            for (JSONObject item : list(shop, "items")) {
                item.put("addTime", millis(item.getString("addTime")));
            }
            for (JSONObject feed : list(shop, "feeds")) {
                for (JSONObject info : list(feed, "feedDOList")) {
                    info.put("activityStartTime", millis(info.getString("activityStartTime")));
                    info.put("activityEndTime", millis(info.getString("activityEndTime")));
                    if (info.containsKey("stock")) {
                        coupons.put(info.getString("bizId"), info);
                    }
                }
            }
        }
        user = data.getJSONObject("user");
        follow = set(user, "follow");
        special = set(user, "specialFollow");
        shield = set(user, "shield");
        titleBackground = data.getString("recommendTitleBackground");
        registerApis();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/img/")) {
            image(exchange);
            return;
        }
        JSONObject reply = new JSONObject(true);
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Function<JSONObject, Object> api = apis.get(exchange.getRequestURI().getPath().substring(1));
            if (api == null) {
                throw new ApiError(UNKNOWN_API, "未知接口 " + exchange.getRequestURI().getPath());
            }
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            Object result;
            synchronized (this) {
                result = api.apply(request);
            }
            reply.put("status", obj("code", 0, "message", "success"));
            reply.put("result", result);
        } catch (ApiError e) {
            reply.put("status", obj("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            reply.put("status", obj("code", 500, "message", "服务异常: " + e));
        }
        // the data file's pictures are served by this server: a plain tile per picture
        String base = "http://127.0.0.1:" + getPort() + "/img/";
        byte[] out = reply.toJSONString().replace("https://img.shop.example/", base)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A 120x120 tile in a colour taken from the picture's path, so that pictures tell apart. */
    private void image(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage tile = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                tile.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(tile, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream os = exchange.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private void on(String path, Function<JSONObject, Object> api) {
        apis.put(path, api);
    }

    private void registerApis() {
        // Shop info and flags
        Function<JSONObject, Object> baseInfo = r -> {
            JSONObject s = shop(r.getString("shopId"));
            JSONObject info = copy(s.getJSONObject("baseInfo"));
            info.put("shopFansCount", fans(s));
            return info;
        };
        on("decorate/shopDetail.baseInfo/1.0", baseInfo);
        on("cort/shop.getBaseInfo/1.0", baseInfo);
        on("cort/shop.getFlag/1.0", r -> flag(shop(r.getString("shopId"))));
        on("cort/shop.onSale.subscribe/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            if (s.getJSONObject("baseInfo").getLong("onSaleTime") == null) {
                throw new ApiError(NOT_ON_SALE, "店铺没有开售时间");
            }
            return obj("success", subscribed.add(id(s)));
        });
        on("feedserver/focus.checkToast/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            return obj("toast", follow.contains(id(s)) && !special.contains(id(s)),
                    "title", "特别关注「" + name(s) + "」", "desc", "开启后，店铺上新第一时间通知你");
        });
        on("ares/shop.getSellerIMId/1.1", r -> obj("imId", Long.parseLong(userId(shop(r.getString("shopId"))))));
        on("ares/shop.getSellerStory/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            return obj("shopId", id(s), "story", s.getJSONObject("baseInfo").getString("shopNote"));
        });

        // Item lists
        on("decorate/shopDetail.mjb.getCateTree/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            return obj("cateList", list(s, "categories").stream().map(c -> cate(s, c, null)).collect(Collectors.toList()));
        });
        on("decorate/shopDetail.mjb.getTabItemList/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            String[] fields = {"all", "sold", "price", "new"};
            int tab = r.getIntValue("tabId");
            List<JSONObject> items = sortPage(list(s, "items"), tab >= 0 && tab < 4 ? fields[tab] : "all", r.getString("sortOrder"), r);
            return obj("systemTime", System.currentTimeMillis(), "itemList", map(items, this::v1Item));
        });
        on("decorate/shopDetail.mjb.getExperienceList/1.0", r -> {
            List<JSONObject> items = list(shop(r.getString("shopId")), "items").stream()
                    .filter(i -> i.containsKey("extend")).collect(Collectors.toList());
            return obj("systemTime", System.currentTimeMillis(), "itemList", map(sortPage(items, "sold", "desc", r), this::v1Item));
        });
        on("decorate/shopDetail.mjb.getCateItemList/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            List<JSONObject> items = sortPage(inCategory(s, r.getString("cateId")), r.getString("sortField"), r.getString("sortType"), r);
            return obj("itemList", map(items, this::v1Item), "shopLogo", logo(s), "h5ShareUrl", s.getJSONObject("baseInfo").getString("shareUrl"));
        });
        Function<JSONObject, Object> search = r -> {
            String key = r.getString("key") == null ? "" : r.getString("key").trim().toLowerCase();
            List<JSONObject> items = list(shop(r.getString("shopId")), "items").stream()
                    .filter(i -> i.getString("itemName").toLowerCase().contains(key)).collect(Collectors.toList());
            String[] fields = {"all", "sold", "price", "new"};
            int sort = r.getIntValue("sortId");
            return obj("itemList", map(sortPage(items, sort >= 0 && sort < 4 ? fields[sort] : "all", r.getString("sortOrder"), r), i -> obj(
                    "itemId", i.getString("itemId"), "itemName", i.getString("itemName"), "itemImg", img(i),
                    "price", yuan(i.getLongValue("price")), "sold", i.getString("sold"), "stock", i.getIntValue("stock"))));
        };
        on("decorate/search.itemList/1.0", search);
        on("ares/search.itemInShop/1.0", search);
        on("taylor/shop.allVideoList/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            List<JSONObject> videos = page(list(s, "videos"), (Math.max(r.getIntValue("page"), 1) - 1) * 10, 10);
            return obj("shopVideoList", map(videos, v -> {
                JSONObject video = copy(v);
                video.put("userId", userId(s));
                return video;
            }));
        });

        // Activities and coupons
        on("decorate/activity.getShopActivityFeeds/1.0", r -> {
            JSONArray feeds = new JSONArray();
            for (JSONObject feed : list(shop(r.getString("shopId")), "feeds")) {
                JSONObject f = copy(feed);
                for (JSONObject info : list(f, "feedDOList")) {
                    if (info.containsKey("stock")) {
                        JSONObject ext = info.getJSONObject("extendInfoMap");
                        int already = taken.getOrDefault(info.getString("bizId"), 0);
                        ext.put("already", already);
                        info.put("couponStatus", info.getIntValue("stock") <= 0 && already < ext.getIntValue("limit") ? 2 : 0);
                    }
                }
                feeds.add(f);
            }
            return feeds;
        });
        on("decorate/activity.hasNewActivity/1.0", r -> {
            Long seen = r.getLong("lastViewActivityTime");
            return list(shop(r.getString("shopId")), "feeds").stream().flatMap(f -> list(f, "feedDOList").stream())
                    .anyMatch(i -> seen == null || i.getLongValue("activityStartTime") > seen);
        });
        on("vmpcoupon/fetchShopCoupon/1.0", r -> {
            int got = takeCoupon(r.getString("couponId"));
            if (got == 1) {
                throw new ApiError(TAKEN, "你已经领过这张优惠券了");
            }
            return obj("buyer_coupon_status", got == 0 ? 1 : 2);
        });
        on("ares/coupon.receiveCoupon/1.1", r -> {
            int got = takeCoupon(r.getString("couponId"));
            int status = got == 2 ? 3 : got; // CouponReceiveCenter: 0 success, 1 received, 3 limit reached
            return obj("couponId", r.getLongValue("couponId"), "couponState", status, "receiveStatus", status);
        });
        on("ares/collect.shopPromotion/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            for (JSONObject c : coupons.values()) {
                JSONObject ext = c.getJSONObject("extendInfoMap");
                if (list(s, "feeds").stream().anyMatch(f -> list(f, "feedDOList").contains(c)) && c.getIntValue("stock") > 0
                        && taken.getOrDefault(c.getString("bizId"), 0) < ext.getIntValue("limit")) {
                    return obj("text", "送你一张满" + BigDecimal.valueOf(ext.getLongValue("full"), 2).stripTrailingZeros().toPlainString()
                            + "减" + BigDecimal.valueOf(ext.getLongValue("reduce"), 2).stripTrailingZeros().toPlainString() + "元优惠券，去活动页领取吧");
                }
            }
            return obj("text", null);
        });
        on("mclaren/deduct.cpc/1.0", r -> {
            shop(r.getString("shopId"));
            String adsk = r.getString("adsk");
            return adsk != null && !adsk.isEmpty();
        });

        // Follow state
        on("ares/collect.collectUser/1.0", r -> {
            JSONObject s = shopOfUser(r.getString("followedUser"));
            boolean guide = !user.getBooleanValue("followGuideShown");
            user.put("followGuideShown", true);
            follow.add(id(s));
            return obj("success", true, "showFollowTabPopup", guide);
        });
        on("ares/collect.cancelCollectUser/1.0", r -> {
            JSONObject s = shopOfUser(r.getString("followedUser"));
            special.remove(id(s));
            return obj("success", follow.remove(id(s)));
        });
        on("ares/join.collectGroup/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            return obj("success", true, "hasCollect", !follow.add(id(s)));
        });
        on("ares/my.deleteCollectShop/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            special.remove(id(s));
            return obj("success", follow.remove(id(s)));
        });
        on("ares/collect.specialCollectShop/1.0", r -> {
            String id = id(shop(r.getString("shopId")));
            follow.add(id);
            special.add(id);
            return true;
        });
        on("ares/collect.cancelSpecialCollectShop/1.0", r -> special.remove(id(shop(r.getString("shopId")))) | true);
        on("ares/feed.shieldUserFeed/1.0", r -> obj("success", shield.add(id(shop(r.getString("shopId")))) | true));
        on("ares/feed.unShieldUserFeed/1.0", r -> obj("success", shield.remove(id(shop(r.getString("shopId")))) | true));

        // Other shops
        on("cort/shop.similar/1.0", r -> obj("shopList", map(similar(shop(r.getString("shopId"))), s -> {
            JSONObject info = s.getJSONObject("baseInfo");
            JSONArray labels = info.getJSONArray("shopLabels");
            return obj("shopId", id(s), "shopName", name(s), "shopLogo", logo(s), "userId", userId(s), "shopFansCount", fans(s),
                    "shopTag", labels == null || labels.isEmpty() ? null : labels.getString(0), "focused", follow.contains(id(s)),
                    "repurRate", info.getString("repurRate"));
        })));
        on("pluto/recommend/1.0", r -> {
            JSONObject params = r.getJSONObject("requestParams");
            List<JSONObject> list = similar(shop(params == null ? null : params.getString("shopId")));
            int size = params.getIntValue("pageSize");
            return obj("result", map(size > 0 ? page(list, 0, size) : list, s -> obj("shopId", id(s), "shopName", name(s),
                    "collectNum", String.valueOf(fans(s)), "logo", logo(s), "note", s.getJSONObject("baseInfo").getString("shopNote"),
                    "isFavorite", follow.contains(id(s)))));
        });
        on("chainstore/route.precheck/1.0", r -> {
            JSONObject s = chain(r);
            List<String> branches = branches(s);
            if (branches.size() == 1) {
                return obj("recommendType", 1, "recommendShopId", Long.parseLong(branches.get(0)));
            }
            return obj("recommendType", branches.isEmpty() ? 0 : 4);
        });
        on("chainstore/route.autoroute/1.0", r -> {
            JSONObject s = chain(r);
            Double lat = r.getDouble("lat"), lng = r.getDouble("lng");
            JSONObject nearest = lat == null || lng == null ? null : branches(s).stream().map(shops::get)
                    .filter(b -> b.getJSONObject("baseInfo").getIntValue("shopStatus") == 0)
                    .min(Comparator.comparingDouble(b -> Math.hypot(b.getDoubleValue("lat") - lat, b.getDoubleValue("lng") - lng))).orElse(null);
            return nearest == null ? obj("recommendType", 3, "targetUrl", s.getString("branchListUrl"))
                    : obj("recommendType", 1, "recommendShopId", Long.parseLong(id(nearest)));
        });
        on("warlock/recommend.guessYouLike/1.0", r -> {
            JSONObject params = r.getJSONObject("params") == null ? new JSONObject() : r.getJSONObject("params");
            JSONObject seller = shops.get(params.getString("sellerId"));
            Set<String> shown = new LinkedHashSet<>(Arrays.asList(String.valueOf(params.get("itemList")).split("_")));
            List<JSONObject> items = (seller != null && !list(seller, "items").isEmpty() ? list(seller, "items") : shops.values().stream()
                    .filter(s -> s.getJSONObject("baseInfo").getIntValue("shopStatus") == 0).flatMap(s -> list(s, "items").stream())
                    .collect(Collectors.toList())).stream().filter(i -> !shown.contains(i.getString("itemId"))).collect(Collectors.toList());
            items = page(sort(items, "sold", "desc"), (Math.max(r.getIntValue("page"), 1) - 1) * 10, 10);
            return obj("items", map(items, i -> obj("viewType", "item", "itemId", i.getString("itemId"), "itemName", i.getString("itemName"),
                    "itemImg", img(i), "price", yuan(i.getLongValue("price")), "itemSoldout", i.getIntValue("stock") <= 0 ? 1 : 0)),
                    "styleInfo", titleBackground == null ? null : obj("titleBackground", titleBackground));
        });

        // The older shop page (Ares)
        on("ares/shop.getShopEntireInfo/1.2", r -> {
            JSONObject s = shop(r.getString("shopId"));
            JSONObject info = s.getJSONObject("baseInfo");
            List<JSONObject> shopCoupons = coupons.values().stream()
                    .filter(c -> list(s, "feeds").stream().anyMatch(f -> list(f, "feedDOList").contains(c)))
                    .map(c -> obj("id", c.getLongValue("bizId"), "type", "shop", "status", c.getIntValue("stock") <= 0 ? 3 : 0,
                            "reduce", c.getJSONObject("extendInfoMap").getLongValue("reduce"), "full", c.getJSONObject("extendInfoMap").getLongValue("full")))
                    .collect(Collectors.toList());
            return obj("shop", obj("shopId", id(s), "shopName", name(s), "shopLogo", logo(s), "sellerId", userId(s),
                            "description", info.getString("shopNote"), "placeName", info.getString("shopLocation"),
                            "shopShareUrl", info.getString("shareUrl"), "hasFavorite", follow.contains(id(s)), "coupons", shopCoupons),
                    "user", obj("userId", userId(s), "shopId", id(s), "shopLogo", logo(s), "favoriteCount", String.valueOf(fans(s)),
                            "favorite", follow.contains(id(s))),
                    "categories", map(list(s, "categories"), c -> {
                        List<JSONObject> items = inCategory(s, c.getString("cateId"));
                        return obj("id", c.getString("cateId"), "name", c.getString("cateName"),
                                "items", map(page(items, 0, 4), this::oldItem), "hasMore", items.size() > 4);
                    }));
        });
        on("ares/shop.getProductsInCategory/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            String[] fields = {"all", "all", "sold", "new", "price"};
            int order = r.getIntValue("orderType");
            JSONObject paging = obj("offset", Math.max(0, r.getIntValue("page") - 1) * r.getIntValue("limit"), "limit", r.getIntValue("limit"));
            List<JSONObject> items = sortPage(inCategory(s, r.getString("categoryId")), order >= 0 && order < 5 ? fields[order] : "all",
                    r.getInteger("sortType") == null ? null : r.getIntValue("sortType") == 1 ? "asc" : "desc", paging);
            return obj("itemList", map(items, this::oldItem), "shopLogo", logo(s), "h5ShareUrl", s.getJSONObject("baseInfo").getString("shareUrl"));
        });
        on("ares/shop.getItemsInShop/1.0", r -> {
            JSONObject s = shop(r.getString("shopId"));
            int tab = r.getIntValue("tabId");
            List<JSONObject> items = list(s, "items");
            if (tab == 7) {
                items = items.stream().filter(i -> i.containsKey("extend")).collect(Collectors.toList());
            }
            String field = tab == 1 || tab == 7 ? "sold" : tab == 3 || tab == 6 ? "new" : tab == 5 ? "price" : "all";
            JSONObject paging = obj("offset", Math.max(0, r.getIntValue("page") - 1) * r.getIntValue("limit"), "limit", r.getIntValue("limit"));
            return obj("systemTime", System.currentTimeMillis(), "shopItems", obj("items", map(sortPage(items, field, r.getString("sortOrder"), paging), this::oldItem)));
        });
        on("ares/shop.getShopUpdates/1.0", r -> {
            Long before = r.getLong("maxTime");
            List<JSONObject> items = list(shop(r.getString("shopId")), "items").stream()
                    .filter(i -> before == null || i.getLongValue("addTime") < before).collect(Collectors.toList());
            return obj("systemTime", System.currentTimeMillis(), "items", map(page(sort(items, "new", "desc"), 0, 10), this::oldItem));
        });
    }

    // ---- state and data helpers ----

    /** 0 = taken now, 1 = the user has taken it up to the limit already, 2 = none left. */
    private int takeCoupon(String couponId) {
        JSONObject coupon = coupons.get(couponId);
        if (coupon == null) {
            throw new ApiError(UNKNOWN_ITEM, "优惠券不存在");
        }
        int had = taken.getOrDefault(couponId, 0);
        if (had >= Math.max(coupon.getJSONObject("extendInfoMap").getIntValue("limit"), 1)) {
            return 1;
        }
        if (coupon.getIntValue("stock") <= 0) {
            return 2;
        }
        coupon.put("stock", coupon.getIntValue("stock") - 1);
        taken.put(couponId, had + 1);
        return 0;
    }

    private JSONObject flag(JSONObject s) {
        JSONObject flag = s.containsKey("flag") ? copy(s.getJSONObject("flag")) : new JSONObject(true);
        flag.put("isCollect", follow.contains(id(s)));
        flag.put("isSpecialCollect", special.contains(id(s)));
        flag.put("isFollowShield", shield.contains(id(s)));
        return flag;
    }

    private JSONObject shop(String shopId) {
        JSONObject s = shopId == null ? null : shops.get(shopId);
        if (s == null) {
            throw new ApiError(UNKNOWN_SHOP, "店铺不存在");
        }
        return s;
    }

    private JSONObject shopOfUser(String userId) {
        for (JSONObject s : shops.values()) {
            if (userId(s).equals(userId) || id(s).equals(userId)) {
                return s;
            }
        }
        throw new ApiError(UNKNOWN_SHOP, "店铺不存在");
    }

    private JSONObject chain(JSONObject r) {
        JSONObject s = shop(r.getString("masterShopId"));
        String itemId = r.getString("itemId");
        if (itemId != null && !itemId.isEmpty() && branches(s).stream().map(shops::get).noneMatch(b -> item(b, itemId))
                && !item(s, itemId)) {
            throw new ApiError(UNKNOWN_ITEM, "商品不存在");
        }
        return s;
    }

    private boolean item(JSONObject s, String itemId) {
        return list(s, "items").stream().anyMatch(i -> itemId.equals(i.getString("itemId")));
    }

    private List<String> branches(JSONObject s) {
        JSONArray b = s.getJSONArray("branches");
        return b == null ? new ArrayList<>() : b.toJavaList(String.class);
    }

    private List<JSONObject> similar(JSONObject s) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : s.getJSONArray("similar") == null ? new ArrayList<String>() : s.getJSONArray("similar").toJavaList(String.class)) {
            JSONObject other = shops.get(id);
            if (other != null && other.getJSONObject("baseInfo").getIntValue("shopStatus") == 0) {
                out.add(other);
            }
        }
        return out;
    }

    private int fans(JSONObject s) {
        return s.getJSONObject("baseInfo").getIntValue("shopFansCount") + (follow.contains(id(s)) ? 1 : 0);
    }

    /** The items of a category and its sub-categories; all items for an empty cateId or "0". */
    private List<JSONObject> inCategory(JSONObject s, String cateId) {
        if (cateId == null || cateId.isEmpty() || cateId.equals("0")) {
            return list(s, "items");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject c : list(s, "categories")) {
            if (cateId.equals(c.getString("cateId"))) {
                ids.add(cateId);
                list(c, "children").forEach(child -> ids.add(child.getString("cateId")));
            }
            list(c, "children").stream().filter(child -> cateId.equals(child.getString("cateId"))).forEach(child -> ids.add(cateId));
        }
        if (ids.isEmpty()) {
            throw new ApiError(UNKNOWN_ITEM, "分类不存在");
        }
        return list(s, "items").stream().filter(i -> ids.contains(i.getString("cateId"))).collect(Collectors.toList());
    }

    private JSONObject cate(JSONObject s, JSONObject c, Long parent) {
        long id = c.getLongValue("cateId");
        return obj("cateId", id, "parentCateId", parent, "cateName", c.getString("cateName"),
                "speCateItemNum", (long) inCategory(s, String.valueOf(id)).size(),
                "childCateList", map(list(c, "children"), child -> cate(s, child, id)));
    }

    private List<JSONObject> sortPage(List<JSONObject> items, String field, String order, JSONObject paging) {
        return page(sort(items, field, order), paging.getIntValue("offset"), paging.getIntValue("limit"));
    }

    /** Sorts by "sold", "new" (add time), "price" or "all" (the data's order); desc unless asc, price asc unless desc. */
    private static List<JSONObject> sort(List<JSONObject> items, String field, String order) {
        String key = "sold".equals(field) ? "sold" : "new".equals(field) ? "addTime" : "price".equals(field) ? "price" : null;
        List<JSONObject> out = new ArrayList<>(items);
        if (key != null) {
            boolean asc = "price".equals(key) ? !"desc".equalsIgnoreCase(order) : "asc".equalsIgnoreCase(order);
            Comparator<JSONObject> c = Comparator.comparingLong(i -> i.getLongValue(key));
            out.sort(asc ? c : c.reversed());
        }
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> items, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), items.size());
        return items.subList(from, limit > 0 ? Math.min(from + limit, items.size()) : items.size());
    }

    private JSONObject v1Item(JSONObject i) {
        return obj("itemId", i.getString("itemId"), "itemName", i.getString("itemName"), "itemImg", img(i),
                "price", yuan(i.getLongValue("price")), "originalPrice", i.containsKey("originalPrice") ? yuan(i.getLongValue("originalPrice")) : null,
                "sold", i.getString("sold"), "stock", i.getString("stock"), "addTime", i.getLongValue("addTime"), "extend", i.get("extend"));
    }

    private JSONObject oldItem(JSONObject i) {
        return obj("itemId", i.getString("itemId"), "itemName", i.getString("itemName"), "itemMainPic", img(i),
                "itemPrice", i.getLongValue("price"),
                "itemOriginalPrice", i.containsKey("originalPrice") ? i.getLongValue("originalPrice") : i.getLongValue("price"),
                "itemSoldout", i.getIntValue("sold"),
                "itemStock", i.getString("stock"), "time", i.getLongValue("addTime"));
    }

    private static String img(JSONObject item) {
        return "https://img.shop.example/item/" + item.getString("itemId") + ".png";
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String id(JSONObject s) {
        return s.getString("shopId");
    }

    private static String userId(JSONObject s) {
        return s.getJSONObject("baseInfo").getString("userId");
    }

    private static String name(JSONObject s) {
        return s.getJSONObject("baseInfo").getString("shopName");
    }

    private static String logo(JSONObject s) {
        return s.getJSONObject("baseInfo").getString("shopLogo");
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new ArrayList<>() : a.stream().map(x -> (JSONObject) x).collect(Collectors.toList());
    }

    private static Set<String> set(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return new LinkedHashSet<>(a == null ? new ArrayList<>() : a.toJavaList(String.class));
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    private static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static long millis(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in data file: " + time, e);
        }
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
