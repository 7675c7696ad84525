/*
 * Wraps a ResponseBody so that reading it reports progress. Type and length come from the
 * delegate. The source is the delegate's stream passed through ProgressSource, which calls the
 * listener.
 */
package app.net

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody(private val delegate: ResponseBody, val listener: ProgressListener?) :
    ResponseBody() {
    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun contentLength(): Long {
        return delegate.contentLength()
    }

    private var bufferedSource: BufferedSource? = null

    override fun source(): BufferedSource {
        // Built once and cached, so repeated calls share one stream and one running count.
        if (bufferedSource == null) {
            val source = ProgressSource(delegate.source(), this)
            bufferedSource = source.buffer()
        }
        return bufferedSource!!
    }

    interface ProgressListener {
        fun onProgress(progress: Long, total: Long, done: Boolean)
    }
}
