/*
 * Counts the bytes read from the wrapped source and after each read passes the running total and
 * contentLength to the body's listener.
 */
package app.net

import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ProgressSource(delegate: Source?, body: ProgressResponseBody?) :
    ForwardingSource(
        delegate!!
    ) {
    private var totalBytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = super.read(sink, byteCount)
        // End of stream (-1) adds nothing and sets done. For example, reads of 4096, 4096 and then
        // -1 report 4096, 8192 and 8192 with done true.
        totalBytesRead += if (-1L != bytesRead) bytesRead else 0
        val listener = body.listener
        if (listener != null) {
            listener.onProgress(
                totalBytesRead,
                body.contentLength(),
                -1L == bytesRead
            )
        }
        return bytesRead
    }

    private val body: ProgressResponseBody

    init {
        // A null body throws here, and so does a null delegate.
        this.body = body!!
    }
}
