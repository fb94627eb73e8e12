/*
 * Shows the list of users the logged-in person has chatted with, with pull-to-refresh and
 * interstitial ads. onCreateView inflates and binds the views and creates the ad, and
 * onActivityCreated then calls init. init reads the stored email, posts a "getchat" request, turns
 * on the refresh spinner and wires up clicks and refresh. The response is parsed by
 * GetAllChatUsersParser and handed to listener, which either reports that there are no
 * conversations or builds a new adapter from the returned list. Tapping a row opens ChatActivity
 * with that user's email, name, Firebase UID and token.
 */
package com.melberio.justchat.FCM.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melberio.justchat.Activities.Profile;
import com.melberio.justchat.BaseParser.GetAllChatUsersParser;
import com.melberio.justchat.FCM.models.User;
import com.melberio.justchat.FCM.ui.activities.ChatActivity;
import com.melberio.justchat.FCM.ui.adapters.UserListingRecyclerAdapter;
import com.melberio.justchat.FCM.utils.ItemClickSupport;
import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Helper.GetAllChatUsersHelper;
import com.melberio.justchat.Http.AsyncTaskListener;
import com.melberio.justchat.Http.HttpAsyncRequest;
import com.melberio.justchat.Http.TaskResult;
import com.melberio.justchat.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class UsersFragment extends Fragment implements
        ItemClickSupport.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String ARG_TYPE = "type";

    public static final String TYPE_ALL = "type_all";
    public static final String TYPE_CHATS = "type_chats";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerViewAllUserListing;
    private UserListingRecyclerAdapter mUserListingRecyclerAdapter;
    private SharedPreferences preferences;
    private InterstitialAd mInterstitialAd;

    /**
     * The type goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static UsersFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        UsersFragment usersFragment = new UsersFragment();
        usersFragment.setArguments(args);
        return usersFragment;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_users, container, false);
        bindViews(rootView);

        // Ads

        mInterstitialAd = new InterstitialAd(Profile.context);
        mInterstitialAd.setAdUnitId(getString(R.string.add_f_page));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();

        return rootView;
    }

    private void bindViews(View rootView) {
         mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
         mRecyclerViewAllUserListing = rootView.findViewById(R.id.recycler_view_all_user_listing);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Handles every server reply; each branch clears the refresh spinner so it never stays
     * spinning after a response.
     */
    AsyncTaskListener listener = new AsyncTaskListener() {
        @Override
        public void onComplete(TaskResult result) {
            if (result.isSuccess()) {
                // "-1" is the server's signal for no conversations; the current adapter, if any,
                // is left unchanged.
                if(result.getMessage().equals("-1"))
                {
                    Toast.makeText(Profile.context,"You haven't started any conversation yet.",Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });

                }
                else
                {
                    // The data comes from GetAllChatUsersParser and is cast to a list of
                    // GetAllChatUsersHelper.
                    ArrayList<GetAllChatUsersHelper> getAllChatUsersHelpers = (ArrayList<GetAllChatUsersHelper>) result.getData();
                    List<User> users = new ArrayList<>();
                    for (int i=0; i<getAllChatUsersHelpers.size();i++)
                    {
                        User user = new User(getAllChatUsersHelpers.get(i).getFirebaseUID(),getAllChatUsersHelpers.get(i).getName(),getAllChatUsersHelpers.get(i).getFirebaseToken());
                        users.add(user);
                    }

                        mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });


                    // A fresh adapter replaces the old one on each successful load, so positions
                    // in onItemClicked index into the latest list.
                    mUserListingRecyclerAdapter = new UserListingRecyclerAdapter(getAllChatUsersHelpers);
                    mRecyclerViewAllUserListing.setAdapter(mUserListingRecyclerAdapter);
                    mUserListingRecyclerAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                // Unlike the other branches, the spinner is cleared directly here rather than
                // through post.
                Toast.makeText(Profile.context,"Error in communicating with server",Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Sends the key "getchat" and the email as POST parameters to the chat-users endpoint; the
     * call returns at once and results arrive later in listener.
     */
    private void postToServer(String email) {
        HttpAsyncRequest httpAsyncRequest = new HttpAsyncRequest(Profile.context, Constant.GETALLCHATUSERS, HttpAsyncRequest.RequestType.POST, new GetAllChatUsersParser(), listener);
        httpAsyncRequest.addParam(Constant.KEY, "getchat");
        httpAsyncRequest.addParam(Constant.EMAIL,email);
        httpAsyncRequest.execute();
    }

    private void init() {

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();
        String email;
        // The preferences are kept in a field because onRefresh reads the email from it again, so
        // init must run before any refresh; an empty email is still sent.
        preferences = Profile.context.getSharedPreferences(Constant.SPNAME, Context.MODE_PRIVATE);
        email = preferences.getString(Constant.EMAIL,"");
        postToServer(email);

        // The spinner is switched on through the view's message queue rather than set directly;
        // the request has already been started above.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // Row taps on the RecyclerView are routed to onItemClicked.
        ItemClickSupport.addTo(mRecyclerViewAllUserListing).setOnItemClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();

        postToServer(preferences.getString(Constant.EMAIL,""));
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Looks up the tapped user in the current adapter and passes their email, name, Firebase
        // UID and token on to ChatActivity.
        ChatActivity.startActivity(getActivity(), mUserListingRecyclerAdapter.getUser(position).getEmail(), mUserListingRecyclerAdapter.getUser(position).getName(), mUserListingRecyclerAdapter.getUser(position).getFirebaseUID(),mUserListingRecyclerAdapter.getUser(position).getFirebaseToken());
    }
}
