// Stand-in for the app's own native library (JNIManager; its .so is missing and its values are
// hidden): each keyNFromJNI() returns its own name ("key8"), never a real value; method2FromJNI
// answers false (the hidden check is not passed); method3FromJNI does nothing.
package com.syneno.EverlookAndroid.common.util

import android.content.Context

class JNIManager {
    companion object {
        @JvmStatic
        fun key1FromJNI(): String = "key1"

        @JvmStatic
        fun key2FromJNI(): String = "key2"

        @JvmStatic
        fun key5FromJNI(): String = "key5"

        @JvmStatic
        fun key8FromJNI(): String = "key8"

        @JvmStatic
        fun key9FromJNI(): String = "key9"

        @JvmStatic
        fun key10FromJNI(): String = "key10"

        @JvmStatic
        fun key11FromJNI(): String = "key11"

        @JvmStatic
        fun key13FromJNI(): String = "key13"

        @JvmStatic
        fun key14FromJNI(): String = "key14"

        @JvmStatic
        fun key15FromJNI(): String = "key15"

        @JvmStatic
        fun key16FromJNI(): String = "key16"

        @JvmStatic
        fun key30FromJNI(): String = "key30"

        @JvmStatic
        fun key31FromJNI(): String = "key31"

        @JvmStatic
        fun key32FromJNI(): String = "key32"

        @JvmStatic
        fun key33FromJNI(): String = "key33"

        @JvmStatic
        fun key35FromJNI(): String = "key35"

        @JvmStatic
        fun key36FromJNI(): String = "key36"

        @JvmStatic
        fun key37FromJNI(): String = "key37"

        @JvmStatic
        fun method2FromJNI(context: Context): Boolean = false

        @JvmStatic
        fun method3FromJNI(context: Context) {
        }
    }
}
