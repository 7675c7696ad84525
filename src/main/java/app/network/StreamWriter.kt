/*
 * Keeps one kind of state, chosen by the constructor and recorded in key, and uses two of them. b
 * copies an InputStream into a file through a buffer taken from mArrayPool, and removeFromOverlay
 * takes a drawable off a ViewGroup's overlay. Each method needs the matching constructor to have
 * set its field.
 */
package app.network

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import app.repository.ContentRepository
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.LinkedHashSet

class StreamWriter : p3.d<Any> {
    private var dbApi: ContentRepository? = null
    private var mArrayPool: s3.b_2? = null
    private var viewGroupOverlay: ViewGroupOverlay? = null
    private var items: MutableSet<Any>? = null
    private var key = 0

    constructor() {
        // Always throws, so an instance needs one of the other constructors.
        throw NullPointerException()
    }

    constructor(dbApi: ContentRepository) {
        this.dbApi = dbApi
        key = 0
    }

    constructor(viewGroup: ViewGroup?) {
        viewGroupOverlay = viewGroup!!.overlay
        key = 4
    }

    constructor(arrayPool: s3.b_2?) {
        mArrayPool = arrayPool
        key = 3
    }

    constructor(i: Int) {
        items = LinkedHashSet()
        key = 5
    }

    /**
     * Needs the ViewGroup constructor; otherwise viewGroupOverlay is null and !! throws.
     */
    fun removeFromOverlay(drawable: Drawable?) {
        when (key) {
            2 -> {
                viewGroupOverlay!!.remove(drawable!!)
            }
            else -> {
                viewGroupOverlay!!.remove(drawable!!)
            }
        }
    }

    /**
     * Returns true only when every byte was written and the file was closed. An IOException is
     * logged at debug level and gives false, and the buffer goes back through put once the copy
     * ends.
     */
    override fun b(data: Any, file: File, options: p3.h_2): Boolean {
        val inputStream = data as InputStream?
        val arrayPool = mArrayPool!!.c(
            ByteArray::class.java, 65536
        ) as ByteArray
        var success = false
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            var read: Int
            while (inputStream!!.read(arrayPool).also { read = it } != -1) {
                fos.write(arrayPool, 0, read)
            }
            fos.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fos != null) {
                try {
                    // After a successful close in the try, this call has no further effect; it
                    // closes the stream when the copy failed.
                    fos.close()
                } catch (e: IOException) {
                    // ignored
                }
            }
            mArrayPool!!.put(arrayPool)
        }
        return success
    }
}
