// Stand-in for support-v4's NotificationCompat (r7 lacks Builder.build() and setProgress): replaces r7's
// class and delegates to android.app.Notification.Builder, on the channel "moomei" from API 26.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

@SuppressWarnings("deprecation")
public class NotificationCompat {
    public static final String CHANNEL_ID = "moomei";

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context) {
            // From API 26 this stub creates and uses the "moomei" channel itself, whereas the
            // support library's Builder(Context) sets no channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                            NotificationManager.IMPORTANCE_DEFAULT));
                }
                b = new Notification.Builder(context, CHANNEL_ID);
            } else {
                b = new Notification.Builder(context);
            }
        }

        public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }

        public Builder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }

        public Builder setContentText(CharSequence text) { b.setContentText(text); return this; }

        public Builder setTicker(CharSequence ticker) { b.setTicker(ticker); return this; }

        public Builder setDefaults(int defaults) { b.setDefaults(defaults); return this; }

        public Builder setVibrate(long[] pattern) { b.setVibrate(pattern); return this; }

        public Builder setAutoCancel(boolean autoCancel) { b.setAutoCancel(autoCancel); return this; }

        public Builder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            b.setProgress(max, progress, indeterminate);
            return this;
        }

        public Notification build() { return b.build(); }
    }
}
