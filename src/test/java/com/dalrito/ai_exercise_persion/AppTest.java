/*
 * Helpers the Robolectric tests share. They save a login in Config, start MainActivity through its
 * full lifecycle and switch tabs. They then find the fragment in front, its WebView and its last
 * loaded address, and read the latest dialog. Other helpers run a call under a faked older SDK
 * level, and poll the main looper while background work finishes.
 */
package com.dalrito.ai_exercise_persion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrito.ai_exercise_persion.library.Config;
import com.dalrito.ai_exercise_persion.library.Variable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the app's tests: a saved login, the main screen, its page in front, its dialogs. */
public class AppTest {
    /**
     * Its member code, from memberCode, is "MTAyNA", as LibraryTest checks.
     */
    static final String MEMBER_ID = "1024";

    static Config config() {
        return Config.getInstance(RuntimeEnvironment.getApplication());
    }

    static String api() {
        // Base address that every page address in the tests begins with, taken from the api_url
        // resource.
        return RuntimeEnvironment.getApplication().getString(R.string.api_url);
    }

    static String memberCode() {
        return Variable.getMemberEncryption(MEMBER_ID);
    }

    static ActivityController<MainActivity> mainLoggedIn() {
        // The login is saved before the activity is built, so the pages it opens already see the
        // member.
        config().setLogin("amy@example.com", "secret", "Amy", MEMBER_ID);
        // Reset because a successful scan sets it to addFriend, which makes the main screen open
        // the friends page instead of home.
        Variable.nowWebPageState = Variable.WebPageState.nil;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity startLoggedIn() {
        return mainLoggedIn().get();
    }

    /** Taps a tab of the bottom navigation. */
    static void selectTab(MainActivity main, int tab) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
    }

    static Fragment page(MainActivity main) {
        // Runs pending main-thread work first, so a fragment transaction started by a tab tap has
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        // The nav host's primary navigation fragment is the destination currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static WebView pageWeb(MainActivity main) {
        return page(main).getView().findViewById(R.id.fWeb);
    }

    static String pageUrl(MainActivity main) {
        return shadowOf(pageWeb(main)).getLastLoadedUrl();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the call as on a device below API 26. */
    static <T> T belowApi26(Supplier<T> call) {
        int sdk = Build.VERSION.SDK_INT;
        // N_MR1 is API 25, so code that checks SDK_INT takes its older path; the finally block
        // puts the real value back for the next test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            return call.get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** A link tapped in the page on a device below API 26 is loaded. */
    static void assertLinkLoadsBelowApi26(WebView web) {
        String link = api() + "/spoz/login/next";
        // Calls the String overload of shouldOverrideUrlLoading while SDK_INT reads 25.
        belowApi26(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the ten seconds; on timeout it returns quietly and leaves the
        // failure to the caller's assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
