/*
 * Tests what the app does when a page hands work back to it. A WebView download is saved into
 * Downloads with a toast. A training link from the training tab does one of three things: it
 * writes the course into the table file on external storage and launches the training app, or
 * launches the app directly when no table exists, or raises an alert. LibraryTest also uses the
 * static table helpers, and the last test checks that opening the main screen resets the course.
 */
package com.dalrito.ai_exercise_persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrito.ai_exercise_persion.library.DownloaderFile;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 9: a page's download, the hand-off of a course to a training app, the course reset. */
@RunWith(RobolectricTestRunner.class)
public class PageHandOffTest {
    /**
     * Course JSON as a training link sends it; memberCode equals AppTest.memberCode for member
     * 1024, and data becomes TodayCourse.
     */
    static final String COURSE = "{\"account\":\"amy@example.com\",\"memberCode\":\"MTAyNA\",\"data\":[{\"course\":\"walk\"}]}";

    static File table() {
        // Path under external storage where the table JSON is kept.
        return new File(Environment.getExternalStorageDirectory(), "DalritoTable/dalritoTable.csv");
    }

    static void writeTable(String json) throws Exception {
        table().getParentFile().mkdirs();
        // A UTF-8 byte-order mark goes before the JSON, so the app's reader is tested against one.
        Files.write(table().toPath(), ("\ufeff" + json).getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject readTable() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(table().toPath()), StandardCharsets.UTF_8));
    }

    private static void install(String packageName) {
        // A launcher activity with MAIN and LAUNCHER lets the package manager report a launch
        // intent for the package; the class name itself does not matter.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Start");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** The training tab's page navigates to a training link; returns the main screen. */
    private static MainActivity openTrainingLink(String link) {
        MainActivity main = AppTest.startLoggedIn();
        AppTest.selectTab(main, R.id.navigation_notifications);
        WebView web = AppTest.pageWeb(main);
        // Asserts that the client consumed the link instead of loading it as a page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return main;
    }

    @Test
    public void pageDownloadIsSavedIntoDownloadsWithAToast() throws Exception {
        byte[] report = "walk report".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free loopback port, which is read back with getAddress.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/files/report", exchange -> {
            exchange.sendResponseHeaders(200, report.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(report);
            }
        });
        files.start();
        try {
            MainActivity main = AppTest.startLoggedIn();
            WebView web = AppTest.pageWeb(main);
            String url = "http://localhost:" + files.getAddress().getPort() + "/files/report";
            // The file name is taken from the Content-Disposition value, so the saved file is
            // walk.pdf.
            shadowOf(web).getDownloadListener().onDownloadStart(url, "test", "attachment; filename=\"walk.pdf\"", "application/pdf", report.length);
            // The download finishes off the main thread, so the test polls until a toast appears.
            AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_download_sucess) + "walk.pdf", ShadowToast.getTextOfLatestToast());

            // a download that fails names no file
            ShadowToast.reset();
            // The server has no context for /files/missing and answers 404; get waits for the task
            // to end before the toast is checked.
            new DownloaderFile().execute(url.replace("report", "missing"), "attachment; filename=\"missing.pdf\"", "application/pdf").get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            files.stop(0);
        }
        // Checked after the server stops, since the file was already written.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "walk.pdf");
        assertEquals("walk report", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void listedInstalledAppGetsTheCourseAndOpens() throws Exception {
        // com.dalrito.brainrich is listed while the installed app is com.MemoryBillionaire.CN, and
        // the link's brainrich scheme still reaches that package.
        writeTable("{\"Table\":[\"com.dalrito.brainrich\",\"com.dalrito.spoz\"],\"OpenCourse\":0,\"TodayCourse\":[]}");
        install("com.MemoryBillionaire.CN");
        MainActivity main = openTrainingLink("com.dalrito.brainrich.training://?data=" + Uri.encode(COURSE));

        JSONObject table = readTable();
        // A successful hand-off sets OpenCourse to 1 and copies account, memberCode and the data
        // array into the table, naming the launched package in TrainingAPP.
        assertEquals(1, table.getInt("OpenCourse"));
        assertEquals("amy@example.com", table.getString("account"));
        assertEquals("MTAyNA", table.getString("memberCode"));
        assertEquals("walk", table.getJSONArray("TodayCourse").getJSONObject(0).getString("course"));
        assertEquals("com.MemoryBillionaire.CN", table.getString("TrainingAPP"));
        assertEquals("com.MemoryBillionaire.CN", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void listedAppThatIsNotInstalledGetsAnErrorAlert() throws Exception {
        writeTable("{\"Table\":[\"com.dalrito.spoz\"],\"OpenCourse\":0,\"TodayCourse\":[]}");
        MainActivity main = openTrainingLink("com.dalrito.spoz.training://?data=" + Uri.encode(COURSE));

        // Listed but not installed: the alert message is table_no_instal, the table stays at
        // OpenCourse 0 and nothing starts.
        assertEquals(main.getString(R.string.table_no_instal), AppTest.dialogMessage());
        assertEquals(0, readTable().getInt("OpenCourse"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutTableTheAppIsLaunchedWithTheData() {
        install("com.dalrito.mesoda");
        // The scheme has a hyphen that the installed package name lacks.
        MainActivity main = openTrainingLink("com.dalrito.me-soda.training://?data=" + Uri.encode(COURSE));

        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals("com.dalrito.mesoda", launch.getComponent().getPackageName());
        // With no table, the course JSON goes as the data extra and no table file is created.
        assertEquals(COURSE, launch.getStringExtra("data"));
        assertFalse(table().exists());
    }

    @Test
    public void dataThatIsNotTheCourseJsonGetsAnErrorAlert() throws Exception {
        writeTable("{\"Table\":[\"com.dalrito.me-soda\"],\"OpenCourse\":0,\"TodayCourse\":[]}");
        install("com.dalrito.mesoda");
        // The data has no memberCode or data, so it fails as course JSON.
        MainActivity main = openTrainingLink("com.dalrito.me-soda.training://?data=" + Uri.encode("{\"account\":\"amy\"}"));

        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        // This error is shown as the dialog's title, not its message.
        assertEquals(main.getString(R.string.table_cancel_encode), title.getText().toString());
        assertEquals(0, readTable().getInt("OpenCourse"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mainScreenResetsAnExistingCourse() throws Exception {
        AppTest.startLoggedIn();
        // Starting the main screen without a table does not create one.
        assertFalse(table().exists());

        writeTable("{\"Table\":[\"com.dalrito.spoz\"],\"OpenCourse\":1,\"TodayCourse\":[{\"course\":\"walk\"}]}");
        AppTest.startLoggedIn();
        JSONObject table = readTable();
        // The reset clears OpenCourse and TodayCourse but keeps the Table list.
        assertEquals(0, table.getInt("OpenCourse"));
        assertEquals(0, table.getJSONArray("TodayCourse").length());
        assertEquals("com.dalrito.spoz", table.getJSONArray("Table").getString(0));
    }
}
