/*
 * Displays ticket rows and filters them by a typed query. The constructor's list stays the source
 * of every filter pass, while a second list holds what is shown; both start as the same list. The
 * filter matches the query against each ticket's id, title and status, swaps the shown list on the
 * main thread and redraws all rows. A tap opens DetailTicketView with the id of the row as it is
 * shown.
 */
package com.lorsano.helpdesk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.activity.DetailTicketView;
import com.lorsano.helpdesk.model.DAOTicketList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the ticket list. The filter keeps the tickets whose id, title or status contains the
 * typed text, ignoring case; a tapped row opens that ticket.
 */
public class TicketListsAdapter extends RecyclerView.Adapter<TicketListsAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<DAOTicketList.Ticket_detail> ticket_details;
    /**
     * The rows actually displayed; getItemCount, binding and clicks all read this list, not the
     * full one.
     */
    private List<DAOTicketList.Ticket_detail> filtered_details;

    public TicketListsAdapter(Context context, ArrayList<DAOTicketList.Ticket_detail> ticket_details) {
        this.context = context;
        this.ticket_details = ticket_details;
        // The same reference, not a copy, so until the first filter result the adapter shows the
        // full list.
        this.filtered_details = ticket_details;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ticket_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DAOTicketList.Ticket_detail data = filtered_details.get(position);
        // The prefix is fixed text, not padding: id "7" shows as "TC00007" and id "123" as
        // "TC0000123".
        holder.tvTicketId.setText("TC0000" + data.getTicket_id());
        holder.tvTitle.setText(data.getTitle());
        holder.tvStatus.setText(data.getStatus());
        holder.tvCreatedAt.setText(data.getCreated_at());
    }

    @Override
    public int getItemCount() {
        return filtered_details.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lower-cased in the root locale and trimmed, so "  LEAK " and "leak"
                // match alike. An empty query is contained in every string, so it keeps all
                // tickets.
                String query = constraint.toString().toLowerCase(Locale.ROOT).trim();
                List<DAOTicketList.Ticket_detail> result = new ArrayList<>();
                for (DAOTicketList.Ticket_detail detail : ticket_details) {
                    // The fields are joined with spaces and searched as one string. For id "12",
                    // title "Roof leak" and status "Open" the text is "12 roof leak open", so a
                    // query that spans two fields, such as "leak open", also matches.
                    String text = (detail.getTicket_id() + " " + detail.getTitle() + " " + detail.getStatus()).toLowerCase(Locale.ROOT);
                    if (text.contains(query)) {
                        result.add(detail);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after the background pass; replacing the list and
                // calling notifyDataSetChanged redraws every row.
                filtered_details = (List<DAOTicketList.Ticket_detail>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTicketId, tvTitle, tvStatus, tvCreatedAt;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTicketId = itemView.findViewById(R.id.tv_ticket_id);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvCreatedAt = itemView.findViewById(R.id.tv_created_at);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailTicketView.class);
                    intent.putExtra("ticket_id", filtered_details.get(getAdapterPosition()).getTicket_id());
                    context.startActivity(intent);
                }
            });
        }
    }
}
