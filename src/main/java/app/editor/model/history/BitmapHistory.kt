/*
 * Keeps an undo/redo history of editor images. Each saved image is JPEG-encoded to Base64 and
 * stored as a BitmapInDB row keyed by a millisecond timestamp, while two in-memory stacks of those
 * ids mark the undo and redo positions. updateBitmap sets the working `bitmap` and saves a copy
 * fitted into 2048×2048, optionally after deleting every stored row first. undo and redo move ids
 * between the stacks and reload the top entry. After each change, the BitmapActions callbacks
 * learn which of undo and redo are available.
 */
package app.editor.model.history

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.bitmaps.createScaledBitmapWithoutOOM
import app.bitmaps.encodeToStringWithoutOOM
import app.bitmaps.resizeWithoutOOM
import com.syneno.EverlookAndroid.model.BitmapInDB
import io.realm.Realm
import java.util.Stack

class BitmapHistory(var actions: BitmapActions) {

    /**
     * Current working image; a 1×1 RGB_565 bitmap until updateBitmap or showLastBitmap assigns it.
     */
    var bitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
    /**
     * The top id is the shown entry and those below are undo targets; redoStack holds ids popped
     * by undo, newest on top.
     */
    private var idStack = Stack<String>()
    private var redoStack = Stack<String>()

    fun loadLastBitmap(): Bitmap {
        // Requires a non-empty idStack and a stored row for the id; text up to the first comma is
        // dropped, and with no comma the whole string is decoded.
        val id = idStack.lastElement()
        val realm = Realm.getDefaultInstance()
        val row = realm.where(BitmapInDB::class.java).equalTo("bitmapId", id).findFirst()!!
        val encodedImage = row.bitmapBytes
        realm.close()
        val pureBase64Encoded = encodedImage.substring(encodedImage.indexOf(",") + 1)
        val decodedBytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    fun saveBitmap(bitmap: Bitmap) {
        val id = System.currentTimeMillis().toString()

        // A new save discards the redo branch; undo is enabled only when an earlier entry exists,
        // so the first save after clearing leaves it disabled.
        redoStack.clear()
        idStack.push(id)
        actions.disableRedo()
        if (idStack.size > 1) {
            actions.enableUndo()
        } else {
            actions.disableUndo()
        }
        val realm = Realm.getDefaultInstance()
        // The row is written on a background thread, while the stacks above are already updated.
        realm.executeTransactionAsync({
            val bitmapInDB = it.createObject(BitmapInDB::class.java, id)
            bitmapInDB.bitmapBytes = bitmap.encodeToStringWithoutOOM(100)
        }, null, null)
        realm.close()

    }

    fun updateBitmap(bitmap: Bitmap, clearHistory: Boolean) {
        // Example on a 720 px-wide screen: a 500×1000 image is narrower, so it is fitted into
        // 720×720 and becomes 360×720.
        this.bitmap = when {
            bitmap.width < Resources.getSystem().displayMetrics.widthPixels -> {
                val size = Resources.getSystem().displayMetrics.widthPixels
                bitmap.resizeWithoutOOM(size, size)
            }

            bitmap.width > 2048 -> bitmap.resizeWithoutOOM(2048, 2048)

            else -> bitmap.createScaledBitmapWithoutOOM(bitmap.width, bitmap.height)
        }

        if (clearHistory) {
            idStack.clear()
            redoStack.clear()
            // The first save waits until the delete finishes, on success or error, so the delete
            // cannot remove the new row.
            Realm.getDefaultInstance().executeTransactionAsync(DeleteAllTransaction, Realm.Transaction.OnSuccess {
                saveBitmap(bitmap.resizeWithoutOOM(2048, 2048))
            }, object : Realm.Transaction.OnError {
                override fun onError(error: Throwable) {
                    saveBitmap(bitmap.resizeWithoutOOM(2048, 2048))
                }
            })
        } else saveBitmap(bitmap.resizeWithoutOOM(2048, 2048))
    }

    /**
     * Needs two entries because the bottom one is the base image and cannot be popped.
     */
    fun canUndo() = idStack.size > 1

    // Steps back to the previous image; the current one can be brought back by redo.
    fun undo() {
        if (!canUndo()) return
        redoStack.push(idStack.pop())
        showLastBitmap()
    }

    fun redo() {
        if (redoStack.isEmpty()) return
        idStack.push(redoStack.pop())
        showLastBitmap()
    }

    private fun showLastBitmap() {
        bitmap = loadLastBitmap()
        actions.showBitmap(bitmap)
        if (canUndo()) actions.enableUndo() else actions.disableUndo()
        if (redoStack.isEmpty()) actions.disableRedo() else actions.enableRedo()
    }

    // Deletes every stored history entry
    object DeleteAllTransaction : Realm.Transaction {
        override fun execute(realm: Realm) {
            realm.where(BitmapInDB::class.java).findAll().deleteAllFromRealm()
        }
    }

    companion object :
        SessionProvider<BitmapHistory, BitmapActions>({ BitmapHistory(it) }) {
        @JvmStatic
        fun getInstance(actions: BitmapActions): BitmapHistory = get(actions)
    }
}
