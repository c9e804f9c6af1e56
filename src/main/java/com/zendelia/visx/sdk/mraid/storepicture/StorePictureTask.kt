/*
 * Downloads an image on a background thread and inserts it into the device's image gallery through
 * MediaStore, then reports a StorePictureTaskOutcome on the main thread. Work starts during
 * construction. downloadPicture reads the Content-Type to choose a file extension, copies the body
 * into a temporary file in the app's files directory, and hands that path to MediaStore. The
 * result is stored in outcome before a main-looper post delivers it through notifyCallback.
 */
package com.zendelia.visx.sdk.mraid.storepicture

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.zendelia.visx.sdk.logger.VISXLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors

/**
 * url may be null; that case produces ERROR_INVALID_ARGUMENT rather than an exception.
 */
class StorePictureTask(private val url: URL?, private val context: Context,
                       private val callback: Callback) {


    init {
        // Work starts during construction; outcome is lateinit and is written by the background
        // job before notifyCallback reads it.
        startDownload()
    }
    private lateinit var outcome: StorePictureTaskOutcome


    private fun startDownload() {
        // Each task gets its own single-thread executor, so downloads started by separate tasks
        // run in parallel.
        Executors.newSingleThreadExecutor()
            .execute { downloadPicture(this) }
    }

    companion object {
        /**
         * Runs on the main thread and must come after task.outcome is assigned, or reading the
         * lateinit field throws.
         */
        private fun notifyCallback(task: StorePictureTask) {
            task.callback.onTaskFinished(task.outcome)
        }

        private fun downloadPicture(task: StorePictureTask) {
            // Labeled returns from run let each failing step yield its outcome directly, while the
            // assignment and post below still run for every returned outcome.
            val outcome = run {
                if (task.url == null) {
                    return@run StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT
                }
                val strUrl: String = task.url.toString()
                if ((strUrl.length == 0)) {
                    return@run StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT
                }
                val context = task.context
                val url = task.url
                var contentType = ""
                try {
                    // This first connection only reads headers; any exception leaves contentType
                    // empty, and the download goes on.
                    val urlConnection = URL(task.url.toString()).openConnection()
                    val headerFields = urlConnection.headerFields
                    var i = 0
                    val len = headerFields.size
                    // Takes the first Content-Type header value; if there is no such header,
                    // contentType stays empty.
                    while (i < len) {
                        if ((headerFields["Content-Type"] != null) && headerFields["Content-Type"]?.get(0) != null) {
                            contentType = headerFields["Content-Type"]?.get(0) ?: ""
                        }
                        i++
                    }
                } catch (e: Exception) {
                    val err = "getContentType with error: " + e
                    Log.e("VISX-SDK", err)
                }
                // The file name gets a random number from 0 to 999 and an extension from the MIME
                // type, so "image/png" gives ".png". For an unknown type, getExtensionFromMimeType
                // returns null, which string concatenation writes as null.
                val path: String = context.applicationContext
                    .filesDir.absolutePath + "/visx_sdk_mraid_tmpfile_" + (Math.random() * 1000).toInt() + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
                try {
                    // This connection gets the request headers and connect, but the bytes are read
                    // through url.openStream(), which opens its own connection.
                    val urlConnection = task.url.openConnection()
                    urlConnection.setRequestProperty("Content-Type",
                        "image/*")
                    urlConnection.setRequestProperty("Accept", "image/*")
                    urlConnection.connect()
                    val stream = BufferedInputStream(url.openStream())
                    val outputStream = FileOutputStream(path)
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    val data = ByteArray(1024)
                    var cnt: Int
                    while ((stream.read(data).also {
                            cnt = it
                        }) != -1) {
                        outputStream.write(data, 0, cnt)
                    }
                    outputStream.flush()
                    outputStream.close()
                    stream.close()
                } catch (e: IOException) {
                    // Any IOException while downloading or writing the file maps to
                    // ERROR_CONNECTION.
                    return@run StorePictureTaskOutcome.ERROR_CONNECTION
                }
                // External storage is checked only after the download has been written to the
                // temporary file.
                if ((Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED)) {
                    return@run StorePictureTaskOutcome.ERROR_NO_SD_CARD
                }
                try {
                    // insertImage copies the file at path into the gallery with an empty title and
                    // description; a null return means the insert failed, which deletes the temp
                    // file and gives ERROR_SAVING.
                    if (MediaStore.Images.Media.insertImage(
                            task.context.getContentResolver(), path, "", ""
                    ) == null) {
                        File(path).delete()
                        VISXLog.logInfo("insertImage returned null")
                        return@run StorePictureTaskOutcome.ERROR_SAVING
                    }
                } catch (e: FileNotFoundException) {
                    val f = File(path)
                    f.delete()
                    val err = "FileNotFoundException $e"
                    VISXLog.logInfo(err)
                    return@run StorePictureTaskOutcome.ERROR_SAVING
                } catch (e: NullPointerException) {
                    val f = File(path)
                    f.delete()
                    val err = "NullPointerException $e"
                    VISXLog.logInfo(err)
                    return@run StorePictureTaskOutcome.ERROR_SAVING
                } catch (e: OutOfMemoryError) {
                    val f = File(path)
                    f.delete()
                    val err = "OutOfMemoryError $e"
                    VISXLog.logInfo(err)
                    // OutOfMemoryError is an Error, not an Exception, so it is caught on its own
                    // and mapped to ERROR_IMAGE_TOO_BIG; the other caught exceptions map to
                    // ERROR_SAVING.
                    return@run StorePictureTaskOutcome.ERROR_IMAGE_TOO_BIG
                } catch (e: IllegalArgumentException){
                    val f = File(path)
                    f.delete()
                    val err = "IllegalArgumentException $e"
                    VISXLog.logInfo(err)
                    return@run StorePictureTaskOutcome.ERROR_SAVING
                }
                StorePictureTaskOutcome.SUCCESS
            }
            // Written on the worker thread; the post below moves delivery to the main thread so
            // the callback can touch views.
            task.outcome = outcome
            Handler(Looper.getMainLooper()).post { notifyCallback(task) }
        }
    }

    /**
     * Implemented by StorePictureHandler; onTaskFinished is always invoked from the main looper.
     */
    interface Callback {
        fun onTaskFinished(outcome: StorePictureTaskOutcome?)
    }
}
