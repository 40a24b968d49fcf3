/*
 * Turns an incoming deep link, or the extras it was started with, into a content id and a video
 * type, then passes both to SplashScreenActivity and closes itself.
 */
package org.tordeza.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class LoadingScreenActivity extends AppCompatActivity {

    String contentId = null;
    String videoType = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();

        // Without a link, the id and vType extras pass through unchanged, or as null when they are
        // absent.
        if (data == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                contentId = extras.getString("id");
                videoType = extras.getString("vType");
            }
        } else if (data.getPath().contains("/share/movie/")) {
            contentId = data.getPath().replace("/share/movie/","").replace(".html","");
            videoType = "movie";
        } else if (data.getPath().contains("/share/series/")) {
            contentId = data.getPath().replace("/share/series/","").replace(".html","");
            videoType = "tvseries";
        } else if (data.getPath().contains("/series/")) {
            contentId = data.getPath().replace("/series/","");
            videoType = "tvseries";
        } else if (data.getPath().contains("/movie/")) {
            contentId = data.getPath().replace("/movie/","");
            videoType = "movie";
        } else {
            // Any other link is passed on whole as its string, with type web.
            videoType = "web";
            contentId = String.valueOf(data);
        }

        Intent intent1 = new Intent(LoadingScreenActivity.this, SplashScreenActivity.class);
        intent1.putExtra("id", contentId);
        intent1.putExtra("vType", videoType);
        startActivity(intent1);
        finish();
    }
}
