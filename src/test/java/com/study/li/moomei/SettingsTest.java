/*
 * Tests the settings area: the notification toggles and logout, the image-cache size display and
 * clearing, the about screen, the suggestion form and profile editing. Before each test, the image
 * loader singleton is destroyed and the application's onCreate run again, the user is set, and
 * Media is registered under the MediaStore authority. Media answers the app's provider calls: call
 * stores its argument in a static field, and query returns that value. Helpers click a view, read
 * the intent the activity recorded, build the target activity, and hand results back with
 * receiveResult. Waits use either waitFor with a condition or settle where nothing should happen.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.study.li.moomei.gallery.ShowImageActivity;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.PathUtil;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import moomei.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * sex SEX_0 is shown as 女 on the profile screen; picking boy saves SEX_1.
     */
    private final User user = new Gson().fromJson("{\"id\":1,\"userName\":\"小美\",\"headIcon\":\"/head/1.png\",\"sex\":\"SEX_0\"}", User.class);

    // The media provider (another app): scans the camera's output file, answers the gallery's row.
    public static class Media extends ContentProvider {
        /**
         * Static, so it survives across provider instances and tests; personInfoIsSaved reads it
         * right after the camera intent starts, relying on the app having called the provider by
         * then.
         */
        static String scanned;
        public boolean onCreate() { return true; }
        /**
         * Always answers with the same media row URI under EXTRA_STREAM, the same one the gallery
         * step later returns as picked data.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }
        /**
         * Ignores the URI and selection and returns one row holding scanned. The row has one
         * value, so it fits only a query for a single column such as DATA.
         */
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[] {scanned}); // MediaStore.Images.Media.DATA
            return c;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Before
    public void login() {
        // UIL's init is skipped once the singleton is already configured. Destroying it lets
        // app.onCreate configure it again for this test's application and cache directory.
        ImageLoader.getInstance().destroy(); // UIL outlives a test's app
        app.onCreate();
        ((MoomeiApplication) app).setUser(user);
        // Without this, content resolver calls to the MediaStore authority would not reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /**
     * For plain startActivity launches; it checks the recorded component is type before building
     * it.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * For startActivityForResult launches; the returned intent is later the request passed to
     * receiveResult.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The navbar's first child is taken as its left (back) view, so this depends on child order.
     */
    private static View left(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.navbar)).getChildAt(0);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void png(File file, int side) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sleeps so background work can finish, then runs main-looper tasks due within 100 ms. It is
     * used where the assertion is that nothing happened.
     */
    private static void settle() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Me tab -> settings: header, toggles; exit logs out and closes home. (Its rows open the screens below.) */
    @Test
    public void settingsShowUserToggleAndLogOut() throws Exception {
        UserPrefs.saveUser(app, user);
        ReMainActivity home = Robolectric.buildActivity(ReMainActivity.class).setup().get();
        click(home, R.id.me);
        // Runs the pending fragment switch so findFragmentById returns the me tab.
        shadowOf(Looper.getMainLooper()).idle();
        View me = home.getFragmentManager().findFragmentById(R.id.container).getView();
        ((NavBar) me.findViewById(R.id.navbar)).getRightView().performClick();
        Intent open = next(home);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals("小美", text(s, R.id.name));
        waitFor(() -> ((ImageView) s.findViewById(R.id.headicon)).getDrawable() != null);

        click(s, R.id.collectgoods);
        click(s, R.id.havebuygoods);
        // One tap each leaves both off, and the next tap turns voice back on, so each tap flips
        // its setting.
        assertFalse(UserPrefs.isVoiceEnabled(app) || UserPrefs.isReplyEnabled(app));
        // The state is shown by the right-hand compound drawable, index 2 of left, top, right,
        // bottom.
        assertEquals(R.mipmap.off, shadowOf(s.buyGoodsText.getCompoundDrawables()[2]).getCreatedFromResId());
        click(s, R.id.collectgoods);
        assertTrue(UserPrefs.isVoiceEnabled(app));
        assertEquals(R.mipmap.on, shadowOf(s.collectText.getCompoundDrawables()[2]).getCreatedFromResId());

        click(s, R.id.exit);
        assertNull(UserPrefs.loadUser(app));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        // Passing RESULT_OK back for the settings intent is what makes home finish.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());

        // the session is logged out too: the shop's me shows 未登陆 and its header asks to log in
        MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(shop, R.id.meshop);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未登陆", text(shop, R.id.name));
        click(shop, R.id.person);
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        home = Robolectric.buildActivity(ReMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginmodel).getVisibility());
    }

    /**
     * Logged out: 未登陆. The image cache size is counted off the main thread, small files too, and on a device
     * whose numbers use a decimal comma; a tap clears it.
     */
    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        ((MoomeiApplication) app).setUser(null);
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        dir.mkdirs();
        // Total is 1048576 + 100 × 512 = 1099776 bytes; 1099776 / 1048576 ≈ 1.049, shown as
        // "1.05M".
        Files.write(new File(dir, "cached").toPath(), new byte[1024 * 1024]);
        for (int i = 0; i < 100; i++) {
            Files.write(new File(dir, "small" + i).toPath(), new byte[512]);
        }
        Locale locale = Locale.getDefault();
        // German format uses a decimal comma, yet the expected text keeps a dot, so the formatting
        // must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            SettingActivity s = settings();
            assertEquals("未登陆", text(s, R.id.name));
            // The size is filled in later because it is counted off the main thread; an empty text
            // means not yet done.
            waitFor(() -> text(s, R.id.size).length() > 0);
            assertEquals("1.05M", text(s, R.id.size));
            // A tap on the size deletes every cache file and shows "0.0M".
            click(s, R.id.size);
            assertEquals("0.0M", text(s, R.id.size));
            assertEquals(0, dir.listFiles().length);
        } finally {
            // Restores the default locale so later tests format numbers as before.
            Locale.setDefault(locale);
        }
    }

    /** About shows the company text; nav-left closes. */
    @Test
    public void aboutShowsCompanyText() {
        AboutActivity about = open(settings(), R.id.about, AboutActivity.class);
        // Checks only that the about text contains the expected company name.
        assertTrue(text(about, R.id.recommond).contains("示例软件工作室"));
        left(about).performClick();
        // The left navbar view closes the screen.
        assertTrue(about.isFinishing());
    }

    /** Text, contact and a picked picture reach the server; its message shows and the screen closes. */
    @Test
    public void suggestionWithPictureIsSent() throws Exception {
        SuggestionActivity sug = open(settings(), R.id.setting, SuggestionActivity.class);
        click(sug, R.id.camera);
        Intent pick = next(sug);
        assertEquals(ShowImageActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "pick.png");
        png(photo, 60);
        // Hands back a path list under "chooseiamges", as the picker would, without running the
        // picker.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(photo.getPath()));
        shadowOf(sug).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("chooseiamges", chosen));
        assertTrue(((ImageView) sug.findViewById(R.id.image)).getDrawable() != null);

        type(sug, R.id.content, "镜框太少");
        type(sug, R.id.phone, "13800000001");
        click(sug, R.id.commmit);
        // The loading dialog shows during the upload and is dismissed before the screen finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // loading
        waitFor(sug::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        State.Suggestion got = server.state.suggestions.get(0);
        // customerId 1 comes from the logged-in user, not from the form.
        assertEquals("镜框太少 13800000001 1", got.content + " " + got.contactInfo + " " + got.customerId);
        // The stored image has the file's length, so the picked picture is uploaded at its
        // original size.
        assertEquals(photo.length(), server.state.images.get(got.image).length);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** Empty text sends nothing; text without a picture goes without one. */
    @Test
    public void emptySuggestionSendsNothing() throws Exception {
        SuggestionActivity sug = open(settings(), R.id.setting, SuggestionActivity.class);
        click(sug, R.id.commmit);
        // Empty text must send nothing; settle gives any background request time to show first.
        settle();
        assertTrue(server.state.suggestions.isEmpty());
        assertFalse(sug.isFinishing());
        type(sug, R.id.content, "很好用");
        click(sug, R.id.commmit);
        waitFor(sug::isFinishing);
        assertEquals("很好用", server.state.suggestions.get(0).content);
        // With no picture picked, the suggestion is stored with a null image.
        assertNull(server.state.suggestions.get(0).image);
    }

    private static PersonInfoActivity person() {
        return open(settings(), R.id.person, PersonInfoActivity.class);
    }

    /**
     * Opens the sex dialog and taps the option with the given id in the latest dialog.
     */
    private static void sex(PersonInfoActivity p, int id) {
        click(p, R.id.sexL);
        choose(id);
    }

    private static void choose(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Every row's edit screen is typed into through R.id.phonenumer. Closing with the left view
     * sets its result, which is passed back to p; the code is returned so callers can check a
     * cancel.
     */
    private static int edit(PersonInfoActivity p, int row, String value) { // the edit screen; its result code
        click(p, row);
        Intent edit = next(p);
        PersonInfoItemEditActivity e = Robolectric.buildActivity(PersonInfoItemEditActivity.class, edit).setup().get();
        type(e, R.id.phonenumer, value);
        left(e).performClick();
        shadowOf(p).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        return shadowOf(e).getResultCode();
    }

    /**
     * Buttons are reached through cancelButton's parent; child index 1 confirms and index 0
     * cancels.
     */
    private static void save(PersonInfoActivity p, int button) { // 1 OK, 0 cancel
        left(p).performClick();
        ((ViewGroup) ((CustomDialog) ShadowDialog.getLatestDialog()).cancelButton.getParent()).getChildAt(button).performClick();
    }

    /** Camera photo shown; gallery + crop, sex, profession, email saved; an empty name edit returns nothing. */
    @Test
    public void personInfoIsSaved() throws Exception {
        PersonInfoActivity p = person();
        assertEquals("小美 女", text(p, R.id.name) + " " + text(p, R.id.sex));

        click(p, R.id.headL);
        // In the head dialog, boy is the camera option and girl the album option.
        choose(R.id.boy); // 拍照
        Intent camera = next(p);
        // scanned holds the path the app gave the provider when starting the camera; writing a PNG
        // there stands in for the camera's output.
        png(new File(Media.scanned), 80); // the camera writes its photo
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView head = (ImageView) p.findViewById(R.id.headicon1);
        // Clears the drawable, so the wait below proves the photo was loaded again from the file.
        head.setImageDrawable(null); // UIL shows the photo file
        waitFor(() -> head.getDrawable() != null);

        click(p, R.id.headL);
        choose(R.id.girl); // 相册
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // The gallery result's data URI makes the app start a crop intent on that same URI.
        shadowOf(p).receiveResult(next(p), Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = next(p);
        assertEquals("com.android.camera.action.CROP " + picked, crop.getAction() + " " + crop.getData());
        // The crop result carries a 300x300 bitmap under "data"; it becomes the only file in the
        // image directory.
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

        // An empty name edit returns RESULT_CANCELED and leaves the shown name unchanged.
        assertEquals(Activity.RESULT_CANCELED, edit(p, R.id.nameL, ""));
        assertEquals("小美", text(p, R.id.name));
        edit(p, R.id.emaill, "mei@example.com");
        sex(p, R.id.boy);
        click(p, R.id.jobL);
        ListView jobs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 2 shows 教师 and is saved as PROFESSION_3.
        jobs.performItemClick(jobs.getAdapter().getView(2, null, jobs), 2, 2);
        assertEquals("教师", text(p, R.id.jobtype));

        save(p, 1);
        waitFor(p::isFinishing);
        State.User u = server.state.user(1);
        assertEquals("SEX_1 mei@example.com PROFESSION_3", u.sex + " " + u.emailAddr + " " + u.profession);
        assertTrue(server.state.images.containsKey(u.headIcon));
        // Only the cropped avatar is written to the image directory; the camera photo is not.
        assertEquals(1, new File(PathUtil.getImageDir()).list().length); // the cropped avatar
        // The local copy of the user gets the same headIcon key the server stored.
        assertEquals(u.headIcon, UserPrefs.loadUser(app).getHeadIcon());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** The contact number, the only change, is shown as edited and saved. */
    @Test
    public void contactNumberIsSaved() throws Exception {
        PersonInfoActivity p = person();
        edit(p, R.id.linwayL, "13800000009");
        assertEquals("13800000009", text(p, R.id.linkway));
        save(p, 1);
        waitFor(p::isFinishing);
        assertEquals("13800000009", server.state.user(1).phoneNum);
    }

    /** The birthday is sent as picked and the star sign follows it. */
    @Test
    public void birthdaySentAsPicked() throws Exception {
        PersonInfoActivity p = person();
        click(p, R.id.birthL);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based: 4 is shown as 5月 and saved as birthMonth 5; May 1 gives 金牛座.
        date.updateDate(1990, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990年5月1日 金牛座", text(p, R.id.birth) + " " + text(p, R.id.star));
        sex(p, R.id.boy);
        save(p, 1);
        waitFor(p::isFinishing);
        State.User u = server.state.user(1);
        assertEquals("1990-5-1", u.birthYear + "-" + u.birthMonth + "-" + u.birthDay);
    }

    /** Unchanged: nav-left just closes. Changed but cancelled: closes, the server keeps the old data. */
    @Test
    public void unchangedProfileClosesWithoutRequest() throws Exception {
        PersonInfoActivity p = person();
        left(p).performClick();
        assertTrue(p.isFinishing());
        // With nothing changed, no confirm dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());

        p = person();
        sex(p, R.id.boy);
        // Cancelling the confirm still closes the screen; after settle the server still has SEX_0.
        save(p, 0);
        assertTrue(p.isFinishing());
        settle();
        assertEquals("SEX_0", server.state.user(1).sex);
    }
}
