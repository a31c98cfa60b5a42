/*
 * Runnable that uploads the activity's chosen images through UploadUtil.uploadFiles. It sends form
 * fields for the customer ID, the image count and the explanation text. The server's response
 * string is then sent to the activity's handler, so it is handled on that handler's thread.
 */
package com.study.li.moomei;

import android.os.Message;

import com.study.li.moomei.http.UploadUtil;

import java.util.HashMap;

class SendFashionUploadTask implements Runnable {

    final SendFashionActivity activity;

    SendFashionUploadTask(SendFashionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customer.id", "" + activity.app.getCustomer().getId());
        // questionnaire carries the number of chosen images, for example "3" for three.
        params.put("questionnaire", "" + activity.chosenImages.size());
        params.put("questionExplain", "" + activity.contentEdit.getText().toString());
        String result = UploadUtil.uploadFiles(params, activity.chosenImages, "http://www.fitshop.example/mobile/fashion/upload");
        Message msg = new Message();
        msg.what = 69664;
        msg.obj = result;
        activity.getHandler().sendMessage(msg);
    }
}
