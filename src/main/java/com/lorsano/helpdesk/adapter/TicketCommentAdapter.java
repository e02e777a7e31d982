/*
 * Renders a ticket's history as a list of entries with different layouts: creation, comment or
 * escalation, status change and reassignment. getItemViewType maps each entry's label type to one
 * of four view types, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder back by the same type and fills it. Each bind reads the
 * logged-in user from the JSON that SessionHandler stores under HELPDESK_LOGIN_JSON_RESULT, and
 * shows "You" wherever the entry's creator equals that user's name. Status and reassignment
 * entries cut their display text out of the label message with updatedTo and beforeLastOn.
 */
package com.lorsano.helpdesk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.DAOClientLogin;
import com.lorsano.helpdesk.model.DAOComments;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TicketCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DAOComments.Comment_detail> comment_details;
    private Context context;
    /**
     * These view type codes are returned by getItemViewType and switched on in both
     * onCreateViewHolder and onBindViewHolder. All three must agree, or the casts in
     * onBindViewHolder fail.
     */
    public static final int CREATE = 0;
    public static final int COMMENT = 1;
    public static final int REASSIGN = 2;
    public static final int STATUS_CHANGE = 3;

    public TicketCommentAdapter(Context context,
                                List<DAOComments.Comment_detail> comment_details) {
        this.comment_details = comment_details;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Each type inflates its own layout, and the holder class built here is the one
        // onBindViewHolder casts to for the same type.
        switch (viewType) {
            case CREATE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_create, parent, false);
                return new ViewHolderCreate(v);
            case COMMENT:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_image, parent, false);
                return new ViewHolderCommentImage(v);
            case REASSIGN:
                 v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_reassign, parent, false);
                return new ViewHolderReassign(v);
            case STATUS_CHANGE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_status, parent, false);
                return new ViewHolderStatusChange(v);

        }
        // Not reached: getItemViewType gives only the four types above.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the entry at this position. It matches the holder's type
        // because both come from getItemViewType for the same position.
        final int viewtype = getItemViewType(position);
        final DAOComments.Comment_detail data = comment_details.get(position);
        SessionHandler session = SessionHandler.getInstance();
        Gson gson = new Gson();

        // The login JSON is read and parsed on each bind, so a change to the stored session shows
        // at the next rebind. Only the name of the first user_details entry is compared with the
        // creator.
        String logindata = session.get(context, "HELPDESK_LOGIN_JSON_RESULT");
        final DAOClientLogin daoClientLogin = gson.fromJson(logindata, DAOClientLogin.class);
        // Every type other than CREATE, COMMENT and STATUS_CHANGE falls through to the reassign
        // branch.
        if (viewtype == CREATE) {
            ViewHolderCreate viewHolderCreate = (ViewHolderCreate) holder;
            viewHolderCreate.textViewLabel.setText("Ticket Created");
            // An exact, case-sensitive match on the name decides between "You" and the creator's
            // own name.
            if (daoClientLogin.getUser_details().get(0).getName().equals(data.getCreated_by())) {
                viewHolderCreate.text_Created_by.setText("You");
            }else {
                viewHolderCreate.text_Created_by.setText(data.getCreated_by());
            }

            viewHolderCreate.textViewDate.setText(data.getCreated_at());
            // Both create and auto_escalation entries arrive here. Only auto_escalation shows the
            // extra label, and the GONE branch hides it again on a recycled holder.
            if (data.getLable_type().equalsIgnoreCase("auto_escalation")) {
                viewHolderCreate.textViewLabelType.setVisibility(View.VISIBLE);
                viewHolderCreate.textViewLabelType.setText("Auto Escalation");
            }else {
                viewHolderCreate.textViewLabelType.setVisibility(View.GONE);
            }

        }else if (viewtype == COMMENT) {
            ViewHolderCommentImage viewHolderCommentImage = (ViewHolderCommentImage) holder;

            // Comment and escalation entries share this holder. Each branch therefore sets the
            // visibility of every optional line it touches, which undoes the state the other
            // branch may have left.
            viewHolderCommentImage.textViewRole.setText("Role: " + data.getAction_type());
            if (data.getLable_type().equalsIgnoreCase("escalation")) {
                if (data.getComment().equals("")) {
                    viewHolderCommentImage.textComment.setVisibility(View.GONE);
                }else {
                    viewHolderCommentImage.textComment.setVisibility(View.VISIBLE);
                    viewHolderCommentImage.textComment.setText("Comment : "+ data.getComment());
                }

                if (daoClientLogin.getUser_details().get(0).getName().equals(data.getCreated_by())) {
                    viewHolderCommentImage.textViewEscaledBy.setText("Escalated by: You");
                    viewHolderCommentImage.textViewEscaledBy.setVisibility(View.VISIBLE);
                }else {
                    viewHolderCommentImage.textViewEscaledBy.setVisibility(View.VISIBLE);
                    viewHolderCommentImage.textViewEscaledBy.setText("Escalated by: " + data.getCreated_by());
                }

                viewHolderCommentImage.textViewLabel.setText("Ticket Escalated");
                // A recycled holder may come from a plain comment that hid the heading or showed
                // its author line.
                viewHolderCommentImage.textViewLabel.setVisibility(View.VISIBLE);
                viewHolderCommentImage.textViewCommentBy.setVisibility(View.GONE);

                if (data.getComment().equals("null")) {
                    viewHolderCommentImage.textViewEscaledBy.setVisibility(View.VISIBLE);
                }
                viewHolderCommentImage.textViewDate.setText("Create on: " + data.getCreated_at());
            }else {
                // The heading appears only for a non-empty comment, so an entry that carries just
                // an attachment shows without "Ticket Comment".
                if (data.getComment().isEmpty()) {
                    viewHolderCommentImage.textViewLabel.setVisibility(View.GONE);
                }else {
                    viewHolderCommentImage.textViewLabel.setVisibility(View.VISIBLE);
                    viewHolderCommentImage.textViewLabel.setText("Ticket Comment");
                }
                viewHolderCommentImage.textViewDate.setText("Date: " + data.getCreated_at());

                if (data.getComment().equals("")) {
                    viewHolderCommentImage.textComment.setVisibility(View.GONE);
                }else {
                    viewHolderCommentImage.textComment.setVisibility(View.VISIBLE);
                    viewHolderCommentImage.textComment.setText("Comment : "+ data.getComment());
                }

                // Both outcomes show the commenter line and hide the escalated-by line that an
                // escalation bound earlier to this holder may have left visible.
                if (daoClientLogin.getUser_details().get(0).getName().equals(data.getCreated_by())) {
                    viewHolderCommentImage.textViewCommentBy.setText("Commented By: You");
                    viewHolderCommentImage.textViewCommentBy.setVisibility(View.VISIBLE);
                    viewHolderCommentImage.textViewEscaledBy.setVisibility(View.GONE);
                }else {
                    viewHolderCommentImage.textViewCommentBy.setText("Commented By: " + data.getCreated_by());
                    viewHolderCommentImage.textViewCommentBy.setVisibility(View.VISIBLE);
                    viewHolderCommentImage.textViewEscaledBy.setVisibility(View.GONE);
                }

            }


            // A non-empty doc value is treated as an image address. The link is shown, and tapping
            // it opens a dialog where Picasso loads the image, showing the loading drawable both
            // while it waits and on failure.
            if (!data.getDoc().isEmpty()) {
                viewHolderCommentImage.tv_viewImage.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind and captures this row's final data, so a
                // recycled link always previews the doc of the row it now shows.
                viewHolderCommentImage.tv_viewImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        final View view = LayoutInflater.from(context).inflate(R.layout.show_image_preview, null);
                        builder.setView(view);
                        ImageView imageShow = view.findViewById(R.id.image_show);

                        Picasso.get()
                                .load(data.getDoc())
                                .placeholder(R.drawable.loadng_image)
                                .error(R.drawable.loadng_image)
                                .into(imageShow);

                        builder.show();
                    }
                });
            }else {
                viewHolderCommentImage.imageAttachment.setVisibility(View.GONE);
                viewHolderCommentImage.tv_viewImage.setVisibility(View.GONE);
            }

        }else if (viewtype == STATUS_CHANGE){

            ViewHolderStatusChange viewHolderStatusChange = (ViewHolderStatusChange) holder;
            viewHolderStatusChange.textViewLabel.setText("Ticket Status");
            // The status text is the part of the label message between the first whole word "to"
            // and the last whole word "on", with any surrounding spaces kept.
            viewHolderStatusChange.textStatus.setText("Updated To :"+ updatedTo(data.getLable_message()));
            if (data.getComment().equals("")) {
                viewHolderStatusChange.textComment_s.setVisibility(View.GONE);
            }else {
                viewHolderStatusChange.textComment_s.setVisibility(View.VISIBLE);
                viewHolderStatusChange.textComment_s.setText("Comment : "+ data.getComment());
            }
            if (daoClientLogin.getUser_details().get(0).getName().equals(data.getCreated_by())) {
                viewHolderStatusChange.textChanged_by.setText("Changed By :You");
            }else {
                viewHolderStatusChange.textChanged_by.setText("Changed By :" + data.getCreated_by());
            }

            viewHolderStatusChange.textViewDate.setText("Date :"+ data.getCreated_at());
        } else {

            // Reached for REASSIGN only, since getItemViewType gives no other type.
            ViewHolderReassign viewHolderReassign = (ViewHolderReassign) holder;
            // Reassign entries use the same cut to get the new assignee. The heading is the whole
            // label message up to its last whole word "on".
            viewHolderReassign.textStatus.setText("Updated To:"+ updatedTo(data.getLable_message()));
            viewHolderReassign.textViewLabel.setText(beforeLastOn(data.getLable_message()));
            viewHolderReassign.textViewDate.setText("Date :" +data.getCreated_at());
        }



    }

    /**
     * The new status or assignee in a label message such as "Status changed to In Progress on
     * 2026-12-18 10:00:00": the text between the first word "to" and the last word "on".
     */
    private static String updatedTo(String labelMessage) {
        // The lazy match removes everything up to and including the first whole word "to", so a
        // later "to" stays. For example, "Reassigned to Support on Monday" becomes " Support on
        // Monday", and beforeLastOn then leaves " Support ". A message without a whole word "to"
        // is passed on whole.
        return beforeLastOn(labelMessage.replaceFirst("^.*?\\bto\\b", ""));
    }

    /** The text before the last word "on", which starts the date of a label message. */
    private static String beforeLastOn(String text) {
        // The greedy group keeps everything up to the last whole word "on", so "Moved on to Team
        // on Monday" gives "Moved on to Team " with its trailing space. The \b anchors stop
        // matches inside words such as "Done" or "Monday". Text with no whole word "on" does not
        // match and comes back unchanged.
        return text.replaceFirst("(.*)\\bon\\b.*", "$1");
    }

    @Override
    public int getItemCount() {
        return comment_details.size();
    }

    @Override
    public int getItemViewType(int position) {
        DAOComments.Comment_detail comment_detail = comment_details.get(position);
        // Label types are compared ignoring case. create and auto_escalation share the create
        // layout, and comment and escalation share the comment layout.
        if (comment_detail.getLable_type().equalsIgnoreCase("create") || comment_detail.getLable_type().equalsIgnoreCase("auto_escalation")) {
            return CREATE;
        }else if (comment_detail.getLable_type().equalsIgnoreCase("comment") || comment_detail.getLable_type().equalsIgnoreCase("escalation")) {
            return COMMENT;
        }else if (comment_detail.getLable_type().equalsIgnoreCase("status_change")) {
            return STATUS_CHANGE;
        }else if (comment_detail.getLable_type().equalsIgnoreCase("re-assign")) {
            return REASSIGN;
        }else {
            // An unknown label type is shown as a plain comment.
            return COMMENT;
        }
    }

    /**
     * The holders only look up views by id; all text and visibility is set in onBindViewHolder.
     */
    private class ViewHolderCreate extends RecyclerView.ViewHolder {
        TextView textViewLabel, text_Created_by, textViewDate, textViewLabelType;

        public ViewHolderCreate(@NonNull View itemView) {
            super(itemView);
            textViewLabel = itemView.findViewById(R.id.tv_comment_label);
            text_Created_by = itemView.findViewById(R.id.tv_created_by);
            textViewDate = itemView.findViewById(R.id.tv_comment_create_date);
            textViewLabelType = itemView.findViewById(R.id.tv_label_type);
        }
    }

    /**
     * This holder serves both comment and escalation entries, so it holds the lines of both.
     */
    private class ViewHolderCommentImage extends RecyclerView.ViewHolder {
        TextView textViewLabel, textViewCommentBy, textViewRole, textViewDate, textViewEscaledBy, tv_viewImage, textComment;
        ImageView imageAttachment;


        public ViewHolderCommentImage(@NonNull View itemView) {
            super(itemView);

            textViewLabel = itemView.findViewById(R.id.tv_comment_label);
            textViewDate = itemView.findViewById(R.id.tv_comment_date);
            textComment = itemView.findViewById(R.id.tv_textComment);
            textViewCommentBy = itemView.findViewById(R.id.tv_comment);
            textViewEscaledBy = itemView.findViewById(R.id.tv_textScaledby);
            textViewRole = itemView.findViewById(R.id.tv_comment_role);
            tv_viewImage = itemView.findViewById(R.id.tv_viewImage);
            imageAttachment = itemView.findViewById(R.id.image_comments);
        }
    }

    private class ViewHolderReassign extends RecyclerView.ViewHolder {
        TextView textViewLabel, textStatus, textViewDate;


        public ViewHolderReassign(@NonNull View itemView) {
            super(itemView);

            textViewLabel = itemView.findViewById(R.id.tv_comment_label);
            textStatus = itemView.findViewById(R.id.tv_Status);
            textViewDate = itemView.findViewById(R.id.tv_comment_create_date);


        }
    }

    private class ViewHolderStatusChange extends RecyclerView.ViewHolder {
        TextView textViewLabel, textViewDate, textChanged_by, textStatus, textComment_s;


        public ViewHolderStatusChange(@NonNull View itemView) {
            super(itemView);

            textViewLabel = itemView.findViewById(R.id.tv_comment_label);
            textStatus = itemView.findViewById(R.id.tv_Status);
            textComment_s = itemView.findViewById(R.id.tv_comment_s);
            textChanged_by = itemView.findViewById(R.id.tv_Created_by);
            textViewDate = itemView.findViewById(R.id.tv_comment_create_date);


        }
    }

}
