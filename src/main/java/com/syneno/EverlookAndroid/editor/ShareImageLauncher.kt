/*
 * Opens SaveAndShareActivity from the saving activity, passing the saved file's absolute path in
 * the intent extras under the "PHOTO" key.
 */
package com.syneno.EverlookAndroid.editor

import android.content.Intent
import android.os.Bundle
import com.syneno.EverlookAndroid.save_and_share.SaveAndShareActivity
import java.io.File

class ShareImageLauncher(private val saveImageToDevice: SaveImageToDevice,
                        private val file: File) {


    suspend fun invokeSuspend() {
        val activity = saveImageToDevice.activity
        val bundle = Bundle()
        bundle.putString("PHOTO", file.absolutePath)
        val intent = Intent(activity, SaveAndShareActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

}
