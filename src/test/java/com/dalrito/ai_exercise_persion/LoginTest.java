/*
 * Drives the login screen's WebView client by hand. The page must load with the current time and
 * language. A finished page whose custom-scheme address carries the member's JSON must save the
 * login and open the main screen. A truncated skip link must be blocked with a toast, and the back
 * key must step back in the page before closing.
 */
package com.dalrito.ai_exercise_persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the web login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;
    private WebView web;

    @Before
    public void openLogin() {
        // Logged out first, so the screen starts without a saved member.
        AppTest.config().setLogout();
        login = Robolectric.setupActivity(LoginActivity.class);
        web = login.findViewById(R.id.login_web);
    }

    private void pageFinished(String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls onPageFinished directly, because no real page loads under Robolectric.
        client.onPageFinished(web, url);
    }

    @Test
    public void loadsTheLoginPageWithTimeAndLanguage() {
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().matches(
                        "\\Q" + AppTest.api() + "\\E/spoz/app/index/soda/0/\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d/en"));
    }

    @Test
    public void finishedLoginPageSavesTheMemberAndOpensMain() {
        String json = "{\"data\":{\"email\":\"amy@example.com\",\"password\":\"secret\",\"name\":\"Amy\",\"member_id\":\"77\"}}";
        // The member JSON travels URL-encoded in the data query parameter of the com.dalrito.soda
        // scheme, with all four fields present.
        pageFinished("com.dalrito.soda://?data=" + Uri.encode(json));

        assertTrue(AppTest.config().IsLogin());
        assertEquals("amy@example.com", AppTest.config().getEmail());
        assertEquals("Amy", AppTest.config().getUserName());
        assertEquals("77", AppTest.config().getUserID());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void dataThatIsNotTheLoginJsonSavesNothing() {
        // JSON that lacks password, name and member_id, and text that is not JSON at all, must
        // both be ignored without a crash.
        pageFinished("com.dalrito.soda://?data=" + Uri.encode("{\"data\":{\"email\":\"amy@example.com\"}}"));
        pageFinished("com.dalrito.soda://?data=not-json");

        assertFalse(AppTest.config().IsLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void skipLinkShowsNoSkipToast() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // %7B is an encoded opening brace, so this link carries only the start of the JSON.
        String skip = "com.dalrito.soda://?data=%7B";
        String next = AppTest.api() + "/spoz/app/next";
        // true means the client consumed the link; false, for an ordinary API address, lets the
        // WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, skip));
        assertEquals("我們不提供略過功能～", ShadowToast.getTextOfLatestToast());
        assertFalse(client.shouldOverrideUrlLoading(web, next));

        assertTrue(AppTest.belowApi26(() -> client.shouldOverrideUrlLoading(web, skip)));
        assertFalse(AppTest.belowApi26(() -> client.shouldOverrideUrlLoading(web, next)));
    }

    @Test
    public void backGoesBackInThePageThenCloses() {
        // With history, back calls goBack once and the activity stays; without history, back
        // finishes it.
        shadowOf(web).setCanGoBack(true);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(login.isFinishing());

        shadowOf(web).setCanGoBack(false);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
