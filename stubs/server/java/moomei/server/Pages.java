// Stand-in for the app's HTTP backend (the real server cannot be had): the non-API routes:
// images under /img, the APK, the share pages under /thirdParty, and WeChat's two OAuth paths.
package moomei.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import moomei.server.State.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pages {

    static {
        // images are drawn off-screen; never look for a display
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Pages() {
    }

    /** An uploaded file, or a small blank PNG for any other path. */
    static BackendServer.Reply image(State s, String path) {
        byte[] data = s.images.get(path);
        if (data == null) {
            BufferedImage blank = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            return BackendServer.Reply.bytes("image/png", png(blank, Color.WHITE));
        }
        String type = URLConnection.guessContentTypeFromName(path);
        return BackendServer.Reply.bytes(type != null ? type : "application/octet-stream", data);
    }

    /** A small zip standing in for the release APK. */
    static byte[] apk(State s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("moomei versionCode " + s.currentVersion).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static BackendServer.Reply shareTry(State s, String id) {
        for (TryPhoto t : s.tryPhotos) {
            if (String.valueOf(t.id).equals(id)) {
                Goods g = s.goods(t.goodsId);
                return page("试戴 " + g.goodsName, "<img src=\"/img" + esc(t.photoTryUrl) + "\">");
            }
        }
        return BackendServer.Reply.html(404, "<p>not found</p>");
    }

    static BackendServer.Reply shareDetail(State s, String id) {
        Integer n = id.matches("\\d{1,9}") ? Integer.valueOf(id) : null;
        Fashion f = s.fashion(n);
        Article a = s.article(n);
        if (f != null) {
            User u = s.user(f.customerId);
            StringBuilder body = new StringBuilder("<p>" + esc(u == null ? "" : u.userName) + "</p>");
            for (FashionItem item : f.fashionItems) {
                body.append("<img src=\"/img").append(esc(item.photoPath)).append("\">");
            }
            return page(f.questionExplain, body.toString());
        }
        if (a != null) {
            return page(a.title, "<img src=\"/img" + esc(a.imagePath) + "\">" + a.content);
        }
        return BackendServer.Reply.html(404, "<p>not found</p>");
    }

    /** WeChat: exchange an authorization code (registered by a test) for an access token. */
    static JsonObject weixinToken(State s, Req r) {
        // Only the code is checked in this stub; the appid, secret and grant_type parameters that
        // WeChat's token endpoint requires are ignored, and a code never expires here, though it
        // still works only once, as on WeChat.
        String[] user = r.get("code") == null ? null : s.weixinCodes.remove(r.get("code"));
        if (user == null) {
            return weixinError(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.weixinTokens.put(token, user);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        // The token never lapses in this stub even though it reports 7200 seconds, whereas a
        // WeChat access token expires after that time.
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", "R" + token);
        o.addProperty("openid", user[0]);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", user[0]);
        return o;
    }

    /** WeChat: the profile behind an access token. */
    static JsonObject weixinUser(State s, Req r) {
        String[] user = r.get("access_token") == null ? null : s.weixinTokens.get(r.get("access_token"));
        if (user == null || !user[0].equals(r.get("openid"))) {
            return weixinError(40001, "invalid credential, access_token is invalid or not latest");
        }
        JsonObject o = new JsonObject();
        // The lang parameter is ignored, and the profile lacks the province, city and country
        // fields that WeChat's userinfo reply carries.
        o.addProperty("openid", user[0]);
        o.addProperty("nickname", user[1]);
        o.addProperty("sex", 0);
        o.addProperty("headimgurl", user[2]);
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", user[0]);
        return o;
    }

    private static JsonObject weixinError(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return o;
    }

    private static BackendServer.Reply page(String title, String body) {
        return BackendServer.Reply.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] png(BufferedImage img, Color background) {
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
