/*
 * Shows one numbered label per list item, counting from 1, and marks a single label with the
 * bg_genre_lite background. The label for the first item is marked whenever it is bound. A tap
 * sends the zero-based position to the listener, along with the season holder and season position
 * given at construction, then moves the mark to the tapped label. Taps do nothing until a listener
 * is set.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.utils.MyAppClass;

public class NumberAdapter extends RecyclerView.Adapter {

    List numbers;
    /**
     * seasonHolder and seasonPosition are passed to the listener unchanged.
     */
    SeasonAdapter.SeasonViewHolder seasonHolder;
    int seasonPosition;
    private NumberClickListener listener;
    /**
     * Holds the one label currently marked, so the next tap can restore its plain background.
     */
    final NumberViewHolder[] selectedHolder = {null};

    public NumberAdapter(List numbers,SeasonAdapter.SeasonViewHolder seasonHolder, int seasonPosition) {

        this.numbers = numbers;
        this.seasonHolder = seasonHolder;
        this.seasonPosition = seasonPosition;
    }

    private void resetBackground(NumberViewHolder holder) {
        if (holder != null) {
            holder.label.setBackground((MyAppClass.getAppContext()).getResources().getDrawable(R.drawable.bg_genre));
        }
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNumber((NumberViewHolder) holder, position);

    }

    public void bindNumber(NumberViewHolder holder, int position) {
        // The text shows position + 1, while the listener gets the zero-based value. For example,
        // the third item shows "3" and reports 2.
        int tempPosition = position;
        position = position + 1;
        // Rebinding position 0 marks it again and takes over the selected slot, even if another
        // label was chosen since.
        if(tempPosition==0) {
            holder.label.setBackground((MyAppClass.getAppContext()).getResources().getDrawable(R.drawable.bg_genre_lite));
            selectedHolder[0] = holder;
        }else{
            holder.label.setBackground((MyAppClass.getAppContext()).getResources().getDrawable(R.drawable.bg_genre));

        }
        holder.label.setText(String.valueOf(position));
        final int finalPosition = tempPosition;
        holder.label.setOnClickListener(view -> {
            // Without a listener, a tap neither notifies anyone nor changes which label is marked.
            if (listener != null) {
                listener.onNumberClick(finalPosition,seasonHolder,seasonPosition); // Notify the listener
                // The previous mark is cleared before this holder takes the slot, so at most one
                // label stays highlighted among the bound views.
                resetBackground(selectedHolder[0]);
                selectedHolder[0] = holder;
                holder.label.setBackground((MyAppClass.getAppContext()).getResources().getDrawable(R.drawable.bg_genre_lite));

            }
        });

    }
    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_number, viewGroup, false);

        return new NumberViewHolder(view);
    }
    public static class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public NumberViewHolder(View view) {
            super(view);
            this.label = view.findViewById(R.id.text_view_item_genre_title);
        }
    }


    /**
     * Must be set before taps have any effect. A later call replaces the earlier listener.
     */
    public void setListener(NumberClickListener listener) {
        this.listener = listener;
    }

    public interface NumberClickListener {
        void onNumberClick(int position, SeasonAdapter.SeasonViewHolder seasonHolder,int seasonPosition);
    }
}
