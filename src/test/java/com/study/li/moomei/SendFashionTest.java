/*
 * Drives the post-a-fashion flow and the "me" tab end to end under Robolectric, against the
 * backend state the base class exposes as server.state. Before every test, setup writes real image
 * files into emulated external storage so the picker grid has contents. Each test saves a user
 * before building the home screen, then clicks through send, picker and confirm. Robolectric only
 * records started intents, so each helper reads the intent the clicking activity started and
 * builds the target activity from it. The tests themselves pass results back with receiveResult,
 * and only then check server.state and the list adapters.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.study.li.moomei.fashion.FashionListFragment;
import com.study.li.moomei.gallery.ShowImageActivity;
import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.view.DynamicGridView;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.weibo.WBShareActivity;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import moomei.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SendFashionTest extends BackendTestCase {
    /**
     * Shared by home() to save the user and by the toast assertions to resolve string resources in
     * the same application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Three pictures on the phone (one in a camera subfolder) and a file that is no picture. */
    @Before
    public void pictures() throws Exception {
        // Storage is set to mounted before any file is written, so Environment reports the public
        // directories as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a.jpg is in a subfolder of DCIM and note.txt is not an image. pickerReturnsTickedUpToNum
        // expects exactly three grid entries, so the listing must descend into Camera/ and must
        // skip note.txt.
        picture(Environment.DIRECTORY_DCIM, "Camera/a.jpg", Bitmap.CompressFormat.JPEG);
        picture(Environment.DIRECTORY_PICTURES, "b.png", Bitmap.CompressFormat.PNG);
        picture(Environment.DIRECTORY_PICTURES, "c.jpeg", Bitmap.CompressFormat.JPEG);
        Files.write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "note.txt").toPath(),
                "x".getBytes());
    }

    /**
     * Writes a 16x16 encoded image at folder/name so the file can later be decoded into a
     * drawable.
     */
    private static void picture(String folder, String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        // Creates Camera/ under DCIM for the first picture; without it FileOutputStream fails with
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 only affects JPEG, because PNG is lossless and ignores the quality
            // setting.
            bitmap.compress(format, 90, out);
        }
    }

    /**
     * The user must be in UserPrefs before setup() runs the activity lifecycle. Its id 1 is what
     * the posting test later expects as posted.customerId.
     */
    private ReMainActivity home() {
        UserPrefs.saveUser(app, new Gson().fromJson("{\"id\":1,\"userName\":\"小美\",\"headIcon\":\"/head/1.png\"}", User.class));
        return Robolectric.buildActivity(ReMainActivity.class).setup().get();
    }

    /** Home "send" opens the post screen for result 69665. */
    private SendFashionActivity openSend(ReMainActivity home) {
        home.findViewById(R.id.send).performClick();
        // The click only records the intent on the shadow; nothing starts until the next line
        // builds it.
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The same intent is later handed back to home with receiveResult, so it must be the
        // for-result launch with this request code.
        assertEquals(69665, started.requestCode);
        return Robolectric.buildActivity(SendFashionActivity.class, started.intent).setup().get();
    }

    /** Image slot "slot" opens the picker for result 602; taps the given grid positions. */
    private ShowImageActivity picker(SendFashionActivity send, int slot, int... positions) {
        // The slot decides how many pictures the picker allows; R.id.two is used where two are
        // ticked and R.id.one for a single one.
        send.findViewById(slot).performClick();
        IntentForResult started = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(602, started.requestCode);
        ShowImageActivity picker = Robolectric.buildActivity(ShowImageActivity.class, started.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        for (int p : positions) {
            // Each tap builds a fresh row view for position p and passes p as both position and
            // id. Positions index the picker's grid, not the files' creation order.
            grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
        }
        return picker;
    }

    /**
     * Taps the picker's right nav button and checks that it finishes with RESULT_OK. Returns the
     * path list under "chooseiamges"; the key must match the one the app reads.
     */
    private static ArrayList<String> confirm(ShowImageActivity picker) {
        ((NavBar) picker.findViewById(R.id.navbar)).getRightView().performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringArrayListExtra("chooseiamges");
    }

    private static FashionListFragment meTab(ReMainActivity home) {
        home.findViewById(R.id.me).performClick();
        // Runs the tab switch now, so getFragments already holds the FashionListFragment; without
        // it the loop finds nothing and throws.
        home.getFragmentManager().executePendingTransactions();
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof FashionListFragment) {
                return (FashionListFragment) f;
            }
        }
        throw new AssertionError("no me tab");
    }

    /**
     * Joins what texts() gathers from each adapter row, built with a null convert view, so
     * off-screen rows count too.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** Two ticked pictures and a text with a tag are posted, shared to Weibo, and show in the feed and in "me". */
    @Test
    public void postTwoPicturesShowsInFeedAndMe() throws Exception {
        ReMainActivity home = home();
        final ListView feed = (ListView) home.findViewById(R.id.listview);
        // The backend starts with three feed rows; both lists grow to four after the post.
        waitFor(() -> feed.getAdapter().getCount() == 3);
        final ListView mine = (ListView) meTab(home).getView().findViewById(R.id.listview);
        waitFor(() -> mine.getAdapter().getCount() == 3); // header + 2 posts

        SendFashionActivity send = openSend(home);
        Intent sendIntent = send.getIntent();
        // Ticks positions 0 and 2; the two asserts below show the returned paths come back in that
        // order.
        ShowImageActivity picker = picker(send, R.id.two, 0, 2);
        ArrayList<String> chosen = confirm(picker);
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        assertEquals(grid.getAdapter().getItem(0), chosen.get(0));
        assertEquals(grid.getAdapter().getItem(2), chosen.get(1));
        // The picker's own intent serves as the request, and its recorded result intent carries
        // the chosen paths.
        shadowOf(send).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        DynamicGridView preview = (DynamicGridView) send.findViewById(R.id.gridview);
        assertEquals(2, preview.getChildCount());
        // The second preview child having a drawable shows the chosen file was decoded into the
        // preview.
        assertNotNull(((ImageView) preview.getChildAt(1)).getDrawable());

        ((EditText) send.findViewById(R.id.content)).setText("新眼镜");
        // onetext turns the typed text into a question: "新眼镜" is stored as "新眼镜好看吗？" with
        // questionnaire 2, as asserted below.
        send.findViewById(R.id.onetext).performClick();
        send.findViewById(R.id.weibo).performClick();
        send.findViewById(R.id.sendfashion).performClick();
        // A loading dialog is up while the post is sent, and it is dismissed by the time the
        // activity finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(send::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        // The new post is the last entry in the server's fashion list.
        State.Fashion posted = server.state.fashions.get(server.state.fashions.size() - 1);
        assertEquals(1, posted.customerId);
        assertEquals("新眼镜好看吗？", posted.questionExplain);
        assertEquals(2, posted.questionnaire);
        assertEquals(2, posted.fashionItems.size());
        // The stored bytes under the item's photoPath equal the second chosen file, so the upload
        // is byte-for-byte.
        assertArrayEquals(Files.readAllBytes(new File(chosen.get(1)).toPath()),
                server.state.images.get(posted.fashionItems.get(1).photoPath));
        // Weibo was ticked, so send starts WBShareActivity for result; its url ends with the new
        // recordId.
        IntentForResult share = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(WBShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals("http://www.fashion-share.example/thirdParty/fashionShare/shareDetail/" + posted.recordId,
                share.intent.getStringExtra("url"));

        // Passing RESULT_OK for the original send intent is what makes home reload both the feed
        // and the me list.
        shadowOf(home).receiveResult(sendIntent, Activity.RESULT_OK, null);
        waitFor(() -> feed.getAdapter().getCount() == 4 && mine.getAdapter().getCount() == 4);
        assertTrue(rows(feed).contains("新眼镜好看吗？"));
        assertTrue(rows(mine).contains("新眼镜好看吗？"));
    }

    /** One picture shared to Qzone: the QQ stand-in is handed the new post's link. */
    @Test
    public void postOnePictureSharesToQzone() throws Exception {
        SendFashionActivity send = openSend(home());
        // One-picture slot with grid position 1.
        ShowImageActivity picker = picker(send, R.id.one, 1);
        confirm(picker);
        shadowOf(send).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((EditText) send.findViewById(R.id.content)).setText("一张");
        send.findViewById(R.id.qqzone).performClick();
        send.findViewById(R.id.sendfashion).performClick();
        waitFor(send::isFinishing);
        State.Fashion posted = server.state.fashions.get(server.state.fashions.size() - 1);
        assertEquals(1, posted.fashionItems.size());
        // Qzone sharing is checked through the params the Tencent class recorded; targetUrl ends
        // with the new recordId.
        assertEquals("http://www.fashion-share.example/thirdParty/fashionShare/shareDetail/" + posted.recordId,
                Tencent.lastShareParams.getString("targetUrl"));
    }

    /** Empty text, then no picture: each shows its toast, nothing is sent and no spinner stays. */
    @Test
    public void checksShowToastAndSendNothing() throws Exception {
        SendFashionActivity send = openSend(home());
        int before = server.state.fashions.size();
        // With empty text the sayidng toast shows; after text is typed but no picture chosen, the
        // sayidng1 toast shows.
        send.findViewById(R.id.sendfashion).performClick();
        assertEquals(app.getString(R.string.sayidng), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.content)).setText("新眼镜");
        send.findViewById(R.id.sendfashion).performClick();
        assertEquals(app.getString(R.string.sayidng1), ShadowToast.getTextOfLatestToast());
        // A short real sleep gives any background send time to show; none should appear, so there
        // is no condition to wait for.
        Thread.sleep(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(send.isFinishing());
        assertEquals(before, server.state.fashions.size());
    }

    /** The picker lists only pictures, ticks at most num (a toast beyond), unticks, and returns what is ticked. */
    @Test
    public void pickerReturnsTickedUpToNum() throws Exception {
        SendFashionActivity send = openSend(home());
        // Limit is two, so the tap on position 2 is refused with the choosemost toast formatted
        // with 2.
        ShowImageActivity picker = picker(send, R.id.two, 0, 1, 2);
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(app.getString(R.string.choosemost, 2), ShadowToast.getTextOfLatestToast());
        // Unticks 0; the next tap on 2 now fits, so the ticked set is {1, 2}, returned as item 1
        // then item 2.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        ArrayList<String> chosen = confirm(picker);
        assertEquals(2, chosen.size());
        assertEquals(grid.getAdapter().getItem(1), chosen.get(0));
        assertEquals(grid.getAdapter().getItem(2), chosen.get(1));
    }

    /** "me": the user's avatar and name, the user's posts; a row opens its detail; settings logout closes home. */
    @Test
    public void meTabShowsUserAndPosts() throws Exception {
        ReMainActivity home = home();
        FashionListFragment me = meTab(home);
        final ListView mine = (ListView) me.getView().findViewById(R.id.listview);
        // One header row plus the user's two posts.
        waitFor(() -> mine.getAdapter().getCount() == 3);
        final ImageView avatar = (ImageView) me.getView().findViewById(R.id.headicon1);
        String shown = rows(mine);
        // The header row comes first and shows the user name followed by a newline.
        assertTrue(shown, shown.startsWith("小美\n") && shown.contains("哪一副最适合我？") && shown.contains("新配的眼镜好看吗？"));
        waitFor(() -> avatar.getDrawable() != null);

        // Position 1 is the first post after the header; its detail intent carries the Fashion as
        // a serializable extra.
        mine.performItemClick(mine.getAdapter().getView(1, null, mine), 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(FasionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("哪一副最适合我？", ((Fashion) detail.getSerializableExtra("fashion")).getQuestionExplain());

        ((NavBar) me.getView().findViewById(R.id.navbar)).getRightView().performClick();
        IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings.intent).setup().get();
        setting.findViewById(R.id.exit).performClick();
        // Passing the settings screen's own result code back to home is what finishes home; logout
        // also cleared the saved user.
        shadowOf(home).receiveResult(settings.intent, shadowOf(setting).getResultCode(), null);
        assertTrue(home.isFinishing());
        assertNull(UserPrefs.loadUser(app));
    }
}
