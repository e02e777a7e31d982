/*
 * Lists ticket statuses as rows, each with a label and a radio button, and keeps at most one
 * button checked. The adapter remembers the position last clicked in lastSelectedPosition, and
 * each bind checks only the row at that position. A click first reports the position and the whole
 * list to the registered ItemClickListener, then moves the selection and rebinds every row so the
 * earlier button clears. addItemClickListener must be called before any button is tapped, because
 * the click handler calls the listener without a check.
 */
package com.lorsano.helpdesk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.model.TicketStatus;

import java.util.ArrayList;

public class ChangeStatusAdapter extends RecyclerView.Adapter<ChangeStatusAdapter.ViewHolder> {

    private ArrayList<TicketStatus> ticketStatuses;
    private ItemClickListener mItemClickListener;
    /**
     * -1 matches no row, so every radio button starts unchecked until one is tapped.
     */
    private int lastSelectedPosition=-1;
    private Context mContext;

    public ChangeStatusAdapter(Context context,ArrayList<TicketStatus> arrayLists){
        // The list is kept by reference, so changes the caller makes to it appear after the next
        // notify call.
        ticketStatuses=arrayLists;
        mContext=context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_change_status_adapter, parent, false);
        return new ViewHolder(v);
    }

    public void addItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int pos, ArrayList<TicketStatus> ticketStatuses);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TicketStatus ticketStatus=ticketStatuses.get(position);
        holder.tv_status.setText(ticketStatus.getTicketStatus());
        // The checked state is set on every bind, true or false, so a recycled row cannot keep a
        // check from the row it showed before.
        holder.select_state.setChecked(lastSelectedPosition == position);

    }

    @Override
    public int getItemCount() {
        return ticketStatuses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_status;
        RadioButton select_state;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_status=itemView.findViewById(R.id.txt_status);
            select_state=itemView.findViewById(R.id.sel_radio);
            select_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the full list along with the position, so it can look up
                    // the chosen status itself.
                    mItemClickListener.onItemClick(ViewHolder.this.getAdapterPosition(),
                            ticketStatuses);
                    lastSelectedPosition = ViewHolder.this.getAdapterPosition();
                    // A full refresh is needed because the row that was checked before is not
                    // tracked on its own and must be rebound to uncheck it.
                    notifyDataSetChanged();

                }
            });

        }
    }
}
