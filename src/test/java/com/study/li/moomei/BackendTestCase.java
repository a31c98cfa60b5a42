package com.study.li.moomei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.study.li.moomei.http.HttpRequester;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import moomei.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend replacement on a free 127.0.0.1 port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    protected BackendServer server;

    @Before
    public void startBackend() {
        // Port 0 lets the system choose a free port. server.port() reports the port actually
        // bound.
        server = BackendServer.start(0);
        // Set before every test body, so each activity the test builds reads this test's port.
        System.setProperty(HttpRequester.BACKEND, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopBackend() {
        server.stop();
        // Cleared so a later test never reaches a server that has already stopped.
        System.clearProperty(HttpRequester.BACKEND);
    }

    /** WeChat is installed (package and signature), so the served SDK hands it the app's requests. */
    public static void installWeixin() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // The signature is read from the SDK's own constant so the fake package matches what the
        // SDK compares against.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        weixin.signatures = new Signature[] {new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. On expiry the test fails with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the callbacks that backend answers have posted. The short sleep gives
            // the request threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A finger drag by dy pixels over the view (positive: down). */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's centre.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each adding a tenth of dy. With dy = 400 they go 40, 80, … 400
        // px below the start. UP follows at t+110 at the final point.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** All texts shown under a view, for reading a screen. */
    public static String texts(View view) {
        // A TextView, which includes buttons, ends the descent. It is returned with its own
        // newline.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Hidden children are skipped together with their subtrees. Only the children's
                // visibility is checked, not the view passed in.
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    out.append(texts(group.getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
