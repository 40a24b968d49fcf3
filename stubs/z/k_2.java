package z;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for androidx NotificationCompat under its shrunk name: e_2 is its Builder, b_2 its BigPictureStyle,
 * both over the framework Notification classes.
 */
public class k_2 {

    protected k_2() {
    }

    /** Builder: k = setContentTitle, j = setContentText, e = setAutoCancel, v = setSound, i = setContentIntent,
     * h = setTicker, o = setLargeIcon, g = setColor, p = setLights, l = setDefaults, u = setSmallIcon,
     * w = setStyle, b = build. */
    public static class e_2 {

        private final Notification.Builder builder;

        public e_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public e_2 k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public e_2 j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public e_2 e(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public e_2 v(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public e_2 i(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public e_2 h(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public e_2 o(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public e_2 g(int color) {
            builder.setColor(color);
            return this;
        }

        public e_2 p(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        public e_2 l(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public e_2 u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public e_2 w(b_2 style) {
            builder.setStyle(style.style);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }

    /** BigPictureStyle: i = bigPicture, j = setSummaryText. */
    public static class b_2 {

        final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public b_2 i(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        public b_2 j(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }
    }
}
