/*
 * Shows trailer videos in a ViewPager2, opened at the index passed in the intent. The "type" extra
 * decides where the list comes from: HomeFragment's trailers when it is "home", otherwise
 * TrailerPageActivity's shared list. Each CommonModels entry is copied into a VideoAct and handed
 * to VideoAdapter.
 */
package org.tordeza.movie;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import app.adapters.VideoAdapter;

import base.ToolbarActivity;

import app.account.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.VideoAct;

public class TrailerActivity extends ToolbarActivity {

    private List trailers = new ArrayList<>();



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trailer_activity);

        trailers.clear();
        String positionText = getIntent().getStringExtra("position");
        String type = getIntent().getStringExtra("type");
        // The "position" extra must be a decimal string, because parseInt throws on null or
        // non-numeric text.
        final int position = Integer.parseInt(positionText);

        ViewPager2 viewPager2 = findViewById(R.id.MainViewPager);

        List<VideoAct> mediaModelList = new ArrayList<>();

        // type must be non-null. Any value other than "home" selects TrailerPageActivity's list.
        if (type.equals("home")) {
            trailers = HomeFragment.getTrailers();
        } else {
            trailers = TrailerPageActivity.getTrailers();
        }

        if (trailers != null) {
            for (int i = 0; i < trailers.size(); i++) {
                VideoAct mediaModel = new VideoAct();
                // Reverses the field mapping used when TrailerPageActivity builds the list:
                // description carries the video URL, release date the button text, file size the
                // action id and poster URL the action URL.
                mediaModel.videoURL = ((CommonModels) trailers.get(i)).getdescription();
                mediaModel.videoTitle = ((CommonModels) trailers.get(i)).getTitle();
                mediaModel.videoID = ((CommonModels) trailers.get(i)).getId();
                mediaModel.ActionType = ((CommonModels) trailers.get(i)).getVideoType();
                mediaModel.ActionBtnText = ((CommonModels) trailers.get(i)).getReleaseDate();
                mediaModel.ActionId = ((CommonModels) trailers.get(i)).getFileSize();
                mediaModel.ActionUrl = ((CommonModels) trailers.get(i)).getPosterUrl();
                mediaModel.ImageUrl = ((CommonModels) trailers.get(i)).getImageUrl();
                mediaModelList.add(mediaModel);
            }

        } else {
            // With no list, back is triggered, but the method still goes on to install an adapter
            // over an empty list.
            onBackPressed();
        }

        viewPager2.setAdapter(new VideoAdapter(mediaModelList, this));
        viewPager2.setCurrentItem(position, false);




    }


}
