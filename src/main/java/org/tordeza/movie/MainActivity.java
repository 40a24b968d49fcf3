/*
 * Hosts the app's four main screens in a ViewPager kept in step with a bottom navigation bar,
 * opening on the home page. onCreate hides the system bars, links the "more" text to
 * WebViewActivity, builds the pager, fetches the subscription status for a logged-in user and
 * subscribes to a messaging topic. Back opens a bottom exit dialog instead of leaving directly.
 * onStart may show a warning dialog while a VPN is active.
 */
package org.tordeza.movie;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import app.account.AccountFragment;
import app.account.BlogListFragment;
import app.account.GenreFragment;
import app.account.HomeFragment;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.SecurityCheck;
import org.tordeza.movie.utils.SubscriptionUtils;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView bottomNav;
    private ViewPager viewPager;
    Button stayButton;
    Button exitButton;
    public boolean hasShown;

    private void setupViewPager() {
        bottomNav = findViewById(R.id.bottomify_nav);
        viewPager = findViewById(R.id.vp_horizontal_ntb);
        // A limit of 4 with only four pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(4);

        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

        setTheme(R.style.AppThemeDark);
        viewPager.setBackgroundColor(getResources().getColor(R.color.vulcan_blue));

        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Nav items map to pager positions: home_nav 3, playlist2 1, acc_nav 0,
                // clapperboard 2.
                switch (item.getItemId()) {
                    case R.id.home_nav:
                        viewPager.setCurrentItem(3, true);
                        break;
                    case R.id.playlist2:
                        viewPager.setCurrentItem(1, true);
                        break;
                    case R.id.acc_nav:
                        viewPager.setCurrentItem(0, true);
                        break;
                    case R.id.clapperboard:
                        viewPager.setCurrentItem(2, true);
                        break;

                }
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Checks the menu item at the same index as the page, so the menu's item order
                    // must match the pager positions for the right tab to light up.
                    bottomNav.getMenu().getItem(position).setChecked(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
        });
        // Opens on the home fragment at position 3.
        viewPager.setCurrentItem(3);

    }

    /**
     * Positions 0 to 3 give the account, blog list, genre and home fragments; getCount of 4 keeps
     * getItem from reaching its null fallback.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        private MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new AccountFragment();


                case 1:
                    return new BlogListFragment();

                case 2:
                    return new GenreFragment();

                case 3:
                    return new HomeFragment();

            }
            return null;
        }
    }

    private void subscribeToTopic() {
        // Subscribes this device to the "filmapp" Firebase Cloud Messaging topic, so messages sent
        // to that topic reach it.
        FirebaseMessaging.getInstance()
                .subscribeToTopic("filmapp");
    }
    private void checkLoginStatus() {
        // The subscription status is fetched only when the LOGGED flag is stored as true.
        if (new PrefsStore(MyAppClass.getAppContext()).getBoolean("LOGGED")) {
            SubscriptionUtils.fetchSubscriptionStatus(this);
        }
    }
    /**
     * Builds a full-screen dialog with a transparent background and its content at the bottom. The
     * stay button and the surrounding touch layout dismiss it, while the exit button finishes the
     * activity.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_exit);

        stayButton = (Button) dialog.findViewById(R.id.goinapp);
        exitButton = (Button) dialog.findViewById(R.id.updateapp);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        stayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RelativeLayout touch = (RelativeLayout) dialog.findViewById(R.id.touch);
        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {

        // Back never leaves directly; it opens the exit dialog unless the activity is already
        // finishing.
        if (!isFinishing()) {
            showExitDialog();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getWindow().getDecorView();
        Window w = getWindow();
       {
            // Draws behind the system bars and hides them; a swipe shows them briefly.
            WindowCompat.setDecorFitsSystemWindows(w, false);
            WindowInsetsControllerCompat ti = WindowCompat.getInsetsController(w, w.getDecorView());
            if (ti!=null) {
                ti.hide(WindowInsetsCompat.Type.systemBars());
                ti.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }

        LinearLayout ipiran = findViewById(R.id.ipiran);
        TextView more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WebViewActivity with an empty url, the new-task and clear-top flags and a
                // slide animation.
                Intent intent = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                intent.putExtra("url", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                startActivity(intent, bndlanimation);
            }
        });
        setupViewPager();
        checkLoginStatus();
        subscribeToTopic();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The VPN check runs only when the stored IP_CHECK value is the string "true". Because it
        // sits in onStart, it runs again each time the app returns to the foreground.
        if (!com.orhanobut.hawk.Hawk.get("IP_CHECK").equals("true")) return;

        if (new SecurityCheck(MainActivity.this).isVpnActive()) {
            new SecurityCheck(MainActivity.this).showWarningDialog(MainActivity.this,
                    "فیلتر شکن خود را خاموش کنید",
                    "امکان ورود به برنامه وجود ندارد. لطفا نرم افزار vpn خود را خاموش کنید و دوباره وارد اپلیکیشن شوید.");
        }

    }

}
