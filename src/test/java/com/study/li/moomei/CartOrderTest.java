/*
 * Drives the cart, checkout, WeChat pay and address screens against the backend replacement. Each
 * test seeds server.state with cart items and addresses for customer 1. It builds activities with
 * Robolectric and works them through clicks, swipes and dialog buttons. It then checks both the
 * rendered texts and what the backend stored. Pay flows wait for AppSession.payFrom to reach 2, so
 * the login step resets it before each test. WeChat's pay answer is played by calling
 * WXPayEntryActivity.onResp directly.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.study.li.moomei.model.ShopCar;
import com.study.li.moomei.model.User;
import com.study.li.moomei.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import moomei.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, checkout with WeChat pay, and addresses. */
public class CartOrderTest extends BackendTestCase {

    @Before
    public void login() {
        // User id 1 matches the customerId given to each cart item and address seeded below.
        User user = new User();
        user.setId(1);
        ((MoomeiApplication) RuntimeEnvironment.getApplication()).setUser(user);
        // AppSession.payFrom is static and outlives a test, so a 2 left behind would end the next
        // test's waitFor(payFrom == 2) before its order is placed.
        AppSession.payFrom = 0;
    }

    private void inCart(int goodsId, int quantity) {
        State.CartItem c = new State.CartItem();
        // The row id is derived from the goods, e.g. goods 3 gives cart row 13; seeding the same
        // goods twice would give two rows with one id.
        c.id = 10 + goodsId;
        c.customerId = 1;
        c.goodsId = goodsId;
        c.quantity = quantity;
        server.state.cart.add(c);
    }

    private void address(int id, String consignee, int isDefault) {
        State.Address a = new State.Address();
        a.id = id;
        a.customerId = 1;
        a.isDefault = isDefault;
        a.consignee = consignee;
        a.phone = "138";
        a.areaName = "北京市";
        // The street carries the id, e.g. id 2 gives 建国路2号, which the checkout screen text is
        // matched against.
        a.address = "建国路" + id + "号";
        server.state.addresses.add(a);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Object screen, int id) {
        // The screen is either an Activity or a View such as a row or a dialog's decor view;
        // anything else fails the cast.
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    private static void click(Object screen, int id) {
        find(screen, id).performClick();
    }

    private static String text(Object screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    private static String started(Activity a) {
        // Reading the started intent consumes it, so each call returns the next one, e.g.
        // ".AllOrderActivity", and fails with a NullPointerException when none is left.
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static ListView rows(Activity screen, int id, int count) throws Exception {
        ListView list = (ListView) screen.findViewById(id);
        // Counts laid-out child rows, not adapter items; waitFor fails the test after ten seconds
        // if the count is never reached.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /** Swipes row i to the left, taps "delete". */
    private static void swipeDelete(ListView list, int i) {
        ViewGroup row = (ViewGroup) list.getChildAt(i);
        long t = SystemClock.uptimeMillis();
        // Twelve events 1 ms apart move x from 300 down to 80 (300 - 20 * 11), nine pixels below
        // the row's top, giving one leftward swipe over row i.
        for (int s = 0; s < 12; s++) {
            int action = s == 0 ? MotionEvent.ACTION_DOWN : s == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + s, action, 300 - 20 * s, row.getTop() + 9, 0));
        }
        // The swipe must have revealed the row's second child showing only the delete label before
        // its first child is tapped.
        assertEquals("删除", texts(row.getChildAt(1)).trim());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
    }

    private MainActivity cart() {
        // The cart is a tab of MainActivity; idling after the tap runs the work posted by
        // switching to it.
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(shop, R.id.shopcar);
        idle();
        return shop;
    }

    @Test
    public void cartSelectsSetsQuantityDeletesRefreshesAndSettles() throws Exception {
        inCart(1, 1);
        inCart(3, 2);
        MainActivity shop = cart();
        ListView list = rows(shop, R.id.listviewcar, 2);
        assertEquals("Moomei 经典方框 黑色\n￥199.0\n\n1\n", texts(list.getChildAt(0)));
        assertEquals("Lumen 复古圆框 金色\n￥259.0\n\n2\n", texts(list.getChildAt(1)));
        // Both rows start ticked: 199 × 1 + 259 × 2 = 717.
        assertEquals("￥:717.0", text(shop, R.id.allpricenum));
        // Unticking the first row drops its 199: 717 - 199 = 518.
        click(list.getChildAt(0), R.id.dott);
        assertEquals("￥:518.0", text(shop, R.id.allpricenum));
        // The select-all box is looked up under the total's parent view, not the whole screen.
        View all = find(find(shop, R.id.allpricenum).getParent(), R.id.check1);
        all.performClick();
        assertEquals("￥:717.0", text(shop, R.id.allpricenum));
        all.performClick();
        // The second tap clears every tick: the total reads "0.0" and settlement cannot be
        // clicked.
        assertTrue(text(shop, R.id.allpricenum).equals("0.0") && !find(shop, R.id.settlement).isClickable());
        // A third tap re-ticks all rows, so the later totals include both rows.
        all.performClick();

        // Tapping a row's quantity opens the quantity dialog, read below as the latest dialog.
        click(list.getChildAt(1), R.id.goodsnumer);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.reducebutton);
        // Reducing the quantity 2 to 1 hides the minus button.
        assertTrue(!find(dialog, R.id.reducebutton).isShown());
        TextView count = (TextView) find(dialog, R.id.editcount);
        count.setText(""); // a cleared field: the buttons change nothing
        click(dialog, R.id.addbutton);
        click(dialog, R.id.reducebutton);
        click(dialog, R.id.yes);
        // With an empty field, "yes" leaves the dialog open and the field still empty.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && count.getText().length() == 0);
        count.setText("1");
        click(dialog, R.id.addbutton);
        count.setText("1"); // typed while "-" shows: "-" stops at 1
        click(dialog, R.id.reducebutton);
        assertEquals("1", count.getText().toString());
        click(dialog, R.id.addbutton);
        click(dialog, R.id.addbutton);
        click(dialog, R.id.yes);
        // Quantity 1 plus two taps on "+" gives 3, written back to the row on "yes".
        assertEquals("3", text(list.getChildAt(1), R.id.goodsnumer));
        // 199 + 3 × 259 = 976.
        assertEquals("￥:976.0", text(shop, R.id.allpricenum));

        swipeDelete(list, 0);
        rows(shop, R.id.listviewcar, 1);
        // Deleting the first row (goods 1 at 199) leaves 3 × 259 = 777.
        assertEquals("￥:777.0", text(shop, R.id.allpricenum));
        // The delete reaches the server and the shared cart count only after its request answers.
        waitFor(() -> server.state.cart.size() == 1 && AppSession.cartCount == 1);
        inCart(5, 1);
        // A row added on the server shows only after a 400-pixel pull-down on the refresh view
        // reloads the cart.
        drag(find(shop, R.id.swipecar), 400);
        rows(shop, R.id.listviewcar, 2);

        // Unticking the new row leaves only goods 3 ticked, so settlement hands one item to the
        // next screen.
        click(list.getChildAt(1), R.id.dott);
        click(shop, R.id.settlement);
        List<ShopCar> chosen = (List<ShopCar>) shadowOf(shop).getNextStartedActivity().getSerializableExtra("shopcars");
        assertEquals("1 3", chosen.size() + " " + chosen.get(0).getGoods().getId());
    }

    @Test
    public void deletingTheLastRowShowsTheEmptyCart() throws Exception {
        inCart(1, 1);
        MainActivity shop = cart();
        swipeDelete(rows(shop, R.id.listviewcar, 1), 0);
        // Removing the only row swaps the cart part for the empty hint.
        assertTrue(find(shop, R.id.hintpart).isShown() && !find(shop, R.id.shopcarpart).isShown());
        waitFor(() -> server.state.cart.isEmpty() && AppSession.cartCount == 0);
        click(shop, R.id.gotobuy);
        idle();
        // The hint's button switches back to the shop's main list.
        assertTrue(find(shop, R.id.listview).isShown());
    }

    /** Checkout of two cart items, as the cart opens it. */
    private ActivityController<GeneralOrderActivity> checkout() throws Exception {
        inCart(1, 1);
        inCart(3, 2);
        MainActivity shop = cart();
        rows(shop, R.id.listviewcar, 2);
        click(shop, R.id.settlement);
        ActivityController<GeneralOrderActivity> c = Robolectric.buildActivity(GeneralOrderActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup();
        // The order screen shows a dialog when it opens; the helper returns only after that dialog
        // has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    /** Plays WeChat: its pay screen answers the app's WXPayEntryActivity with errCode. */
    private static WXPayEntryActivity payAnswer(int errCode) {
        // Playing WeChat's side: the entry screen is built without an intent and given the
        // response directly; the tests use errCode 0, -1 and -2.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void checkoutPaysWithWeixinAndOpensOrders() throws Exception {
        address(1, "张三", 0);
        // Only the second address is the default, so it is the one the order screen must show.
        address(2, "李四", 1);
        ActivityController<GeneralOrderActivity> c = checkout();
        GeneralOrderActivity order = c.get();
        String screen = texts(order.getWindow().getDecorView());
        assertTrue(screen, screen.contains("收货人:李四\n138\n北京市  建国路2号\n") && screen.contains("经典方框 黑色 轻盈板材方框\n199.0\n1\n")
                && screen.contains("共计2件商品 合计:￥717.0\n实付款：￥717.00"));
        click(order, R.id.receivetimelin);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        assertTrue(text(order, R.id.receivetime).startsWith("只工作日送货"));

        click(order, R.id.settlement);
        // The order is only read from the server once payFrom reaches 2.
        waitFor(() -> AppSession.payFrom == 2);
        State.Order made = server.state.orders.get(0);
        // The new order has payment status 0, the default consignee and the 717 amount, and the
        // server cart is already empty.
        assertEquals("0 李四 717.0 0", made.paymentStatus + " " + made.consignee + " " + made.amount + " "
                + server.state.cart.size());

        // WeChat's notice to the shop, then its answer to the app
        server.state.markPaid(made.tradeMd5);
        WXPayEntryActivity result = payAnswer(0);
        assertEquals("支付成功", text(result, R.id.result));
        click(result, R.id.button);
        // The result screen's button starts an intent that is delivered to the still-open order
        // screen, which then opens the order list and finishes.
        c.newIntent(shadowOf(result).getNextStartedActivity());
        assertEquals(".AllOrderActivity", started(order));
        assertTrue(order.isFinishing());
    }

    /** Also: a goods without pictures is listed in the cart and the order without one. */
    @Test
    public void failedPayment() throws Exception {
        address(1, "张三", 1);
        // Goods 3 now has no images, so both the cart row and the order row are drawn without a
        // picture.
        server.state.goods(3).goodsImages.clear();
        ActivityController<GeneralOrderActivity> c = checkout();
        click(c.get(), R.id.settlement);
        waitFor(() -> AppSession.payFrom == 2);
        WXPayEntryActivity result = payAnswer(-1);
        assertEquals("支付失败", text(result, R.id.result));
        ((ViewGroup) find(result, R.id.navbar)).getChildAt(0).performClick();
        c.newIntent(shadowOf(result).getNextStartedActivity());
        // the failure is shown on the order screen; closing it opens the orders
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("支付结果\n支付失败") && !c.get().isFinishing());
        ArrayList<View> ok = new ArrayList<>();
        // The dialog's OK button is found by its label.
        dialog.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        idle();
        assertTrue(started(c.get()).equals(".AllOrderActivity") && c.get().isFinishing());
    }

    @Test
    public void checkoutWithoutAddressThenAChosenOneAndACancelledPay() throws Exception {
        ActivityController<GeneralOrderActivity> c = checkout();
        GeneralOrderActivity order = c.get();
        // With no address on the server, the order screen offers the add-address entry instead.
        assertTrue(find(order, R.id.addadress).isShown());
        click(order, R.id.settlement);
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());

        // The address is added on the server after the order screen opened, so it is only seen
        // through the picker started for a result.
        address(7, "王五", 1);
        click(order, R.id.addadress);
        IntentForResult choose = shadowOf(order).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(AddressShopCarListActivity.class, choose.intent).setup().get();
        rows(list, R.id.listview, 1).performItemClick(null, 0, 0);
        // The picker's result code and intent are handed back to the order screen as Android would
        // on return.
        shadowOf(order).receiveResult(choose.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("收货人:王五", text(order, R.id.receivername));

        click(order, R.id.settlement);
        waitFor(() -> AppSession.payFrom == 2);
        WXPayEntryActivity result = payAnswer(-2);
        // A -2 answer finishes the entry screen at once, without a result screen.
        assertTrue(result.isFinishing());
        c.newIntent(shadowOf(result).getNextStartedActivity());
        assertTrue(order.isFinishing());
        // The order was still made, with the consignee chosen in the picker.
        assertEquals("王五", server.state.orders.get(0).consignee);
    }

    /** Taps the province, city and district in the wheels, then "yes". */
    private static void pickArea(Activity screen, String... names) {
        click(screen, R.id.procityarea);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] wheels = {R.id.province, R.id.city, R.id.area};
        // Each of the three wheels must list its name; row.get(0) throws when a name is not found,
        // and names needs at least three entries.
        for (int w = 0; w < 3; w++) {
            ArrayList<View> row = new ArrayList<>();
            picker.findViewById(wheels[w]).findViewsWithText(row, names[w], View.FIND_VIEWS_WITH_TEXT);
            row.get(0).performClick();
        }
        picker.findViewById(R.id.yes).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addressesListAddEditDefaultDelete() throws Exception {
        address(1, "张三", 1);
        address(2, "李四", 0);
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(shop, R.id.meshop);
        idle();
        click(shop, R.id.adress);
        Activity list = Robolectric.buildActivity(AddressListActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView rows = rows(list, R.id.listview, 2);
        assertEquals("收货人:张三\n138\n收货地址:北京市  建国路1号\n默认\n", texts(rows.getChildAt(0)));

        // The second row is address 2, opened for editing through a result intent.
        rows.performItemClick(null, 1, 1);
        IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        Activity change = Robolectric.buildActivity(AddressChangeActivity.class, edit.intent).setup().get();
        pickArea(change, "广东省", "深圳市", "南山区");
        click(change, R.id.savefaultaddre);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        State.Address a = server.state.address(2);
        // The server stores the picked area as one id plus the three names joined.
        assertEquals("440305 广东省 深圳市 南山区", a.areaId + " " + a.areaName);
        click(change, R.id.defaultadressbut);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Making address 2 the default clears the flag on address 1.
        assertEquals("0 1", server.state.address(1).isDefault + " " + a.isDefault);

        click(list, R.id.addbutton);
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity save = Robolectric.buildActivity(AddressSaveActivity.class, add.intent).setup().get();
        type(save, R.id.username, "赵六");
        type(save, R.id.phonenumer, "137");
        pickArea(save, "上海市", "上海市", "徐汇区");
        type(save, R.id.detailaddr, "漕溪北路1号");
        click(save, R.id.savefaultaddre);
        waitFor(save::isFinishing);
        assertEquals("310104 赵六", server.state.address(3).areaId + " " + server.state.address(3).consignee);
        // The result code alone, with no data, tells the list to reload, which then shows three
        // rows.
        shadowOf(list).receiveResult(add.intent, shadowOf(save).getResultCode(), null);
        rows(list, R.id.listview, 3);

        // The first row is address 1, as the server check below confirms once the delete request
        // answers.
        swipeDelete(rows, 0);
        rows(list, R.id.listview, 2);
        waitFor(() -> server.state.address(1) == null);
    }

    @Test
    public void addressWithAnEmptyFieldIsNotSaved() throws Exception {
        // Built without an intent, the screen adds a new address; the phone field is left empty.
        Activity save = Robolectric.buildActivity(AddressSaveActivity.class).setup().get();
        type(save, R.id.username, "赵六");
        type(save, R.id.detailaddr, "建国路1号");
        click(save, R.id.savefaultaddre);
        assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.addresses.isEmpty() && !save.isFinishing());
    }
}
