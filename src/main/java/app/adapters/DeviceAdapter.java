/*
 * Binds each active device's model name to a card with a sign-out button. A tap disables the
 * button and sends the log-out request through HomeContentApi for this user and the device's uuid.
 * When the call ends the button is enabled again. On success the host's loadDevices reloads the
 * list; on failure a toast is shown. The user id is fixed once in the constructor: it comes from
 * the launching intent when a source is given, otherwise from PrefsStore.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.tordeza.movie.ActiveDeviceActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.GetActiveDeviceModel;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.HomeContentApi;
import org.tordeza.movie.network.model.RatingModel;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's active devices. Signing one out reloads the list in the host, which then goes on
 * with a pending login when it was opened with "from".
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    private final ActiveDeviceActivity activity;
    private final List<GetActiveDeviceModel> devices;
    private final String userId;

    /**
     * fromSource only decides where the user id is read from and is not kept after construction.
     */
    public DeviceAdapter(ActiveDeviceActivity activity, List<GetActiveDeviceModel> devices, String fromSource) {
        this.activity = activity;
        this.devices = devices;
        // The same user the host lists the devices of.
        this.userId = fromSource != null ? activity.getIntent().getStringExtra("user_id")
                : new PrefsStore(activity).getString("USER_COLUMN_USER_ID");
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        GetActiveDeviceModel device = devices.get(position);
        holder.name.setText(device.getdevice_model());
        holder.signOut.setOnClickListener(v -> {
            // Disabled before the request so repeated taps cannot send a second log-out for the
            // same device while one is pending.
            holder.signOut.setEnabled(false);
            RetrofitClient.getRetrofitInstance().create(HomeContentApi.class)
                    .setlog_ot_user("YOUR_API_KEY", userId, device.getuuid()).enqueue(new Callback<RatingModel>() {
                @Override
                public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                    // Any HTTP response, including an error status, counts as done: the body is
                    // never inspected and the host always reloads the list from the server.
                    holder.signOut.setEnabled(true);
                    activity.loadDevices(userId, 1);
                }

                @Override
                public void onFailure(Call<RatingModel> call, Throwable t) {
                    // On a network failure the list is left untouched, so the device stays visible
                    // and can be tried again.
                    holder.signOut.setEnabled(true);
                    new ToastHelper(activity).showErrorToast(activity.getString(R.string.error_toast));
                }
            });
        });
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(activity).inflate(R.layout.card_device, parent, false));
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        Button signOut;

        public DeviceViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            signOut = (Button) v.findViewById(R.id.sign_out);
        }
    }
}
