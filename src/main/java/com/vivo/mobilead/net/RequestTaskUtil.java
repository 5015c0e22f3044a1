/*
 * Runs every network call of the SDK on a shared cached thread pool and posts each listener result
 * to the main thread. fetchAd turns the server's JSON answer into ADItemData, fetchADMaterial and
 * fetchADMarkLogo store downloaded bytes in MaterialHelper by url, and report sends query-string
 * GETs whose failures are only logged. All go through get, which turns any status but 200 into an
 * IOException; the server address is read from a system property on each call.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.net.Uri;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP calls to the ad server. Each runs off the main thread; listeners hear the result
 * on the main thread.
 */
public class RequestTaskUtil {
    /**
     * The system property that holds the ad server's address.
     */
    public static final String SERVER_PROPERTY = "vivo.ad.server";
    private static final String DEFAULT_SERVER = "http://localhost:8090";
    /**
     * The code of an ad request, download or report that got no usable answer.
     */
    public static final int ERROR_NETWORK = 100;
    private static final String TAG = "RequestTaskUtil";
    /**
     * A cached pool makes threads as needed and reuses idle ones, so requests do not queue behind
     * each other and may finish in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface ADLoadListener {
        void onSuccess(List<ADItemData> adItemDataList);

        void onFail(AdError error);
    }

    public interface ADMaterialsLoadListener {
        void onSuccess(ADItemData itemData);

        /**
         * @param retryTime how many downloads were tried again before giving up
         */
        void onFail(AdError error, long retryTime);
    }

    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(AdError error);
    }

    /**
     * Asks the ad server for the slot's ads.
     */
    public static void fetchAd(final String slotId, final int adType, final ADLoadListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AdError error;
                try {
                    // Uri.Builder percent-encodes the query values; the server address is read
                    // again here, so changing the system property affects later requests.
                    String url = serverUri("ad").appendQueryParameter("slotId", slotId)
                            .appendQueryParameter("adType", String.valueOf(adType)).toString();
                    // The body is decoded as UTF-8; a body that is not a JSON object throws
                    // JSONException and is reported as ERROR_NETWORK below.
                    JSONObject json = new JSONObject(new String(get(url), StandardCharsets.UTF_8));
                    String requestId = json.optString(ParserField.REQUEST_ID);
                    // Code 0 means success, and since optInt gives 0 for a missing key, an answer
                    // without a code is also taken as success; any other code is passed on with
                    // the server's message and request id.
                    if (json.optInt(ParserField.CODE) == 0) {
                        final List<ADItemData> adItemDataList = new ArrayList<>();
                        JSONArray ads = json.optJSONArray(ParserField.ADS);
                        // A missing ads array gives an empty list that is still delivered through
                        // onSuccess; an entry that is not an object makes getJSONObject throw,
                        // failing the whole request.
                        for (int i = 0; ads != null && i < ads.length(); i++) {
                            adItemDataList.add(new ADItemData(ads.getJSONObject(i), requestId));
                        }
                        postMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(adItemDataList);
                            }
                        });
                        // Returning here skips the failure post below, so a successful answer
                        // never also reaches onFail.
                        return;
                    }
                    error = new AdError(json.optInt(ParserField.CODE), json.optString(ParserField.MSG), requestId);
                } catch (IOException | JSONException e) {
                    // Network, HTTP status and parse failures all become ERROR_NETWORK with no
                    // request id.
                    error = new AdError(ERROR_NETWORK, "ad request failed: " + e.getMessage());
                }
                final AdError adError = error;
                postMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(adError);
                    }
                });
            }
        });
    }

    /**
     * Downloads the ad's images into MaterialHelper; each failed download is tried once more.
     */
    public static void fetchADMaterial(final Context context, final ADItemData item, final ADMaterialsLoadListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AdMaterial material = item.getAdMaterial();
                // Counts retries over all urls: if the first url succeeds on its retry and the
                // second fails twice, onFail receives 2.
                long retryTime = 0;
                // An ad without material downloads nothing and still reports success.
                for (String url : material == null ? new ArrayList<String>() : material.getImageUrls()) {
                    try {
                        saveMaterial(context, url);
                    } catch (IOException e) {
                        retryTime++;
                        try {
                            saveMaterial(context, url);
                        } catch (IOException again) {
                            final AdError error = new AdError(ERROR_NETWORK, again.getMessage(), item.getRequestID());
                            final long retries = retryTime;
                            postMain(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFail(error, retries);
                                }
                            });
                            // Stops at the first url that fails twice; urls before it stay saved
                            // in MaterialHelper and urls after it are not tried.
                            return;
                        }
                    }
                }
                postMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(item);
                    }
                });
            }
        });
    }

    /**
     * Downloads the ad's logo into MaterialHelper.
     */
    public static void fetchADMarkLogo(final Context context, final ADItemData item, final ADMarkLogoLoadListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The logo gets a single attempt, with no retry as the images have.
                    saveMaterial(context, item.getAdLogo());
                    postMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final IOException e) {
                    postMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(new AdError(ERROR_NETWORK, e.getMessage(), item.getRequestID()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends one report: the event, the ad's id and request id when there is an ad, and the given
     * name and value pairs.
     */
    public static void report(final String event, ADItemData ad, Object... params) {
        // The url is built on the caller's thread; only the GET itself runs on the pool.
        final Uri.Builder builder = serverUri("report").appendQueryParameter("event", event);
        if (ad != null) {
            builder.appendQueryParameter("adId", ad.getAdId()).appendQueryParameter("requestId", ad.getRequestID());
        }
        // params are read as name and value pairs turned to text by String.valueOf: ("code", 107,
        // "x") adds code=107 and skips the unpaired last value.
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get(builder.toString());
                } catch (IOException e) {
                    // A failed report is only logged; nothing retries it and the caller is not
                    // told.
                    VADLog.e(TAG, "report " + event + " failed", e);
                }
            }
        });
    }

    private static Uri.Builder serverUri(String path) {
        return Uri.parse(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).buildUpon().appendPath(path);
    }

    private static void saveMaterial(Context context, String url) throws IOException {
        MaterialHelper.from().save(context, url, get(url));
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are in milliseconds, so connecting and reading each give up after 10
        // seconds with an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200, including other 2xx codes such as 204, becomes an
            // IOException, so only a plain 200 body is returned.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            // Runs after the body is read or an exception is thrown, so the connection is released
            // on every path.
            connection.disconnect();
        }
    }

    private static void postMain(Runnable runnable) {
        // Queues the runnable on the main thread's handler, so listeners run there once the main
        // thread's current work is done.
        MainHandlerManager.getInstance().getMainThreadHandler().post(runnable);
    }
}
