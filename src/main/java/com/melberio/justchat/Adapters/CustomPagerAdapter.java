/*
 * Shows one ViewPager card for each user in the list, with photo, name and user id. The card's
 * send icon opens ChatActivity for that user. The love icon posts a friend request to the server
 * and sends a Firebase chat note through ChatPresenter. It then removes the card and refreshes the
 * pager. The adapter serves as its own chat view and HTTP parser; its chat callbacks and HTTP
 * listener have empty bodies.
 */
package com.melberio.justchat.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melberio.justchat.FCM.core.chat.ChatContract;
import com.melberio.justchat.FCM.core.chat.ChatPresenter;
import com.melberio.justchat.FCM.models.Chat;
import com.melberio.justchat.FCM.ui.activities.ChatActivity;
import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Helper.GetUsersHelper;
import com.melberio.justchat.Http.AsyncTaskListener;
import com.melberio.justchat.Http.BaseParser;
import com.melberio.justchat.Http.HttpAsyncRequest;
import com.melberio.justchat.Http.TaskResult;
import com.melberio.justchat.R;
import com.google.firebase.auth.FirebaseAuth;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPagerAdapter extends PagerAdapter implements ChatContract.View, BaseParser
{

	Context mContext;
	LayoutInflater mLayoutInflater;
	Activity activity;
	ChatPresenter mChatPresenter;
	ArrayList<GetUsersHelper> helperArrayList;

	public CustomPagerAdapter(Context context, ArrayList<GetUsersHelper> helper)
	{
		mContext = context;
		mChatPresenter = new ChatPresenter(CustomPagerAdapter.this);
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		activity = (Activity) mContext;
		this.helperArrayList = helper;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return helperArrayList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the inflated view itself as the page key, so identity comparison
		// is enough.
		return view == object;
	}

	// Every card is made again after a change, so a removed card goes and the others get their
	// new positions.
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		// Inflated without attaching so it can be added once, explicitly, just before it is
		// returned.
		View itemView = mLayoutInflater.inflate(R.layout.custom_row_vp, container, false);
		ImageView imageView = itemView.findViewById(R.id.iv_user_dp);
		TextView header = itemView.findViewById(R.id.tv_user_dn);
		TextView userId = itemView.findViewById(R.id.tv_slider_user_id);
		ImageView send= itemView.findViewById(R.id.iv_send_message);
		ImageView love=itemView.findViewById(R.id.iv_send_love);

		userId.setText(helperArrayList.get(position).getUserID());
		header.setText(helperArrayList.get(position).getName());

		// The literal text "null" means no picture; the layout's default image stays, as it does
		// when the URL is malformed.
		if (!helperArrayList.get(position).getImage().equals("null"))
		{
			URL thumbUrl;
			try {
				  thumbUrl = new URL(helperArrayList.get(position).getImage());
				Glide.with(mContext)
						.load(thumbUrl)
                        .into(imageView);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
		send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ChatActivity.startActivity(mContext,helperArrayList.get(position).getEmail(),helperArrayList.get(position).getName(),helperArrayList.get(position).getFirebase_uid(),helperArrayList.get(position).getFirebase_token());
			}
		});

		// Preferences are read when the love icon is clicked, not when the card is built.
		final SharedPreferences preferences = mContext.getSharedPreferences(Constant.SPNAME, Context.MODE_PRIVATE);
		love.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// The sender id is the USERID stored at signup, or an empty string if none was
				// stored.
				postToServer(preferences.getString(Constant.USERID,""),helperArrayList.get(position).getUserID());

				String note =preferences.getString(Constant.USERNAME,"") + " is interested in you and wants to have some chat." ;
				String Reciever_Email = helperArrayList.get(position).getEmail();

				// Sets a static field on ChatActivity, visible to every later use of that class.
				ChatActivity.reciever_email = Reciever_Email;
				String Reciever_Uid = helperArrayList.get(position).getFirebase_uid();
				String Sender = preferences.getString(Constant.USERNAME, "");
				String Sender_Uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
				String reciever_firebaseToken = (helperArrayList.get(position).getFirebase_token());
				Chat chat = new Chat(Sender, Reciever_Email, Sender_Uid, Reciever_Uid, note, System.currentTimeMillis());
						mChatPresenter.sendMessage(mContext,chat,reciever_firebaseToken);
				// position was fixed when the card was built. Because getItemPosition returns
				// POSITION_NONE, this refresh rebuilds every card so their listeners capture new
				// positions. Removing index 1 of three users turns the old third card into
				// position 1.
				helperArrayList.remove(position);
				notifyDataSetChanged();
			}

		});

		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Assumes the root of custom_row_vp is a LinearLayout; another root type would make this
		// cast throw.
		container.removeView((LinearLayout) object);
	}

	@Override
	public void onSendMessageSuccess() {

	}

	@Override
	public void onSendMessageFailure(String message) {

	}

	@Override
	public void onGetMessagesSuccess(Chat chat) {

	}

	@Override
	public void onGetMessagesFailure(String message) {

	}

	AsyncTaskListener listener = new AsyncTaskListener() {
		@Override
		public void onComplete(TaskResult result) {

		}
	};
	//MakeFriend
	public void postToServer(String SENDERID,String RECIEVERID)
	{
		// The adapter itself is passed as the parser, so the server reply goes through parse
		// below.
		HttpAsyncRequest request = new HttpAsyncRequest(mContext, Constant.MAKEFRIEND, HttpAsyncRequest.RequestType.POST, CustomPagerAdapter.this, listener);
		request.addParam(Constant.KEY, Constant.FRIEND);
		request.addParam(Constant.SENDER,SENDERID);
		request.addParam(Constant.RECEIVER,RECIEVERID);
		request.execute();
	}

	@Override
	public TaskResult parse(int httpCode, String response) {
		Log.d("MakeFriend",response);
		TaskResult result=new TaskResult();
		// The body is parsed as JSON only when httpCode equals SUCCESS. Either way the returned
		// TaskResult is the fresh one, with nothing set here.
		if (httpCode == SUCCESS)
		{
			try
			{
				JSONObject object=new JSONObject(response);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		return result;
	}

}
