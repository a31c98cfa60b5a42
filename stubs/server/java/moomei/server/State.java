// Stand-in for the app's HTTP backend (the real server cannot be had): the in-memory state.
// Seeded from seed.json on the classpath. Tests read and change these public fields directly;
// the server handles each request while holding this object's lock, so a test that wants a
// consistent view synchronizes on it too (and makes no HTTP call while holding it).
package moomei.server;

import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;

public final class State {

    public static class Row {
        public int id;
    }

    public static class User extends Row {
        public String userName, phoneNum, headIcon, sex, emailAddr, profession;
        public String birthYear, birthMonth, birthDay;
        // kept on the server only, never sent back
        public transient String password, phoneVersion, terminal, loginType, openid;

        /** Sets one of the String fields above by name. */
        public void set(String field, String value) {
            try {
                User.class.getField(field).set(this, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(field, e);
            }
        }
    }

    public static class Goods extends Row {
        public String goodsSn, goodsName, goodsDescription, brand, bigCategory, smallCategory, unit, uuid;
        public Double price, marketPrice;
        public int sales, stock;
        public List<Attr> goodsAttrs = new ArrayList<>();
        public List<Image> goodsImages = new ArrayList<>();

        public String attr(String key) {
            for (Attr a : goodsAttrs) {
                if (key.equals(a.attributeKey)) {
                    return a.attributeValue;
                }
            }
            return null;
        }

        public List<String> attrValues() {
            List<String> values = new ArrayList<>();
            for (Attr a : goodsAttrs) {
                values.add(a.attributeValue);
            }
            return values;
        }
    }

    public static class Attr {
        public String attributeKey, attributeValue;
    }

    public static class Image {
        public String source;
    }

    public static class Article extends Row {
        public String title, summary, imagePath, content;
        public long createDate;
    }

    public static class Fashion extends Row {
        public int recordId, customerId, questionnaire, participantsNum, commentNum;
        public String questionExplain;
        public long createDate;
        public List<FashionItem> fashionItems = new ArrayList<>();

        public FashionItem item(Integer itemId) {
            return find(fashionItems, itemId);
        }
    }

    public static class FashionItem extends Row {
        public String photoPath;
        public int photoSort, selNum;
    }

    public static class Vote {
        public int customerId, fashionId, fashionItemId, number;
    }

    public static class Comment extends Row {
        public int fashionId, customerId;
        public String content, status;
        public long submitTime;
        public Integer replyUserId, replyId;
    }

    public static class Address extends Row {
        public int customerId, isDefault;
        public String consignee, phone, areaId, areaName, address;
    }

    public static class CartItem extends Row {
        public int customerId, goodsId, quantity;
    }

    public static class Order extends Row {
        public int customerId, paymentStatus, shippingStatus, orderStatus;
        public String sn, tradeMd5, prepayId, consignee, phone, areaId, areaName, address;
        public double amount;
        public List<OrderItem> orderItems = new ArrayList<>();
    }

    public static class OrderItem {
        public int product, quantity, weight;
        public String fullName, thumbnail;
        public double price;
    }

    public static class Favourite {
        public int customerId, goodsId;
    }

    public static class Review {
        public int customerId, goodsId;
        public String content;
        public long time;
    }

    public static class TryPhoto extends Row {
        public int customerId, goodsId;
        public String photoTryUrl;
        public long time;
    }

    public static class PushBind {
        public int customerId;
        public String userId, channelId;
    }

    public static class Suggestion {
        public Integer customerId;
        public String content, contactInfo, image;
        public long time;
    }

    /** The latest release; the app asks with its own versionCode (1). */
    public int currentVersion = 1;
    public String updateDescription = "";
    public String payAppId = "", payPartnerId = "";

    public List<User> users = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Integer> tryGoodsIds = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Fashion> fashions = new ArrayList<>();
    public List<Vote> votes = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<CartItem> cart = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Favourite> favourites = new ArrayList<>();
    public List<Review> reviews = new ArrayList<>();
    public List<TryPhoto> tryPhotos = new ArrayList<>();
    public List<PushBind> pushBinds = new ArrayList<>();
    public List<Suggestion> suggestions = new ArrayList<>();
    /** Uploaded files by path below /img (e.g. "/fashion/7.jpg"). */
    public Map<String, byte[]> images = new HashMap<>();
    /** Customer id -> path of the last uploaded face photo. */
    public Map<Integer, String> faces = new HashMap<>();
    /** WeChat OAuth: code -> {openid, nickname, headimgurl}; access token -> the same. */
    public Map<String, String[]> weixinCodes = new HashMap<>();
    public Map<String, String[]> weixinTokens = new HashMap<>();
    private Map<String, Integer> sequences = new HashMap<>();

    private State() {
    }

    static State seeded() {
        try (Reader in = new InputStreamReader(
                State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            State s = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create()
                    .fromJson(in, State.class);
            s.recount();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    /** A WeChat authorization code the OAuth stand-in will accept once. */
    public synchronized void registerWeixinCode(String code, String openid, String nickname, String headimgurl) {
        weixinCodes.put(code, new String[] {openid, nickname, headimgurl});
    }

    /** What WeChat Pay's notification would do: the order with this trade becomes paid. */
    public synchronized boolean markPaid(String tradeMd5) {
        Order o = orderByTrade(tradeMd5);
        if (o == null) {
            return false;
        }
        o.paymentStatus = 1;
        o.orderStatus = 1;
        return true;
    }

    /** What the shop's back office would do: a paid order is shipped. */
    public synchronized boolean ship(int orderId) {
        Order o = order(orderId);
        if (o == null || o.paymentStatus != 1) {
            return false;
        }
        o.shippingStatus = 1;
        return true;
    }

    public User user(Integer id) {
        return find(users, id);
    }

    public User userByPhone(String phone) {
        return first(where(users, u -> phone != null && phone.equals(u.phoneNum)));
    }

    public Goods goods(Integer id) {
        return find(goods, id);
    }

    public Fashion fashion(Integer id) {
        return find(fashions, id);
    }

    public Article article(Integer id) {
        return find(articles, id);
    }

    public Address address(Integer id) {
        return find(addresses, id);
    }

    public Order order(Integer id) {
        return find(orders, id);
    }

    public Order orderByTrade(String tradeMd5) {
        return first(where(orders, o -> o.tradeMd5 != null && o.tradeMd5.equals(tradeMd5)));
    }

    public Vote vote(int customerId, int fashionId) {
        return first(where(votes, v -> v.customerId == customerId && v.fashionId == fashionId));
    }

    public boolean isFavourite(Integer customerId, int goodsId) {
        return customerId != null
                && !where(favourites, f -> f.customerId == customerId && f.goodsId == goodsId).isEmpty();
    }

    User newUser() {
        User u = new User();
        u.id = nextId("user", users);
        users.add(u);
        return u;
    }

    /** Posts and platform articles share one id space (the feed's record id). */
    public int nextRecordId() {
        List<Row> rows = new ArrayList<>(fashions);
        rows.addAll(articles);
        return nextId("record", rows);
    }

    public int nextItemId() {
        List<Row> rows = new ArrayList<>();
        for (Fashion f : fashions) {
            rows.addAll(f.fashionItems);
        }
        return nextId("item", rows);
    }

    /** A fresh id above every id ever handed out for this kind (ids are never reused). */
    int nextId(String kind, List<? extends Row> rows) {
        int max = sequences.containsKey(kind) ? sequences.get(kind) : 0;
        for (Row r : rows) {
            max = Math.max(max, r.id);
        }
        sequences.put(kind, max + 1);
        return max + 1;
    }

    /** Seeded counts follow the seeded votes and comments. */
    private void recount() {
        for (Fashion f : fashions) {
            f.recordId = f.id;
            f.participantsNum = 0;
            f.commentNum = 0;
            for (FashionItem item : f.fashionItems) {
                item.selNum = 0;
                for (Vote v : votes) {
                    if (v.fashionId == f.id && v.fashionItemId == item.id) {
                        item.selNum++;
                        f.participantsNum++;
                    }
                }
            }
            for (Comment c : comments) {
                f.commentNum += c.fashionId == f.id ? 1 : 0;
            }
        }
    }

    public static <T> List<T> where(List<T> rows, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T r : rows) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    public static <T> T first(List<T> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T extends Row> T find(List<T> rows, Integer id) {
        for (T r : rows) {
            if (id != null && r.id == id) {
                return r;
            }
        }
        return null;
    }
}
