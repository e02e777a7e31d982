/*
 * Shows one thumbnail per document, each loaded by Picasso from the document's media path, with
 * the same loading drawable used as the placeholder and as the image on error. A tap inflates a
 * preview layout, sets it as an AlertDialog's view and loads the same path into its larger image
 * view. The list passed in is kept as given, so its size and order decide the rows, and later
 * changes to it show only after the adapter is notified.
 */
package com.lorsano.helpdesk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.model.DAOTicketView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Thumbnails of a ticket's documents, loaded from their media_path URLs; a tap shows the image in
 * a preview dialog.
 */
public class DocumentRecyclerAdapter extends RecyclerView.Adapter<DocumentRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<DAOTicketView.Document> document;

    public DocumentRecyclerAdapter(Context context, List<DAOTicketView.Document> document) {
        this.context = context;
        this.document = document;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind starts a new load into the recycled image view; Picasso ties the request to
        // that view, so a pending load for an earlier position does not land on this row.
        Picasso.get()
                .load(document.get(position).getMedia_path())
                .placeholder(R.drawable.loadng_image)
                .error(R.drawable.loadng_image)
                .into(holder.imageDocument);
    }

    @Override
    public int getItemCount() {
        return document.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageDocument;

        public ViewHolder(View itemView) {
            super(itemView);
            imageDocument = itemView.findViewById(R.id.image_document);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Inflated without a parent because the dialog supplies its own container once
                    // setView is called.
                    View view = LayoutInflater.from(context).inflate(R.layout.show_image_preview, null);
                    builder.setView(view);
                    ImageView imageShow = view.findViewById(R.id.image_show);
                    Picasso.get()
                            .load(document.get(getAdapterPosition()).getMedia_path())
                            .placeholder(R.drawable.loadng_image)
                            .error(R.drawable.loadng_image)
                            .into(imageShow);
                    builder.show();
                }
            });
        }
    }
}
