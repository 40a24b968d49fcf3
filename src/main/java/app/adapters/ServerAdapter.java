/*
 * Lists CommonModels servers for DetailsActivity, and its behavior depends on the type string
 * given at construction. For "tv", the first bind of row 0 starts playback and notifies the
 * listener, and row 0 is colored as selected. For "server", rows show a seen mark from the Hawk
 * list under "movie_watch", the row whose host matches the current stream is highlighted, and taps
 * go to onDownloadClick. For "download", taps build an EpiModel and open the download dialog. The
 * context must be a DetailsActivity.
 */
package app.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.ToastHelper;

public class ServerAdapter extends RecyclerView.Adapter {


    DetailsActivity detailsActivity;
    private ServerSelectListener selectedListener;
    private List items = new ArrayList<>();

    /**
     * onServerSelected receives the URL auto-played in "tv" mode. onDownloadClick receives taps on
     * "server" rows, with the item, its bound position and its holder.
     */
    public interface ServerSelectListener {
        void onServerSelected(String url);
        void onDownloadClick(View view, CommonModels obj, int position, ServerViewHolder viewHolder);
    }

    private Context context;
    /**
     * Compared against "tv", "server" and "download"; any other value inflates card_server_two and
     * sets no click listener.
     */
    private String type;

    final ServerViewHolder[]  holderRef = new ServerViewHolder[1];
    Boolean watched;
    List watchedItems = new ArrayList<>();
    List seedIds = new ArrayList<>();

    public class ServerViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public CardView cardView;
        CountDownTimer countDownTimer;
        public ImageView seenImage;

        public ServerViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.name);
            cardView = (CardView) v.findViewById(R.id.card_view_home);
            seenImage = (ImageView) v.findViewById(R.id.seen);
        }
    }

    public ServerAdapter(Context context, List items, String type) {
        this.items = items;
        this.context = context;
        this.type = type;
    }

    // Returns the host of the given URL, or an empty string if it cannot be parsed
    static public String extractHost(String address) {
        try {
            // A null, relative or unknown-scheme address makes the URL constructor throw, and the
            // catch turns that into "". Two unparsable addresses therefore both give "" and count
            // as a match in bindServer's host comparison.
            URL url = new URL(address);
            String host = url.getHost();
            String[] split = host.split("\\.");
            return host;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public ServerAdapter.ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ServerAdapter.ServerViewHolder holder;
        // The cast runs on each holder creation, so detailsActivity is set before any download
        // click can use it.
        detailsActivity = (DetailsActivity) context;
        View v = null;
        // Only "download" uses card_server_down; every other type gets card_server_two.
        if (type.equals("download")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_server_down, parent, false);

        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_server_two, parent, false);
        }
        holder = new ServerAdapter.ServerViewHolder(v);
        return holder;
    }

    public void setSelectedListener(ServerSelectListener listener) {
        selectedListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServerAdapter.ServerViewHolder viewHolder = (ServerAdapter.ServerViewHolder) holder;
        bindServer(viewHolder, position);
    }

    // Resets the holder's title color and stops its timer
    public void releaseViewHolder(ServerAdapter.ServerViewHolder holder, int position) {
        // A null holder is ignored; otherwise the grey_60 title color is restored and a running
        // timer, if any, is cancelled.
        if (holder != null) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.grey_60));
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
        }
    }

    /**
     * Stays null until the first bind of row 0 in "tv" mode. Only that bind starts playback, so
     * auto-play happens once per adapter.
     */
    private ServerAdapter.ServerViewHolder selectedHolder;

    public void bindServer(ServerAdapter.ServerViewHolder holder, int position) {
        CommonModels serverItem = (CommonModels) items.get(position);
        holder.titleView.setText(serverItem.getTitle());
        // Row 0 is marked as selected on every bind, but only its first bind plays it; a rebind
        // keeps whatever server plays since. Other rows take the plain title color.
        if (position == 0 && type.equals("tv")) {
            if (selectedHolder == null) {
                ((DetailsActivity) context).playUrl(serverItem.getStremURL(), serverItem.getServerType(), context,serverItem.getId());
                ((DetailsActivity) context).setServerType(serverItem.getServerType());
                if (selectedListener != null) {
                    selectedListener.onServerSelected(serverItem.getStremURL());
                }
            }
            selectedHolder = holder;
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (type.equals("tv")) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (type.equals("server")) {
            // watched is reset before each lookup, so a recycled holder's old seen mark is
            // replaced.
            List watchedIds = Hawk.get("movie_watch");
            watched = false;
            // If no list is stored yet, seedIds with a "0" entry is saved under "movie_watch" so
            // later binds read a list.
            if (watchedIds != null) {
                for (int i = 0; i < watchedIds.size(); i++) {
                    if (watchedIds.get(i).equals(serverItem.getId())) {
                        watched = true;
                    }
                }
            } else {seedIds.add("0"); Hawk.put("movie_watch", seedIds);}
            if (watched) {
                holder.seenImage.setVisibility(View.VISIBLE);
            } else holder.seenImage.setVisibility(View.GONE);
            }

        if (type.equals("server")) {

            // Highlight the server whose host matches the current stream
            String currentHost = extractHost(DetailsActivity.getStreamUrl());
            // If the current stream and this item's URL share a host, the row turns
            // paypalColorDark; different hosts give white.
            if (currentHost.equals(extractHost(((CommonModels)items.get(position)).getStremURL()))) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.paypalColorDark));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.white));

            }

            // The listener captures this bind's position and holder, and re-reads items at that
            // position on tap.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedListener != null) {
                        selectedListener.onDownloadClick(v, (CommonModels) items.get(position), position, holder);
                    }
                }
            });
        } else if (type.equals("download")) {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog only opens while a selectedListener is set, though the listener
                    // itself is not called on this path.
                    if (selectedListener != null) {
                        // "embed" servers stop here with an error toast and no dialog.
                        if (serverItem.getServerType().equals("embed")){
                            ToastHelper toastHelper = new ToastHelper(MyAppClass.getAppContext());
                            toastHelper.showErrorToast("این فایل قابل دانلود نیست.");
                            return;
                        }
                        // Describes one download: an empty season, the server title prefixed with
                        // "_" as the episode, down "1", server type forced to "mp4", and the item
                        // image used as both image and thumbnail.
                        EpiModel e = new EpiModel();
                        e.setSeson("");
                        e.setEpi("_"+serverItem.getTitle());
                        e.setid(serverItem.getId());
                        e.setserial(serverItem.getTvName());
                        e.setdown("1");
                        e.setStreamURL(serverItem.getStremURL());
                        e.setServerType("mp4");
                        e.setImageUrl(serverItem.getImageUrl());
                        e.setSubtitleList(serverItem.getListSub());
                        e.settumbnail(serverItem.getImageUrl());
                        e.setghofl(serverItem.getIsPaid());
                        e.setdescription(serverItem.getdescription());
                        detailsActivity.showDownloadDialog(serverItem.getTvName()+"_"+serverItem.getTitle(),serverItem.getStremURL(), e);
                    }
                }
            });
        }


    }
}
