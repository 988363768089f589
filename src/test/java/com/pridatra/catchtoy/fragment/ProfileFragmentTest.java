/*
 * Walks the profile tab end to end with two new guests of the test server. The second is logged in
 * after the first, whose id serves as the invite code. The test reads nickname, invite id and
 * balance, then renames the user through ChangeNickDialogFragment and replaces the avatar through
 * the photo picker. Last, it clicks each entry, checks the screen it starts and binds the
 * inviter's code on the way. System.nanoTime makes each token unique, so every run gets fresh
 * accounts.
 */
package com.pridatra.catchtoy.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.activity.BindInviteCodeActivity;
import com.pridatra.catchtoy.activity.CoinHistoryActivity;
import com.pridatra.catchtoy.activity.MyFreeDebrisActivity;
import com.pridatra.catchtoy.activity.MyOrderActivity;
import com.pridatra.catchtoy.activity.MyToysActivity;
import com.pridatra.catchtoy.activity.PandaSendPlayerShowActvitiyTest;
import com.pridatra.catchtoy.activity.SettingActivity;
import com.pridatra.catchtoy.activity.ShareActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import javax.imageio.ImageIO;

/** The profile tab: the user from the server, a nickname and an avatar change, and the entries to other screens (binding an invite code). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Sets the token, asks for user info and waits until the stored id is no longer previousId,
     * since the reply comes later; the new id is returned.
     */
    private static String logIn(String token, String previousId) throws InterruptedException {
        UserSessionManager.getInstance().setToken(token);
        ApiRequests.refreshUserInfo();
        TestServer.await(() -> !UserSessionManager.getInstance().getUserInfo().id.equals(previousId));
        return UserSessionManager.getInstance().getUserInfo().id;
    }

    @Test
    public void theProfileShowsTheUserChangesTheNicknameAndAvatarAndOpensItsEntries() throws Exception {
        String inviter = logIn("guest_inviter_" + System.nanoTime(), "");
        // Waiting against the inviter's id ends only once the new guest's info has replaced the
        // inviter's.
        String id = logIn("guest_profile_" + System.nanoTime(), inviter);

        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_home_bottom)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewpager_home_bottom_page);
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":2");
        View page = profile.getView();
        TextView nickname = page.findViewById(R.id.nick_name);
        // New guests are named "Guest" plus their id, and the invite field shows the bare id.
        assertEquals("Guest" + id, nickname.getText().toString());
        assertEquals(id, ((TextView) page.findViewById(R.id.mine_invite)).getText().toString());
        assertEquals(main.getString(R.string.recharge_count, "100"), ((TextView) page.findViewById(R.id.balance)).getText().toString());

        nickname.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChangeNickDialogFragment dialog = (ChangeNickDialogFragment) main.getSupportFragmentManager().findFragmentByTag("changeNick");
        View form = dialog.getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.et_name)).setText("  Clawdia  ");
        form.findViewById(R.id.confirm).performClick();
        TestServer.await(() -> "Clawdia".equals(nickname.getText().toString()));

        // A new avatar from the photo picker goes up, scaled down, and comes back as the user's.
        page.findViewById(R.id.user_icon).performClick();
        PandaSendPlayerShowActvitiyTest.pickPhoto(main);
        // The avatar URL changes only after the upload's reply, so the wait comes first. The file
        // is then fetched from that URL, and a width of 612 px is what the scaling must produce.
        TestServer.await(() -> UserSessionManager.getInstance().getUserInfo().avatar.contains("/upload/"));
        assertEquals(612, ImageIO.read(new URL(UserSessionManager.getInstance().getUserInfo().avatar)).getWidth());

        // entries and screens are parallel arrays: a click on entries[i] must start screens[i].
        int[] entries = {R.id.item_my_debris, R.id.item_coin_record, R.id.item_invite, R.id.item_bind_invite_code,
                R.id.item_my_toys, R.id.item_setting, R.id.item_order};
        Class<?>[] screens = {MyFreeDebrisActivity.class, CoinHistoryActivity.class, ShareActivity.class, BindInviteCodeActivity.class,
                MyToysActivity.class, SettingActivity.class, MyOrderActivity.class};
        // Drops intents queued earlier, such as the photo picker's, so each getNextStartedActivity
        // returns the click's own.
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The bind screen is opened with the real intent and given the inviter's id. It must
            // finish, and the reward raises free plays to 4.
            if (screens[i] == BindInviteCodeActivity.class) {
                BindInviteCodeActivity bind = Robolectric.buildActivity(BindInviteCodeActivity.class, next).setup().get();
                ((EditText) bind.findViewById(R.id.invite_code)).setText(inviter);
                bind.findViewById(R.id.confirm).performClick();
                TestServer.await(() -> bind.isFinishing() && UserSessionManager.getInstance().getUserInfo().free_grab == 4);
            }
        }
    }
}
