/*
 * Handles callbacks from the Frontia push SDK and logs each result. When binding succeeds, the
 * user and channel ids are sent to the server together with the logged-in customer's id. A
 * pass-through message is parsed from JSON into a PushMessage, stored, counted on the application,
 * shown as a system notification, and reported to the application's message-count listener.
 * Notification clicks parse the custom JSON content, while the tag and unbind callbacks only log.
 */
package com.study.li.moomei.baidupush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.google.gson.Gson;
import com.study.li.moomei.MessageActivity;
import com.study.li.moomei.MoomeiApplication;
import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.http.MessageStore;
import com.study.li.moomei.model.PushMessage;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    /**
     * Fetched on the first notification and reused for later notifications from the same receiver
     * instance.
     */
    private NotificationManager notificationManager;
    /**
     * Replaced with a fresh builder for every notification, so no settings carry over from the
     * previous message.
     */
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // Only a zero error code leads to server registration; any other code is only logged.
        if (errorCode == 0) {
            bindPush(userId,channelId,context);
        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        if (!TextUtils.isEmpty(message)) {
            // The message must be JSON that maps onto PushMessage, since its name is read below to
            // build the notification text.
            PushMessage pushMessage = new Gson().fromJson(message, PushMessage.class);
            MessageStore.getInstance(context.getApplicationContext()).addMessage(pushMessage);
            // Requires the application class to be MoomeiApplication, which holds the unread count
            // and its listener.
            MoomeiApplication myapp=(MoomeiApplication)context.getApplicationContext();
            // The count is raised before the notification and the listener call, so the listener
            // always receives the updated value.
            myapp.messageCount++;
            showNotification(context,pushMessage.getName() + " 评论了你的时尚圈!");
            // The listener is called without a null check, so one must be registered on the
            // application before any message arrives.
            myapp.getMessageCountListener().onMessageCountChanged(myapp.messageCount);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);

        // The custom content is read as a JSON object, and "mykey" is read only when present and
        // not JSON null; malformed JSON is printed and otherwise ignored.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * 绑定百度云推
     */
    private void bindPush(String userId,String channelId,Context context){
        // The ids go to the server as form parameters together with the customer id added below.
        AjaxParams params=new AjaxParams();
        params.put("userId",userId);
        params.put("channelId", channelId);
        MoomeiApplication app=(MoomeiApplication)context.getApplicationContext();

        // Without a logged-in customer nothing is sent, so this bind is not reported to the
        // server.
        if(app.getCustomer()!=null){
            params.put("customerId", "" + app.getCustomer().getId());
            final String url = "http://www.store.example/mobile//pushBind/save";
            // The request passes no handler and uses request code 1, so this receiver does nothing
            // with the response.
            HttpRequester.getInstance(context).request(url,params,null,false,1);
        }
    }
    /**
     * Builds and posts a notification with sound and vibration that auto-cancels when tapped and
     * opens MessageActivity.
     */
    private void showNotification(Context context,String message){
        if(notificationManager==null)
            notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Resources resources=context.getResources();
        notificationBuilder=new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(resources.getString(R.string.app_name));
        notificationBuilder.setContentText(message);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
        // Android reads the pattern as alternating off and on durations in milliseconds: wait 1
        // ms, then vibrate 2 ms.
        notificationBuilder.setVibrate(new long[]{1,2});
        notificationBuilder.setAutoCancel(true);

        Intent nIntent=new Intent(context, MessageActivity.class);
        // FLAG_CANCEL_CURRENT with request code 0 cancels the previous pending intent and creates
        // a new one for each message.
        PendingIntent pendingIntent=PendingIntent.getActivity(context,0,nIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setTicker(resources.getString(R.string.havamessage));
        Notification notification=notificationBuilder.build();
        // The notification id is the launcher icon resource id, which never changes, so each new
        // message replaces the previous notification instead of adding another.
        notificationManager.notify(R.mipmap.ic_launcher,notification);
    }
}
