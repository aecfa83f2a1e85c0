/*
 * Starts the main screen logged in and taps each bottom tab. Each time it checks which fragment
 * becomes the page in front and the address its WebView loads, which holds the member code and the
 * language. It also checks that links in the web tabs still load on older SDK levels, and that the
 * progress bar follows page loading.
 */
package com.dalrito.ai_exercise_persion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalrito.ai_exercise_persion.ui.dashboard.DashboardFragment;
import com.dalrito.ai_exercise_persion.ui.home.HomeFragment;
import com.dalrito.ai_exercise_persion.ui.notifications.NotificationsFragment;
import com.dalrito.ai_exercise_persion.ui.web_page.SettingFragment;
import com.dalrito.ai_exercise_persion.ui.web_page.WebPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the bottom navigation's tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * A null address skips the URL check, so the settings tab is checked by its fragment class
     * only.
     */
    private void assertTab(MainActivity main, int tab, Class<?> page, String address) {
        AppTest.selectTab(main, tab);
        assertEquals(page, AppTest.page(main).getClass());
        if (address != null) {
            assertEquals(AppTest.api() + address, AppTest.pageUrl(main));
        }
    }

    @Test
    public void eachTabLoadsItsPageForTheMember() {
        MainActivity main = AppTest.startLoggedIn();
        String code = AppTest.memberCode();
        assertEquals(HomeFragment.class, AppTest.page(main).getClass());
        // Home is the start destination, so its page is in front before any tap.
        assertEquals(AppTest.api() + "/spoz/login/member_profile/" + code + "/spoz/en", AppTest.pageUrl(main));

        assertTab(main, R.id.navigation_dashboard, DashboardFragment.class, "/spoz/login/member_profile_log/" + code + "/spoz/en");
        // Unlike the others, this address has no /spoz segment before the language.
        assertTab(main, R.id.navigation_notifications, NotificationsFragment.class, "/spoz/login/member_daily_task/" + code + "/en");
        assertTab(main, R.id.navigation_report, WebPageFragment.class, "/spoz/login/member_my_report/" + code + "/spoz/en");
        assertTab(main, R.id.navigation_setting, SettingFragment.class, null);
        // Going back to home ends with the same address it had at start.
        assertTab(main, R.id.navigation_home, HomeFragment.class, "/spoz/login/member_profile/" + code + "/spoz/en");
    }

    @Test
    public void linksInTheWebTabsLoadBelowApi26() {
        MainActivity main = AppTest.startLoggedIn();
        // Each of these three tabs has its own WebView, so the check runs once per tab.
        for (int tab : new int[] {R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_report}) {
            AppTest.selectTab(main, tab);
            AppTest.assertLinkLoadsBelowApi26(AppTest.pageWeb(main));
        }
    }

    @Test
    public void progressBarMovesWhileLoadingAndGoesAt100() {
        MainActivity main = AppTest.startLoggedIn();
        WebView web = AppTest.pageWeb(main);
        ProgressBar bar = AppTest.page(main).getView().findViewById(R.id.fBar);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // Progress 40 must show the bar at 40 and progress 100 must hide it, following the rule in
        // BaseFragment.
        chrome.onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
