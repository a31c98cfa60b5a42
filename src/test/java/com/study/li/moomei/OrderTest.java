/*
 * Covers the order screens against the backend's orders: the state tabs of AllOrderActivity, the
 * detail screen's confirm receipt, CommentActivity reviews and the after-sale request. The order()
 * helper writes orders straight into server.state and moves them through payment and shipping.
 * orders() reaches the order list through the shop's "me" page. tab, tapFirst and next then walk
 * from the list to each screen, building every started activity from its recorded intent. Each
 * test starts logged in as customer 1; some switch to customer 99 to get the backend's refusal.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;

import com.study.li.moomei.model.User;

import moomei.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders: the list by state, the detail with confirm receipt, reviewing bought goods, after-sale. */
public class OrderTest extends BackendTestCase {

    /**
     * Every test starts with customer 1 as the app user.
     */
    @Before
    public void login() {
        loginAs(1);
    }

    /**
     * Only the id and the name are set on the app user.
     */
    private static void loginAs(int id) {
        User user = new User();
        user.setId(id);
        user.setUserName("小美");
        ((MoomeiApplication) RuntimeEnvironment.getApplication()).setUser(user);
    }

    /** An order of customer 1 in the backend (goods id, quantity pairs); state 0 unpaid .. 3 received. */
    private State.Order order(int state, int... goods) {
        // The id is one more than the number of orders, so the first order gets sn 20240101000001
        // and trade key trade1.
        State.Order o = new State.Order();
        o.id = server.state.orders.size() + 1;
        o.customerId = 1;
        o.sn = "2024010100000" + o.id;
        o.tradeMd5 = "trade" + o.id;
        // The goods arguments come in pairs of goods id and quantity. Each item copies the brand
        // and name, the first image, and the price from the backend goods.
        for (int i = 0; i < goods.length; i += 2) {
            State.Goods g = server.state.goods(goods[i]);
            State.OrderItem item = new State.OrderItem();
            item.product = g.id;
            item.fullName = g.brand + " " + g.goodsName;
            item.thumbnail = g.goodsImages.get(0).source;
            item.price = g.price;
            item.quantity = goods[i + 1];
            o.orderItems.add(item);
        }
        server.state.orders.add(o);
        // The states build on each other: 1 or more marks the order paid, 2 or more ships it, and
        // each step must succeed. Short-circuiting skips these steps for lower states.
        assertTrue(state < 1 || server.state.markPaid(o.tradeMd5));
        assertTrue(state < 2 || server.state.ship(o.id));
        // State 3 sets shippingStatus to 2 (received); lower states keep what the earlier steps
        // left.
        o.shippingStatus = state > 2 ? 2 : o.shippingStatus;
        return o;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shop "me" -> havebuygoods. */
    private static AllOrderActivity orders() {
        // The idle lets the "me" page appear before its havebuygoods entry is clicked.
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        shop.findViewById(R.id.meshop).performClick();
        idle();
        shop.findViewById(R.id.havebuygoods).performClick();
        return Robolectric.buildActivity(AllOrderActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
    }

    /** Swipes to tab i and waits for its orders. */
    private static ListView tab(AllOrderActivity a, int i, int count) throws Exception {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(i);
        idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which
        // finds tab i's fragment. The wait needs both the adapter count and min(count, 2) laid-out
        // rows; for example 4 orders need 2 rows.
        ListView list = (ListView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == Math.min(count, 2));
        return list;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger tap on the order number of the first row, then the detail screen it opens, loaded. */
    private static OrdeDetailActivity tapFirst(AllOrderActivity a, ListView list) throws Exception {
        // Down and up events 50 ms apart at x 5, 2 px above the bottom of the order number, land
        // inside the first row. Idling one second lets the click open the detail screen.
        View sn = list.getChildAt(0).findViewById(R.id.sn);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, sn.getBottom() - 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, sn.getBottom() - 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OrdeDetailActivity detail = next(a, OrdeDetailActivity.class);
        // Waits until the detail screen has loaded its order.
        waitFor(() -> detail.order != null);
        return detail;
    }

    private static String screen(Activity a) {
        return texts(a.findViewById(android.R.id.content));
    }

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachTabShowsOnlyItsStatesOrders() throws Exception {
        // Orders 1 to 4 belong to customer 1, one in each state 0 to 3. Order 5 is moved to
        // customer 2, so the all tab lists 4 orders, newest first: row i starts with sn ending in
        // 4 - i.
        order(0, 1, 2);
        order(1, 3, 1);
        order(2, 4, 1, 5, 3);
        order(3, 5, 1);
        order(0, 2, 1).customerId = 2;
        AllOrderActivity a = orders();
        ListView all = tab(a, 0, 4);
        for (int i = 0; i < 4; i++) {
            assertTrue(texts(all.getAdapter().getView(i, null, all)).startsWith("订单号：2024010100000" + (4 - i)));
        }
        // Total 199.0 × 2 = 398.0; the shipped order totals 329.0 + 89.0 × 3 = 596.0.
        assertEquals("订单号：20240101000001\n\nMoomei 经典方框 黑色\n199.0\nx  2\n共计1件商品 合计:￥398.0\n去付款\n取消订单\n",
                texts(tab(a, 1, 1).getChildAt(0)));
        assertEquals("订单号：20240101000003\n\nSunny 飞行员太阳镜\n329.0\nx  1\nIris 月抛彩色隐形眼镜\n89.0\nx  3\n"
                + "共计2件商品 合计:￥596.0\n查看物流\n确认收货\n申请售后\n投诉\n", texts(tab(a, 2, 1).getChildAt(0)));
        assertEquals("订单号：20240101000004\n\nIris 月抛彩色隐形眼镜\n89.0\nx  1\n共计1件商品 合计:￥89.0\n评价\n申请售后\n投诉\n",
                texts(tab(a, 3, 1).getChildAt(0)));
        ((ViewGroup) a.findViewById(R.id.navbar)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());

        // Customer 99 makes the order list load fail with the orderlistfail toast.
        loginAs(99); // the backend does not know this customer
        orders();
        waitToast(str(R.string.orderlistfail));
    }

    @Test
    public void detailConfirmsReceiptOfShippedOrder() throws Exception {
        State.Order o = order(2, 4, 1, 5, 3);
        AllOrderActivity a = orders();
        OrdeDetailActivity detail = tapFirst(a, tab(a, 0, 1));
        // The extra named orderSn carries the order id "1", not the sn.
        assertEquals("1", detail.getIntent().getStringExtra("orderSn"));
        assertEquals("\n订单详情\n订单号：20240101000001\n已发货\nSunny 飞行员太阳镜\n329.0\nx  1\nIris 月抛彩色隐形眼镜\n89.0\nx  3\n"
                + "共计2件商品 合计:￥596.0\n确认收货\n", screen(detail));
        detail.findViewById(R.id.confirm).performClick();
        // The dialog is showing while the request runs and is gone once the success toast appears.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitToast("确认收货成功");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen(detail).endsWith("已收货\nSunny 飞行员太阳镜\n329.0\nx  1\nIris 月抛彩色隐形眼镜\n89.0\nx  3\n"
                + "共计2件商品 合计:￥596.0\n"));
        // After the confirm, the backend record holds shippingStatus 2, the value order() gives
        // state 3.
        assertEquals(2, o.shippingStatus);
        ((ViewGroup) detail.findViewById(R.id.navbar)).getChildAt(0).performClick();
        assertTrue(detail.isFinishing());
        // The confirmed order now shows on the received tab.
        assertTrue(texts(tab(a, 3, 1).getChildAt(0)).startsWith("订单号：20240101000001"));
    }

    @Test
    public void reviewSendsOnlyNonEmptyTexts() throws Exception {
        // A received order with goods 1 × 1 and goods 3 × 2; on that row button1 opens the review
        // screen.
        order(3, 1, 1, 3, 2);
        AllOrderActivity a = orders();
        tab(a, 3, 1).getChildAt(0).findViewById(R.id.button1).performClick();
        CommentActivity comment = next(a, CommentActivity.class);
        Intent intent = comment.getIntent();
        ListView items = (ListView) comment.findViewById(R.id.listview);
        waitFor(() -> items.getChildCount() == 2);
        assertEquals("\n我要评价\nMoomei 经典方框 黑色\n199.0\nx  1\n\nLumen 复古圆框 金色\n259.0\nx  2\n\n提交\n", screen(comment));
        ((EditText) items.getChildAt(1).findViewById(R.id.commentcotent)).setText("镜框很轻");
        // row 1's view reused for item 0, as when scrolling: it shows item 0's empty text, item 1 keeps its review
        View reused = items.getAdapter().getView(0, items.getChildAt(1), items);
        // The reused row shows item 0's empty text while item 1 keeps its review, so only one
        // review is sent.
        assertEquals("", ((EditText) reused.findViewById(R.id.commentcotent)).getText().toString());
        comment.findViewById(R.id.comment).performClick();
        waitToast(str(R.string.commentsuc));
        assertTrue(comment.isFinishing());
        assertEquals(1, server.state.reviews.size());
        State.Review review = server.state.reviews.get(0);
        // The single review is customer 1's text for goods 3; item 0's empty text produced none.
        assertEquals("1 3 镜框很轻", review.customerId + " " + review.goodsId + " " + review.content);

        loginAs(99); // refused by the backend
        // The same intent rebuilds the review screen for customer 99, which the backend refuses:
        // the screen stays open and no review is added.
        comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        idle();
        ((EditText) ((ListView) comment.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.commentcotent))
                .setText("好");
        comment.findViewById(R.id.comment).performClick();
        waitToast(str(R.string.commentfail));
        assertFalse(comment.isFinishing());
        assertEquals(1, server.state.reviews.size());
    }

    @Test
    public void afterSaleFromShippedAndReceivedOrders() throws Exception {
        order(2, 4, 1);
        order(3, 5, 1);
        AllOrderActivity a = orders();
        ListView list = tab(a, 0, 2);
        // Newest first: row 0 is the received order, with after-sale on button2, and row 1 is the
        // shipped one, with after-sale on button3.
        View received = list.getChildAt(0).findViewById(R.id.button2);
        assertEquals(str(R.string.saleservice), texts(received).trim());
        received.performClick();
        next(a, AfterSaleActivity.class);
        View shipped = list.getChildAt(1).findViewById(R.id.button3);
        assertEquals(str(R.string.saleservice), texts(shipped).trim());
        shipped.performClick();
        AfterSaleActivity sale = next(a, AfterSaleActivity.class);
        Spinner choice = (Spinner) sale.findViewById(R.id.spiner);
        assertEquals("退货\n退款\n", texts(choice.getAdapter().getView(0, null, choice))
                + texts(choice.getAdapter().getView(1, null, choice)));
        // Index 1 selects 退款, the second choice.
        choice.setSelection(1);
        sale.findViewById(R.id.comment).performClick();
        waitToast(str(R.string.commentsuc));
        assertTrue(sale.isFinishing());
        // The after-sale request is stored as a review whose content is the chosen reason, for
        // goods 4 from the shipped order opened last.
        State.Review review = server.state.reviews.get(0);
        assertEquals("1 1 4 退款", server.state.reviews.size() + " " + review.customerId + " " + review.goodsId + " "
                + review.content);
    }
}
