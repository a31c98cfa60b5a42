/*
 * Screen for writing and publishing a post. The user types text or appends one of four preset
 * phrases, picks images through ShowImageActivity, optionally chooses a share target in a radio
 * group, and taps send. submitFashion validates the input, shows a loading dialog and starts
 * SendFashionUploadTask on a new thread; the result arrives in handleMessage as 69664. On success
 * the returned recordId is shared to the chosen platform, RESULT_OK is set so ReMainActivity
 * reloads its lists, and the screen closes with the exit animation.
 */
package com.study.li.moomei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.study.li.moomei.gallery.ShowImageActivity;
import com.study.li.moomei.login.QqShare;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.DynamicGridView;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.weibo.WBShareActivity;
import com.study.li.moomei.wxapi.WXShareHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFashionActivity extends BaseActivity implements  View.OnClickListener {
    /**
     * Request code for the image chooser, matched in onActivityResult.
     */
    private final int imageRequestCode = 602;

    private  Context context;

    private DynamicGridView imageGrid;
    private TextView sendButton,textOne,textTwo,textThree,textFour;
    /**
     * Stays null until the chooser returns. submitFashion refuses to send while it is null or
     * empty.
     */
    ArrayList<String> chosenImages = null ;
    private RadioGroup shareGroup;
    private int shareIndex = -1;
    private int recordId = -1;
    EditText contentEdit;
    private CustomDialog loadingDialog;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading dialog is dismissed for every message, whatever its what code.
        showLoading(false);
        switch (msg.what){
            // 发表动态结果
            case 69664:
                String res = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(res);
                    int errCode = object.optInt("res");
                    if (errCode == 1){
                        // optInt yields 0 if recordId is missing, and that 0 is then used as the
                        // share id.
                        recordId = object.optInt("recordId");
                        shareTo(recordId);
                        // The result must be set before finish so that ReMainActivity sees
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        ToastUtil.showToastRes(context,R.string.sendfail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastRes(context,R.string.sendfail);
                }

                break ;
        }

    }
    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the exit animation on every way out, matching the enter
        // animation used when ReMainActivity opens this screen.
        overridePendingTransition(0, R.anim.exit_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_sendfasion);
        context = this ;
        initViews();
    }


    private void initViews() {
        NavBar navBar = (NavBar)findViewById(R.id.navbar);
        navBar.init();
        navBar.settTitleName(R.string.fashioncircle);
        navBar.setLeftClick(new SendFashionCloseListener(SendFashionActivity.this));

        ImageView one = (ImageView)findViewById(R.id.one);
        ImageView two = (ImageView)findViewById(R.id.two);
        ImageView three = (ImageView)findViewById(R.id.three);
        ImageView four = (ImageView)findViewById(R.id.four);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);

        textOne = (TextView)findViewById(R.id.onetext);
        textTwo = (TextView)findViewById(R.id.twotext);
        textThree = (TextView)findViewById(R.id.threetext);
        textFour = (TextView)findViewById(R.id.fourtext);
        textOne.setOnClickListener(this);
        textTwo.setOnClickListener(this);
        textThree.setOnClickListener(this);
        textFour.setOnClickListener(this);

        imageGrid = (DynamicGridView)findViewById(R.id.gridview);

        contentEdit = (EditText)findViewById(R.id.content);


        sendButton = (TextView)findViewById(R.id.sendfashion);
        sendButton.setOnClickListener(this);

        shareGroup = (RadioGroup)findViewById(R.id.group);

    }


    private void shareTo(int shareId){
        // If no radio button is checked, the id is -1, no case matches, and nothing is shared.
        switch ( shareGroup.getCheckedRadioButtonId() ){
            case R.id.weibo:
                shareToWeibo(shareId);
                break;
            case R.id.wxcirlce:
                shareToWechat(shareId);
                break;
            case R.id.qqzone:
                shareToQq(shareId);
                break;
        }
    }
    /*
    *接收选择好的图片，开始显示到界面上
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case imageRequestCode:
                    // The "chooseiamges" extra key must match the one the chooser writes. The grid
                    // is then given the whole list.
                    chosenImages = data.getStringArrayListExtra("chooseiamges");
                    imageGrid.setNum(chosenImages);
                    break;
            }
        }
    }

    /*
    *打开图片
     */
    private void openImageChooser(int num) {
        Intent intent = new Intent(SendFashionActivity.this,ShowImageActivity.class);
        // Passes the number of the tapped slot, 1 to 4, as set in onClick.
        intent.putExtra("num", num);
        startActivityForResult(intent, imageRequestCode);
    }
    /*
    *提交动态
     */
    private void submitFashion(){
        // Without a customer nothing happens and no message is shown. Text is checked first,
        // images second.
        if( app.getCustomer() != null ){
            if(TextUtils.isEmpty(contentEdit.getText().toString())){
                ToastUtil.showToast(context, getResources().getString(R.string.sayidng));
            }
        else if (chosenImages == null || chosenImages.size() == 0) {
                ToastUtil.showToast(context, getResources().getString(R.string.sayidng1));
            }else{
                showLoading(true);
                new Thread( new SendFashionUploadTask(SendFashionActivity.this)).start();
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendfashion:
                submitFashion();
                break;
            case R.id.one:
                openImageChooser(1);
                break;
            case R.id.two:
                openImageChooser(2);
                break;
            case R.id.three:
                openImageChooser(3);
                break;
            case R.id.four:
                openImageChooser(4);
                break;
            case R.id.onetext:
            case R.id.twotext:
            case R.id.threetext:
            case R.id.fourtext:
                String text = ((TextView)view).getText().toString();

                // Appends the tapped phrase and moves the cursor to the end. For example, content
                // "Hi" plus "abc" becomes "Hiabc" with the cursor at 5.
                String s = contentEdit.getText().toString()+text;
                contentEdit.setText(s);
                contentEdit.setSelection(s.length());

                break;
        }
    }

    private void showLoading(boolean isShow){
        if(isShow){
            // The dialog is created on first use and reused afterward. Hiding only dismisses a
            // dialog that is currently showing.
            if (loadingDialog == null) {
                loadingDialog = new CustomDialog(SendFashionActivity.this,true);
            }
            loadingDialog.show();
        }else{
            if (loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }



    private void shareToWechat(int customerCompetitionId){
        // The share link is a fixed base URL followed by the record id.
        WXShareHelper.getInstance(context).shareWebpage(
                "http://www.fashion-share.example/thirdParty/fashionShare/shareDetail/" + customerCompetitionId, true);
    }

    private void shareToQq(int customerCompetitionId){
        QqShare util = new QqShare();
        util.shareToQzone(SendFashionActivity.this, "狠狠试吧",
                "来自示例工作室", "http://www.fashion-share.example/thirdParty/fashionShare/shareDetail/" + customerCompetitionId);
    }

    private void shareToWeibo(int customerCompetitionId){
        Intent intent = new Intent(SendFashionActivity.this, WBShareActivity.class);
        intent.putExtra("title", "狠狠试吧");
        intent.putExtra("desciption", "来自示例工作室");
        intent.putExtra("url", "http://www.fashion-share.example/thirdParty/fashionShare/shareDetail/" + customerCompetitionId);
        startActivityForResult(intent, 101);
    }

}
