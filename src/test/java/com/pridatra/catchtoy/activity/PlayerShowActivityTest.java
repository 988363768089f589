/*
 * Checks the player-show list and its comments against the test server. postShow posts a text-only
 * show under a given token, and row lays a RecyclerView out at 1080x5000 and finds a row by its
 * text; PandaSendPlayerShowActvitiyTest reuses both. failThenLoadMore checks the paging behaviour
 * shared by the activity and PlayerShowDialogFragment: a next page that failed while offline must
 * be fetched by the following onLoadMore.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.fragment.PlayerShowDialogFragment;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.widget.playershow.LoadDataScrollController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;

/** The player show list: shows from the server, and a comment that appears under its show. */
@RunWith(RobolectricTestRunner.class)
public class PlayerShowActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** Posts a text-only show as the given user, through the app's own call. */
    static void postShow(String token, String content) throws InterruptedException {
        // Setting the token makes the session act as that user, so the show belongs to it; later
        // session calls also run as this user until another login.
        UserSessionManager.getInstance().setToken(token);
        // An empty photo list makes the show text-only; a reply code of 0 means the post was
        // accepted.
        assertEquals(Integer.valueOf(0), TestPlayer.call(l -> ApiRequests.submitShow(new ArrayList<>(), content, l)).code);
    }

    /** The laid-out row whose text is the given content, or null. */
    static View row(RecyclerView list, String content) {
        // Only laid-out children are searched, so a row outside the 5000 px height, or off screen
        // after a scroll, is not found and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Each child is expected to have a TextView with the content id.
            if (content.equals(((TextView) child.findViewById(R.id.content)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Joins the text of every comment view, each followed by a newline; with no comments it
     * returns an empty string.
     */
    static String comments(View row) {
        ViewGroup comments = row.findViewById(R.id.comments);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < comments.getChildCount(); i++) {
            text.append(((TextView) comments.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void aCommentIsPostedAndShowsUnderItsShowAfterARefresh() throws InterruptedException {
        // The nanoTime suffix makes the content unique, so row finds this show and no earlier one.
        String content = "Caught the teddy " + System.nanoTime();
        postShow("guest_show_poster_" + System.nanoTime(), content);
        // The viewer's login replaces the poster's session, so the comment is written as the
        // viewer; its nickname is read after the login.
        TestPlayer.login("guest_show_viewer_" + System.nanoTime());
        String nickname = UserSessionManager.getInstance().getUserInfo().nickname;

        PlayerShowActivity activity = Robolectric.buildActivity(PlayerShowActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_player_list);
        TestServer.await(() -> row(list, content) != null);
        View show = row(list, content);
        // A new show starts with no comment views.
        assertEquals("", comments(show));

        show.findViewById(R.id.comment_btn).performClick();
        View bar = activity.findViewById(R.id.rl_comment_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) activity.findViewById(R.id.et_player_show_comment)).setText("  Nice catch!  ");
        View send = activity.findViewById(R.id.tv_player_show_btn);
        assertTrue(send.isEnabled());
        send.performClick();
        // The comment bar hides once the server accepts the comment, followed by the success
        // toast.
        TestServer.await(() -> bar.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.title_player_show_comment_suc), ShadowToast.getTextOfLatestToast());

        // The comment is only listed after a refresh; the wait polls until the refreshed row has
        // comment text.
        activity.onRefresh();
        TestServer.await(() -> row(list, content) != null && !comments(row(list, content)).isEmpty());
        assertEquals(nickname + ": Nice catch!\n", comments(row(list, content)));
    }

    /** A next page that fails, then the next scroll, which brings the failed page's oldest show. */
    private static void failThenLoadMore(LoadDataScrollController.LoadMoreListener screen, RecyclerView list, String oldest)
            throws InterruptedException {
        // A first page holds 10 shows; both callers post 11, so exactly one is left for the next
        // page.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        // The RxJavaPlugins.reset in finally clears the hooks set while offline, even if the wait
        // fails, so later calls reach the server again.
        CoinHistoryActivityTest.offline();
        try {
            screen.onLoadMore();
            // The "offline" toast shows that the next-page request failed.
            TestServer.await(() -> "offline".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            RxJavaPlugins.reset();
        }
        // Asked again once back online, the same next page must be fetched instead of being
        // skipped as already requested.
        screen.onLoadMore();
        TestServer.await(() -> list.getAdapter().getItemCount() > 10);
        // The oldest show is the eleventh row; scrolling to position 10 lets the layout in row
        // bind it.
        list.scrollToPosition(10);
        assertNotNull(row(list, oldest));
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws InterruptedException {
        // A unique poster per run; the oldest show is posted first and ten more after it, so it
        // falls onto the second page.
        String poster = "guest_show_pages_" + System.nanoTime();
        String oldest = "The first of eleven shows " + System.nanoTime();
        postShow(poster, oldest);
        for (int i = 2; i <= 11; i++) {
            postShow(poster, "Show " + i + " of eleven");
        }
        PlayerShowActivity activity = Robolectric.buildActivity(PlayerShowActivity.class).setup().get();
        failThenLoadMore(activity, activity.findViewById(R.id.rv_player_list), oldest);
    }

    @Test
    public void aNextPageOfAToysShowsThatFailedIsLoadedOnTheNextScroll() throws InterruptedException {
        // The shows of a guest whose latest toy is a Teddy Bear belong to that goods (id 1), as in its play screens' dialog.
        String poster = "guest_show_pages_" + System.nanoTime();
        // Winning a Teddy Bear and then disconnecting ties the poster's later shows to goods id 1.
        TestPlayer.login(poster).connect().win("M1001", "1001");
        TestPlayer.leave();
        for (int i = 0; i < 11; i++) {
            postShow(poster, "Teddy show " + i);
        }
        PlayerShowActivity activity = Robolectric.buildActivity(PlayerShowActivity.class).setup().get();
        // The dialog lists the shows of goods "1", the goods the shows above belong to.
        PlayerShowDialogFragment dialog = PlayerShowDialogFragment.newInstance("1");
        // commitNow adds the dialog at once, so its view exists when the list is looked up.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "shows").commitNow();
        failThenLoadMore(dialog, dialog.getView().findViewById(R.id.rv_player_list), "Teddy show 0");
    }
}
