/*
 * Robolectric tests drive the shop screens against the backend that BackendTestCase runs, seeding
 * and inspecting its live server.state. Each test builds an activity, clicks views, and uses
 * waitFor to wait until an asynchronous load shows up in an adapter count, a title, a toast or the
 * server state. The helpers share one flow: login puts user 1 into the application, grid waits for
 * an exact product count, and openDetail follows a grid click into a separately built
 * ProductDetailActivity. The cart counter is a static value, so it is reset before every test.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.study.li.moomei.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import moomei.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop side: shell tabs, product list, detail, favourites, cart add / buy now, the "me" hub. */
public class ShopTest extends BackendTestCase {

    @Before
    public void emptyCart() {
        // The static cart count outlives a single test; zeroing it keeps badge and count checks (1
        // after one add, 2 after buy now) independent of test order.
        AppSession.cartCount = 0;
    }

    private static void login() {
        // Id 1 matches the customerId under which the backend's favourites and cart lines are
        // checked, e.g. isFavourite(1, ...).
        User user = new User();
        user.setId(1);
        user.setUserName("小美");
        ((MoomeiApplication) RuntimeEnvironment.getApplication()).setUser(user);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static GridView grid(Activity a, int count) throws Exception {
        // The wait needs the exact count, so one call both waits for a load and asserts the page
        // size; a list that grows past the count never satisfies it.
        final GridView grid = (GridView) a.findViewById(R.id.listview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private static String row(GridView grid, int i) {
        // Binds item i through the adapter with no recycled view and flattens its text, so rows
        // past the visible area can be checked too.
        return texts(grid.getAdapter().getView(i, null, grid));
    }

    private static void waitToast(int id) throws Exception {
        // Only the most recent toast is compared, so a matching toast followed by any other one
        // does not count.
        waitFor(() -> str(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so visibility checks after a tab click see the
        // finished state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Activity a) {
        // Returns a short name such as ".LoginActivity" and takes that start off the shadow's
        // queue, so each click's assertion reads its own start.
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /**
     * Holds the intent of the latest detail screen started for result, so a test can hand
     * MainActivity a result for that request.
     */
    private Intent opened;

    /** Opens item i of the shop list as a user would; returns the loaded detail screen. */
    private ProductDetailActivity openDetail(MainActivity shop, int i, String name) throws Exception {
        // The first load shows the five seeded goods; position i is clicked without a view, as
        // AdapterView allows.
        grid(shop, 5).performItemClick(null, i, i);
        Intent intent = opened = shadowOf(shop).getNextStartedActivityForResult().intent;
        // Robolectric records started intents but does not launch them, so the detail screen is
        // built from the captured intent.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.productname);
        // The title fills in once the product arrives from the backend, which marks the screen as
        // loaded.
        waitFor(() -> name.equals(title.getText().toString()));
        return detail;
    }

    @Test
    public void shellSwitchesTabsAndHostsCategoryOverlay() throws Exception {
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = grid(shop, 5);
        // The cart tab replaces the product grid, so the grid must report hidden right after.
        shop.findViewById(R.id.shopcar).performClick();
        idle();
        assertTrue(shop.findViewById(R.id.shopcarpart).isShown());
        assertTrue(!grid.isShown());
        shop.findViewById(R.id.tryon).performClick();
        idle();
        assertTrue(shop.findViewById(R.id.hintimage).isShown());
        shop.findViewById(R.id.meshop).performClick();
        idle();
        // No user is logged in here, so the "me" tab shows its logged-out name.
        assertEquals("未登陆", ((TextView) shop.findViewById(R.id.name)).getText().toString());
        shop.findViewById(R.id.shop).performClick();
        idle();
        assertTrue(grid.isShown());

        // nav-left opens the category page; a category shows its goods, its title and the filter bar
        View left = ((ViewGroup) shop.findViewById(R.id.navbar)).getChildAt(0);
        // Navbar children by index: 0 opens categories, 1 is the title text, and 2 holds the cart
        // icon that badge reads.
        TextView title = (TextView) ((ViewGroup) shop.findViewById(R.id.navbar)).getChildAt(1);
        View bar = shop.findViewById(R.id.catebutton);
        left.performClick();
        idle();
        assertTrue(!grid.isShown());
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.allproduct).getVisibility()); // the list shows all goods
        shop.findViewById(R.id.sunglass).performClick();
        idle();
        // The sunglasses category narrows the grid to one row; grid(shop, 1) waits for that load.
        assertTrue(row(grid(shop, 1), 0).contains("飞行员太阳镜"));
        assertTrue(grid.isShown() && bar.isShown());
        assertEquals("太阳镜", title.getText().toString());

        // a filter button offers its attributes from the dictionary
        TextView style = (TextView) shop.findViewById(R.id.product_style);
        style.performClick();
        GridView attrs = (GridView) shop.findViewById(R.id.cagrid);
        // The style filter offers three attributes taken from the backend's dictionary.
        assertEquals(3, attrs.getAdapter().getCount());
        // Picking attribute 1 writes its text onto the filter button.
        attrs.performItemClick(null, 1, 1);
        assertEquals("半框", style.getText().toString());

        left.performClick();
        idle();
        // Once a category is active, the category page shows the entry for all goods again.
        assertTrue(shop.findViewById(R.id.allproduct).isShown());
        shop.findViewById(R.id.allproduct).performClick();
        idle();
        // Choosing all goods reloads the five-item list, hides the filter bar and resets the
        // title.
        grid(shop, 5);
        assertTrue(!bar.isShown());
        assertEquals("全部商品", title.getText().toString());
    }

    /** Goods 6..25 (frames) join the backend's catalogue. */
    private void twentyMoreGoods() {
        // Ids 6 to 25 follow the five seeded goods without a clash, and price 100 + i gives 125.0
        // for id 25, the value checked on the last row.
        for (int i = 6; i <= 25; i++) {
            State.Goods g = new State.Goods();
            g.id = i;
            g.goodsName = "镜框" + i;
            g.bigCategory = "GLASSES";
            g.price = 100.0 + i;
            State.Image image = new State.Image();
            image.source = "/goods/" + i + ".jpg";
            g.goodsImages.add(image);
            // Goods go straight into the list the server answers from, so this must run before the
            // activity makes its first request.
            server.state.goods.add(g);
        }
    }

    @Test
    public void listPagesRefreshesAndFilters() throws Exception {
        // With twenty more goods the catalogue holds 25, which is a full first page of 20 plus a
        // second page of 5.
        twentyMoreGoods();
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = grid(shop, 20);
        // Scrolling to the last row puts the list at its bottom, so the upward drag counts as
        // load-more; the 100 ms idle lets the scroll settle.
        grid.setSelection(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(shop.findViewById(R.id.swipe), -400);
        grid(shop, 25);
        // Row 24 is goods 25, priced 100 + 25 = 125.0; the row text is the failure message.
        assertTrue(row(grid, 24), row(grid, 24).contains("镜框25") && row(grid, 24).contains("￥125.0"));
        drag(shop.findViewById(R.id.swipe), -400);
        // A further pull with nothing left gives the no-more-goods toast.
        waitToast(R.string.nogoodmore);
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // From the top, a downward drag refreshes and the list drops back to the first page of 20.
        drag(shop.findViewById(R.id.swipe), 400);
        grid(shop, 20);

    }

    @Test
    public void emptyAndFailedListsShowToasts() throws Exception {
        // The seeded goods are copied before clearing, so they can be restored after the empty
        // first load.
        List<State.Goods> seed = new ArrayList<>(server.state.goods);
        server.state.goods.clear();
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty catalogue on the first load gives the no-goods toast.
        waitToast(R.string.nogoodss);

        // goods arrive; in a category, pulling up loads the next page of all goods, which the empty first load left unset
        server.state.goods.addAll(seed);
        twentyMoreGoods();
        ((ViewGroup) shop.findViewById(R.id.navbar)).getChildAt(0).performClick();
        idle();
        shop.findViewById(R.id.sunglass).performClick();
        grid(shop, 1);
        drag(shop.findViewById(R.id.swipe), -400);
        // There is no count to wait for here, so a fixed pause followed by idle lets the page
        // request finish and post its result.
        Thread.sleep(300);
        idle();

        // With the server stopped, the downward refresh fails and shows the failure toast.
        server.stop();
        drag(shop.findViewById(R.id.swipe), 400);
        waitToast(R.string.nogoodsfail);
    }

    @Test
    public void detailShowsGoodsAndColourPickLoadsThatProduct() throws Exception {
        // One stored try photo for goods 1 gives the detail screen's try-share row exactly one
        // child.
        State.TryPhoto t = new State.TryPhoto();
        t.id = 1;
        t.goodsId = 1;
        t.photoTryUrl = "/try/1.jpg";
        server.state.tryPhotos.add(t);
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Grid position 0 is goods 1.
        ProductDetailActivity detail = openDetail(shop, 0, "经典方框 黑色");
        String screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("￥199.0") && screen.contains("299.0") && screen.contains("板材"));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.dots)).getChildCount());
        final GridView recommended = (GridView) detail.findViewById(R.id.recpro);
        waitFor(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 2);
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.tryshares)).getChildCount() == 1);

        // Logged out, the colour row opens login instead (see the next test), so the user is set
        // before the click.
        login();
        detail.findViewById(R.id.colorss1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView colours = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.colorgird);
        assertEquals("琥珀色", texts(colours.getAdapter().getView(1, null, colours)).trim());
        // Picking colour 1 loads that colour's product, which the title change confirms.
        colours.performItemClick(colours.getAdapter().getView(1, null, colours), 1, 1);
        TextView title = (TextView) detail.findViewById(R.id.productname);
        waitFor(() -> "经典方框 琥珀色".equals(title.getText().toString()));

        // The favourite goes to the product now shown, id 2, not the one first opened.
        detail.findViewById(R.id.collection).performClick();
        waitFor(() -> server.state.isFavourite(1, 2)); // the product now shown
    }

    @Test
    public void badIdClosesAndLoggedOutActionsOpenLogin() throws Exception {
        // Without a productId extra the screen shows the illegal-id toast and finishes itself.
        Activity bad = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast(str(R.string.illegalId)));
        assertTrue(bad.isFinishing());

        Intent intent = new Intent().putExtra("productId", 1);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Logged out, each of these four actions starts the login screen instead of acting.
        for (int id : new int[] {R.id.collection, R.id.addcar, R.id.buynow, R.id.colorss1}) {
            detail.findViewById(id).performClick();
            assertEquals(".LoginActivity", started(detail));
        }

        // logged in, the product not loaded (the backend is down): the colour row does nothing
        login();
        server.stop();
        // The server is stopped before the screen is built, so its product request fails with the
        // detail-load toast.
        detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitToast(R.string.getgooddetail);
        detail.findViewById(R.id.colorss1).performClick();
        // Robolectric clears dialogs between tests, so null here means the colour row opened none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void favouriteThenCancel() throws Exception {
        login();
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductDetailActivity detail = openDetail(shop, 0, "经典方框 黑色");
        TextView collection = (TextView) detail.findViewById(R.id.collection);
        // A first click adds the favourite; a second removes it and a third adds it again.
        collection.performClick();
        waitToast(R.string.collectionsuccess);
        assertTrue(server.state.isFavourite(1, 1));
        // Compound drawable 1 is the top one, and its source resource shows the favourite state.
        assertEquals(R.mipmap.collection_after, shadowOf(collection.getCompoundDrawables()[1]).getCreatedFromResId());
        collection.performClick();
        // Later toggles are tracked through the icon, since the latest-toast text could already
        // match from the first click.
        waitFor(() -> shadowOf(collection.getCompoundDrawables()[1]).getCreatedFromResId() == R.mipmap.collection_before);
        assertTrue(!server.state.isFavourite(1, 1));
        collection.performClick();
        waitFor(() -> shadowOf(collection.getCompoundDrawables()[1]).getCreatedFromResId() == R.mipmap.collection_after);
        assertTrue(server.state.isFavourite(1, 1));
    }

    @Test
    public void collectionListsFavouritesAndOpensDetail() throws Exception {
        login();
        State.Favourite f = new State.Favourite();
        f.customerId = 1;
        // A favourite of customer 1 for goods 3 should give the collection list exactly one row.
        f.goodsId = 3;
        server.state.favourites.add(f);
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        shop.findViewById(R.id.meshop).performClick();
        idle();
        shop.findViewById(R.id.collectgoods).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        Activity collection = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        GridView grid = grid(collection, 1);
        assertTrue(row(grid, 0).contains("复古圆框 金色"));
        grid.performItemClick(null, 0, 0);
        // A tapped row opens the detail screen with that goods' id.
        assertEquals(3, shadowOf(collection).getNextStartedActivity().getIntExtra("productId", -1));

        server.state.favourites.clear();
        // The same intent is used to build a fresh collection screen, which now finds no
        // favourites and shows the empty-collection toast.
        Robolectric.buildActivity(CollectionActivity.class, intent).setup();
        waitToast(R.string.nogoodcollect);
    }

    @Test
    public void addToCartCountsAndBuyNowOpensCartTab() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity shop = controller.get();
        // Position 2 is goods 3.
        ProductDetailActivity detail = openDetail(shop, 2, "复古圆框 金色");
        detail.findViewById(R.id.addcar).performClick();
        waitToast(R.string.addcarsuccess);
        // One add makes one cart line for goods 3 with quantity 1.
        assertEquals(1, server.state.cart.get(0).quantity);
        assertEquals(3, server.state.cart.get(0).goodsId);
        // The badge is read after a pause and resume of the shop screen.
        controller.pause().resume();
        assertEquals("1", badge(shop));
        detail = openDetail(shop, 2, "复古圆框 金色");
        assertEquals("1", badge(detail));
        // Buy now adds the same goods again, so the line's quantity and the shared count both
        // reach 2, and the detail screen finishes.
        detail.findViewById(R.id.buynow).performClick();
        assertTrue(detail.isFinishing());
        waitFor(() -> AppSession.cartCount == 2);
        assertEquals(2, server.state.cart.get(0).quantity);
        // The result goes back for the intent saved by the second openDetail, and the shop screen
        // answers by selecting the cart tab.
        shadowOf(shop).receiveResult(opened, Activity.RESULT_OK, null);
        idle();
        assertEquals(R.id.shopcar, ((RadioGroup) shop.findViewById(R.id.maintabs)).getCheckedRadioButtonId());
        assertTrue(shop.findViewById(R.id.shopcarpart).isShown());
    }

    /** The count on the nav bar's cart icon, "" when hidden. */
    private static String badge(Activity a) {
        // Child 2 of the navbar is the cart container, and its child 1 is the count text.
        View cart = ((ViewGroup) a.findViewById(R.id.navbar)).getChildAt(2);
        TextView badge = (TextView) ((ViewGroup) cart).getChildAt(1);
        return badge.isShown() ? badge.getText().toString() : "";
    }

    @Test
    public void meHubOpensScreens() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity shop = controller.get();
        // Logged out, the profile and address entries lead to login, while the other entries open
        // their screens directly.
        shop.findViewById(R.id.meshop).performClick();
        idle();
        int[] ids = {R.id.person, R.id.adress, R.id.setting, R.id.about, R.id.collectgoods, R.id.havebuygoods};
        String[] out = {".LoginActivity", ".LoginActivity", ".SettingActivity", ".AboutActivity", ".CollectionActivity",
                ".AllOrderActivity"};
        for (int i = 0; i < ids.length; i++) {
            shop.findViewById(ids[i]).performClick();
            assertEquals(out[i], started(shop));
        }
        login();
        // After login, a pause and resume lets the hub show the user's name, and the two entries
        // that needed login open their real screens.
        controller.pause().resume();
        assertEquals("小美", ((TextView) shop.findViewById(R.id.name)).getText().toString());
        shop.findViewById(R.id.person).performClick();
        assertEquals(".PersonInfoActivity", started(shop));
        shop.findViewById(R.id.adress).performClick();
        assertEquals(".AddressListActivity", started(shop));
    }
}
