/*
 * Caches the user's subscription status in PrefsStore and answers access checks from that cache.
 * fetchSubscriptionStatus asks the server asynchronously and stores the status, the package title,
 * the expiry strings and a nine-digit expiry number. isSubscriptionActive and
 * isSubscriptionExpired read these back, so their answers lag until the response arrives. The
 * expiry check compares the first nine digits of the stored expiry with the first nine digits of
 * the current time in milliseconds.
 */
package org.tordeza.movie.utils;

import android.app.Activity;
import android.content.Context;

import java.sql.Timestamp;
import java.util.Date;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.SubscriptionApi;
import org.tordeza.movie.network.model.ActiveStatusNew;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class SubscriptionUtils {


    public static long currentTimestamp(){

        Date date = new Date();
        Timestamp ts = new Timestamp(date.getTime());

        // Milliseconds since the epoch. Going through Timestamp gives the same value as
        // date.getTime().
        return ts.getTime();
    }

    public static void clearSubscriptionCache(Context context){

        PrefsStore sPrefs = new PrefsStore(context);

        // SUBS_COLUMN_EXPIRE_TIME_INT is not among these keys, so isSubscriptionExpired keeps
        // reading its last stored value.
        sPrefs.remove("SUBS_COLUMN_STATUS");
        sPrefs.remove("SUBS_COLUMN_PACKAGE_TITLE");
        sPrefs.remove("SUBS_COLUMN_EXPIRE_DATE");
        sPrefs.remove("SUBS_COLUMN_EXPIRE_TIME_ST");

    }

    public static boolean isSubscriptionActive(Activity activity){

        PrefsStore sPrefs = new PrefsStore(activity);

        String status = sPrefs.getString("SUBS_COLUMN_STATUS");
        boolean isActive = false;
        // getString returns "" for a missing key, so a missing status reads as inactive.
        if (status != null){
            if (status.equals("active")){
                isActive = true;
            }
        }

        return isActive;
    }

    public static boolean isSubscriptionExpired(Context context){

        PrefsStore sPrefs = new PrefsStore(context);
        int expireTimeOnline = sPrefs.getInt("SUBS_COLUMN_EXPIRE_TIME_INT");
        // Keeps the first nine digits of the 13-digit millisecond time, which divides it by
        // 10,000; for example 1234567890123 gives 123456789. A missing expiry reads as 0, so the
        // method returns false.
        int timestamp = Integer.parseInt(String.valueOf(currentTimestamp()).substring(0,9));

        return (expireTimeOnline > timestamp);
    }

    public static boolean c(Activity activity){
        return isSubscriptionActive(activity);
    }

    /**
     * Asked once the status reads "active": true while the stored expiry is still ahead.
     */
    public static boolean hasAccess(DetailsActivity activity){
        return isSubscriptionExpired(activity);
    }

    /**
     * Status "active" but the expiry has passed: offers the subscription screen again.
     */
    public static void handleNoAccess(DetailsActivity activity){
        activity.showSubscriptionDialog();
    }

    public static void fetchSubscriptionStatus(Context context){

        PrefsStore sPrefs = new PrefsStore(context);

        String userId = sPrefs.getString("USER_COLUMN_USER_ID");
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        SubscriptionApi api = retrofit.create(SubscriptionApi.class);
        // enqueue returns at once. The cache is written later in onResponse, and a failed request
        // leaves it unchanged.
        api.getActiveStatus("YOUR_API_KEY", userId).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only HTTP 200 updates the cache and other codes are ignored. Each put commits on
                // its own.
                if (response.code() == 200) {
                    ActiveStatusNew newsub = (ActiveStatusNew) response.body();
                    PrefsStore ps = new PrefsStore(context);
                    ps.putString("SUBS_COLUMN_STATUS", newsub.getStatus());
                    ps.putString("SUBS_COLUMN_PACKAGE_TITLE", newsub.getPackageTitle());
                    ps.putString("SUBS_COLUMN_EXPIRE_DATE", newsub.getExpireDate());
                    ps.putString("SUBS_COLUMN_EXPIRE_TIME_ST", newsub.getexpire_Time());
                    // Parses the first nine characters of expire_Time as an int. Fewer than nine
                    // characters throw StringIndexOutOfBoundsException, and non-digits throw
                    // NumberFormatException, after the earlier puts have already committed.
                    ps.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(newsub.getexpire_Time().substring(0,9)));

                }

            }
        });

    }

}
