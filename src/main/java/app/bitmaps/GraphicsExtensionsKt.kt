/*
 * Extension helpers for Android views, activities and bitmaps. Each bitmap helper catches
 * OutOfMemoryError and retries itself, or goes through scaleBitmapSafely, with a lower JPEG
 * quality, a larger decode sample size, or a half-size intermediate that is then scaled back to
 * the requested size. The view and activity helpers cover visibility, inflation, slide animations
 * and transitions, click throttling and a short vibration.
 */
@file:JvmName("GraphicsExtensionsKt")

package app.bitmaps

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd
import com.syneno.EverlookAndroid.R
import java.io.ByteArrayOutputStream

/**
 * Process-wide mutable holder for a native ad; it starts as null.
 */
var nativeAd: NativeAd? = null

fun View.animateShowFromBottom() {
    // Shifts the view down by its own height, then slides it back over 300 ms; a view that has not
    // been measured yet has height 0, so no slide is visible.
    translationY = height.toFloat()
    animate().translationY(0f).setDuration(300)
}

fun dpToPx(dp: Int, context: Context): Float {
    // Scales by densityDpi over the 160 dpi baseline, e.g. 10 dp at 480 dpi gives 10 × 3 = 30 px.
    return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

/**
 * Retries on OutOfMemoryError: a failed compress lowers quality by 20, a failed decode or scale
 * raises the sample size by 1.
 */
fun scaleBitmapSafely(src: Bitmap, maxWidth: Int, maxHeight: Int, sampleSize: Int, quality: Int): Bitmap {
    val options = BitmapFactory.Options()
    val bytes = try {
        options.inSampleSize = sampleSize
        val outputStream = ByteArrayOutputStream()
        src.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        outputStream.toByteArray()
    } catch (e: OutOfMemoryError) {
        return scaleBitmapSafely(src, maxWidth, maxHeight, sampleSize, quality - 20)
    }
    return try {
        // inSampleSize shrinks the decoded image (2 halves each side); createScaledBitmap then
        // forces exactly maxWidth × maxHeight without filtering, so the aspect ratio is not kept.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false)
    } catch (e: OutOfMemoryError) {
        // Decoding ran out of memory: retry with a coarser sample size
        scaleBitmapSafely(src, maxWidth, maxHeight, sampleSize + 1, quality)
    }
}

fun ByteArray.createBitmapFromBytesWithoutOOM(sampleSize: Int): Bitmap {
    return try {
        BitmapFactory.decodeByteArray(this, 0, size, BitmapFactory.Options().apply {
            inSampleSize = sampleSize
        })
    } catch (e: OutOfMemoryError) {
        createBitmapFromBytesWithoutOOM(sampleSize + 1)
    }
}

fun Bitmap.encodeToStringWithoutOOM(compressRatio: Int): String {
    return try {
        val byteArrayOutputStream = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.JPEG, compressRatio, byteArrayOutputStream)
        Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    } catch (e: OutOfMemoryError) {
        encodeToStringWithoutOOM(compressRatio - 20)
    }
}

fun Bitmap.createScaledBitmapWithoutOOM(width: Int, height: Int): Bitmap {
    return try {
        Bitmap.createScaledBitmap(this, width, height, true)
    } catch (e: OutOfMemoryError) {
        // Falls back to a half-size copy made by scaleBitmapSafely with sample size 2 and quality
        // 100, then scales that copy to the full requested size.
        scaleBitmapSafely(this, width / 2, height / 2, 2, 100).createScaledBitmapWithoutOOM(
            width = width,
            height = height
        )
    }
}

fun Bitmap.resizeWithoutOOM(desiredWidth: Int, desiredHeight: Int): Bitmap {
    // Zero or negative targets return this same instance unchanged.
    if (desiredHeight <= 0 || desiredWidth <= 0) return this

    val bitmapRatio = width.toFloat() / height.toFloat()

    // Fits the image inside the box while keeping its ratio: if the box is relatively wider, the
    // height limits, otherwise the width does. E.g. 1000×500 (ratio 2) into 800×800 gives 800×400,
    // and 500×1000 (ratio 0.5) gives 400×800; smaller images are enlarged.
    val finalWidth = if (desiredWidth.toFloat() / desiredHeight.toFloat() > bitmapRatio) {
        (desiredHeight * bitmapRatio).toInt()
    } else desiredWidth

    val finalHeight = if (desiredWidth.toFloat() / desiredHeight.toFloat() > bitmapRatio) {
        desiredHeight
    } else (desiredWidth / bitmapRatio).toInt()

    val resizedBitmap = try {
        Bitmap.createScaledBitmap(this, finalWidth, finalHeight, true)
    } catch (e: OutOfMemoryError) {
        scaleBitmapSafely(this, finalWidth / 2, finalHeight / 2, 2, 100).resizeWithoutOOM(
            desiredWidth = finalWidth,
            desiredHeight = finalHeight
        )
    }
    return resizedBitmap
}

fun Activity.dismissFromTop() {
    overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
}

fun Activity.presentFromBottom() {
    overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

// Ignores further clicks until the interval has passed
fun View.setOnSafeClickListener(interval: Long = 1000L, action: () -> Unit) {
    // The flag lives in this listener's closure, so each view is throttled on its own; a runnable
    // posted to the view's queue resets it after interval ms.
    var isClickEnabled = true
    setOnClickListener {
        if (isClickEnabled) {
            isClickEnabled = false
            action()
            it.postDelayed({ isClickEnabled = true }, interval)
        }
    }
}

fun Activity.vibrate() {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // VibrationEffect exists from API 26; older releases take the plain 70 ms duration.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(70)
    }
}
