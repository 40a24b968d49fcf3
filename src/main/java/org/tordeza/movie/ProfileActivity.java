/*
 * Read-only screen that fills its fields from PrefsStore keys written elsewhere, with no network
 * call. Glide shows a placeholder icon while the picture loads.
 */
package org.tordeza.movie;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import base.ToolbarActivity;

import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ThemeHelper;

/**
 * Shows the signed-in user as stored at login: name, email and picture.
 */
public class ProfileActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both theme calls come before super.onCreate and setContentView, which is the order the
        // layout needs to be built with that theme.
        ThemeHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        // setupToolbar must run first, because getSupportBar returns null until a support action
        // bar is set.
        setupToolbar(toolbar);
        getSupportBar().setBarTitle("پروفایل");
        getSupportBar().setBarHomeEnabled(true);

        PrefsStore prefs = new PrefsStore(this);
        ((TextView) findViewById(R.id.name)).setText(prefs.getString("USER_COLUMN_NAME"));
        ((TextView) findViewById(R.id.email)).setText(prefs.getString("USER_COLUMN_EMAIL"));
        Glide.with(this).load(prefs.getString("USER_COLUMN_PROFILE_IMAGE_URL"))
                .placeholder(R.drawable.ic_account_circle_black).into((ImageView) findViewById(R.id.user_iv));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (up) closes the screen with the reverse slide animation instead of navigating to a
        // parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
