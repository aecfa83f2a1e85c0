/*
 * Robolectric tests for LogoActivity, the launcher, which decides after a short wait where the app
 * goes. The saved login in AppTest.config() picks LoginActivity or MainActivity. With no network,
 * a dialog leads to Wi-Fi settings, and the start resumes when that screen returns. The tests
 * assume the launcher's delayed step runs within one second of looper time.
 */
package com.dalrito.ai_exercise_persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 1: the launcher screen. Also the README's start: it prints where the app got. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startLogo() {
        // setupActivity runs create, start and resume.
        LogoActivity logo = Robolectric.setupActivity(LogoActivity.class);
        // Advances the paused main looper by one second so the launcher's delayed start fires; if
        // the delay were longer, no intent would be found and the callers would fail on null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(logo).getNextStartedActivity();
    }

    @Test
    public void opensLoginWithoutSavedLogin() {
        // Clears any saved login so the launcher must choose LoginActivity.
        AppTest.config().setLogout();
        Intent next = startLogo();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the intent the launcher made, so it starts as it would in
        // the app.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The URL is only printed and never asserted; the test fails only if the WebView is
        // missing or the launch breaks.
        String url = shadowOf((WebView) login.findViewById(R.id.login_web)).getLastLoadedUrl();
        System.out.println("reached " + login.getClass().getSimpleName() + ", its WebView loaded " + url);
    }

    @Test
    public void opensMainWithSavedLogin() {
        AppTest.config().setLogin("amy@example.com", "secret", "Amy", AppTest.MEMBER_ID);
        assertEquals(MainActivity.class.getName(), startLogo().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkAsksToCheckWifi() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, the launcher's connection check sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LogoActivity logo = Robolectric.setupActivity(LogoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // While offline, nothing is started; the launcher waits on the dialog.
        assertNull(shadowOf(logo).getNextStartedActivity());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The Wi-Fi hint is the dialog's title, not its message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_check_wifi), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(logo).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());

        // back from the Wi-Fi settings with a network: the start goes on
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The settings screen's return is simulated with a cancelled result. The launcher is
        // expected to go on whatever result code it gets.
        shadowOf(logo).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // LoginActivity is expected because this test saves no login.
        assertEquals(LoginActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }
}
