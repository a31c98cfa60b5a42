/*
 * Robolectric tests of the app's update check against the test backend, whose app/update endpoint
 * gives a downloadUrl only when its currentVersion is above the "version" the app sends, and
 * otherwise answers res 0. In the first test, starting ReMainActivity leads to an UpdateService
 * start whose intent carries that URL. The test then runs the service itself with that intent,
 * waits for the saved APK and the finished notification, and runs it once more without external
 * storage. The second test leaves the version alone and expects no service start.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.study.li.moomei.service.UpdateService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class UpdateTest extends BackendTestCase {

    /** The backend knows a newer version: the update service downloads its APK and notifies. */
    @Test
    public void newerVersionDownloadsApk() throws Exception {
        // This must exceed the version the app sends, or the backend answers res 0 and no update
        // service is ever started.
        server.state.currentVersion = 2;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ReMainActivity.class).setup();
        // The start only follows the backend's reply, so poll for it rather than checking once.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        assertTrue(intent.getStringExtra("downloadUrl").endsWith("/apk/moomei.apk"));

        // Robolectric only records started services, so the service is built and started here with
        // the recorded intent.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        final File apk = new File(Environment.getExternalStorageDirectory(), "moomeidownload/moomei.apk");
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Done when the file has bytes and exactly one notification shows the end_down text.
        waitFor(() -> apk.length() > 0 && shadowOf(notifications).getAllNotifications().size() == 1
                && app.getString(R.string.end_down).equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText()));

        // no external storage to save it to: the service stops without downloading
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 2).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Same version: no update service. */
    @Test
    public void sameVersionStartsNothing() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ReMainActivity home = Robolectric.buildActivity(ReMainActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Sleeping and then draining the main looper lets any late service start run before the
        // null check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
