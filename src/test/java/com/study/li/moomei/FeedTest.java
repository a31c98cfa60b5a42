/*
 * Drives the home activity's feed list against the test backend. Each test builds ReMainActivity
 * and waits for the list adapter to reach an expected row count. It then checks the row texts, the
 * paging done by drag gestures, or the toast shown when the server is stopped. Feed data comes
 * from server.state; the paging test adds posts to it before building the activity, so the first
 * load already sees them.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import moomei.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedTest extends BackendTestCase {

    /**
     * Builds and fully sets up a fresh ReMainActivity, whose start triggers the first feed load.
     */
    private ReMainActivity home() {
        return Robolectric.buildActivity(ReMainActivity.class).setup().get();
    }

    /** Page 1 shows the seeded posts (one and four photos) and the platform article. */
    @Test
    public void firstPageShowsMemberPostsAndArticle() throws Exception {
        final ListView list = (ListView) home().findViewById(R.id.listview);
        // The seeded backend yields three rows. Rows 0 to 2 are rendered without a recycled view
        // and joined, so both post captions and the article title can be searched in one string.
        waitFor(() -> list.getAdapter().getCount() == 3);
        String feed = texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list))
                + texts(list.getAdapter().getView(2, null, list));
        assertTrue(feed, feed.contains("哪一副最适合我？") && feed.contains("新配的眼镜好看吗？"));
        assertTrue(feed, feed.contains("今夏流行镜框指南"));
    }

    /** Pulling up at the end of the list appends the next page; pulling down reloads page 1. */
    @Test
    public void pullUpAppendsNextPageAndPullDownReloads() throws Exception {
        // Ten extra posts by customer 1, each with one photo item, make the first load show 10
        // rows. The test then expects the pull up to raise the count to 13 and the pull down to
        // bring it back to 10.
        for (int i = 0; i < 10; i++) {
            State.Fashion f = new State.Fashion();
            f.id = f.recordId = server.state.nextRecordId();
            f.customerId = 1;
            f.questionnaire = 1;
            f.questionExplain = "新帖" + i;
            // Adding i gives each post a distinct creation time.
            f.createDate = System.currentTimeMillis() + i;
            State.FashionItem item = new State.FashionItem();
            item.id = server.state.nextItemId();
            item.photoSort = 1;
            item.photoPath = "/fashion/new.jpg";
            f.fashionItems.add(item);
            server.state.fashions.add(f);
        }
        ReMainActivity home = home();
        final ListView list = (ListView) home.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Selecting the last row and idling 100 ms lets the list settle at its end before the
        // upward drag of -400 on the swipe container.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(home.findViewById(R.id.swipecar), -400);
        waitFor(() -> list.getAdapter().getCount() == 13);

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A positive drag at the top reloads page 1, so the count falls back to 10 instead of
        // growing.
        drag(home.findViewById(R.id.swipecar), 400);
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    /** A failed load shows the code's toast. */
    @Test
    public void failedLoadShowsToast() throws Exception {
        // Stopping the server before the activity is built makes its very first load fail.
        server.stop();
        home();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.sendf1ail), ShadowToast.getTextOfLatestToast());
    }
}
