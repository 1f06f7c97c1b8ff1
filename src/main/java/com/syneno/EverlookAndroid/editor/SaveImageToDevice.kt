/*
 * Saves the editor's current bitmap from BitmapHistory to storage as a timestamped JPEG, then
 * opens the share screen for it. The bitmap is copied, and a scaled, semi-transparent watermark is
 * drawn on the copy unless a stored preference flag is set. The file goes to an app-named
 * subfolder of the public Pictures directory when external storage is mounted, and to the app's
 * files directory otherwise. A failed write shows a toast; a successful one is passed to the media
 * scanner and then handed to ShareImageLauncher on the main thread.
 */
package com.syneno.EverlookAndroid.editor

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import android.widget.Toast
import app.bitmaps.dpToPx
import app.bitmaps.resizeWithoutOOM
import app.editor.model.PreferenceHolder
import app.editor.model.history.BitmapHistory
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.util.JNIManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SaveImageToDevice(val activity: EditorActivity) {



    suspend fun invokeSuspend() {
        val storeFolder = activity.getString(R.string.app_name)
        // The name has one-second resolution, so two saves in the same second get the same file
        // name and the later write replaces the earlier file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        val filename: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), storeFolder)
            // the folder part stays empty when the folder cannot be created
            "${if (!folder.exists() && !folder.mkdirs()) "" else folder.absolutePath}${File.separator}$timeStamp.jpg"
        } else {
            "${activity.filesDir.path}${File.separator}$timeStamp.jpg"
        }
        val file = if (TextUtils.isEmpty(filename)) null else File(filename)
        // A mutable copy lets the canvas draw the watermark without changing the bitmap held by
        // BitmapHistory.
        val resultBitmap = BitmapHistory.getInstance(activity).bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(resultBitmap)
        val waterMark: Bitmap
        // the watermark is drawn unless the stored flag is set
        if (PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false) != true) {
            val watermarkDrawable =
                activity.getDrawable(R.drawable.ic_watermark_white)!!
            // A drawable that is not a BitmapDrawable is drawn into a new bitmap at its intrinsic
            // size, so resizing always gets a bitmap.
            val waterMarkSource = if (watermarkDrawable is BitmapDrawable) {
                watermarkDrawable.bitmap
            } else {
                Bitmap.createBitmap(watermarkDrawable.intrinsicWidth, watermarkDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                    .copy(Bitmap.Config.ARGB_8888, true)
                    .also {
                        val canvas = Canvas(it)
                        watermarkDrawable.setBounds(0, 0, canvas.width, canvas.height)
                        watermarkDrawable.draw(canvas)
                    }
            }
            // The watermark scales with the ratio of image width to screen width. For example,
            // with coeff 2, a 63 dp width that converts to 189 px becomes 378 px wide.
            val coeff = canvas.width.toFloat() / Resources.getSystem().displayMetrics.widthPixels
            waterMark =
                waterMarkSource.resizeWithoutOOM(
                    (coeff * dpToPx(63, activity)).toInt(), (coeff * dpToPx(36, activity)).toInt()
                )

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // 180 of 255 leaves the watermark partly transparent.
            paint.alpha = 180
            // The watermark sits against the bottom edge, 30 dp in from the right edge.
            canvas.drawBitmap(
                waterMark,
                (canvas.width - waterMark.width - dpToPx(30, activity)).toFloat(),
                (canvas.height - waterMark.height).toFloat(),
                paint
            )
        }

        // path is set to null on a failed write, which skips the scan and the share screen below.
        var path: String? = file!!.absolutePath
        try {
            val fileStream: OutputStream = FileOutputStream(file.absolutePath)
            val bufferedOutputStream = BufferedOutputStream(fileStream)
            // The stream is closed even when writing or flushing fails.
            bufferedOutputStream.use {
                // Writes JPEG data, matching the .jpg name.
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)
                bufferedOutputStream.flush()
            }
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            path = null
            // The user is told on the main thread that nothing was saved.
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(activity, "Something error. Please try again later", Toast.LENGTH_SHORT).show()
            }
        }
        // The scan and the share screen follow only when the write succeeded, and the share
        // screen is launched on the main thread.
        path?.let {
            MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)

            CoroutineScope(Dispatchers.Main).launch {
                ShareImageLauncher(this@SaveImageToDevice, file).invokeSuspend()
            }
        }
    }

}
