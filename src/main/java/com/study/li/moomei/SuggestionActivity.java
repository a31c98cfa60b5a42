/*
 * Feedback screen. The camera icon's listener leads to an image pick; a result with request code
 * 100 shows the first chosen image, scaled. SuggestionSubmitListener calls submitSuggestion with a
 * file, content, customer id and contact. That method posts the fields with a loading dialog, and
 * the reply arrives as 65561. On res == 1 the server's msg is shown in a toast and the screen
 * closes.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.util.BitmapUtil;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionActivity extends BaseActivity {

    private NavBar navBar;
    private ImageView cameraIcon,imageView;
    private TextView commitText;
    ArrayList<String> chosenImages = null ;
    private CustomDialog loadingDialog;
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what){
            // 提交意见结果
            case 65561 :
                // The dialog is dismissed before parsing, so it closes even when the reply is a
                // failure. Any res other than 1 leaves the screen open with no message, and a
                // missing res makes getInt throw into the catch.
                showLoading(false);
                JSONObject jsonObject = (JSONObject)msg.obj;
                try {
                    boolean result = jsonObject.getInt("res") == 1;
                    if (result){
                        Toast.makeText(this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                        finish();
                    }

				} catch (JSONException e) {
                    e.printStackTrace();
				}

                break;
		}
	}

    private void showLoading(boolean isShow){
        // The dialog is created on any call, including a hide, so the dismiss path never sees
        // null. The isShowing checks make repeated show or hide calls harmless.
        if(loadingDialog == null){
            loadingDialog = new CustomDialog(SuggestionActivity.this,true);
        }
        if(isShow){
            if (!loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }else{
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 100 :
                    // Uses the same "chooseiamges" key as the post editor. Only the first image is
                    // displayed, scaled by BitmapUtil with the argument 3.
                    chosenImages = data.getStringArrayListExtra("chooseiamges");
                    if( chosenImages != null && !chosenImages.isEmpty()){
                        imageView.setImageBitmap(BitmapUtil.getScaledBitmap(chosenImages.get(0), 3));
                    }

                    break;
            }
        }
    }
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		initViews();
	}
	private void initViews(){
        navBar = (NavBar) findViewById(R.id.navbar);
        navBar.init();
        navBar.settTitleName(R.string.suggestion);
        navBar.setLeftClick(new SuggestionCloseListener(SuggestionActivity.this));
        cameraIcon = (ImageView)findViewById(R.id.camera);
        cameraIcon.setOnClickListener(new SuggestionPickImageListener(SuggestionActivity.this));
        imageView = (ImageView)findViewById(R.id.image);
        commitText = (TextView) findViewById(R.id.commmit);
        commitText.setOnClickListener(new SuggestionSubmitListener(SuggestionActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    final void submitSuggestion(File file,String content,Integer customerId,String contact) {
            AjaxParams params = new AjaxParams();
            // If content is null or empty, nothing is sent and no dialog appears.
            if (!TextUtils.isEmpty(content) ) {
                try {
                    params.put("content", content);
                    params.put("customerId", String.valueOf(customerId));
                    params.put("contactInfo", contact);
                    // AjaxParams throws FileNotFoundException when the file can't be opened. The
                    // catch then lets the request go out with the fields that were already added.
                    params.put("image", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                showLoading(true);
                // The reply comes back to this activity's handler with what 65561.
                HttpRequester.getInstance(this).post("http://www.fashion-share.example/mobile//customer/suggest", params, getHandler(),
                        false, 65561);

            }
    }



}
