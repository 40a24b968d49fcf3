/*
 * Shows saved downloads, newest first, read from the Hawk key "my_downloads_temp". The views and
 * the list are static so that the static loadDownloads can rebuild the list both at startup and on
 * swipe-to-refresh. onCreate must run first to assign those views. Back and the home arrow both
 * leave with a slide-out transition.
 */
package org.tordeza.movie;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import app.adapters.DownloadsAdapter;

import base.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.tordeza.movie.models.EpiModel;

public class DownloadsActivity extends ToolbarActivity {
	
	static RecyclerView recyclerView;
	static RelativeLayout emptyLayout;
    static SwipeRefreshLayout swipeRefresh;
    static DownloadsAdapter adapter;
    static GridLayoutManager layoutManager;
	/**
	 * A shared raw-typed list that each load clears and refills; the adapter is given this same
	 * list object.
	 */
	static List downloads = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeDark);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_downloads);
		Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        Configuration config = getResources().getConfiguration();
        // Forces the layout direction of the "fa" locale, right to left, before the toolbar is
        // installed.
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("دانلود ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipeRefresh = findViewById(R.id.swipe_layout);
		emptyLayout = findViewById(R.id.coordinator_lyt);
        LinearLayout shimmerLayout = findViewById(R.id.shimmer_lay);
        shimmerLayout.setVisibility(View.GONE);

		TextView emtText = findViewById(R.id.tv_noitem);
		// The empty-state message is whatever Hawk holds under "no_item_found", cast to
		// CharSequence.
		emtText.setText((CharSequence) Hawk.get("no_item_found"));
		recyclerView = findViewById(R.id.recyclerView);


        swipeRefresh.setOnRefreshListener(DownloadsActivity::loadDownloads);
		loadDownloads();
		
	}


	/**
	 * Each call resets to the list view, rebuilds the data, switches to the empty layout when
	 * nothing is saved, and installs a new adapter and layout manager.
	 */
	public static void loadDownloads() {
		emptyLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		downloads.clear();
        recyclerView.removeAllViews();
		List savedList = Hawk.get("my_downloads_temp");

		// A missing key yields null, which is treated as an empty list.
		if (savedList == null) {
			savedList = new ArrayList<EpiModel>();
		}
		
		// newest downloads first
		for (int i = savedList.size() - 1; i > -1; i--) {
			downloads.add(savedList.get(i));
		}
		
		if (savedList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
		
		// A grid with one column, so items stack vertically like a list.
		layoutManager = new GridLayoutManager(recyclerView.getContext(), 1,
				GridLayoutManager.VERTICAL, false);
		adapter = new DownloadsAdapter(recyclerView.getContext(), downloads);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);

        // Stops the refresh spinner after both the initial load and a swipe refresh.
        swipeRefresh.setRefreshing(false);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes with the same slide transition used for back.
		if (item.getItemId() == android.R.id.home) {
			finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
