package com.galvenex.news;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Downloads the URL given to execute() off the main thread and hands the response body to the
 * listener on the main thread. A failed download is only logged.
 */
public class Async_Task_Get extends AsyncTask<String, Void, String> {

    public interface GetDataDownloadListener {
        void dataDownloadedSuccessfully(String result);
    }

    private GetDataDownloadListener dataDownloadListener;

    public Async_Task_Get(MainActivity activity, String mode, boolean showProgress) {
    }

    public void setGetDataDownloadListener(GetDataDownloadListener listener) {
        dataDownloadListener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            dataDownloadListener.dataDownloadedSuccessfully(result);
        }
    }
}
