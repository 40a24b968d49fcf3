package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.d_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapters.NotificationAdapter;
import org.tordeza.movie.R;
import org.tordeza.movie.models.home_content.HomeContent;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.HomeContentApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen's notifications sheet: loads the notification slides and lists them with
 * NotificationAdapter, which marks each opened one as seen.
 */
public class PaymentDialog extends d_2 {

    @Override
    public Dialog Z1(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(x(), R.style.PauseDialogdark);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);
        TextView emptyText = (TextView) view.findViewById(R.id.tv_noitem);
        recyclerView.setLayoutManager(new LinearLayoutManager(x()));

        RetrofitClient.getRetrofitInstance().create(HomeContentApi.class).getnotifContent("YOUR_API_KEY")
                .enqueue(new Callback<HomeContent>() {
                    @Override
                    public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                        progressBar.setVisibility(View.GONE);
                        ArrayList slides = response.code() == 200 && response.body() != null
                                ? response.body().getSlider().getSlideArrayList() : new ArrayList();
                        if (slides.isEmpty()) {
                            emptyText.setVisibility(View.VISIBLE);
                            return;
                        }
                        recyclerView.setAdapter(new NotificationAdapter(x(), slides));
                    }

                    @Override
                    public void onFailure(Call<HomeContent> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                });
        return view;
    }
}
