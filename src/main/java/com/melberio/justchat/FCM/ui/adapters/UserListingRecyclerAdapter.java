/*
 * Shows chat users in a RecyclerView with each one's name and email. The adapter keeps the list it
 * is given, not a copy. getUser returns the item at a position, such as one reported by
 * ItemClickSupport, so a click can be mapped back to its user.
 */
package com.melberio.justchat.FCM.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melberio.justchat.Helper.GetAllChatUsersHelper;
import com.melberio.justchat.R;

import java.util.List;

public class UserListingRecyclerAdapter extends RecyclerView.Adapter<UserListingRecyclerAdapter.ViewHolder> {

    private final List<GetAllChatUsersHelper> mUsers;

    public UserListingRecyclerAdapter(List<GetAllChatUsersHelper> users) {
        mUsers = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_user_listing, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtUsername.setText(mUsers.get(position).getName());
        holder.txtEmail.setText(mUsers.get(position).getEmail());
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public GetAllChatUsersHelper getUser(int position) {
        return mUsers.get(position);
    }

    /**
     * Finds the two text views once per row, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtUsername, txtEmail;

        ViewHolder(View itemView) {
            super(itemView);
            txtUsername = itemView.findViewById(R.id.text_view_username);
            txtEmail = itemView.findViewById(R.id.text_view_email);
        }
    }
}
