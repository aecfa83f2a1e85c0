/*
 * Robolectric tests for the settings tab of a logged-in MainActivity, which a fresh @Before call
 * sets up for each test. clickRow selects the tab, clicks one row of its list and runs the main
 * looper so the click's work is done. The page tests then check which page opens and its URL. The
 * logout tests check the confirm dialog and what each button does to the saved login.
 */
package com.dalrito.ai_exercise_persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dalrito.ai_exercise_persion.ui.web_page.WebPageMemberEdit;
import com.dalrito.ai_exercise_persion.ui.web_page.WebPageShowQRCode;
import com.dalrito.ai_exercise_persion.ui.web_page.WebPageTestData;
import com.dalrito.ai_exercise_persion.ui.web_page.WebPageViewFriends;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 and 5: the settings list and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity main;

    @Before
    public void openSettings() {
        main = AppTest.startLoggedIn();
    }

    /** Clicks a row of the settings tab; returns the row's label. */
    static Object clickRow(MainActivity main, int row) {
        AppTest.selectTab(main, R.id.navigation_setting);
        ListView list = AppTest.page(main).getView().findViewById(R.id.itemList);
        // The list must hold exactly six rows. Rows 0 to 3 open pages, and row 5 is logout.
        assertEquals(6, list.getCount());
        // performItemClick needs a row view, so one is built from the adapter with no view to
        // reuse; the row number is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Runs the work the click posted to the main looper, such as changing the page or showing
        // a dialog, before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        // Each item is compared with a string resource by the callers, so each item is expected to
        // equal its row's label text.
        return list.getAdapter().getItem(row);
    }

    /**
     * Checks four things for one row: its label, the class of the page now shown, the URL that
     * page loaded (the API base plus the given path), and AppTest's link check for Android
     * versions below API 26.
     */
    private void assertRowOpens(int row, int title, Class<?> page, String address) {
        assertEquals(main.getString(title), clickRow(main, row));
        assertEquals(page, AppTest.page(main).getClass());
        assertEquals(AppTest.api() + address, AppTest.pageUrl(main));
        AppTest.assertLinkLoadsBelowApi26(AppTest.pageWeb(main));
    }

    @Test
    public void eachPageRowOpensItsPageForTheMember() {
        // Every path ends in the member code and a language suffix; for example, row 0 expects the
        // API base followed by /spoz/login/member_edit/, the code and /en.
        String code = AppTest.memberCode();
        assertRowOpens(0, R.string.title_member_edit, WebPageMemberEdit.class, "/spoz/login/member_edit/" + code + "/en");
        assertRowOpens(1, R.string.title_test_data, WebPageTestData.class, "/spoz/ai_app/member_inspection_menu/" + code + "/spoz/en");
        assertRowOpens(2, R.string.title_view_friends, WebPageViewFriends.class, "/spoz/login/member_my_friend/" + code + "/spoz/en");
        assertRowOpens(3, R.string.title_show_qrcode, WebPageShowQRCode.class, "/spoz/login/member_invite_friends/" + code + "/en");
    }

    private void answerLogout(int button) {
        assertEquals(main.getString(R.string.title_logout), clickRow(main, 5));
        // The latest dialog is cast to the androidx AlertDialog to reach its buttons, so the
        // logout row must show that class or the cast fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is compared as a literal rather than a string resource, so any change to its
        // wording in the app breaks this test.
        assertEquals("確定要登出帳號嗎？", AppTest.dialogMessage());
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() {
        answerLogout(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppTest.config().IsLogin());
        assertEquals("", AppTest.config().getUserID());
        // The next started activity must be LoginActivity. The main screen must also be finishing,
        // so it is not left on the back stack.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelledLogOutStays() {
        answerLogout(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppTest.config().IsLogin());
        // After cancelling, no activity is started, and both the login and the main screen remain.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
