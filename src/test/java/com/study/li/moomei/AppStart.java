/*
 * Launches the app once under Robolectric and prints what the first screen shows. When
 * moomei.start is "shop", MainActivity is built directly. Otherwise LogoActivity runs, two seconds
 * of main-looper time are played, and the intent it started is handed to ReMainActivity. The test
 * then waits until the home list has rows, or sleeps and idles when the screen has no such list.
 * Last, it prints the window's visible texts and then each adapter row.
 */
package com.study.li.moomei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): launches the app under Robolectric against the backend replacement and prints the
 * home screen. -Dmoomei.start=shop launches the shop entry (MainActivity) instead of the splash.
 */
public class AppStart extends BackendTestCase {

    @Test
    public void start() throws Exception {
        Activity home;
        if ("shop".equals(System.getProperty("moomei.start"))) {
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
        } else {
            LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
            // The splash's next screen is read only after two simulated seconds of posted
            // main-looper work have run; before that getNextStartedActivity would have nothing to
            // return.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(logo).getNextStartedActivity();
            home = Robolectric.buildActivity(ReMainActivity.class, next).setup().get();
        }
        final AbsListView list = (AbsListView) home.findViewById(R.id.listview);
        if (list != null) {
            // The list gets its adapter and rows only after the backend's answer is handled on the
            // main looper, which waitFor keeps idling.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        } else {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + home.getClass().getSimpleName() + " (backend 127.0.0.1:" + server.port() + ")");
        System.out.println(texts(home.getWindow().getDecorView()));
        if (list != null) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("-- row " + (i + 1));
                // A null convertView makes the adapter build a fresh view for every position, so
                // rows that are not laid out on screen are printed too.
                System.out.print(texts(adapter.getView(i, null, list)));
            }
        }
    }
}
