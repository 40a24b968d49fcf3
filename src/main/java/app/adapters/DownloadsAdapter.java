/*
 * Lists downloaded episodes stored as EpiModel entries, showing each one's name, poster and file
 * size, and lets the user play or delete the local file. Each bind checks the file on disk. A
 * present file shows its size and a play icon that hands the file to an external video player
 * through the app's FileProvider. A missing file shows a not-found message instead. Deleting asks
 * for confirmation, removes the matching entry from the Hawk list under "my_downloads_temp",
 * deletes the file, then calls DownloadsActivity.loadDownloads.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DownloadsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.utils.MyAppClass;

public class DownloadsAdapter extends RecyclerView.Adapter {

    List items;

    Context context;

    public DownloadsAdapter(Context context,List items) {
        this.items = items;
        this.context=context;
    }

    /**
     * Picks the unit by magnitude in steps of 1024 and formats with two decimals: 512 gives "0.50
     * Kb", 1536 gives "1.50 Kb", 1572864 gives "1.50 Mb". A size of 1024^4 bytes or more matches
     * no branch and returns an empty string.
     */
    public static String formatSize(long fsize) {
        String type = "";
        String size = "";
        NumberFormat formatter = new DecimalFormat("0.00");
        if (fsize < 1024.0f * 1024.0f) {
            size = formatter.format(fsize / 1024.0f);
            type = " Kb";
        } else if (fsize < 1024.0f * 1024.0f * 1024.0f) {
            size = formatter.format(fsize / (1024.0f * 1024.0F));
            type = " Mb";

        } else if (fsize < 1024.0f * 1024.0f * 1024.0f * 1024.0f) {
            size = formatter.format(fsize / (1024.0f * 1024.0F * 1024F));
            type = " Gb";

        }
        return size + type;
    }
    // Bind view holder
    public void bindItem(final DownloadViewHolder holder, final int position) {

        final EpiModel item=(EpiModel) items.get(position);
        // A reused holder may still show the previous row's state, so the icon, label and size are
        // reset before the file check.
        holder.downloadingLabel.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.downloadSize.setText("");

        // getpath must return non-null or the File constructor throws NullPointerException.
        File file=new File(item.getpath());
        if (file.exists())
        {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            String fileSizeText=formatSize(file.length());
            holder.downloadSize.setText(fileSizeText);
        }else
        {
            // The play icon stays hidden in this case, so a missing file cannot be opened from
            // this row.
            holder.downloadSize.setText("فایل پیدا نشد!");
        }
        holder.downloadIcon.setOnClickListener(v -> {
            // The player gets the file through the app's FileProvider, with a read grant.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider" and must match the provider
            // declared in the manifest; getUriForFile throws IllegalArgumentException for a file
            // outside the provider's configured paths.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        });
        // Shows serial, season and episode on three lines; when the season is null or empty, the
        // text is replaced by a two-line version without it.
        holder.name.setText(item.getserial()+"\n"+item.getSeson()+"\n"+item.getEpi());
        if(item.getSeson()==null||item.getSeson().equals(""))
        {
            holder.name.setText(item.getserial()+"\n"+item.getEpi());
        }
        com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                .load(item.getImageUrl()) .placeholder(R.drawable.poster_placeholder)

                .into(holder.image);
        holder.deleteFileIcon.setOnClickListener(v -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            // Back presses and outside taps cannot close the dialog, so only the two buttons
            // dismiss it.
            builder.setCancelable(false);
            builder.setMessage("آیا می خواهید این مورد را پاک کنید؟");
            builder.setIcon(R.drawable.ic_baseline_delete);
            builder.setPositiveButton("بله", (dialog, which) -> {


                // Hawk returns null when nothing is stored under the key; an empty list then
                // stands in and the loop does nothing.
                List downlaods=Hawk.get("my_downloads_temp");
                if(downlaods==null)
                {
                    downlaods=new ArrayList();
                }
                for(int i=0;i<downlaods.size();i++)
                {

                    EpiModel item2= (EpiModel) downlaods.get(i);
                    // Stored entries are matched by id against the row at the position captured
                    // when this row was bound, read again from items.
                    if(item2.getid().equals(((EpiModel) items.get(position)).getid())) {
                        String path = ((EpiModel) items.get(position)).getpath();
                        downlaods.remove(downlaods.get(i));
                        // The list is saved right after the removal and before the file is
                        // touched, so the store drops the entry even if deleting the file fails.
                        Hawk.put("my_downloads_temp", downlaods);

                        File fdelete = new File(path);
                        if (fdelete.exists()) {
                            try {
                                // The file is first deleted through the content resolver using its
                                // provider URI. Any exception there is printed and ignored, and
                                // File.delete runs either way.
                                Uri contentUri = FileProvider.getUriForFile(context,  context.getApplicationContext().getPackageName() + ".provider", fdelete);
                                context.getContentResolver().delete(contentUri, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fdelete.delete();
                        }
                    }

                }
                // Runs after the store and the disk are updated, so whatever it reads already
                // reflects the removal.
                DownloadsActivity.loadDownloads();

                dialog.cancel();
            });
            builder.setNegativeButton("خیر", (dialog, which) -> dialog.cancel());
            final AlertDialog alert = builder.create();
            alert.show();
        });

    }
    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates without attaching the view, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloaded, parent, false);
        return new DownloadViewHolder(itemView);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((DownloadViewHolder) holder, position);

    }

    /**
     * Static, so a holder keeps no reference to the adapter; each id must exist in
     * item_downloaded, or its field stays null.
     */
    public static class DownloadViewHolder extends RecyclerView.ViewHolder {

        TextView name,downloadSize,downloadingLabel;
        ImageView image,downloadIcon,deleteFileIcon;
        public DownloadViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            deleteFileIcon = (ImageView) v.findViewById(R.id.delet_file);
            image = (ImageView) v.findViewById(R.id.image);
            downloadSize = (TextView) v.findViewById(R.id.download_size);
            downloadingLabel = (TextView) v.findViewById(R.id.is_downloading);
            downloadIcon = (ImageView) v.findViewById(R.id.download_icon);

        }
    }

}
