/*
 * Feeds a list of CrashesListItem values to CrashesListHolder rows and reports row taps to an
 * optional listener. update swaps the whole list and the display mode, then redraws every row.
 * Each bind passes the mode on, so the holder formats names as minutes or as kilometers.
 */
package ru.renvara.komissar.screens.main;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.renvara.komissar.models.CrashesListItem;
import ru.renvara.komissar.screens.base.BaseAdapter;

public class CrashesListAdapter extends BaseAdapter<CrashesListHolder> {

    interface OnClickListener {
        void onCrashesClick(CrashesListItem item);
    }

    private List<CrashesListItem> items;

    private OnClickListener listener;

    /**
     * True means the holder reads names as minutes; false means it reads them as meters shown in
     * kilometers. Starts as true.
     */
    private boolean time = true;

    public CrashesListAdapter() {
        items = new ArrayList<>();
    }

    public void update(List<CrashesListItem> items, boolean time) {
        // Stores the caller's list itself, so later changes the caller makes to it show up on the
        // next redraw.
        this.items = items;
        this.time = time;
        notifyDataSetChanged();
    }

    @Override
    public CrashesListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CrashesListHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(CrashesListHolder holder, int position) {
        holder.bind(items.get(position), time);
        // The click reads items at click time, using the position captured at bind. With no
        // listener set, taps are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onCrashesClick(items.get(position));
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item gets a new id if it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
