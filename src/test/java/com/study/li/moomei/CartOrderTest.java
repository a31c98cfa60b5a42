package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.study.li.moomei.model.ShopCar;
import com.study.li.moomei.model.User;

import java.util.List;

import moomei.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: the cart, checkout with WeChat pay, addresses. */
public class CartOrderTest extends BackendTestCase {

    @Before
    public void login() {
        User user = new User();
        user.setId(1);
        ((MoomeiApplication) RuntimeEnvironment.getApplication()).setUser(user);
        AppSession.payFrom = 0;
    }

    private void inCart(int goodsId, int quantity) {
        State.CartItem c = new State.CartItem();
        c.id = 10 + goodsId;
        c.customerId = 1;
        c.goodsId = goodsId;
        c.quantity = quantity;
        server.state.cart.add(c);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger swipe to the left over a view. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x0 = at[0] + view.getWidth() * 0.8f, y0 = at[1] + y;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 - 30 * i, y0, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x0 - 300, y0, 0));
        idle();
    }

    private static ListView rows(View screen, int id, int count) throws Exception {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    private MainActivity cart() {
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        shop.findViewById(R.id.shopcar).performClick();
        idle();
        return shop;
    }

    @Test
    public void cartSelectsSetsQuantityDeletesRefreshesAndSettles() throws Exception {
        inCart(1, 1);
        inCart(3, 2);
        MainActivity shop = cart();
        ListView list = rows(shop.getWindow().getDecorView(), R.id.listviewcar, 2);
        assertEquals("Moomei 经典方框 黑色\n￥199.0\n\n1\n", texts(list.getChildAt(0)));
        assertEquals("Lumen 复古圆框 金色\n￥259.0\n\n2\n", texts(list.getChildAt(1)));
        TextView total = (TextView) shop.findViewById(R.id.allpricenum);
        CheckBox all = (CheckBox) ((View) total.getParent()).findViewById(R.id.check1);
        assertEquals("￥:717.0", total.getText().toString());
        assertTrue(all.isChecked());

        // the check icon and "select all" change the selection and the total
        list.getChildAt(0).findViewById(R.id.dott).performClick();
        assertEquals("￥:518.0", total.getText().toString());
        assertTrue(!all.isChecked());
        all.performClick();
        assertEquals("￥:717.0", total.getText().toString());
        all.performClick();
        assertEquals("0.0", total.getText().toString());
        assertTrue(!shop.findViewById(R.id.settlement).isClickable());
        all.performClick();

        // the quantity dialog: "-" hides at 1, "+" shows it again; confirm sets the row and the total
        list.getChildAt(1).findViewById(R.id.goodsnumer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView count = (TextView) dialog.findViewById(R.id.editcount);
        View minus = dialog.findViewById(R.id.reducebutton);
        minus.performClick();
        assertEquals("1", count.getText().toString());
        assertTrue(!minus.isShown());
        dialog.findViewById(R.id.addbutton).performClick();
        dialog.findViewById(R.id.addbutton).performClick();
        assertTrue(minus.isShown());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("3", ((TextView) list.getChildAt(1).findViewById(R.id.goodsnumer)).getText().toString());
        assertEquals("￥:976.0", total.getText().toString());

        // a swipe shows "delete": the row goes, also on the server
        swipeLeft(list.getChildAt(0));
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        rows(shop.getWindow().getDecorView(), R.id.listviewcar, 1);
        waitFor(() -> server.state.cart.size() == 1 && AppSession.cartCount == 1);
        assertEquals(3, server.state.cart.get(0).goodsId);
        assertEquals("￥:777.0", total.getText().toString());

        // pull to refresh reloads
        inCart(5, 1);
        drag(shop.findViewById(R.id.swipecar), 400);
        rows(shop.getWindow().getDecorView(), R.id.listviewcar, 2);
        assertEquals("￥:607.0", total.getText().toString());

        // settlement opens checkout with the selected items
        list.getChildAt(1).findViewById(R.id.dott).performClick();
        shop.findViewById(R.id.settlement).performClick();
        Intent order = shadowOf(shop).getNextStartedActivity();
        assertEquals(GeneralOrderActivity.class.getName(), order.getComponent().getClassName());
        List<ShopCar> chosen = (List<ShopCar>) order.getSerializableExtra("shopcars");
        assertEquals(1, chosen.size());
        assertEquals(3, chosen.get(0).getGoods().getId().intValue());
    }
}
