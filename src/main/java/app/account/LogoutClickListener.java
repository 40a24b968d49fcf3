/*
 * Handles the confirm button of the sign-out dialog. It sends a logout call to the server, then
 * clears local login state without waiting for the reply and restarts the app from the splash
 * screen. It relies on the fragment for context, activity and navigation, and on the given
 * PrefsStore for the user id.
 */
package app.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.tordeza.movie.SplashScreenActivity;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.HomeContentApi;
import org.tordeza.movie.network.model.RatingModel;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.SubscriptionUtils;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;
    final PrefsStore prefs;

    LogoutClickListener(AccountFragment fragment, PrefsStore prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The device's ANDROID_ID is sent alongside the stored user id in the logout call.
        String androidId = Settings.Secure.getString(fragment.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<RatingModel> call = api.setlog_ot_user("YOUR_API_KEY", prefs.getString("USER_COLUMN_USER_ID"), androidId);
        // The call runs asynchronously, and its result does not affect the local sign-out below.
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                RatingModel model = response.body();
                // An error status or an empty answer brings no body.
                if (model != null) {
                    model.getStatus().equalsIgnoreCase("success");
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {

            }
        });

        new ToastHelper(fragment.getContext()).showSuccessToast("خروج از حساب با موفقیت انجام شد.");

        // Both the login_status preference file and PrefsStore are reset, so either flag reads as
        // signed out.
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("login_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("login_status", false);
        edit.apply();
        edit.commit();

        PrefsStore pr = new PrefsStore(fragment.getContext());
        pr.remove("USER_COLUMN_NAME");
        pr.remove("USER_COLUMN_EMAIL");
        pr.remove("USER_COLUMN_STATUS");
        pr.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        pr.remove("USER_COLUMN_USER_ID");
        pr.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        pr.putBoolean("LOGGED", false);

        // Cached subscription data is cleared too, so the next session does not see the old
        // expiry.
        SubscriptionUtils.clearSubscriptionCache(fragment.getActivity());

        // The splash screen is started before finishAffinity closes this activity and those below
        // it in its task that share its affinity.
        Intent intent = new Intent(fragment.getActivity(), SplashScreenActivity.class);
        fragment.startActivity(intent);
        fragment.activity.finishAffinity();


    }
}
