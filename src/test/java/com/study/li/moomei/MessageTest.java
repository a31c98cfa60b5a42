/*
 * Checks push binding and incoming messages by calling MyPushMessageReceiver's callbacks directly
 * with the application context. The results are read from the backend's pushBinds,
 * MoomeiApplication.messageCount, MessageStore, the posted notifications, the badge on the home
 * nav bar and MessageActivity's list. The @Before step clears the MessageStore singleton and the
 * push start counter, so each test starts with no stored messages and no recorded starts.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.study.li.moomei.baidupush.MyPushMessageReceiver;
import com.study.li.moomei.http.MessageStore;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.view.BadgeView;
import com.study.li.moomei.view.NavBar;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessageTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStore() throws Exception {
        // Setting the static instance field to null through reflection makes the next getInstance
        // build a new store, so messages from an earlier test cannot leak in.
        Field instance = MessageStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PushManager.startCount = 0;
    }

    private ReMainActivity home(boolean loggedIn) {
        if (loggedIn) {
            // The user is saved to UserPrefs before the activity is built, so its start sees a
            // logged-in user.
            UserPrefs.saveUser(app, new Gson().fromJson("{\"id\":1,\"userName\":\"小美\"}", User.class));
        }
        return Robolectric.buildActivity(ReMainActivity.class).setup().get();
    }

    /** A logged-in start asks the push service to work; its bind is saved for the user. */
    @Test
    public void bindWithUserIsSaved() throws Exception {
        home(true);
        assertEquals(1, PushManager.startCount);
        assertEquals("moomei-push-api-key", PushManager.lastApiKey);
        // The bind reports error code 0 with user id bduser and channel chan1, which must reach
        // the backend tied to customer 1.
        new MyPushMessageReceiver().onBind(app, 0, "appid", "bduser", "chan1", "req");
        waitFor(() -> server.state.pushBinds.size() == 1);
        assertEquals(1, server.state.pushBinds.get(0).customerId);
        assertEquals("bduser", server.state.pushBinds.get(0).userId);
        assertEquals("chan1", server.state.pushBinds.get(0).channelId);
    }

    /** Without a user push is not started and a bind sends nothing. */
    @Test
    public void bindWithoutUserSendsNothing() throws Exception {
        home(false);
        assertEquals(0, PushManager.startCount);
        new MyPushMessageReceiver().onBind(app, 0, "appid", "bduser", "chan1", "req");
        // With nothing to wait for, the test sleeps 300 ms and idles the main looper, so any send
        // in progress would land before checking that the list is still empty.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(server.state.pushBinds.isEmpty());
    }

    /** A message is stored and counted, posted as a notification (tap opens the list) and badged on the feed. */
    @Test
    public void messageIsNotifiedAndBadged() throws Exception {
        ReMainActivity home = home(true);
        // Only the name field is sent; the notification text built from it is "阿明 评论了你的时尚圈!".
        new MyPushMessageReceiver().onMessage(app, "{\"name\":\"阿明\"}", null);
        assertEquals(1, ((MoomeiApplication) app).messageCount);
        assertEquals(1, MessageStore.getInstance(app).getMessages().size());

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("阿明 评论了你的时尚圈!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        BadgeView badge = badge(home);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The notification's content intent is used to build MessageActivity, as a tap would.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, tap).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listview);
        // texts ends each text with a newline, hence the trailing \n.
        assertEquals("阿明 评论了你的时尚圈!\n", texts(list.getAdapter().getView(0, null, list)));
        ((ViewGroup) messages.findViewById(R.id.navbar)).getChildAt(0).performClick(); // back
        assertTrue(messages.isFinishing());
    }

    /** The message icon resets the count and opens the messages, newest first; clear all empties them; close ends. */
    @Test
    public void messageIconOpensListAndClearAllEmptiesIt() throws Exception {
        ReMainActivity home = home(true);
        new MyPushMessageReceiver().onMessage(app, "{\"name\":\"阿明\"}", null);
        new MyPushMessageReceiver().onMessage(app, "{\"name\":\"小红\"}", null);
        assertEquals("2", badge(home).getText().toString());

        ((NavBar) home.findViewById(R.id.navbar)).getRightView().performClick();
        // Opening the messages resets the count to 0 and hides the badge.
        assertEquals(0, ((MoomeiApplication) app).messageCount);
        assertEquals(View.GONE, badge(home).getVisibility());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the second message, from 小红, is row 0.
        assertEquals("小红 评论了你的时尚圈!\n", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("阿明 评论了你的时尚圈!\n", texts(list.getAdapter().getView(1, null, list)));

        // Clear all empties both the adapter and the stored messages.
        messages.findViewById(R.id.clearall).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(MessageStore.getInstance(app).getMessages().isEmpty());
        messages.findViewById(R.id.close).performClick();
        assertTrue(messages.isFinishing());
    }

    /**
     * The badge is the second child (index 1) of the view group that holds the nav bar's right
     * view.
     */
    private static BadgeView badge(ReMainActivity home) {
        View right = ((NavBar) home.findViewById(R.id.navbar)).getRightView();
        return (BadgeView) ((ViewGroup) right.getParent()).getChildAt(1);
    }
}
