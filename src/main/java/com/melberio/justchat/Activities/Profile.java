/*
 * Fetches the users the server returns for the saved email and shows them twice: as pages in the
 * ViewPager and as rows in the find-friends ListView. The request goes out in each onCreate, and
 * its reply reaches the listener on the main thread after the views are found. Beneath them, the
 * conversations fragment is added into fl_chats on first creation only.
 */
package com.melberio.justchat.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.melberio.justchat.Adapters.CustomPagerAdapter;
import com.melberio.justchat.Adapters.FindFriendsAdapter;
import com.melberio.justchat.BaseParser.GetUsersParser;
import com.melberio.justchat.FCM.ui.fragments.UsersFragment;
import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Helper.GetUsersHelper;
import com.melberio.justchat.Http.AsyncTaskListener;
import com.melberio.justchat.Http.HttpAsyncRequest;
import com.melberio.justchat.Http.TaskResult;
import com.melberio.justchat.R;

import java.util.ArrayList;

/**
 * The main screen: the other users as cards and as the find-friends list, and the conversations.
 */
public class Profile extends AppCompatActivity {
    /**
     * Holds the most recently created Profile, assigned in each onCreate.
     */
    public static Context context;
    private ViewPager viewPager;
    private ListView listView;

    AsyncTaskListener listener = new AsyncTaskListener() {
        @Override
        public void onComplete(TaskResult result) {
            if (result.isSuccess()) {
                // The cast holds because GetUsersParser stores an ArrayList of GetUsersHelper as
                // the data, and this branch only runs when that parser reported success.
                ArrayList<GetUsersHelper> users = (ArrayList<GetUsersHelper>) result.getData();
                // Each adapter keeps its own list, so a card removed by love stays in the list.
                viewPager.setAdapter(new CustomPagerAdapter(Profile.this, new ArrayList<>(users)));
                listView.setAdapter(new FindFriendsAdapter(Profile.this, users));
            } else {
                Toast.makeText(Profile.this, "Error in communicating with server", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_profile);
        viewPager = findViewById(R.id.vp_users);
        listView = findViewById(R.id.lv_find_friends);

        HttpAsyncRequest request = new HttpAsyncRequest(this, Constant.GETUSERS, HttpAsyncRequest.RequestType.POST,
                new GetUsersParser(), listener);
        request.addParam(Constant.KEY, "getusers");
        // With no saved email, the server gets an empty string.
        request.addParam(Constant.EMAIL, getSharedPreferences(Constant.SPNAME, MODE_PRIVATE).getString(Constant.EMAIL, ""));
        request.execute();

        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would show the chats twice; the user request, by contrast, is sent again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_chats, UsersFragment.newInstance(UsersFragment.TYPE_CHATS)).commit();
        }
    }
}
