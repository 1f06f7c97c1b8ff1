package com.syneno.EverlookAndroid.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One step of the edit history: the image as Base64 JPEG text under its id.
 */
open class BitmapInDB(
    @PrimaryKey var bitmapId: String = "",
    var bitmapBytes: String = ""
) : RealmObject()
