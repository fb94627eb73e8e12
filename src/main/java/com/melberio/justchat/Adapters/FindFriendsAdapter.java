/*
 * Fills ListView rows with one user each: name, status, user id and a thumbnail loaded with Glide.
 * Tapping the row or its chat icon opens ChatActivity with that user's email, name, Firebase uid
 * and token.
 */
package com.melberio.justchat.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melberio.justchat.FCM.ui.activities.ChatActivity;
import com.melberio.justchat.Helper.GetUsersHelper;
import com.melberio.justchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class FindFriendsAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GetUsersHelper> helperArrayList;

	public FindFriendsAdapter(Context ctx, ArrayList<GetUsersHelper> helper)
	{
		context = ctx;
		helperArrayList = helper;

		// With a null ctx the inflater stays null.
		if (context != null)
		{
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount()
	{
		return helperArrayList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the GetUsersHelper, so callers of getItem get back the index
		// they passed in.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Each call inflates a fresh row and ignores convertView, so the Holder only groups the
		// lookups for this one row.
		Holder holder = new Holder();
		View rowView;

		// Requires the parent to be a ListView; any other parent makes the cast throw
		// ClassCastException.
		ListView listView = (ListView) parent;

		// Needs the non-null context given to the constructor, since the inflater is set only
		// then.
		rowView = inflater.inflate(R.layout.custom_row_find_friends, null);
		holder.id = rowView.findViewById(R.id.tv_find_user_id);
		holder.img = rowView.findViewById(R.id.find_user_image);
		holder.imgChat=rowView.findViewById(R.id.find_user_chat_image);

		holder.Name = rowView.findViewById(R.id.tv_find_user_name);
		holder.Status = rowView.findViewById(R.id.tv_find_user_status);

		holder.id.setText(helperArrayList.get(position).getUserID());

		// A thumbnail of the literal text "null" leaves the default image, as does a malformed
		// URL.
		if (!helperArrayList.get(position).getThumbImage().equals("null"))
		{
			URL thumbUrl;
			try {
				thumbUrl = new URL(helperArrayList.get(position).getThumbImage());
				Glide.with(context)
						.load(thumbUrl)
						.into(holder.img);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}

		// The row and its chat icon open the same chat with the same four values.
		rowView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				 ChatActivity.startActivity(context,helperArrayList.get(position).getEmail(),helperArrayList.get(position).getName(),
						helperArrayList.get(position).getFirebase_uid(),helperArrayList.get(position).getFirebase_token());
			}
		});
		holder.imgChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.startActivity(context,helperArrayList.get(position).getEmail(),helperArrayList.get(position).getName(),
						helperArrayList.get(position).getFirebase_uid(),helperArrayList.get(position).getFirebase_token());
			}
		});




		holder.Name.setText(helperArrayList.get(position).getName());
		holder.Status.setText(helperArrayList.get(position).getStatus());

		return rowView;
	}


	/**
	 * Holds the views looked up in getView; img is a CircleImageView so the thumbnail shows in a
	 * circle.
	 */
	public class Holder
	{

		TextView id;
		ImageView imgChat;
		TextView Name;
		TextView Status;
		CircleImageView img;
	}
}
