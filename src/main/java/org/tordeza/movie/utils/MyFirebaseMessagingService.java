/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications, unless the "status"
 * flag in the "push" preferences is false. onMessageReceived copies the data fields into instance
 * fields. Without an "open" field it posts a plain notification from the message's notification
 * part. Otherwise openNotificationTarget uses those fields to post either a browser-link or a
 * splash-screen notification. Images come over the network through downloadBitmap, and each
 * builder creates its channel before posting; each message overwrites the previous message's field
 * values.
 */
package org.tordeza.movie.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.tordeza.movie.MainActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.SplashScreenActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Filled from each message's data map, then read by openNotificationTarget and the builders it
     * calls.
     */
    String id = null;
    String userId = null;
    String vType = null;
    String open = null;
    String url = null;
    String headings = null;
    String contents = null;
    String largeIcon = null;
    String smallIcon = null;

    boolean pushEnabled;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){

            SharedPreferences prefs1 = getSharedPreferences("push", MODE_PRIVATE);
            // Push counts as on when the flag was never stored.
            pushEnabled = prefs1.getBoolean("status", true);

            // A key missing from the map gives null. largeIcon is never set here, so its download
            // yields null and the launcher icon is used.
            id = remoteMessage.getData().get("id");
            userId = remoteMessage.getData().get("user_id");
            vType = remoteMessage.getData().get("vtype");
            open = remoteMessage.getData().get("open");
            url = remoteMessage.getData().get("url");
            headings = remoteMessage.getData().get("headings");
            contents = remoteMessage.getData().get("contents");
            smallIcon = remoteMessage.getData().get("small_icon");


            if (pushEnabled) {

                // Without "open", the message needs a notification part, because showNotification
                // reads its title and body.
                if (open == null) {
                    showNotification(remoteMessage.getNotification(), remoteMessage.getData());

                } else {

                    openNotificationTarget();
                }
            }

    }

    public void openNotificationTarget() {
        // This check ignores case, so "WEB" also opens the link. Every other value, "home"
        // included, goes to the splash notification, which then compares against "home"
        // case-sensitively.
        if (open.equalsIgnoreCase("web")) {
            showWebNotification(id, headings, smallIcon, largeIcon, contents, url);
        } else if (open.equalsIgnoreCase("home")) {
            showSplashNotification(id, headings, smallIcon, largeIcon, contents, vType, open);
        } else {
            showSplashNotification(id, headings, smallIcon, largeIcon, contents, vType, open);
        }
    }

    private void showNotification(RemoteMessage.Notification notification, Map data) {

        // The launcher icon is always the large icon here. A downloaded picture only fills the
        // expanded big-picture style.
        Bitmap remote_picture = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        String picture_url;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT: the intent can be sent only once. FLAG_IMMUTABLE is
        // required when targeting API 31 and up.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setContentInfo(notification.getTitle())
                .setLargeIcon(remote_picture)
                .setColor(Color.RED)
                .setLights(Color.RED, 1000, 300).setDefaults(NotificationCompat.DEFAULT_VIBRATE).setSmallIcon(R.mipmap.ic_launcher);

        try {
            // picture_url is optional. When it is present and not empty it is fetched on this
            // thread. An IOException only drops the big picture, and the notification still posts.
            picture_url = (String) data.get("picture_url");
            if (picture_url != null) {
                if (!"".equals(picture_url)) {
                    remote_picture = BitmapFactory.decodeStream(
                            (InputStream) new URL(picture_url).openConnection().getInputStream());
                    notificationBuilder.setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(remote_picture)
                                    .setSummaryText(notification.getBody()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id matches the builder above. It is created before notify because Android 8
        // and later do not show notifications posted to a missing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_id";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "channel_name",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("channel description");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[] {100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }

        // Math.random() lies in [0,1), so the id is 0 to 9; for example 0.73 gives 7. A new
        // notification replaces any one still shown with the same id.
        int m = (int) ((Math.random() * 10));

        notificationManager.notify(m, notificationBuilder.build());
    }

    private void showSplashNotification(String id, String title, String smallIconUrl, String largeIconUrl, String message, String vtype, String open) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // A unique action per call keeps this intent from matching an earlier one. The
        // request-code-0 PendingIntent below is therefore a new one, and older notifications keep
        // their own extras instead of being updated to this one's.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // Only an exact lowercase "home" sends the splash screen no extras. Any other value passes
        // id and vType, and either may be null.
        if (!open.equals("home")) {
            intent.putExtra("id", id);
            intent.putExtra("vType", vtype);
        }
        // These downloads block. A failed or missing URL gives null.
        Bitmap icon = downloadBitmap(smallIconUrl);     //Small Icon
        Bitmap iconL = downloadBitmap(largeIconUrl);    //Large Icon
        Bitmap defaultIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // The notification id is the decimal id field, or 0 when it is missing or not a number.
        // Equal ids replace each other.
        int m = 0;
        try {
            // A number outside the int range, such as "3000000000", also throws and leaves m at 0.
            m = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            // m stays 0
        }
        NotificationManager notificationManager =        //generic notification from system
                (NotificationManager) getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            CharSequence name = "my_channel";
            String Description = "This is my channel";
            // High importance lets the notification appear as a heads-up. showWebNotification uses
            // the same channel id with the same settings.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);
        }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message);

            // A downloaded large icon is used when there is one, otherwise the launcher icon. When
            // the small-icon download succeeds, it becomes the expanded big picture.
            if (iconL != null) {
                notificationBuilder.setLargeIcon(iconL);
            } else {
                notificationBuilder.setLargeIcon(defaultIcon);
            }

            if (icon != null) {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(icon));
            }

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intent);
            // Tapping the notification opens the splash-screen intent directly.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(
                    getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notificationManager.notify(m, notificationBuilder.build());

    }

    private void showWebNotification(String id, String title, String smallIconUrl, String largeIconUrl, String message, String link) {
        Bitmap icon = downloadBitmap(smallIconUrl);
        Bitmap iconL = downloadBitmap(largeIconUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tapping opens the link in whatever app handles ACTION_VIEW for that URI. Uri.parse
        // throws on a null link.
        intent.setData(Uri.parse(link));

        Bitmap defaultIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationManager notificationManager =        //generic notification from system
                (NotificationManager) getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            CharSequence name = "my_channel";
            String Description = "This is my channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message);

        if (iconL != null) {
            notificationBuilder.setLargeIcon(iconL);
        } else {
            notificationBuilder.setLargeIcon(defaultIcon);
        }
        if (icon != null) {
            notificationBuilder.setStyle(
                    new NotificationCompat.BigPictureStyle()
                            .bigPicture(icon));
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // The pending intent starts the stack built here: the parent chain that the manifest
        // declares for MainActivity, then the view intent. Pressing back from the link goes
        // through that chain.
        notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        // The id is fixed at 1, so each web notification replaces the previous one.
        notificationManager.notify(1, notificationBuilder.build());
    }


    /**
     * Any failure, such as a null or malformed src or a network error, is caught and gives null,
     * and decodeStream also gives null for data that is not an image. The call blocks, so it
     * relies on running off the main thread, as onMessageReceived does.
     */
    public Bitmap downloadBitmap(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
