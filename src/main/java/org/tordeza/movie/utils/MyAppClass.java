/*
 * Application subclass that runs before other app components. It keeps a static application
 * context for code that has none of its own, starts Hawk storage, sets the dark theme flag on
 * first launch and registers the download notification channel. Both static getters return that
 * same context, which is null before onCreate runs. MyFirebaseMessagingService also reads the
 * "push" preferences file written here.
 */
package org.tordeza.movie.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.orhanobut.hawk.Hawk;

public class MyAppClass extends Application {

    String pendingTitle = null;
    String pendingBody = null;
    String pendingImage = null;
    String pendingLink = null;
    String pendingIcon = null;
    String pendingChannel = null;
    String pendingExtra = null;
    String pendingAction = null;

    private static Context appContext;


    public static Context getAppContext() {
        return MyAppClass.appContext;
    }

    public static Context getContext() {
        return MyAppClass.appContext;
    }

    public void setDarkTheme(boolean value){

        // apply() writes to disk in the background, but a read through the same SharedPreferences
        // right away already sees the new value.
        SharedPreferences prefs = getSharedPreferences("push", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dark", value);

        editor.apply();

    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = MyAppClass.this;
        Hawk.init(this).build();

        //set dark theme for the first time of launching the app
        SharedPreferences prefs = getSharedPreferences("push", MODE_PRIVATE);
        // themfirst is false only until the first launch finishes, so dark=true is written just
        // once and a theme the user picks later is kept.
        boolean themfirst = prefs.getBoolean("themfirst", false);
        if (!themfirst) {
            setDarkTheme(true);
            prefs.edit().putBoolean("themfirst", true).apply();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String channelId = "download_channel_id";
                CharSequence name = "download_channel";
                // Low importance means this channel posts without sound. Creating a channel that
                // already exists keeps the user's changes to it, so running this on every start is
                // allowed.
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);

        }

    }


}
