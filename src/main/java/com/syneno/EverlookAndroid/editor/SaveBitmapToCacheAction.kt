/*
 * Invokes the callback at once inside the caller's coroutine; nothing here suspends.
 */
package com.syneno.EverlookAndroid.editor

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.saveBitmapToCacheAction(callback: () -> Unit) {
    callback()
}
