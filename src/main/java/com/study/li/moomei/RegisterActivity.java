/*
 * Registration screen with phone, password and username fields bound by ViewInject. The register
 * button disables itself, then either updates the current customer's info, if app already holds a
 * customer, or registers a new account. Replies arrive in handleMessage: 4102 for the update and
 * 4099 for registration, and both re-enable the button. On success the user is stored in app and
 * UserPrefs and the screen finishes; registration also opens MainActivity.
 */
package com.study.li.moomei;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.view.NavBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity{

    /**
     * Set to this activity in onCreate and used for toasts in handleMessage.
     */
    private Context context ;

    @ViewInject(id = R.id.navbar)
    private NavBar navBar;
    @ViewInject(id = R.id.phonenumer)
    private EditText phoneEdit;
    @ViewInject(id = R.id.password)
    private EditText passwordEdit;
    @ViewInject(id = R.id.username)
    private EditText usernameEdit;
    /**
     * The click attribute binds the button to loginbtnClick by method name, so renaming that
     * method breaks the binding.
     */
    @ViewInject(id = R.id.register, click = "loginbtnClick")
    private Button registerButton;


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 更新用户信息结果
            case 4102:
                // The button is restored before the reply is parsed, so a failed request still
                // leaves it usable.
                registerButton.setClickable(true);
                registerButton.setText("注册");
                JSONObject object = (JSONObject) msg.obj;
                // When res is not 1, the server's msg is shown. optString returns "" when msg is
                // absent, and in that case the fixed fallback text is shown instead.
                int errCode = object.optInt("res");
                String message = object.optString("msg");
                if(errCode == 1){
                    User user = new Gson().fromJson(object.optString("customer"), User.class);
                    app.setUser(user);
                    UserPrefs.saveUser(getApplicationContext(), user);
                    finish();
                }else{
                    ToastUtil.showToast(context, message.isEmpty() ? "账号已存在" : message);
                }
                break;
            // 注册结果
            case 4099:
                registerButton.setClickable(true);
                registerButton.setText("注册");
                // Here msg.obj is turned into a string and parsed again, unlike 4102, which casts
                // it to JSONObject. getInt throws when res is missing, and the catch then shows
                // the failure toast.
                String result = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(result);
                    int res = json.getInt("res");
                    if(res == 1){
                    // The reply only supplies customerId, so the rest of the User is filled in
                    // from the form fields.
                    User user = new User();
                    user.setId(new JSONObject(result).getInt("customerId"));
                    user.setUserName(usernameEdit.getText().toString());
                    user.setPhoneNum(phoneEdit.getText().toString());
                    user.setPassword(passwordEdit.getText().toString());
                    UserPrefs.saveUser(this,user);
                    app.setUser(user);
                    Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                        //输出注册失败的提示信息
                        ToastUtil.showToastRes(this, R.string.registerfail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastRes(this, R.string.registerfail);
                }
                break;
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this ;
        initNavBar();
        addTextWatcher();
    }

    private void initNavBar() {
        navBar.init();
        navBar.settTitleName(R.string.register);
        navBar.setLeftClick(new RegisterLoginRedirectListener(RegisterActivity.this));

    }

    public void backbuttonClick(View view) {
        finish();
    }

    public void rightbtnClick(View view) {
    }

    /**
     *更新用户信息 发送给服务器
     */
    private void updateCustomerInfo(){
        AjaxParams params = new AjaxParams();
        // Only reached when app.getCustomer() is non-null, which loginbtnClick checks.
        params.put("id",""+app.getCustomer().getId());
        params.put("phoneNum",phoneEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        String phoneType = null;
        try {
            // The device model is URL-encoded as UTF-8. If encoding fails, only phoneVersion is
            // left out and the request still goes out.
            phoneType = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
            params.put("phoneVersion", phoneType);
            Build.MODEL.replaceAll(" +","");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("terminal", "1");
        params.put("acticeCode", "123456");
        HttpRequester.getInstance(getApplicationContext()).post("https://www.fashion-share.example/mobile/customer/updateCustomerInfo",
                params, getHandler(),false, 4102);
    }


    private void register(){
        AjaxParams params = new AjaxParams();
        params.put("phoneNum",phoneEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        String phoneType = null;
        try {
            phoneType = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
            params.put("phoneVersion", phoneType);
            Build.MODEL.replaceAll(" +","");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("terminal", "1");
        params.put("acticeCode", "123456");
        // The reply is delivered to this activity's handler with what 4099.
        HttpRequester.getInstance(getApplicationContext()).post("https://www.fashion-share.example/mobile/customer/registe",
                params, getHandler(),false, 4099);
    }

    public void loginbtnClick(View view) {
        // The button stays disabled until handleMessage gets a 4102 or 4099 reply, which blocks
        // repeat submissions in the meantime.
        registerButton.setClickable(false);
        registerButton.setText("注册中.....");
        if( app.getCustomer() != null ){
            updateCustomerInfo();
        }else{
        register();
        }

    }
    private void addTextWatcher(){
                phoneEdit.addTextChangedListener(new RegisterTextWatcher(RegisterActivity.this));
            }


}
