package com.syneno.EverlookAndroid.editor

import android.graphics.Bitmap
import app.editor.model.history.BitmapHistory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.FileOutputStream

class SaveBitmapToCache(private val activity: EditorActivity, private val callback: (() -> Unit)?) {



    suspend fun invokeSuspend() {
        try {
            activity.cacheDir.deleteOnExit()
            val path = "${activity.cacheDir.absolutePath}/tempCrop.png"
            // The path is stored on the activity before writing, so it is set even when the write
            // below fails.
            activity.cachedPath = path
            val snapshot = BitmapHistory.getInstance(activity).bitmap
            val out = FileOutputStream(path)
            snapshot.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: Throwable) {
            // A cancelled coroutine stays cancelled. A failed cache write is reported, and the
            // callback still runs, since the quit dialog's callback must not depend on the file.
            if (e is CancellationException) throw e
            e.printStackTrace()
        }
        // The callback is posted to the main thread so it may touch views; it runs after the write
        // finished or failed.
        CoroutineScope(Dispatchers.Main).launch {
            callback?.invoke()
        }
    }

}
