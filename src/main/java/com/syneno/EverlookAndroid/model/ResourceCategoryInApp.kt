package com.syneno.EverlookAndroid.model

/**
 * A catalogue category name as the editor lists it.
 */
class ResourceCategoryInApp(var categoryName: String)
