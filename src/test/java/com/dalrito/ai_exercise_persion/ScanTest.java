/*
 * Tests adding a friend by QR code against an add-friends server, which runs as a separate Java
 * process on the port that api_url names. Each test opens a logged-in main screen, taps the scan
 * row and builds the scanner from the intent it started. It then feeds decoded text straight into
 * the barcode view's callback. Results are read from the dialog that the server's answer brings,
 * the scanner's finishing state and Variable.nowWebPageState.
 */
package com.dalrito.ai_exercise_persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dalrito.ai_exercise_persion.library.Variable;
import com.dalrito.ai_exercise_persion.ui.web_page.WebPageScanQRCode;
import com.dalrito.ai_exercise_persion.ui.web_page.WebPageViewFriends;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: adding a friend by scanning, against the add-friends stand-in (stubs/) on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * One server process is shared by all tests in the class and stopped after them.
     */
    private static Process service;
    private ActivityController<MainActivity> main;

    /** Starts stubs/AddFriendsServer.java on the port that api_url names. */
    private static void startService() throws Exception {
        String port = String.valueOf(Uri.parse(AppTest.api()).getPort());
        // The java launcher runs the source file directly, with the port as its only argument and
        // the project directory as its working directory.
        service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AddFriendsServer.java", port)
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
        // Blocks until the process prints its first line, which is taken as the sign that it is
        // ready; merged error output also ends the wait if it fails.
        new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopService() throws Exception {
        service.destroy();
        // waitFor makes sure the process has ended before anything starts the server again on the
        // same port.
        service.waitFor();
    }

    @Before
    public void openMain() throws Exception {
        // Restarted when it is not running, since the network-failure test stops it.
        if (service == null || !service.isAlive()) {
            startService();
        }
        main = AppTest.mainLoggedIn();
    }

    /** With camera permission and a back camera, the scan row opens the scanner in front of the main screen. */
    private WebPageScanQRCode openScanner() {
        // Without the granted permission and a registered back camera, the row asks for permission
        // instead of opening the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        SettingsTest.clickRow(main.get(), 4);
        Intent scan = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebPageScanQRCode.class.getName(), scan.getComponent().getClassName());
        // Pausing and stopping main mimics the scanner coming to the front; the tests later
        // restart main to see what it shows.
        main.pause().stop();
        return Robolectric.buildActivity(WebPageScanQRCode.class, scan).setup().get();
    }

    /** Hands a decoded code to the callback that the scanner gave its barcode view. */
    private static void decode(WebPageScanQRCode scanner, String text) throws Exception {
        // BarcodeView keeps its decode callback in a private field, read here by reflection so
        // that no camera frame is needed.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.dbv_custom)).getBarcodeView();
        ((BarcodeCallback) callback.get(view)).barcodeResult(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    /** Decodes a code, waits for the dialog it brings and presses its OK; returns the dialog's message. */
    private static String scan(WebPageScanQRCode scanner, String text) throws Exception {
        // The previous dialog is remembered, so the wait ends only when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        decode(scanner, text);
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        String message = AppTest.dialogMessage();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the OK click run before the caller checks the scanner.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void newFriendIsAddedAndTheFriendsPageComesUp() throws Exception {
        WebPageScanQRCode scanner = openScanner();
        assertEquals("好友新增成功", scan(scanner, "RnJpZW5kQQ"));
        assertTrue(scanner.isFinishing());
        // A successful add leaves nowWebPageState at addFriend, and the resumed main screen then
        // shows the friends page.
        assertEquals(Variable.WebPageState.addFriend, Variable.nowWebPageState);

        main.restart().resume();
        assertEquals(WebPageViewFriends.class, AppTest.page(main.get()).getClass());
    }

    @Test
    public void withoutCameraPermissionTheRowAsksForIt() {
        assertEquals(main.get().getString(R.string.title_scan_qrcode), SettingsTest.clickRow(main.get(), 4));
        // The permission is requested with code 1 and no scanner starts; the only activity started
        // is the system permission request.
        assertEquals(1, shadowOf(main.get()).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(main.get()).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void ownCodeAlreadyListedAndRefusedCodesSaySo() throws Exception {
        WebPageScanQRCode scanner = openScanner();
        // The member's own code gives msg_toast_scan_self, an empty code gets the server's 400
        // status, and a new code succeeds.
        assertEquals(main.get().getString(R.string.msg_toast_scan_self), scan(scanner, AppTest.memberCode()));
        assertEquals("失敗:400", scan(scanner, ""));
        assertEquals("好友新增成功", scan(scanner, "RnJpZW5kQg"));

        main.restart().resume();
        scanner = openScanner();
        // Scanning a friend already added reports it and leaves the scanner open for another code.
        assertEquals("該好友已經在清單中囉～", scan(scanner, "RnJpZW5kQg"));
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void networkFailureLetsTheNextScanRetry() throws Exception {
        WebPageScanQRCode scanner = openScanner();
        stopService();
        decode(scanner, "RnJpZW5kQw");
        // Two seconds give the failing request time to end, and no dialog must follow.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        startService();
        // The same code then succeeds, so the failure did not leave the scanner refusing later
        // decodes.
        assertEquals("好友新增成功", scan(scanner, "RnJpZW5kQw"));
    }

    @Test
    public void closeControlsCloseTheScanner() {
        WebPageScanQRCode scanner = openScanner();
        scanner.findViewById(R.id.cv_finish).performClick();
        assertTrue(scanner.isFinishing());

        // Built without the scan intent, which is enough to check the second close control.
        scanner = Robolectric.buildActivity(WebPageScanQRCode.class).setup().get();
        scanner.findViewById(R.id.tv_close).performClick();
        assertTrue(scanner.isFinishing());
    }
}
