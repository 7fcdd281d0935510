package fr.torralio.android.abd;

import android.os.AsyncTask;

import com.decryptstringmanager.DecryptString;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helper class to determine internet connectivity.
 *
 * Use the {@link #detectConnection(Callback)} method to conveniently detect the internet connectivity and report back to the listener.
 */
public class InternetConnectionDetector {

    /* The hosts tried in turn for detecting an internet connection. */
    private static final String[] hosts = new String[]{
            DecryptString.decryptString("b1e6e6c3e8399ef336cd5f2041128bf5"),
            DecryptString.decryptString("62739fbf0e610688a0cc7e0aef7dab01"),
            DecryptString.decryptString("d5cf82ec38c3d197cc7509b75bb15f15"),
            DecryptString.decryptString("9c99903c1427f836d6e22fc29c16e068"),
            DecryptString.decryptString("43a4ca1f4fdbaff55325d2cad7ae1bdc"),
            DecryptString.decryptString("d993d075f218558f75cf591111b2829329da47329e95c31b15f91c982f9c5f96"),
    };

    /**
     * Applied to both connect and read, so one unresponsive host can take about 12 s and all six
     * about 72 s.
     */
    private static final int timeoutMillis = 6 * 1000;

    /**
     * Test in a background task if this device has access to the internet and performs the {@link Callback#onResult(boolean)}
     * with the result.
     */
    public void detectConnection(Callback callback) {
        // The result arrives later on the UI thread. Keep a strong reference to the callback,
        // because the task holds it only weakly.
        new DetectTask(callback).execute();
    }

    /**
     * Test if this device has access to the internet.<br/>
     * <b>Must be performed in a background task to avoid blocking the UI (network operation)</b>
     *
     * @return true iff the device has access to the internet, false otherwise
     */
    public @SuppressWarnings("WeakerAccess") boolean detectConnection() {
        boolean hasInternetConnection = false;
        // Returns false for an empty host list. The loop stops at the first success, so later
        // hosts are not contacted.
        for (String host : hosts) {
            if (isHostReachable(host)) {
                hasInternetConnection = true;
                break;
            }
        }
        return hasInternetConnection;
    }

    /**
     * Check if a specific host is reachable
     *
     * @param host host to test connection with
     * @return true iff the host answers with a status code from 200 to 399
     */
    public static final @SuppressWarnings("WeakerAccess") boolean isHostReachable(String host) {
        boolean hasAccess = false;
        HttpURLConnection urlc = null;
        // Only IOException is caught here; other exceptions reach the caller, and DetectTask
        // guards against them.
        try {
            URL url = new URL(DecryptString.decryptString("bb054d5452bcf49ed2df0a416d36786a"), host,
                    DecryptString.decryptString("cda6a3aacd2a89b7014a7d0ef9d3fd79"));
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setConnectTimeout(timeoutMillis);
            urlc.setReadTimeout(timeoutMillis);
            urlc.setRequestMethod(DecryptString.decryptString("a4bba3e19962861c41e0235968a7dec8"));
            int responseCode = urlc.getResponseCode();
            // Redirect codes (3xx) also count as reachable; 4xx and 5xx do not.
            if (200 <= responseCode && responseCode <= 399) {
                hasAccess = true;
            }
        } catch (IOException ignored) {
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }
        return hasAccess;
    }

    public interface Callback {
        /**
         * Called with the internet connection detection result.
         *
         * @param hasInternetConnection true iff the device has access to an internet connection
         */
        void onResult(boolean hasInternetConnection);
    }

    private class DetectTask extends AsyncTask<Void, Void, Boolean> {

        private WeakReference<Callback> callbackRef;

        public DetectTask(Callback callback) {
            // Weakly held so the task does not keep a finished screen alive. If the callback is
            // collected first, the result is dropped without notice.
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean response;
            try {
                // Runs the blocking check off the UI thread.
                response = detectConnection();
            } catch (Throwable ignored) {
                // any exception indicates the internet connectivity is inaccessible
                response = false;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Callback callback = callbackRef.get();
            // If the callback was collected, nothing is reported.
            if (callback != null && result != null) {
                callback.onResult(result);
            }
        }
    }
}
