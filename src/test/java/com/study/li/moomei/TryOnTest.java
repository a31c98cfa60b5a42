/*
 * Robolectric tests for virtual try-on: the try tab, TryActivity over several goods,
 * TrySingleActivity for one product, and photos saved and opened from the tab. The camera is
 * played by writing a bitmap to the path the app passes in EXTRA_OUTPUT and returning RESULT_OK.
 * Upload results are checked in server.state and in the try-image directory. Shares are read as
 * WeChat SDK requests, either from the started intent's extras or through a proxy set in place of
 * the helper's API. Before each test the MessageStore and WXShareHelper singletons are cleared, a
 * media-scanner provider is registered and the test user is logged in; the singletons are cleared
 * again after each test.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.google.gson.Gson;
import com.study.li.moomei.http.MessageStore;
import com.study.li.moomei.model.TryGoods;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.PathUtil;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.wxapi.WXShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import moomei.server.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Try tab, try over many products, try one product, saved try photos. */
public class TryOnTest extends BackendTestCase {
    /**
     * The application object that the activities under test share with these helpers.
     */
    private final MoomeiApplication app = (MoomeiApplication) RuntimeEnvironment.getApplication();
    private final User xiaomei = new Gson().fromJson("{\"id\":1,\"userName\":\"小美\"}", User.class);
    /**
     * Set by openTryTab; the camera, tile and scan helpers all act on this shop screen and its try
     * tab.
     */
    private ActivityController<MainActivity> shop;
    private View tab;

    /** The media scanner (scans a targetSdk 22 app's camera file on start): hands the file back. */
    public static class MediaScanner extends ContentProvider {
        public boolean onCreate() { return true; }
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever path the scanner is asked about comes back as a file Uri under
            // EXTRA_STREAM; the other provider operations answer with null or 0.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 小美 logged in; WeChat installed (package, signature): the served SDK hands it requests. */
    @Before
    public void setUp() throws Exception {
        // Clearing the singletons first keeps a store or share helper left by another test from
        // carrying over.
        resetSingletons();
        // Registers the stub provider under the MediaStore authority, so calls to that authority
        // reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        installWeixin();
        app.setUser(xiaomei);
    }

    @After
    public void resetSingletons() throws Exception {
        // Each class keeps its singleton in a static field named instance; setting it to null
        // makes the next getInstance build a new one.
        for (Class<?> type : new Class<?>[] {MessageStore.class, WXShareHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private List<TryGoods> tryGoods() {
        // The try goods the app has loaded and kept in its message store.
        return MessageStore.getInstance(app).getTryGoods();
    }

    private static String[] saved() {
        // Names of the files in the try-image directory; File.list returns null if that directory
        // does not exist.
        return new File(PathUtil.getTryImagePath()).list();
    }

    private void openTryTab() {
        shop = Robolectric.buildActivity(MainActivity.class).setup();
        shop.get().findViewById(R.id.tryon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The try tab's root sits two levels above the hint image, and it is used to find that
        // tab's navbar and list.
        tab = (View) shop.get().findViewById(R.id.hintimage).getParent().getParent();
    }

    private View chooseDialog() {
        ((NavBar) tab.findViewById(R.id.navbar)).getRightView().performClick();
        // The dialog's decor view gives access to its option buttons.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Plays the camera: writes a w x h picture where the app asked and answers RESULT_OK. */
    private String camera(Activity caller, int requestCode, int w, int h) throws Exception {
        IntentForResult capture = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        String path = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Bitmap.compress treats quality as a hint and ignores it for lossless PNG, so the file is
        // a valid w x h image.
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        // Answering with the recorded intent lets Robolectric match the pending request code.
        shadowOf(caller).receiveResult(capture.intent, Activity.RESULT_OK, null);
        return path;
    }

    private Intent cameraFromTab(int w, int h) throws Exception {
        // The tab must hold its three try goods before the camera option leads on to TryActivity.
        waitFor(() -> tryGoods().size() == 3);
        chooseDialog().findViewById(R.id.girl).performClick();
        // The tab asks for the camera with request code 101, and the captured path has to reach
        // TryActivity as its filepath extra.
        String photo = camera(shop.get(), 101, w, h);
        Intent next = shadowOf(shop.get()).getNextStartedActivity();
        assertEquals(TryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo, next.getStringExtra("filepath"));
        return next;
    }

    /** Back on the tab (resumed), taps a tile of row 0. */
    private Intent openTile(int tile) {
        // Pausing and resuming makes the tab reload its list, which picks up newly saved photos.
        shop.pause().resume();
        ListView list = (ListView) tab.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(tile).performClick();
        Intent check = shadowOf(shop.get()).getNextStartedActivityForResult().intent;
        assertEquals(CheckPhotoActivity.class.getName(), check.getComponent().getClassName());
        return check;
    }

    private Intent scan(String text) {
        chooseDialog().findViewById(R.id.qrcode).performClick();
        IntentForResult scan = shadowOf(shop.get()).getNextStartedActivityForResult();
        // The scan option starts the capture screen for result with request code 112.
        assertEquals(112, scan.requestCode);
        assertEquals(MipcaActivityCapture.class.getName(), shadowOf(shop.get()).getNextStartedActivity().getComponent().getClassName());
        // The scanned text is delivered under the result extra; the return value is whatever the
        // tab starts next, which may be null.
        shadowOf(shop.get()).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
        return shadowOf(shop.get()).getNextStartedActivity();
    }

    private static int scene(int target) {
        // The weixin target sends to a chat session and every other target to the timeline.
        return target == R.id.weixin ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
    }

    private String shareTo(Activity screen, int shareButton, int target) {
        screen.findViewById(shareButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        // With WeChat installed, the SDK request is started through the application, so it is
        // rebuilt from that intent's extras.
        SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals(scene(target), req.scene);
        return ((WXWebpageObject) req.message.mediaObject).webpageUrl;
    }

    /** Try tab: no goods -> nogoodsfail; logged out -> login; goods kept, hint; product QR -> detail; camera. */
    @Test
    public void tryTabLoadsGoodsAndOpensLoginQrAndCamera() throws Exception {
        // The try goods ids are copied before clearing, so the second half of the test can restore
        // them.
        List<Integer> ids = new ArrayList<>(server.state.tryGoodsIds);
        server.state.tryGoodsIds.clear();
        // Logged out, the add button of the try tab leads to login rather than to its dialog.
        app.setUser(null);
        openTryTab();
        waitFor(() -> "获取商品失败".equals(ShadowToast.getTextOfLatestToast()));
        chooseDialog();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shop.get()).getNextStartedActivity().getComponent().getClassName());

        server.state.tryGoodsIds.addAll(ids);
        app.setUser(xiaomei);
        openTryTab();
        waitFor(() -> tryGoods().size() == 3);
        // No photo has been saved yet, so the tab shows its hint.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.hintimage).getVisibility());

        // Goods 1 in the store's list carries a QR link for product 2, which opens that product's
        // detail screen.
        Intent detail = scan(tryGoods().get(1).getQrCodeUrl());
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("productId", -1));

        cameraFromTab(40, 60);
    }

    /** The photo, shrunk first, is tried on the first goods; a swipe tries the next once; saved, shared, listed. */
    @Test
    public void tryOverManyProducts() throws Exception {
        openTryTab();
        // A large 1400 x 2000 photo checks that the upload is shrunk before it is sent.
        TryActivity screen = Robolectric.buildActivity(TryActivity.class, cameraFromTab(1400, 2000)).setup().get();
        waitFor(() -> saved().length == 1);
        State.TryPhoto first = server.state.tryPhotos.get(0);
        assertEquals("1 1", first.customerId + " " + first.goodsId);
        // A saved file is named from the try photo id, in the form id#id.jpg.
        assertEquals(first.id + "#" + first.id + ".jpg", saved()[0]);
        byte[] bytes = server.state.images.get(server.state.faces.get(1));
        Bitmap face = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The uploaded face image is 700 x 1000, half of each side of the photo taken.
        assertEquals("700x1000", face.getWidth() + "x" + face.getHeight());

        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // Turning to page 1 tries the photo on the second goods and saves a second file.
        pager.setCurrentItem(1);
        waitFor(() -> saved().length == 2);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        // Going back and forth again must not upload a second time; with nothing to wait for, a
        // fixed pause precedes the count check.
        Thread.sleep(300);
        assertEquals(2, server.state.tryPhotos.size());
        State.TryPhoto second = server.state.tryPhotos.get(1);
        assertEquals(2, second.goodsId);

        String url = "http://www.fitshop.example:80/thirdParty/photoTry/shareTry/" + second.id;
        assertEquals(url, shareTo(screen, R.id.sharetry, R.id.weixin));
        // The product button opens the goods of the current page, id 2.
        screen.findViewById(R.id.prodetail).performClick();
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("productId", -1));

        // Tile pic1 of row 0 should open the second try photo, the newest one saved.
        assertTrue(openTile(R.id.pic1).getStringExtra("URL").endsWith("/" + second.id + "#" + second.id + ".jpg"));
    }

    /** Product detail's try button: camera, the product tried on the photo, saved, shared as an image. */
    @Test
    public void tryOneProduct() throws Exception {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("productId", 2)).setup().get();
        detail.findViewById(R.id.tyrphotobutton).performClick();
        // The detail screen asks for the camera with request code 502 and passes on the product id
        // as proId.
        String photo = camera(detail, 502, 40, 60);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(photo, next.getStringExtra("filepath"));
        assertEquals(2, next.getIntExtra("proId", -1));
        TrySingleActivity screen = Robolectric.buildActivity(TrySingleActivity.class, next).setup().get();
        // Done once the screen has written its cached result image to disk.
        waitFor(() -> screen.cachedPath != null && new File(screen.cachedPath).exists());
        assertEquals(2, server.state.tryPhotos.get(0).goodsId);

        // Here PNG at quality 100 is unpacked: the 150px thumb (90 KB) fails the SDK's 64 KB check; take it at sendReq.
        List<BaseReq> sent = new ArrayList<>();
        Field api = WXShareHelper.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(WXShareHelper.getInstance(app), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (p, m, args) -> "sendReq".equals(m.getName()) && sent.add((BaseReq) args[0])));
        screen.findViewById(R.id.sharetry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.remove(0);
        // The share sends the cached file as an image to a chat session.
        assertEquals(screen.cachedPath, ((WXImageObject) req.message.mediaObject).imagePath);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    /** A saved photo opens from its tile and shares its try page; deleting the last one shows the hint. */
    @Test
    public void savedPhotoSharesThenDeletingLastShowsHint() throws Exception {
        openTryTab();
        // The screen is built only so that it uploads and saves one photo.
        Robolectric.buildActivity(TryActivity.class, cameraFromTab(40, 60)).setup();
        waitFor(() -> saved().length == 1);
        Intent intent = openTile(R.id.pic1);
        CheckPhotoActivity check = Robolectric.buildActivity(CheckPhotoActivity.class, intent).setup().get();
        assertNotNull(((ImageView) check.findViewById(R.id.photo)).getDrawable());

        int tryId = server.state.tryPhotos.get(0).id;
        String url = "http://www.fitting-room.example:80/thirdParty/photoTry/shareTry/" + tryId;
        // The friend-circle target sends the try page link to the timeline.
        assertEquals(url, shareTo(check, R.id.share, R.id.friendcircle));

        // With one photo saved, the tab's hint is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.hintimage).getVisibility());
        check.findViewById(R.id.delete).performClick();
        // Confirming the delete removes the only saved file.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(0, saved().length);
        // The check screen's result code goes back to the tab, which then shows the hint again.
        shadowOf(shop.get()).receiveResult(intent, shadowOf(check).getResultCode(), null);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.hintimage).getVisibility());
    }

    /** The server cannot try the first goods (gone from the catalogue): tryfail, nothing saved. */
    @Test
    public void failedUploadShowsTryfail() throws Exception {
        openTryTab();
        waitFor(() -> tryGoods().size() == 3);
        // The goods list is changed while the server is running, so it is edited under the state's
        // lock.
        synchronized (server.state) {
            server.state.goods.removeIf(g -> g.id == 1);
        }
        Robolectric.buildActivity(TryActivity.class, cameraFromTab(40, 60)).setup();
        waitFor(() -> "试戴失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, saved().length);
        // A failed try must leave no saved file and no stored try photo.
        assertTrue(server.state.tryPhotos.isEmpty());
    }

    /** A scanned text that is not a product link is opened as a link; another app's link or a long number opens nothing. */
    @Test
    public void qrResultNotProductLinkOpensIt() throws Exception {
        openTryTab();
        // A plain web link opens as a view intent with that link as its data.
        assertEquals("http://www.shop.example/about", scan("http://www.shop.example/about").getDataString());
        // A link for another app's scheme and a long string of digits each start nothing.
        assertNull(scan("market://details?id=com.example.other"));
        assertNull(scan("12345678901234567890"));
    }
}
