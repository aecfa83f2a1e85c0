/*
 * Downloads one URL into the public Downloads directory on a background thread, then shows the
 * saved file name in a toast on the UI thread. execute must be given three strings (URL, content
 * disposition, MIME type), which URLUtil.guessFileName turns into a file name. doInBackground
 * creates the file, streams the response body into it in 1 MB chunks, and returns the file name,
 * or null on any failure. onPostExecute shows the toast only for a non-null name and reads
 * Variable.NowContext, so that must point to a live activity by then.
 */
package com.dalrito.ai_exercise_persion.library;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.dalrito.ai_exercise_persion.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloaderFile extends AsyncTask<String, String, String> {
    private final static String TAG = "DownloaderFile";
    /**
     * Read buffer size: each read fills at most 1,048,576 bytes.
     */
    private static final int MEGABYTE = 1024 * 1024;//一個MB

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // 我們會接收三個參數，第一個是檔案的URL，第二個是Disposition，第三個是MimeType
        // 所以我們會拿到下列的值
        String fileUrl = params[0];     // 檔案的URL
        // params needs at least three elements; fewer throws ArrayIndexOutOfBoundsException before
        // any I/O starts.
        String dest = params[1];     // Disposition
        String mimeType = params[2];    // MimeType

        // 使用URLUtil.guessFileName幫我們取得預設的檔名
        String fileName = URLUtil.guessFileName(fileUrl, dest, mimeType);

        // 將Android下載目錄(外存)的路徑 和 要下載的檔案檔名結合成 檔案路徑
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        // All logging here runs only when Variable.DEBUG_MODE is on.
        if (Variable.DEBUG_MODE)
            Log.v(TAG,"doInBackground() file invoked "+file.getAbsolutePath());
        if (Variable.DEBUG_MODE)
            Log.v(TAG,"doInBackground() file invoked "+file.getAbsoluteFile() );

        // createNewFile returns false if the file already exists, and a failure here is only
        // logged. The download still proceeds, because the FileOutputStream below creates or
        // truncates the file anyway.
        try {
            // 建立檔案(確保檔案存在)
            file.createNewFile();
            if (Variable.DEBUG_MODE)
                Log.v(TAG,"doInBackground() file created"+file );
        } catch (IOException e) {
            e.printStackTrace();
            if (Variable.DEBUG_MODE)
                Log.e(TAG,"doInBackground() error"+e.getMessage());
            if (Variable.DEBUG_MODE)
                Log.e(TAG,"doInBackground() error"+e.getStackTrace());
        }

        // 使用InputStream把要下載的檔案資料寫到剛剛所指定的檔案中(就是File file)
        try {
            InputStream inputStream;
            FileOutputStream fileOutputStream;
            HttpURLConnection httpConnection;

            if(Variable.DEBUG_MODE)
                Log.v(TAG,"downloadFile() invoked ");

            // 取得HttpURLConnection
            URL url = new URL(fileUrl);
            // openConnection does not contact the server; connect() does. getInputStream throws
            // for a failed request, which lands in a catch below and returns null.
            httpConnection = (HttpURLConnection) url.openConnection();

            // 連接HttpURLConnection
            // ， 會根據URL來連到要下載的檔案
            httpConnection.connect();

            // 讀取InputStream
            // 將要下載的檔案內容轉換為字元(binary)的流
            inputStream = httpConnection.getInputStream();

            // 設定FileOutputStream為 將要下載的檔案內容轉換過來的資料
            // 寫入到 指定的檔案中(File file)
            fileOutputStream = new FileOutputStream(file);

            // 取得檔案的總大小(bytes)
            int totalSize = httpConnection.getContentLength();

            // 建立Buffer
            byte[] buffer = new byte[MEGABYTE];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bufferLength bytes actually read.
            int bufferLength = 0;

            // 若還有檔案內容可讀取則寫至Buffer裡
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                // 將剛剛讀取的Buffer寫到要存檔的檔案上(File file)
                fileOutputStream.write(buffer, 0, bufferLength);
            }

            // 關閉我們要存檔的檔案(File file)
            fileOutputStream.close();
            inputStream.close();
            // Releases the connection once the body has been fully copied.
            httpConnection.disconnect();

            if (Variable.DEBUG_MODE)
                Log.v(TAG,"downloadFile() completed ");
            // 最後便回傳 下載後的檔案名稱(fileName)
            return fileName;

        } catch (FileNotFoundException e) {
            // 若沒找到檔案錯誤
            e.printStackTrace();
            // FileNotFoundException and MalformedURLException are both subclasses of IOException,
            // so they must be caught before the general handler. All three paths fall through to
            // return null.
            if (Variable.DEBUG_MODE)
                Log.e(TAG,"downloadFile() error"+e.getMessage() );
            if (Variable.DEBUG_MODE)
                Log.e(TAG,"downloadFile() error"+e.getStackTrace() );

        } catch (MalformedURLException e) {
            // URL錯誤
            e.printStackTrace();
            if (Variable.DEBUG_MODE)
                Log.e(TAG,"downloadFile() error"+e.getMessage() );
            if (Variable.DEBUG_MODE)
                Log.e(TAG,"downloadFile() error"+e.getStackTrace() );

        } catch (IOException e) {
            // InputStream出錯
            e.printStackTrace();
            if (Variable.DEBUG_MODE)
                Log.e(TAG,"downloadFile() error"+e.getMessage() );
            if (Variable.DEBUG_MODE)
                Log.e(TAG,"downloadFile() error"+e.getStackTrace() );
        }

        // 下載失敗：不回傳檔名
        return null;
    }

    /**
     * Runs on the main thread with doInBackground's return value; null means the download failed.
     */
    @Override
    protected void onPostExecute(String fileName) {
        // 該Method會在doInBackground() return後執行
        // 該Method會在MainThread(也稱為UI Thread)執行，所以可以在此操作View
        if (fileName == null) return;//下載失敗，不顯示下載完成
        // Shows the string resource followed by the name, for example the success text plus
        // "report.pdf".
        Toast.makeText(Variable.NowContext,
                Variable.NowContext.getString(R.string.msg_download_sucess) +
                        fileName,
                Toast.LENGTH_SHORT).show();
    }
}
