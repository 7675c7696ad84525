/*
 * OkHttp interceptor that lets a download report progress. It passes the request on unchanged and
 * wraps the response body in a ProgressResponseBody, whose listener gets the progress dialog, the
 * ApkUpdater and the target file path.
 */
package app.service;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.net.ProgressResponseBody;

import android.app.ProgressDialog;

import com.elmeren.traveler.common.ApkUpdater;

public final class DownloadProgressInterceptor implements Interceptor {
    public final ProgressDialog progressDialog;
    public final ApkUpdater owner;
    public final String filePath;

    public DownloadProgressInterceptor(ProgressDialog progressDialog, ApkUpdater owner, String filePath) {
        this.progressDialog = progressDialog;
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Response originalResponse = chain.proceed(chain.request());
        // newBuilder keeps the status and headers, so only the body is swapped.
        Response.Builder builder = originalResponse.newBuilder();
        ResponseBody body = originalResponse.body();
        // A response without a body keeps a null body instead of being wrapped.
        ProgressResponseBody responseBody = body != null ? new ProgressResponseBody(
                body,
                new ApkUpdater.DownloadProgressListener(
                        progressDialog,
                        owner,
                        filePath
                )) : null;
        builder.body(responseBody);
        return builder.build();
    }
}
