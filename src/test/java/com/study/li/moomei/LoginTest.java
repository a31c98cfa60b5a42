/*
 * Covers every way into an account: QQ, WeChat and Weibo logins, phone and password login,
 * registration, and binding a phone to an existing third-party account. The third-party SDK
 * classes are given their answers before the button click (Tencent.setLoginAnswer,
 * UserInfo.setUserInfoAnswer, SsoHandler.setAuthAnswer, UsersAPI.setUserAnswer); WeChat instead
 * gets a response sent through MMessageActV2. Successful logins are checked by loggedIn against
 * the app's customer, UserPrefs, the push start count and the backend user record. Screens reached
 * by a started intent are built from that recorded intent.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import moomei.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BackendTestCase {

    /**
     * The shared application is cast to MoomeiApplication so the tests can read and set the
     * current customer.
     */
    private final MoomeiApplication app = (MoomeiApplication) RuntimeEnvironment.getApplication();

    private ReMainActivity home() {
        // Resetting the counter here means loggedIn's expectation of exactly one push start counts
        // only starts made since this home was built.
        PushManager.startCount = 0;
        return Robolectric.buildActivity(ReMainActivity.class).setup().get();
    }

    /** Waits until the overlay hides, then checks what the user and the backend now hold. */
    private State.User loggedIn(ReMainActivity home, String name) throws Exception {
        // Waits for the login overlay to hide before any assertion. It then returns the backend
        // record found by the app customer's id, so callers can check openid, login type and head
        // icon.
        waitFor(() -> home.findViewById(R.id.loginmodel).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.three).getVisibility());
        assertEquals(name, app.getCustomer().getUserName());
        assertEquals(name, UserPrefs.loadUser(app).getUserName());
        assertEquals(1, PushManager.startCount);
        return server.state.user(app.getCustomer().getId());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Checks that the activity's next started intent targets the expected class, and returns that
     * intent so the caller can build the screen from it.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void qqLoginFromHomeOverlay() throws Exception {
        // Both QQ answers are set before the click; expires_in is given as a string.
        Tencent.setLoginAnswer(new JSONObject("{\"access_token\":\"qt\",\"expires_in\":\"7776000\",\"openid\":\"QQ1\"}"));
        UserInfo.setUserInfoAnswer(new JSONObject("{\"nickname\":\"QQ小鱼\",\"figureurl_qq_1\":\"http://q.example/1.png\"}"));
        ReMainActivity home = home();
        home.findViewById(R.id.qqlogin).performClick();
        State.User u = loggedIn(home, "QQ小鱼");
        // Joining openid, login type and head icon with slashes lets one assert compare all three
        // fields.
        assertEquals("QQ1/qq/http://q.example/1.png", u.openid + "/" + u.loginType + "/" + u.headIcon);
    }

    /** WeChat's answer arrives the way WeChat sends it: through the SDK's own channel to WXEntryActivity. */
    @Test
    public void weixinLoginFromHomeOverlay() throws Exception {
        // The backend accepts the login only for a code registered here, which it maps to this
        // openid, nickname and head image.
        server.state.registerWeixinCode("wxcode", "WXU1", "微信小白", "http://wx.example/1.png");
        ReMainActivity home = home();
        weixinAnswers("wxcode", BaseResp.ErrCode.ERR_OK, weixinAsked(home));
        State.User u = loggedIn(home, "微信小白");
        assertEquals("WXU1/wx/http://wx.example/1.png", u.openid + "/" + u.loginType + "/" + u.headIcon);
    }

    /** A WeChat user without a head image logs in too. */
    @Test
    public void weixinLoginWithoutHeadImage() throws Exception {
        // The empty string leaves this WeChat user without a head image.
        server.state.registerWeixinCode("wxcode", "WXU2", "微信小灰", "");
        ReMainActivity home = home();
        weixinAnswers("wxcode", BaseResp.ErrCode.ERR_OK, weixinAsked(home));
        loggedIn(home, "微信小灰");
    }

    /** The overlay's WeChat button: installed WeChat receives the authorization request; its state. */
    private String weixinAsked(ReMainActivity home) throws Exception {
        // installWeixin comes before the click so the authorization request is sent to WeChat. The
        // request is rebuilt from the extras of the app's next started activity, and its state is
        // returned so the answer can echo it.
        installWeixin();
        home.findViewById(R.id.wxlogin).performClick();
        SendAuth.Req req = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        return req.state;
    }

    /**
     * Packs a SendAuth.Resp into MMessageActV2 args addressed to this app's package and sends it.
     * The SDK starts WXEntryActivity; the test builds that activity from the recorded intent,
     * because Robolectric only records started activities.
     */
    private void weixinAnswers(String code, int errCode, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        resp.state = state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        // send returns true only when the SDK accepted the args and started an activity, which the
        // next lines then read.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** Weibo from the overlay, then from the login screen (the result still reaches the home's handler). */
    @Test
    public void weiboLoginFromHomeOverlayAndLoginScreen() throws Exception {
        ReMainActivity home = home();
        // The answers are installed before the click that asks for them.
        weiboAnswers("5001", "微博小蓝");
        home.findViewById(R.id.loginweibo).performClick();
        State.User u = loggedIn(home, "微博小蓝");
        assertEquals("5001/http://wb.example/5001.jpg", u.openid + "/" + u.headIcon);

        // The second login starts from LoginActivity. Only the app customer's name is awaited
        // here, since the overlay checks apply to the home screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weiboAnswers("5002", "微博小绿");
        login.findViewById(R.id.loginweibo).performClick();
        waitFor(() -> "微博小绿".equals(app.getCustomer().getUserName()));
    }

    private static void weiboAnswers(String uid, String name) {
        // With uid 5001 the token holds access_token "wbtoken5001" and expires in 3600.
        Bundle token = new Bundle();
        token.putString("uid", uid);
        token.putString("access_token", "wbtoken" + uid);
        token.putString("expires_in", "3600");
        SsoHandler.setAuthAnswer(token);
        UsersAPI.setUserAnswer("{\"id\":" + uid + ",\"name\":\"" + name
                + "\",\"avatar_large\":\"http://wb.example/" + uid + ".jpg\"}");
    }

    /**
     * A cancelled QQ login keeps the overlay; a cancelled WeChat authorization, an answer whose state
     * is not the one sent, and an unknown WeChat code show the failure toast.
     */
    @Test
    public void cancelledOrFailedThirdPartyLoginKeepsOverlay() throws Exception {
        // The user count is recorded so the end of the test can prove no account was created.
        int users = server.state.users.size();
        server.state.registerWeixinCode("wxcode", "WXU1", "微信小白", "http://wx.example/1.png");
        ReMainActivity home = home();
        // This QQ attempt adds no toast: the three toasts awaited below come from the WeChat
        // cancel, the forged state and the unknown code.
        home.findViewById(R.id.qqlogin).performClick();
        String state = weixinAsked(home);
        weixinAnswers("wxcode", BaseResp.ErrCode.ERR_USER_CANCEL, state);
        weixinAnswers("wxcode", BaseResp.ErrCode.ERR_OK, "forged");
        weixinAnswers("never-issued", BaseResp.ErrCode.ERR_OK, state);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("微信登陆失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginmodel).getVisibility());
        assertNull(app.getCustomer());
        assertEquals(users, server.state.users.size());
    }

    @Test
    public void phoneLoginOpensShop() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = (Button) login.findViewById(R.id.login);
        // Neither clear button is shown while both fields are empty.
        assertFalse(login.findViewById(R.id.delete).isShown() || login.findViewById(R.id.deletep).isShown());
        type(login, R.id.phonenumer, "13800000001");
        // A phone number alone leaves the login button disabled.
        assertFalse(button.isClickable());
        assertEquals(View.VISIBLE, login.findViewById(R.id.delete).getVisibility());
        login.findViewById(R.id.delete).performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.phonenumer)).getText().toString());
        type(login, R.id.phonenumer, "13800000001");
        // A one-character password is enough to enable the button, and clearing the password with
        // deletep disables it again.
        type(login, R.id.password, "1");
        assertTrue(button.isClickable());
        login.findViewById(R.id.deletep).performClick();
        assertFalse(button.isClickable());
        type(login, R.id.password, "123456");
        // 13800000001 with 123456 is the seeded user 小美, whose id the test expects to be 1.
        button.performClick();
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        assertEquals("小美", app.getCustomer().getUserName());
        assertEquals(1, UserPrefs.loadUser(app).getId().intValue());
    }

    @Test
    public void wrongPasswordShowsError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phonenumer, "13800000001");
        type(login, R.id.password, "654321");
        login.findViewById(R.id.login).performClick();
        // After a wrong password the screen stays open and no customer is set.
        waitFor(() -> "登陆错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.getCustomer());
        assertFalse(login.isFinishing());
    }

    /**
     * The camera button on LoginActivity opens RegisterActivity, which is built from the intent it
     * started.
     */
    private RegisterActivity registerScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.camera).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, next(login, RegisterActivity.class)).setup().get();
    }

    /**
     * Fills the form and clicks register. The button must switch to the progress text and become
     * unclickable before the backend answers.
     */
    private static void submit(RegisterActivity reg, String phone, String password) {
        type(reg, R.id.phonenumer, phone);
        type(reg, R.id.password, password);
        type(reg, R.id.username, "新人");
        Button button = (Button) reg.findViewById(R.id.register);
        button.performClick();
        assertEquals("注册中.....", button.getText().toString());
        assertFalse(button.isClickable());
    }

    @Test
    public void registerFromLoginScreenOpensShop() throws Exception {
        RegisterActivity reg = registerScreen();
        submit(reg, "13900000009", "abc123");
        waitFor(reg::isFinishing);
        next(reg, MainActivity.class);
        // The backend keeps the password exactly as sent, and the app customer's id matches the
        // new record.
        State.User u = server.state.userByPhone("13900000009");
        assertEquals("abc123", u.password);
        assertEquals(u.id, app.getCustomer().getId().intValue());
        assertEquals("新人", UserPrefs.loadUser(app).getUserName());
    }

    /** Logged in through QQ: the same screen binds phone and password to that account. */
    @Test
    public void bindPhoneToThirdPartyAccount() throws Exception {
        // A QQ-only user is added straight to the backend with the next id. It is set as the app
        // user, so the register screen binds the phone to this account instead of creating one.
        State.User qq = new State.User();
        qq.id = server.state.users.size() + 1;
        qq.openid = "QQ9";
        qq.loginType = "qq";
        server.state.users.add(qq);
        User user = new User();
        user.setId(qq.id);
        app.setUser(user);
        RegisterActivity reg = registerScreen();
        submit(reg, "13900000010", "pw10");
        waitFor(reg::isFinishing);
        // Binding writes both phone and password onto that same QQ record.
        assertEquals("13900000010/pw10", qq.phoneNum + "/" + qq.password);
        assertEquals("13900000010", UserPrefs.loadUser(app).getPhoneNum());
    }

    /** A phone already in use: registering fails, binding says the account exists; nav-left goes back. */
    @Test
    public void takenPhoneIsRefused() throws Exception {
        // 13800000002 already belongs to user 2. With no app user, the submit is a registration
        // and is refused without adding a user.
        int users = server.state.users.size();
        RegisterActivity reg = registerScreen();
        submit(reg, "13800000002", "x");
        waitFor(() -> app.getString(R.string.registerfail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(users, server.state.users.size());

        // As user 1 the same submit becomes a bind. It is refused with 账号已存在, and neither user 2's
        // password nor user 1's phone changes.
        User user = new User();
        user.setId(1);
        app.setUser(user);
        submit(reg, "13800000002", "x");
        waitFor(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.state.user(2).password);
        assertEquals("13800000001", server.state.user(1).phoneNum);

        ((NavBar) reg.findViewById(R.id.navbar)).getChildAt(0).performClick();
        // The nav bar's first child opens LoginActivity and finishes the register screen.
        next(reg, LoginActivity.class);
        assertTrue(reg.isFinishing());
    }
}
