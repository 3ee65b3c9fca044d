/*
 * Binds a list of Server items to rows that show id and hostname, flag, a ping spinner and the
 * ping value, and reports row clicks by adapter position to an OnItemListener. The adapter holds
 * the caller's list object, so callers change it and then call updateUI, while setPing copies a
 * ping result into matching entries and redraws.
 */
package com.dorsavan.limausa.Helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavan.limausa.Model.Server;
import com.dorsavan.limausa.R;

import java.util.List;
import java.util.Locale;

public class LocationRecyclerAdapter extends RecyclerView.Adapter<LocationRecyclerAdapter.LocationRecyclerViewHolder> {
    /**
     * The same list object passed to the constructor; it is assigned, not copied.
     */
    public List<Server> servers;
    private OnItemListener itemListener;
    private Activity activity;

    public LocationRecyclerAdapter(List<Server> servers, OnItemListener itemListener) {
        this.itemListener = itemListener;
        this.servers = servers;
    }

    @Override
    public LocationRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        View view = inflater.inflate(R.layout.location_list_item, parent, false);
        LocationRecyclerViewHolder holder = new LocationRecyclerViewHolder(view, itemListener);
        return holder;

    }

    @Override
    public void onBindViewHolder(LocationRecyclerViewHolder holder, int position) {
        // Uses the Persian hostname when the device language code is "fa"; for example, id 3 shows
        // as "#3 - " followed by getHostname_fa().
        if ("fa".equals(Locale.getDefault().getLanguage()))
            holder.LocationName.setText("#" + servers.get(position).getId() + " - " + servers.get(position).getHostname_fa());
        else
            holder.LocationName.setText("#" + servers.get(position).getId() + " - " + servers.get(position).getHostname());
        holder.Flag.setImageResource(servers.get(position).getFlag());
        // If the flag resource gives no drawable, for example an id of 0, the default flag f_0 is
        // shown instead.
        if (holder.Flag.getDrawable() == null) {
            holder.Flag.setImageResource(R.drawable.f_0);
        }
        // A server not pinged yet shows no ping; -1 marks one that could not be reached.
        holder.loading.setVisibility(servers.get(position).isPinging() ? View.VISIBLE : View.GONE);
        holder.txtPing.setText(servers.get(position).getPing() == 0 ? "" : String.valueOf((int) servers.get(position).getPing()));

    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    /**
     * Redraws every row; use it after changing the servers list directly.
     */
    public void updateUI() {
        notifyDataSetChanged();

    }

    /**
     * Matches on id with equals, so every entry with that id gets the ping and stops its spinner;
     * then the whole list is redrawn, not a single row.
     */
    public void setPing(Server rPing) {
        Logger.e("Tester", "Start updating  ping ui");
        for (int i = 0; i < servers.size(); i++) {
            if (servers.get(i).getId().equals(rPing.getId())) {
                servers.get(i).setPing(rPing.getPing());
                servers.get(i).setPinging(false);
                Logger.e("Tester", servers.get(i).getId() + " ping finished");
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Receives the row's adapter position at the moment of the click.
     */
    public interface OnItemListener {
        void OnItemClick(int Position);
    }

    /**
     * The pingFlag view is looked up here but is not set in onBindViewHolder.
     */
    public class LocationRecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView Flag, pingFlag;
        ProgressBar loading;
        TextView LocationName, txtPing;

        public LocationRecyclerViewHolder(View itemView, final OnItemListener listener) {
            super(itemView);
            Flag = itemView.findViewById(R.id.country_flag);
            pingFlag = itemView.findViewById(R.id.pingFlag);
            loading = itemView.findViewById(R.id.free_iv);
            LocationName = itemView.findViewById(R.id.location_view);
            txtPing = itemView.findViewById(R.id.txtPing);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it follows moves; it is
                    // RecyclerView.NO_POSITION if the row was removed before layout.
                    listener.OnItemClick(getAdapterPosition());
                }
            });
        }
    }

}
