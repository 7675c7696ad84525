package app.service;

import app.core.Interceptor;
import app.core.Response;
import app.core.ResponseBody;
import app.http.Chain;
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
    public final Response intercept(Chain chain) {
        Response originalResponse = chain.proceed(chain.request);
        Response.Builder builder = new Response.Builder(originalResponse);
        ResponseBody body = originalResponse.body;
        ProgressResponseBody responseBody = body != null ? new ProgressResponseBody(
                body,
                new ApkUpdater.DownloadProgressListener(
                        progressDialog,
                        owner,
                        filePath
                )) : null;
        builder.body = responseBody;
        return builder.build();
    }
}
