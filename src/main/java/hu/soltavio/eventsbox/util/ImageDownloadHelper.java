/*
 * Background task that downloads each URL to a local file chosen by
 * UserInterfaceHelper.getOutputFileFromUrl, skipping files that already exist. It rewrites the URL
 * array in place, and since the constructor keeps the caller's array, the caller's array changes
 * too: each entry becomes the local absolute path, or an empty string if that download failed. If
 * the cache directory runs out of space, the loop stops early. In either case, onPostExecute then
 * passes the same array to the FinishListener on the main thread.
 */
package hu.soltavio.eventsbox.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads all URLs and saves them to local files
 */
public class ImageDownloadHelper {
    /**
     * Gets the array the task was started with, after its entries have been rewritten.
     */
    public interface FinishListener {
        void onFinished(String[] urls);
    }

    public static class DownloadImage extends AsyncTask<Void, Void, Void> {
        String[] mUrls;
        FinishListener mFinishListener;
        Context mContext;

        public DownloadImage(Context context, String[] urls, FinishListener finishListener) {
            mUrls = urls;
            mFinishListener = finishListener;
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < mUrls.length; i++) {
                final File outputFile = UserInterfaceHelper.getOutputFileFromUrl(mUrls[i]);
                try {
                    // An existing file counts as already downloaded, so no request is made and
                    // only the path is recorded.
                    if (!outputFile.exists()) {
                        URL downloadUrl = new URL(mUrls[i]);
                        URLConnection conn = downloadUrl.openConnection();
                        // Connect timeout of 30000 ms, that is 30 seconds.
                        conn.setConnectTimeout(30000);
                        conn.connect();

                        Log.d("ImageDownloadHelper", "downloading... " + outputFile.getAbsolutePath());
                        InputStream is = new BufferedInputStream(downloadUrl.openStream());
                        OutputStream os = new FileOutputStream(outputFile);
                        // Reads in chunks of 1024 bytes.
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        // Free space is measured once, before the loop, and compared with the
                        // running byte total.
                        long freeSpace = mContext.getCacheDir().getFreeSpace();
                        while ((count = is.read(data)) != -1) {
                            total += count;
                            // For example, with 5 MB free, the chunk that pushes the total past 5
                            // MB stops the task; entries from this one onward keep their original
                            // URLs, and the listener still gets the array.
                            if (total > freeSpace) {
                                os.close();
                                is.close();
                                outputFile.delete();
                                // A Toast needs a looper, so it is shown from the main thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "not enough free space", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // Stops processing the remaining URLs as well
                                return null;
                            } else {
                                os.write(data, 0, count);
                            }
                        }
                        os.flush();
                        os.close();
                        is.close();
                        Log.d("ImageDownloadHelper", "downloaded: " + outputFile.getAbsolutePath());
                    }
                    // Set for both new and already-present files.
                    mUrls[i] = outputFile.getAbsolutePath();
                } catch (Exception e) {
                    Log.e("ImageDownloadHelper", "error downloading image: " + mUrls[i]);
                    e.printStackTrace();
                    // A partly written file would be taken as a finished download next time.
                    outputFile.delete();
                    // An empty string marks a failed entry, so it differs from entries left as
                    // URLs by an out-of-space stop.
                    mUrls[i] = "";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the listener can touch the UI; a null
            // listener is skipped.
            if (mFinishListener != null) {
                mFinishListener.onFinished(mUrls);
            }
        }
    }
}
