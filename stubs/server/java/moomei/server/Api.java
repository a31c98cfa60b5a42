// Stand-in for the app's HTTP backend (the real server cannot be had): the /mobile/... endpoints.
// Every answer is built from State: {"res":1, ...the keys the app reads} or {"res":0,"msg":...}.
package moomei.server;

import com.google.gson.*;
import moomei.server.State.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;

final class Api {

    /** Thrown by a check; becomes {"res":0,"msg":message}. */
    private static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message, null, false, false);
        }
    }

    /** The User fields updateCustomerInfo may change. */
    private static final String[] PROFILE = {"phoneNum", "password", "phoneVersion", "terminal", "userName", "sex",
            "emailAddr", "birthYear", "birthMonth", "birthDay", "profession"};

    private final State s;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();

    Api(State state) {
        s = state;
        on("customer/login", this::login);
        on("customer/registe", this::register);
        on("customer/updateCustomerInfo", this::updateCustomer);
        on("customer/thirdlogin", this::thirdLogin);
        on("customer/suggest", this::suggest);
        on("customer/updateFavorite", this::updateFavourite);
        on("customer/getFavoriteGoods", this::favouriteGoods);
        on("app/update", this::appUpdate);
        on("pushBind/save", this::pushBind);
        on("goods/searchGoodsByParams", this::searchGoods);
        on("goods/getGoodDetailById", r -> ok("good", goodsJson(need(s.goods(r.integer("goodId")), "商品不存在"), r)));
        on("goods/getGoodsColorMap", this::colourMap);
        on("goods/getRandGoods", this::randomGoods);
        on("goods/getGlassBean", this::glassBean);
        on("goods/getData", this::tryGoods);
        on("goods/review/add", this::addReviews);
        on("cart/add", this::cartAdd);
        on("cart/list", this::cartList);
        on("cart/remove", this::cartRemove);
        on("order/listReceiver", r -> ok("data", addresses(customer(r, "customerId").id)));
        on("order/saveReceiver", this::saveAddress);
        on("order/setDefaultReceiver", this::defaultAddress);
        on("order/removeReceiver", this::removeAddress);
        on("order/makeOrders", this::makeOrders);
        on("order/buyGoods", this::payOrder);
        on("order/orderList", this::orderList);
        on("order/orderDetail", r -> ok("data", findOrder(r)));
        on("order/confirmOrder", this::confirmReceipt);
        on("photoTry/uploadPhotoToMask", this::uploadFace);
        on("photoTry/tryPhoto", this::tryOn);
        on("photoTry/getTryHistoryByGood", this::tryHistory);
        on("fashion/listRecord", this::feed);
        on("fashion/list", this::myPosts);
        on("fashion/support", this::vote);
        on("fashion/upload", this::upload);
        on("comment/getCommentList", this::comments);
        on("comment/doComment", this::addComment);
    }

    /** The answer for a normalised path, or null when there is no such endpoint. */
    JsonObject handle(Req r) {
        Function<Req, JsonObject> endpoint = routes.get(r.path);
        try {
            return endpoint == null ? null : endpoint.apply(r);
        } catch (Fail e) {
            return fail(e.getMessage());
        } catch (RuntimeException e) {
            return fail("参数错误: " + e);
        }
    }

    private void on(String path, Function<Req, JsonObject> endpoint) {
        routes.put("/mobile/" + path, endpoint);
    }

    // ---- account

    private JsonObject login(Req r) {
        User u = s.userByPhone(r.get("phoneNum"));
        need(u != null && u.password != null && u.password.equals(r.get("password")), "手机号或密码错误");
        return ok("customer", u);
    }

    private JsonObject register(Req r) {
        need(r.get("phoneNum") != null && r.get("password") != null, "手机号和密码不能为空");
        need(s.userByPhone(r.get("phoneNum")) == null, "该手机号已注册");
        User u = s.newUser();
        u.phoneNum = r.get("phoneNum");
        u.userName = u.phoneNum;
        u.password = r.get("password");
        u.phoneVersion = r.get("phoneVersion");
        u.terminal = r.get("terminal");
        return ok("customerId", u.id);
    }

    private JsonObject updateCustomer(Req r) {
        User u = customer(r, "id");
        User owner = s.userByPhone(r.get("phoneNum"));
        need(owner == null || owner == u, "账号已存在");
        for (String field : PROFILE) {
            String value = r.get(field);
            if (value != null) {
                u.set(field, value);
            }
        }
        if (r.file("headIconIs") != null) {
            u.headIcon = save("head", r.file("headIconIs"));
        }
        return ok("customer", u);
    }

    /** Find or create the account of a QQ / WeChat / Weibo user. */
    private JsonObject thirdLogin(Req r) {
        String openid = need(r.get("openid"), "缺少openid");
        String type = need(r.get("loginType"), "缺少loginType");
        for (User u : s.users) {
            if (openid.equals(u.openid) && type.equals(u.loginType)) {
                return ok("customer", u);
            }
        }
        User u = s.newUser();
        u.openid = openid;
        u.loginType = type;
        u.userName = or(r.get("nickname"), openid);
        u.headIcon = r.get("headIcon");
        return ok("customer", u);
    }

    private JsonObject suggest(Req r) {
        Suggestion suggestion = new Suggestion();
        suggestion.content = need(r.get("content"), "请填写反馈内容");
        suggestion.customerId = r.integer("customerId");
        suggestion.contactInfo = r.get("contactInfo");
        suggestion.image = r.file("image") == null ? null : save("suggest", r.file("image"));
        suggestion.time = System.currentTimeMillis();
        s.suggestions.add(suggestion);
        return message(ok(), "感谢您的反馈");
    }

    private JsonObject updateFavourite(Req r) {
        User u = customer(r, "customerId");
        Goods g = need(s.goods(r.integer("goodsId")), "商品不存在");
        s.favourites.removeIf(f -> f.customerId == u.id && f.goodsId == g.id);
        if (!"0".equals(r.get("operator"))) {
            Favourite f = new Favourite();
            f.customerId = u.id;
            f.goodsId = g.id;
            s.favourites.add(f);
        }
        return ok();
    }

    private JsonObject favouriteGoods(Req r) {
        User u = customer(r, "customerId");
        List<JsonElement> rows = new ArrayList<>();
        for (Favourite f : State.where(s.favourites, f -> f.customerId == u.id)) {
            rows.add(goodsJson(s.goods(f.goodsId), r));
        }
        return ok("data", page(rows, r, 40).get("rows"));
    }

    private JsonObject appUpdate(Req r) {
        need(s.currentVersion > r.num("version", 0), "已是最新版本");
        JsonObject d = new JsonObject();
        d.addProperty("downloadUrl", r.base() + "/apk/moomei.apk");
        d.addProperty("description", s.updateDescription);
        return ok("data", d);
    }

    private JsonObject pushBind(Req r) {
        User u = customer(r, "customerId");
        PushBind b = new PushBind();
        b.customerId = u.id;
        b.userId = r.get("userId");
        b.channelId = need(r.get("channelId"), "缺少channelId");
        s.pushBinds.removeIf(old -> old.customerId == u.id);
        s.pushBinds.add(b);
        return ok();
    }

    // ---- catalogue

    private JsonObject searchGoods(Req r) {
        String small = "AllProduct".equals(r.get("smallCategory")) ? null : r.get("smallCategory");
        List<JsonElement> rows = new ArrayList<>();
        for (Goods g : s.goods) {
            if (same(r.get("bigCategory"), g.bigCategory) && same(small, g.smallCategory)
                    && (r.get("attrValue") == null || g.attrValues().contains(r.get("attrValue")))) {
                rows.add(goodsJson(g, r));
            }
        }
        return ok("data", page(rows, r, 20));
    }

    /** The colours of one style: the goods sharing a uuid. */
    private JsonObject colourMap(Req r) {
        String uuid = need(r.get("uuid"), "缺少uuid");
        JsonArray data = new JsonArray();
        for (Goods g : s.goods) {
            if (uuid.equals(g.uuid)) {
                JsonObject c = new JsonObject();
                c.addProperty("ID", g.id);
                c.addProperty("item_value", g.attr("PRODUCT_COLOR"));
                data.add(c);
            }
        }
        return ok("data", data);
    }

    private JsonObject randomGoods(Req r) {
        List<Goods> all = new ArrayList<>(s.goods);
        Collections.shuffle(all, random);
        JsonArray data = new JsonArray();
        for (Goods g : all.subList(0, Math.max(0, Math.min(all.size(), r.num("count", 2))))) {
            data.add(goodsJson(g, r));
        }
        return ok("data", data);
    }

    /** The small categories of a big one (the app drops this answer). */
    private JsonObject glassBean(Req r) {
        JsonArray data = new JsonArray();
        for (Goods g : s.goods) {
            if (same(r.get("beanName"), g.bigCategory) && !data.contains(gson.toJsonTree(g.smallCategory))) {
                data.add(g.smallCategory);
            }
        }
        return ok("data", data);
    }

    /** The frames offered for virtual try-on. */
    private JsonObject tryGoods(Req r) {
        JsonArray data = new JsonArray();
        for (Integer id : s.tryGoodsIds) {
            data.add(goodsJson(need(s.goods(id), "商品不存在"), r));
        }
        return ok("data", need(data, data.size() > 0, "没有可试戴的商品"));
    }

    private JsonObject addReviews(Req r) {
        List<Review> added = new ArrayList<>();
        for (JsonElement e : json(r.get("comment")).getAsJsonArray()) {
            Review review = new Review();
            JsonObject o = e.getAsJsonObject();
            review.customerId = need(s.user(o.getAsJsonObject("customer").get("id").getAsInt()), "用户不存在").id;
            review.goodsId = need(s.goods(o.get("goodsId").getAsInt()), "商品不存在").id;
            review.content = need(o.has("content") ? o.get("content").getAsString() : null, "评价不能为空");
            review.time = System.currentTimeMillis();
            added.add(review);
        }
        s.reviews.addAll(added);
        return ok();
    }

    // ---- cart

    /** Adds to the customer's cart line of these goods, or starts one. */
    private JsonObject cartAdd(Req r) {
        User u = customer(r, "customerId");
        Goods g = need(s.goods(r.integer("goodsId")), "商品不存在");
        int quantity = need(r.num("quantity", 1), r.num("quantity", 1) > 0, "数量错误");
        List<CartItem> lines = State.where(s.cart, c -> c.customerId == u.id && c.goodsId == g.id);
        CartItem c = lines.isEmpty() ? new CartItem() : lines.get(0);
        if (lines.isEmpty()) {
            c.id = s.nextId("cart", s.cart);
            c.customerId = u.id;
            c.goodsId = g.id;
            s.cart.add(c);
        }
        c.quantity += quantity;
        return ok();
    }

    private JsonObject cartList(Req r) {
        User u = customer(r, "customerId");
        JsonArray items = new JsonArray();
        for (CartItem c : State.where(s.cart, c -> c.customerId == u.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("quantityBuy", c.quantity);
            o.add("goods", goodsJson(s.goods(c.goodsId), r));
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("cartItems", items);
        return ok("data", data);
    }

    private JsonObject cartRemove(Req r) {
        User u = customer(r, "customerId");
        List<String> ids = Arrays.asList(need(r.get("itemIds"), "缺少itemIds").replace(" ", "").split(","));
        s.cart.removeIf(c -> c.customerId == u.id && ids.contains(String.valueOf(c.id)));
        return ok();
    }

    // ---- addresses

    private List<Address> addresses(int customerId) {
        return State.where(s.addresses, a -> a.customerId == customerId);
    }

    /** Adds an address, or edits the one named by "id". */
    private JsonObject saveAddress(Req r) {
        User u = customer(r, "customerId");
        Address a = r.get("id") == null ? new Address() : need(s.address(r.integer("id")), "地址不存在");
        need(a.id == 0 || a.customerId == u.id, "地址不存在");
        String consignee = need(r.get("consignee"), "收货人不能为空");
        String phone = need(r.get("phone"), "手机号不能为空");
        String areaName = need(r.get("areaName"), "所在地区不能为空");
        a.address = need(r.get("address"), "详细地址不能为空");
        a.consignee = consignee;
        a.phone = phone;
        a.areaName = areaName;
        a.areaId = or(r.get("areaId"), a.areaId);
        if (a.id == 0) {
            a.id = s.nextId("address", s.addresses);
            a.customerId = u.id;
            a.isDefault = addresses(u.id).isEmpty() ? 1 : 0;
            s.addresses.add(a);
        }
        return message(ok(), "保存成功");
    }

    private JsonObject defaultAddress(Req r) {
        User u = customer(r, "customerId");
        Address chosen = need(s.address(r.integer("receiverId")), "地址不存在");
        need(chosen.customerId == u.id, "地址不存在");
        for (Address a : addresses(u.id)) {
            a.isDefault = a == chosen ? 1 : 0;
        }
        return message(ok(), "设置成功");
    }

    private JsonObject removeAddress(Req r) {
        Address a = need(s.address(r.integer("receiverId")), "地址不存在");
        s.addresses.remove(a);
        List<Address> left = addresses(a.customerId);
        if (a.isDefault == 1 && !left.isEmpty()) {
            left.get(0).isDefault = 1;
        }
        return message(ok(), "删除成功");
    }

    // ---- orders and payment

    /** One order from the cart: buyGoods = {customerId, receiverId, goodsAndPrice{goodsId: quantity}, cartItemIds}. */
    private JsonObject makeOrders(Req r) {
        JsonObject buy = json(r.get("buyGoods")).getAsJsonObject();
        User u = need(s.user(buy.get("customerId").getAsInt()), "用户不存在");
        Address a = need(s.address(buy.get("receiverId").getAsInt()), "收货地址不存在");
        need(a.customerId == u.id, "收货地址不存在");
        Order o = new Order();
        for (Map.Entry<String, JsonElement> e : buy.getAsJsonObject("goodsAndPrice").entrySet()) {
            Goods g = need(s.goods(Integer.valueOf(e.getKey())), "商品不存在");
            OrderItem item = new OrderItem();
            item.product = g.id;
            item.fullName = g.brand + " " + g.goodsName;
            item.thumbnail = g.goodsImages.isEmpty() ? null : g.goodsImages.get(0).source;
            item.price = g.price;
            item.quantity = need(e.getValue().getAsInt(), e.getValue().getAsInt() > 0, "数量错误");
            o.orderItems.add(item);
            o.amount += item.price * item.quantity;
        }
        need(!o.orderItems.isEmpty(), "没有要购买的商品");
        o.id = s.nextId("order", s.orders);
        o.customerId = u.id;
        o.consignee = a.consignee;
        o.phone = a.phone;
        o.areaName = a.areaName;
        o.address = a.address;
        o.sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", o.id);
        o.tradeMd5 = md5(o.sn + System.nanoTime());
        s.orders.add(o);
        String bought = buy.has("cartItemIds") ? "," + buy.get("cartItemIds").getAsString() + "," : "";
        s.cart.removeIf(c -> c.customerId == u.id && bought.contains("," + c.id + ","));
        return payData(o);
    }

    /** Pay again for an order made earlier. */
    private JsonObject payOrder(Req r) {
        Order o = need(s.orderByTrade(r.get("tradeMd5")), "订单不存在");
        need(o.paymentStatus == 0, "订单已支付");
        return payData(o);
    }

    /** What WeChat Pay needs to start paying (a made-up prepay id: the payment never completes by itself). */
    private JsonObject payData(Order o) {
        o.prepayId = "wx" + md5(o.tradeMd5 + System.nanoTime()).substring(0, 24);
        JsonObject d = new JsonObject();
        d.addProperty("appid", s.payAppId);
        d.addProperty("partnerid", s.payPartnerId);
        d.addProperty("prepayId", o.prepayId);
        d.addProperty("noncestr", md5(String.valueOf(random.nextLong())).substring(0, 16));
        d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is an MD5 of this JSON text, upper-cased, with no merchant key. WeChat Pay
        // instead signs the parameters as sorted key=value pairs joined with the merchant key, so
        // this sign would not pass a real WeChat Pay check.
        d.addProperty("sign", md5(d.toString()).toUpperCase());
        d.addProperty("tradeMd5", o.tradeMd5);
        return ok("data", d);
    }

    private JsonObject orderList(Req r) {
        User u = customer(r, "customerId");
        Integer pay = r.integer("paymentStatus");
        Integer ship = r.integer("shippingStatus");
        List<JsonElement> rows = new ArrayList<>();
        for (Order o : State.where(s.orders, o -> o.customerId == u.id
                && (pay == null || pay == o.paymentStatus) && (ship == null || ship == o.shippingStatus))) {
            rows.add(0, gson.toJsonTree(o));
        }
        return ok("data", page(rows, r, Integer.MAX_VALUE));
    }

    private JsonObject confirmReceipt(Req r) {
        Order o = findOrder(r);
        need(o.paymentStatus == 1 && o.shippingStatus == 1, "订单尚未发货");
        o.shippingStatus = 2;
        o.orderStatus = 2;
        return message(ok(), "确认收货成功");
    }

    /** By "sn" or "orderId" (sn or id: the app passes the id under that name). */
    private Order findOrder(Req r) {
        String key = or(r.get("sn"), r.get("orderId"));
        for (Order o : s.orders) {
            if ((o.sn.equals(key) || String.valueOf(o.id).equals(key))
                    && (r.integer("customerId") == null || r.integer("customerId") == o.customerId)) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    // ---- try-on

    /** Keeps the customer's face photo ("file"), then tries the frame on. */
    private JsonObject uploadFace(Req r) {
        Req.Part face = r.file("file");
        if (face != null) {
            s.faces.put(customer(r, "customerId").id, save("face", face));
        }
        return tryOn(r);
    }

    /** Tries the frame "goodsId" on the customer's last face photo (the result shows that photo). */
    private JsonObject tryOn(Req r) {
        User u = customer(r, "customerId");
        Goods g = need(s.goods(r.integer("goodsId")), "商品不存在");
        String face = need(s.faces.get(u.id), "请先上传照片");
        TryPhoto t = new TryPhoto();
        t.id = s.nextId("try", s.tryPhotos);
        t.customerId = u.id;
        t.goodsId = g.id;
        t.photoTryUrl = "/try/" + t.id + face.substring(face.lastIndexOf('.'));
        t.time = System.currentTimeMillis();
        s.images.put(t.photoTryUrl, s.images.get(face));
        s.tryPhotos.add(t);
        JsonObject d = new JsonObject();
        d.addProperty("imgUrl", r.base() + "/img" + t.photoTryUrl);
        d.addProperty("tryId", t.id);
        return ok("data", d);
    }

    private JsonObject tryHistory(Req r) {
        Integer goodsId = r.integer("goodsId");
        List<JsonElement> rows = new ArrayList<>();
        for (TryPhoto t : State.where(s.tryPhotos, t -> goodsId != null && t.goodsId == goodsId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("photoTryUrl", t.photoTryUrl);
            rows.add(0, o);
        }
        return ok("data", page(rows, r, 10).get("rows"));
    }

    // ---- fashion circle

    /** Members' posts ("customer" rows) and platform articles ("platform" rows), newest first. */
    private JsonObject feed(Req r) {
        List<Row> records = new ArrayList<>(s.fashions);
        records.addAll(s.articles);
        records.sort(Comparator.comparingLong(Api::created).thenComparingInt(x -> x.id).reversed());
        List<JsonElement> rows = new ArrayList<>();
        for (Row x : records) {
            JsonObject row = x instanceof Fashion ? new JsonObject() : gson.toJsonTree(x).getAsJsonObject();
            row.addProperty("id", x.id);
            row.addProperty("source", x instanceof Fashion ? "customer" : "platform");
            if (x instanceof Fashion) {
                row.add("content", fashionJson((Fashion) x, r.integer("customerId")));
            }
            rows.add(row);
        }
        return ok("data", page(rows, r, 10));
    }

    private static long created(Row x) {
        return x instanceof Fashion ? ((Fashion) x).createDate : ((Article) x).createDate;
    }

    private JsonObject myPosts(Req r) {
        User u = customer(r, "customerId");
        List<JsonElement> rows = new ArrayList<>();
        for (Fashion f : State.where(s.fashions, f -> f.customerId == u.id)) {
            rows.add(0, fashionJson(f, u.id));
        }
        return ok("data", page(rows, r, 20));
    }

    /** A first vote, or a vote moved to another picture of the same post. */
    private JsonObject vote(Req r) {
        User u = customer(r, "customerId");
        Fashion f = need(s.fashion(r.integer("fashionId")), "内容不存在");
        FashionItem item = need(f.item(r.integer("fashionItemId")), "选项不存在");
        Vote v = s.vote(u.id, f.id);
        if (v == null) {
            v = new Vote();
            v.customerId = u.id;
            v.fashionId = f.id;
            v.number = r.num("number", 1);
            s.votes.add(v);
            f.participantsNum++;
        } else {
            f.item(v.fashionItemId).selNum--;
        }
        v.fashionItemId = item.id;
        item.selNum++;
        return ok();
    }

    /** A new post: "customer.id", "questionExplain" and 1 to 4 pictures (any part names, in order). */
    private JsonObject upload(Req r) {
        User u = customer(r, "customer.id");
        need(!r.files.isEmpty() && r.files.size() <= 4, "请选择1到4张图片");
        Fashion f = new Fashion();
        f.id = s.nextRecordId();
        f.recordId = f.id;
        f.customerId = u.id;
        f.questionnaire = r.files.size();
        f.questionExplain = or(r.get("questionExplain"), "");
        f.createDate = System.currentTimeMillis();
        for (Req.Part p : r.files) {
            FashionItem item = new FashionItem();
            item.id = s.nextItemId();
            item.photoSort = f.fashionItems.size() + 1;
            item.photoPath = save("fashion", p);
            f.fashionItems.add(item);
        }
        s.fashions.add(f);
        return ok("recordId", f.id);
    }

    /** Comments of a post or an article, oldest first. */
    private JsonObject comments(Req r) {
        Integer id = r.integer("fashionId");
        List<JsonElement> rows = new ArrayList<>();
        for (Comment c : State.where(s.comments, c -> id != null && c.fashionId == id)) {
            JsonObject o = gson.toJsonTree(c).getAsJsonObject();
            o.add("customerUser", gson.toJsonTree(s.user(c.customerId)));
            o.add("replyUser", gson.toJsonTree(s.user(c.replyUserId)));
            rows.add(o);
        }
        JsonObject reply = s.fashion(id) != null || s.article(id) != null ? ok() : fail("内容不存在");
        reply.add("data", page(rows, r, Integer.MAX_VALUE));
        return reply;
    }

    private JsonObject addComment(Req r) {
        User u = customer(r, "customerId");
        Integer id = r.integer("fashionId");
        need(s.fashion(id) != null || s.article(id) != null, "内容不存在");
        Comment replied = State.find(s.comments, r.integer("replyId"));
        need(r.get("replyId") == null || (replied != null && replied.fashionId == id), "回复的评论不存在");
        Comment c = new Comment();
        c.id = s.nextId("comment", s.comments);
        c.fashionId = id;
        c.customerId = u.id;
        c.content = need(r.get("content"), "评论不能为空");
        c.status = or(r.get("status"), "1");
        c.submitTime = System.currentTimeMillis();
        c.replyId = replied == null ? null : replied.id;
        c.replyUserId = replied == null ? null : or(r.integer("replyUser.id"), replied.customerId);
        s.comments.add(c);
        if (s.fashion(id) != null) {
            s.fashion(id).commentNum++;
        }
        return ok("data", c.id);
    }

    // ---- views and helpers

    private JsonObject goodsJson(Goods g, Req r) {
        JsonObject o = gson.toJsonTree(g).getAsJsonObject();
        o.addProperty("favorite", s.isFavourite(r.integer("customerId"), g.id) ? 1 : 0);
        o.addProperty("qrCodeUrl", r.base() + "/goods/" + g.id);
        return o;
    }

    /** A post with its author and, when the viewer voted on it, the viewer's vote. */
    private JsonObject fashionJson(Fashion f, Integer viewer) {
        JsonObject o = gson.toJsonTree(f).getAsJsonObject();
        o.add("customer", gson.toJsonTree(s.user(f.customerId)));
        Vote v = viewer == null ? null : s.vote(viewer, f.id);
        if (v != null) {
            JsonObject vote = new JsonObject();
            vote.addProperty("fashionItemId", v.fashionItemId);
            vote.addProperty("number", v.number);
            o.add("fashionVote", vote);
        }
        return o;
    }

    /** {"total": n, "rows": [...]} for "page" (from 1) and "rows". */
    private static JsonObject page(List<JsonElement> all, Req r, int defaultRows) {
        long size = Math.max(1, r.num("rows", defaultRows));
        long first = (Math.max(1, r.num("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (long i = first; i < Math.min(all.size(), first + size); i++) {
            rows.add(all.get((int) i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.add("rows", rows);
        return d;
    }

    private User customer(Req r, String param) {
        return need(s.user(r.integer(param)), "用户不存在");
    }

    /** Stores an uploaded file under /img and returns its path (e.g. "/fashion/7.jpg"). */
    private String save(String dir, Req.Part p) {
        String name = p.fileName == null ? "" : p.fileName;
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "/" + dir + "/" + s.nextId("file", new ArrayList<Row>()) + ext;
        s.images.put(path, p.data);
        return path;
    }

    private static JsonElement json(String text) {
        try {
            return JsonParser.parseString(need(text, "参数错误"));
        } catch (RuntimeException e) {
            throw new Fail("参数错误");
        }
    }

    private static <T> T need(T value, String message) {
        return need(value, value != null, message);
    }

    private static <T> T need(T value, boolean ok, String message) {
        if (!ok) {
            throw new Fail(message);
        }
        return value;
    }

    private static void need(boolean ok, String message) {
        need(null, ok, message);
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    private static <T> T or(T a, T b) {
        return a != null ? a : b;
    }

    private JsonObject ok(String key, Object value) {
        JsonObject o = ok();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("res", 1);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("res", 0);
        return message(o, msg);
    }

    private static JsonObject message(JsonObject o, String msg) {
        o.addProperty("msg", msg);
        return o;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
