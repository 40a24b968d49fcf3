/*
 * Shows the user's watched titles in a three-column grid, driven by a LiveData list from
 * DownloadViewModel that initViews observes. onCreate applies the theme and layout, then calls
 * initViews, which wires the toolbar, the clear button and the observer. Each list change goes to
 * showItems, which either builds the grid over the list or shows the empty-state layout. The clear
 * button empties the stored list through the view model after a confirmation dialog.
 */
package org.tordeza.movie.nav_fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ContinueWatchingAdapter;
import continuewatching.DownloadViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ThemeHelper;
import org.tordeza.movie.utils.DimensionUtils;

public class Activitywhatch extends AppCompatActivity {

    private DownloadViewModel viewModel;
    private RecyclerView recyclerView;
    private Button clearButton;
    private RelativeLayout coordinatorLayout;
    private TextView noItemText;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private RelativeLayout adView,shimmerContainer;

    private List items = new ArrayList<>();

    private int page = 1;
    private int offset = 0;
    private int loadedCount = 0;
    private boolean hasMore = true;
    private String userId="";
    private boolean isLoading = false;

    private void initViews() {


        swipeRefresh = findViewById(R.id.swipe_layout);

        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        clearButton = findViewById(R.id.continue_watching_clear_btn);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("در حال تماشا");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));


         userId = new PrefsStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");

        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // comes back after a configuration change instead of a new one.
        viewModel = ViewModelProviders.of(this).get(DownloadViewModel.class);

        recyclerView = findViewById(R.id.recyclerView);


        // Clearing needs confirmation; only the positive button calls clearAll, and the negative
        // button just closes the dialog.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Activitywhatch.this);
                builder.setMessage("آیا می خواهید لیست فیلم های تماشا شده خود را پاک کنید؟");
                builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        viewModel.clearAll();
                        // Hides the grid at once; the empty-state layout and the hidden clear
                        // button come only from showItems when the observed list reaches it empty.
                        recyclerView.setVisibility(View.GONE);
                    }
                });

                builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }
        });

        // Bound to this activity's lifecycle, the observer gets the current list when the activity
        // starts and each later change, and is removed when the activity is destroyed.
        viewModel.getItems().observe(this, new Observer<List>() {
            @Override
            public void onChanged(List watchedItems) {
                showItems(watchedItems);

            }

            // Picks one of two states from the list size: the grid with the clear button for one
            // or more entries, or the no-item layout for an empty list.
            public void showItems(List watchedItems) {
                if (watchedItems.size() > 0) {

                    // newest entries first
                    Collections.reverse(watchedItems);

                    // The layout manager and adapter are set again on every change, so each update
                    // rebuilds the three-column grid from the new list.
                    recyclerView.setLayoutManager(new GridLayoutManager(MyAppClass.getAppContext(), 3));
                    recyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dpToPx(Activitywhatch.this,0), true));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);

                    ContinueWatchingAdapter adapter = new ContinueWatchingAdapter(MyAppClass.getAppContext(), watchedItems);
                    recyclerView.setAdapter(adapter);
                    shimmerContainer.setVisibility(View.GONE);
                    // Entries stored after a clear bring the grid and the clear button back.
                    recyclerView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.GONE);
                } else {
                    // An empty list hides the placeholder, shows the message layout and makes the
                    // clear button INVISIBLE, which unlike GONE keeps its space in the layout.
                    noItemText.setText("چیزی پیدا نشد");
                    shimmerContainer.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    recyclerView.removeAllViews();
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Pull-to-refresh is turned off; the list changes only through the observer above.
        swipeRefresh.setEnabled(false);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed ();
        // Set after super.onBackPressed so the closing activity uses the slide animation instead
        // of the default one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        // setTheme runs before setContentView so the dark theme applies to the views the layout
        // inflates.
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.fragment_movies);

       // initViews looks views up by id, so it must follow setContentView or every lookup returns
       // null.
       initViews();



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity with the same slide animation as back; the item still
        // goes on to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
        return super.onOptionsItemSelected(item);
    }
}
