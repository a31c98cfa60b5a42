/*
 * Runs the main screen: two tab fragments that share one container, a button that opens the post
 * editor, and a login panel for QQ, WeChat and Weibo sign-in. onCreate restores a saved user, or
 * shows the login panel if there is none, and then posts the installed version code to the server.
 * Server replies come back through handleMessage, keyed by msg.what: 1 for the version check and
 * 69680 for third-party login. A successful login stores the user in app and in UserPrefs, hides
 * the panel and starts push. After a post returns RESULT_OK, the home fragment reloads page 1, and
 * so does the list fragment if it has been created.
 */
package com.study.li.moomei;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.study.li.moomei.baidupush.ManifestMetaData;
import com.study.li.moomei.fashion.FashionFragment;
import com.study.li.moomei.fashion.FashionListFragment;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.login.QqLogin;
import com.study.li.moomei.model.User;
import com.study.li.moomei.service.UpdateService;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.weibo.WeiboAuthHelper;
import com.study.li.moomei.wxapi.WXLoginSender;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ReMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * homeFragment is created in onCreate. meFragment stays null until the "me" tab is first
     * clicked, so any code that touches it must check for null.
     */
    private Fragment homeFragment,meFragment;
    WeiboAuthHelper weiboHelper ;

    private LinearLayout fashionTab,meTab;
    private ImageView fashionIcon,meIcon;
    private Handler loginHandler = new ReMainLoginHandler(ReMainActivity.this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts this activity's login handler on the shared app object before anything else runs,
        // so other components holding app can post messages to this screen.
        app.messageHandler = loginHandler ;
        setContentView(R.layout.activity_remain);
        // A saved user means the user is already signed in: the user goes into app and push
        // starts. Without one, the login panel is shown instead.
        User user = UserPrefs.loadUser(ReMainActivity.this);
        if (user != null) {
            app.setUser(user);
            startPush();
        } else {
            setLoginVisible(true);
        }
        initViews();
        // The version check only starts the request here. Its reply arrives later as msg.what ==
        // 1.
        checkVersion();
        homeFragment = new FashionFragment();
        // The home fragment is added, not replaced, so that onClick can later switch tabs by
        // showing and hiding fragments instead of rebuilding them.
        getFragmentManager().beginTransaction().add(R.id.container, homeFragment)
                .commit();
        setLoginListeners();

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // These codes are the ones passed to HttpRequester.post: 1 from checkVersion and 69680
        // from loginThirdParty.
        switch (msg.what) {
            // 三方登陆结果
            case 69680 :
                JSONObject object = (JSONObject) msg.obj ;
                // Only res == 1 counts as success. A missing res gives 0 from optInt, which falls
                // through to the login-error toast.
                int errCode = object.optInt("res");
                if (errCode == 1) {
                    // The customer field holds JSON text that Gson turns into a User. Saving it to
                    // UserPrefs is what lets the next onCreate skip the login panel.
                    User user = new Gson().fromJson(object.optString("customer"), User.class);
                    app.setUser(user);
                    UserPrefs.saveUser(getApplicationContext(), user);
                    setLoginVisible(false);
                    startPush();
                }else{
                    ToastUtil.showToastRes(this,R.string.logineror);
                }
                break ;

            // 版本检查结果
            case 1 :
                JSONObject jobj = (JSONObject) msg.obj;
                // Any res other than 1, including a missing one, means no update is offered.
                boolean res = jobj.optInt("res") == 1;
                if (res){
                    JSONObject obj = jobj.optJSONObject("data");
                    String downUrl = obj.optString("downloadUrl");
                    String desc = obj.optString("description");
                    // The download URL is handed to UpdateService. onStop stops that service
                    // again.
                    startUpdateService(downUrl);
                }
                break ;
        }
    }



    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        if (intent != null){
            String openid = intent.getStringExtra("wxopenid");
            String nickname = intent.getStringExtra("wxnickname");
            String logo = intent.getStringExtra("wxheadicon");
        }
    }

    /*
     * 前往发表动态界面
     */
    private void openSendFashion() {
        Intent intent = new Intent(ReMainActivity.this,SendFashionActivity.class);
        // Request code 69665 is what onActivityResult checks to refresh both lists after a
        // successful post.
        startActivityForResult(intent, 69665);
        overridePendingTransition(R.anim.enter_anim, 0);

    }
    private void initViews() {
        View sendFashion = findViewById(R.id.send);
        sendFashion.setOnClickListener(this);
        meTab = (LinearLayout) findViewById(R.id.me);
        meTab.setOnClickListener(this);
        fashionTab = (LinearLayout) findViewById(R.id.fasion);
        fashionTab.setOnClickListener(this);

        // Each tab's tag records whether that tab is selected. The fashion tab starts as true
        // because homeFragment is the one shown first, and onClick ignores clicks on a tab that is
        // already selected.
        fashionTab.setTag(true);

        fashionIcon = (ImageView) findViewById(R.id.fasionimag);
        meIcon = (ImageView) findViewById(R.id.meimage);



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other combination, including 69665 with a non-OK result, is forwarded to
        // weiboHelper, but only once loginWeibo has created it.
        if (requestCode == 69665 && resultCode == RESULT_OK) {
            ((FashionFragment)homeFragment).loadPage(1,69665);
            if (meFragment != null) {
                ((FashionListFragment)meFragment).loadFashions(1,69665);
            }
        }else if(weiboHelper != null){
            weiboHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void startUpdateService(String downloadUrl) {
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("downloadUrl", downloadUrl);
        startService(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the service here means a download started by the version check ends whenever
        // this activity leaves the foreground.
        stopUpdateService();
    }

    private void stopUpdateService() {
        Intent intent = new Intent(this, UpdateService.class);
        stopService(intent);
    }

    private void startPush(){
        // Push is registered with the api_key read from the manifest meta-data. It is only called
        // once a user is known.
        PushManager.startWork(getApplicationContext(),0,
                ManifestMetaData.readMetaData(this,"api_key"));
    }

    private void checkVersion() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // If the package lookup fails, packageInfo stays null and the version check is
            // skipped. Otherwise the code is sent as text; for example, versionCode 12 is posted
            // as "12".
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null){
            int num = packageInfo.versionCode;
            AjaxParams params = new AjaxParams();
            params.put("version",num + "");
            HttpRequester.getInstance(this).post("https://www.fashion-share.example/mobile/app/update",
                    params, getHandler(), false, 1);
        }


    }

    @Override
    public void onClick(View view) {
        Boolean isHomeOn;
        switch (view.getId()) {
            case R.id.fasion:
                isHomeOn = (Boolean) view.getTag();
                // The fashion tab can only be unselected after the "me" tab was clicked, and that
                // click creates meFragment, so hide(meFragment) always has a fragment here.
                if (isHomeOn == null || !isHomeOn){
                    view.setTag(true);
                    getFragmentManager().beginTransaction().
                            show(homeFragment).hide(meFragment).commit();
                    // Clearing the other tab's flag makes the next click on it take effect.
                    meTab.setTag(false);
                    fashionIcon.setImageResource(R.mipmap.home);
                    meIcon.setImageResource(R.mipmap.me1);
                }
                break;
            case R.id.me:
                isHomeOn = (Boolean) view.getTag();
                if(isHomeOn == null || !isHomeOn){
                    view.setTag(true);
                    // The first visit adds the list fragment to the container. Later visits only
                    // show it again.
                    if (meFragment == null){
                        meFragment = new FashionListFragment();
                        getFragmentManager().beginTransaction().hide(homeFragment).add(R.id.container,meFragment).commit();
                    }else{
                        getFragmentManager().beginTransaction()    .
                                hide(homeFragment).show(meFragment).commit();
                    }
                    fashionTab.setTag(false);
                    fashionIcon.setImageResource(R.mipmap.home1);
                    meIcon.setImageResource(R.mipmap.me);
                }
                break;
            case R.id.send:
                openSendFashion();
                break;
        }
    }

    /*
    * 三方登陆成功后的服务器请求
     */
    final void loginThirdParty(String openId,String nickName,String headIcon,String loginType){
        // Sends the platform's openid, nickname, login type and head icon. The reply is handled
        // under what 69680 in handleMessage.
        AjaxParams params = new AjaxParams();
        params.put("openid", openId);
        params.put("nickname", nickName);
        params.put("loginType", loginType);
        params.put("headIcon", headIcon);
        HttpRequester.getInstance(this).post("http://www.fashion-share.example/mobile//customer/thirdlogin",
                params, getHandler(), false,69680);
    }


    /*
    *控制登陆界面的显示与隐藏
     */
    private void setLoginVisible(boolean isVisible) {
        // loginmodel and three are always toggled in opposite directions, so exactly one of them
        // is visible.
        findViewById(R.id.loginmodel).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.three).setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }
    private void setLoginListeners() {
        // Each listener receives this activity; the loginQQ, loginWeixin and loginWeibo methods
        // below are package-private and final.
        findViewById(R.id.qqlogin).setOnClickListener(new ReMainQqLoginListener(ReMainActivity.this));
        findViewById(R.id.wxlogin).setOnClickListener(new ReMainWeixinLoginListener(ReMainActivity.this));
        findViewById(R.id.loginweibo).setOnClickListener(new ReMainWeiboLoginListener(ReMainActivity.this));
    }

    final void loginQQ() {
        QqLogin qqLogin = new QqLogin(ReMainActivity.this);
        qqLogin.setCallback(new ReMainQqLoginCallback(ReMainActivity.this));
        qqLogin.login();
    }

    final void loginWeixin(){
            new WXLoginSender().login(ReMainActivity.this);
    }

    final void loginWeibo(){
        // The helper is created once and then reused. Whether it exists also decides whether
        // onActivityResult forwards results to it.
        if(weiboHelper == null){
            weiboHelper = new WeiboAuthHelper(ReMainActivity.this);
        }
        weiboHelper.authorize();
    }

    public void showHint(){
        findViewById(R.id.hint).setVisibility(View.VISIBLE);
    }

}
