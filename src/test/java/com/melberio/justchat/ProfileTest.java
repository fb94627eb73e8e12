/*
 * Signs Ann up, puts Bob and Cid on the server, opens Profile and checks the three ways to reach
 * another user: the swipe cards, the friends list and the conversations list. Each way must start
 * ChatActivity with that user's server email, name, Firebase uid and token, which chatStartedFor
 * compares. The second test follows a love from Bob's card to his conversation, whose first
 * message is the interest note.
 */
package com.melberio.justchat;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melberio.justchat.Activities.Profile;
import com.melberio.justchat.FCM.ui.activities.ChatActivity;
import com.melberio.justchat.FCM.ui.fragments.UsersFragment;
import com.melberio.justchat.Helper.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    private Profile profile;
    private ViewPager cards;

    private void openProfile() throws Exception {
        signedUp("ann@example.com", "Ann");
        serverUser("bob@example.com", "Bob", "uid-bob");
        serverUser("cid@example.com", "Cid", "uid-cid");
        profile = Robolectric.buildActivity(Profile.class, new Intent(app, Profile.class)).setup().get();
        cards = profile.findViewById(R.id.vp_users);
        // The card checks below need the adapter, so the test holds here until the pager has one.
        waitFor(() -> cards.getAdapter() != null);
    }

    private static String shown(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    /**
     * Constant's names serve both as intent extra keys and as server field keys; a field absent on
     * both sides is null twice and still passes.
     */
    private Intent chatStartedFor(Map<String, String> user) throws InterruptedException {
        Intent intent = started(profile, ChatActivity.class);
        for (String name : new String[]{Constant.EMAIL, Constant.NAME, Constant.FIREBASEUID, Constant.FIREBASETOKEN}) {
            assertEquals(user.get(name), intent.getStringExtra(name));
        }
        return intent;
    }

    @Test
    public void cardsAndFriendsShowTheOtherUsersAndOpenTheirChat() throws Exception {
        openProfile();
        // With no friend links yet, the app reports that there is no conversation.
        waitFor(() -> "You haven't started any conversation yet.".equals(ShadowToast.getTextOfLatestToast()));

        // There are two cards for three users: Bob and Cid, but not the signed-in Ann.
        assertEquals(2, cards.getAdapter().getCount());
        View card = cards.getChildAt(0);
        assertEquals("Bob", shown(card, R.id.tv_user_dn));
        assertEquals(server.users.get("bob@example.com").get(Constant.USERID), shown(card, R.id.tv_slider_user_id));
        card.findViewById(R.id.iv_send_message).performClick();
        chatStartedFor(server.users.get("bob@example.com"));

        ListView friends = profile.findViewById(R.id.lv_find_friends);
        assertEquals(2, friends.getAdapter().getCount());
        waitFor(() -> friends.getChildCount() > 0);
        View row = friends.getChildAt(0);
        assertEquals("Bob", shown(row, R.id.tv_find_user_name));
        assertEquals("Bob's status", shown(row, R.id.tv_find_user_status));
        row.performClick();
        chatStartedFor(server.users.get("bob@example.com"));
        // The row and its chat icon are separate click targets, and each is checked to open Bob's
        // chat.
        row.findViewById(R.id.find_user_chat_image).performClick();
        chatStartedFor(server.users.get("bob@example.com"));

        // With the server stopped, a manual refresh must turn the spinner (set on by hand here)
        // off again and show the error toast.
        server.stop();
        SwipeRefreshLayout spinner = profile.findViewById(R.id.swipe_refresh_layout);
        spinner.setRefreshing(true);
        ((UsersFragment) profile.getSupportFragmentManager().findFragmentById(R.id.fl_chats)).onRefresh();
        waitFor(() -> !spinner.isRefreshing() && "Error in communicating with server".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loveLinksTheUsersAndTheirChatShowsTheNote() throws Exception {
        openProfile();
        // Card 0 is Bob; once the love is sent he leaves the cards and only Cid remains.
        cards.getChildAt(0).findViewById(R.id.iv_send_love).performClick();
        waitFor(() -> cards.getChildCount() == 1);
        assertEquals("Cid", shown(cards.getChildAt(0), R.id.tv_user_dn));

        UsersFragment conversations = (UsersFragment) profile.getSupportFragmentManager().findFragmentById(R.id.fl_chats);
        RecyclerView list = profile.findViewById(R.id.recycler_view_all_user_listing);
        // The refresh reloads the conversations, which should now include Bob through the love
        // link.
        conversations.onRefresh();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bob", shown(list.getChildAt(0), R.id.text_view_username));
        list.getChildAt(0).performClick();
        Intent intent = chatStartedFor(server.users.get("bob@example.com"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        // Messages read as sender name, colon, text; the first is the note the love sent in Ann's
        // name.
        assertEquals("Ann: Ann is interested in you and wants to have some chat.", messages.getAdapter().getItem(0));
        view(chat, R.id.et_chat_message).setText("Hello Bob");
        chat.findViewById(R.id.btn_chat_send).performClick();
        waitFor(() -> messages.getAdapter().getCount() == 2);
        assertEquals("Ann: Hello Bob", messages.getAdapter().getItem(1));
        assertEquals("", view(chat, R.id.et_chat_message).getText().toString());
    }
}
