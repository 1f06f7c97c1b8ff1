package com.syneno.EverlookAndroid.model

/**
 * A catalogue item as the editor lists it. The is* flags are ints (0 or 1, premium may be 2), as
 * stored.
 */
class ResourceItemInApp(
    var id: Int = -1,
    var isNew: Int = 0,
    var isPremium: Int = 0,
    var isShow: Int = 0,
    var isFavourite: Int = 0,
    var categoryName: String = "",
    var resourceLocation: String = "",
    var thumbnailLocation: String = "",
    var resourceBitmapInBytes: String = ""
) {
    /**
     * These are not constructor parameters, so both start empty and are set after creation.
     */
    var thumbnailUrl: String = ""
    var tag: String = ""
}
