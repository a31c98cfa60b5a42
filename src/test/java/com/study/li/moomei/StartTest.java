/*
 * Tests for app start against the backend. The splash screen leads to ReMainActivity, which loads
 * its feed and shows either a login overlay or the tab bar, depending on whether a user was stored
 * beforehand.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.UserPrefs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends BackendTestCase {

    /** Launcher -> splash -> home with the feed; the login overlay shows without a stored user. */
    @Test
    public void splashOpensHomeWithLoginOverlay() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Moving the main looper clock two seconds forward lets the splash screen's delayed start
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(ReMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        final ReMainActivity home = Robolectric.buildActivity(ReMainActivity.class, next).setup().get();
        // The feed arrives from the backend, so the test waits until the list has at least one
        // row.
        waitFor(() -> ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginmodel).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.three).getVisibility());
    }

    /** With a stored user the tab bar shows instead of the overlay. */
    @Test
    public void storedUserSeesTabBar() {
        // The user is saved through UserPrefs before the activity is built, so the activity finds
        // it on creation; id 1 is what the last assertion expects from the application's customer.
        User user = new Gson().fromJson("{\"id\":1,\"userName\":\"小美\"}", User.class);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        ReMainActivity home = Robolectric.buildActivity(ReMainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.loginmodel).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.three).getVisibility());
        assertEquals(1, home.app.getCustomer().getId().intValue());
    }
}
