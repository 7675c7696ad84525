/*
 * Checks the server for a newer build, downloads the package and hands it to the system installer.
 * checkUpdate queues a request, and VersionCheckCallback, which is given this updater, handles the
 * answer. downloadApk shows a progress dialog that can't be cancelled, then streams the file into
 * the cache directory through FileDownloadCallback, on a client that carries a progress
 * interceptor. DownloadProgressListener keeps the dialog's bar and size text current and, once the
 * transfer reports done, opens the file with createInstallIntent. The dialog is dismissed on
 * completion, on a write error or on a failed call.
 */
package com.elmeren.traveler.common

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import androidx.core.content.FileProvider
import app.service.DownloadProgressInterceptor
import app.service.VersionCheckCallback
import com.google.heatvodultra.R
import app.net.ApiClient
import app.net.ProgressResponseBody.ProgressListener
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * activity is a public field so the listener can start the installer from it.
 */
class ApkUpdater(@JvmField val activity: Activity) {

    /** Asks the server for the latest version; VersionCheckCallback offers it or goes on. */
    fun checkUpdate() {
        // baseUrl is joined to the path with nothing in between, so it must carry its own trailing
        // slash.
        val request = Request.Builder()
            .url(AppConfig.Provider.getInstance().baseUrl + "update/version.json").get().build()
        ApiClient.getInstance().client.newCall(request).enqueue(VersionCheckCallback(this))
    }

    fun downloadApk(filename: String, url: String) {
        val progressDialog = ProgressDialog(activity, R.style.XUpdate_DialogTheme)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(activity.getString(R.string.upgrade_download_progress))
        progressDialog.show()
        // The file sits directly under the app's cache directory with the given name, so a later
        // download of the same name overwrites it.
        val file = File.separator + filename
        val filePath = activity.cacheDir.toString() + file
        // Only a URL starting with "http:" or "https:" is taken as is, and the check is
        // case-sensitive; anything else is treated as a path under baseUrl.
        val apkUrl = if (url.startsWith("http:") || url.startsWith("https:")) {
            url
        } else {
            AppConfig.Provider.getInstance().baseUrl + url
        }
        val request = Request.Builder().url(apkUrl).get().build()
        // The interceptor gets the same dialog, updater and path that DownloadProgressListener
        // takes.
        val interceptor: Interceptor = DownloadProgressInterceptor(
            progressDialog,
            this@ApkUpdater,
            filePath
        )
        if (ApiClient.instance == null) {
            synchronized(ApiClient::class.java) {
                ApiClient.instance = ApiClient()
            }
        }
        val apiClient = ApiClient.instance!!
        // newBuilder derives a separate client, so the interceptor applies only to this download
        // and the shared client keeps its own setup.
        val client =
            apiClient.client.newBuilder().addNetworkInterceptor(interceptor).build()
        client.newCall(request).enqueue(FileDownloadCallback(progressDialog, filePath))
    }

    fun createInstallIntent(file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        // The authority is the package name plus ".fileProvider" and must match a FileProvider
        // that covers the cache directory; otherwise getUriForFile throws
        // IllegalArgumentException, which DownloadProgressListener catches and prints.
        val contentUri = FileProvider.getUriForFile(
            activity,
            activity.applicationContext.packageName + ".fileProvider",
            file
        )
        // NEW_TASK lets the installer start as a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val suffix = file.name
        val fileSuffix = suffix.substring(suffix.lastIndexOf(".") + 1)
        val fileType = if (fileSuffix == "apk") "application/vnd.android.package-archive" else "*/*"
        intent.setDataAndType(contentUri, fileType)
        return intent
    }

    /**
     * Shows download progress in the dialog and launches the installer when the transfer is done.
     */
    class DownloadProgressListener(
        private val progressDialog: ProgressDialog,
        private val apkUpdater: ApkUpdater,
        private val filePath: String
    ) : ProgressListener {

        override fun onProgress(progress: Long, total: Long, done: Boolean) {
            // The dialog's bar counts bytes, narrowed to Int.
            progressDialog.max = total.toInt()
            progressDialog.progress = progress.toInt()
            val sizeFormat = DecimalFormat("#.##")
            // Sizes show in megabytes with up to two decimals: 1572864 of 5242880 bytes shows
            // "1.5M/5M".
            val completedProgress =
                sizeFormat.format(progress.toDouble() / 1024.0 / 1024.0) + "M"
            val totalProgress = sizeFormat.format(total.toDouble() / 1024.0 / 1024.0) + "M"
            progressDialog.setProgressNumberFormat("$completedProgress/$totalProgress")
            // When done, the install activity is started and the dialog is closed, even if
            // starting it threw.
            if (done) {
                val file = File(filePath)
                try {
                    val intent = apkUpdater.createInstallIntent(file)
                    apkUpdater.activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Writes the response body to filePath; on success it leaves the dialog for
     * DownloadProgressListener to close.
     */
    class FileDownloadCallback(
        private val progressDialog: ProgressDialog,
        private val filePath: String
    ) : Callback {

        override fun onResponse(call: Call, response: Response) {
            val inputStream = response.body!!.source().inputStream()
            var fileOutputStream: FileOutputStream? = null
            try {
                fileOutputStream = FileOutputStream(filePath)
                val bufferedInputStream = BufferedInputStream(inputStream)
                val buf = ByteArray(2048)
                var len: Int
                // Copies 2048-byte chunks until read returns -1 at the end of the stream.
                while (bufferedInputStream.read(buf).also { len = it } > -1) {
                    fileOutputStream.write(buf, 0, len)
                }
                fileOutputStream.flush()
                inputStream.close()
                fileOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // a broken download ends as a failed call does: progress dismissed, streams closed
                progressDialog.dismiss()
                inputStream.close()
                fileOutputStream?.close()
            }
        }

        /**
         * A failed call only closes the dialog; no message is shown and no file is written.
         */
        override fun onFailure(call: Call, e: IOException) {
            progressDialog.dismiss()
        }
    }
}
