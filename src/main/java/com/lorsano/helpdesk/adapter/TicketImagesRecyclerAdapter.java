/*
 * Shows the images chosen for a new ticket as thumbnails loaded from local file paths, each with
 * an optional close button and a tap-to-preview dialog. updateImages appends to the held list and
 * refreshes. The close button removes its row from that list, animates it out, and hides the
 * activity's image list when the activity's mullitpleImage list is empty. The Context must be an
 * AddNewTicket, because the close handler casts it to reach those fields.
 */
package com.lorsano.helpdesk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.activity.AddNewTicket;
import com.lorsano.helpdesk.model.ChosenImages;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class TicketImagesRecyclerAdapter extends RecyclerView.Adapter<TicketImagesRecyclerAdapter.ViewHolder> {
    private List<ChosenImages> document;
    private Context context;

    public TicketImagesRecyclerAdapter(Context context, List<ChosenImages> document) {
        this.context = context;
        // The list is kept by reference and edited in place by updateImages and the close button,
        // so the caller's list changes as well.
        this.document = document;
    }

    public void updateImages(List<ChosenImages> document){
        // New images go after the existing ones and replace nothing. An empty list only triggers a
        // rebind.
        this.document.addAll(document);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A true closeDrawable hides the close button, so that image cannot be removed from its
        // row. Both branches set the visibility, so recycled rows do not keep the previous state.
        if (document.get(position).isCloseDrawable()) {
            holder.imageViewClose.setVisibility(View.GONE);
        }else {
            holder.imageViewClose.setVisibility(View.VISIBLE);
        }

        // Each path is wrapped as a file URI for Picasso, so getImagePath has to give a local file
        // path.
        Picasso.get()
                .load(Uri.fromFile(new File(document.get(position).getImagePath())))
                .into(holder.imageViewShow);
        Log.d("Imageurlll",document.get(position).getImagePath());
    }

    @Override
    public int getItemCount() {
        return document.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewShow, imageViewClose;
        public ViewHolder(View itemView) {
            super(itemView);
            imageViewShow = itemView.findViewById(R.id.image_show);
            imageViewClose = itemView.findViewById(R.id.image_close);

            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quick second tap, or one during the removal animation, finds the row
                    // already gone from the adapter and does nothing.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The row leaves the backing list before notifyItemRemoved, so the adapter's
                    // count already matches when RecyclerView animates the removal.
                    document.remove(position);
                    // Whether the image list is hidden after a removal is decided by the
                    // activity's mullitpleImage list, not by document.
                    if (((AddNewTicket)context).mullitpleImage.size() == 0) {
                        ((AddNewTicket)context).recyclerViewImages.setVisibility(View.GONE);
                    }
                    notifyItemRemoved(position);

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A row tapped while it is being removed has no position left to preview.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View view = LayoutInflater.from(context).inflate(R.layout.show_image_preview,null);
                    builder.setView(view);
                    ImageView imageShow = view.findViewById(R.id.image_show);
                   // The preview loads the full file into a view inflated without a parent; the
                   // dialog supplies the container when builder.setView attaches it.
                   Picasso.get().
                            load(Uri.fromFile(new File(document.get(getAdapterPosition()).getImagePath())))
                            .into(imageShow);
                   builder.show();
                }
            });
        }
    }
}
