/*
 * Gathers stateless static helpers: a bitmap transform that applies an EXIF orientation, and many
 * small routines. These concatenate strings, append to builders, evaluate fixed int, long or float
 * formulas, write logs, fill Firebase field descriptor builders and wrap Android bundles, parcels
 * and preferences. The class has no fields and a private constructor, so it cannot be instantiated
 * from outside, and calls share nothing but their arguments.
 */
package app.util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import app.editor.adjust.AdjustFragment;
import com.applovin.impl.sdk.c.b;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.encoders.FieldDescriptor;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import org.xmlpull.v1.XmlPullParser;

public final class CommonUtils {


    private CommonUtils() {
    }

    /**
     * Rotates or flips a bitmap according to an EXIF orientation value.
     *
     * @param source the source bitmap.
     * @param orientation the EXIF orientation value.
     * @return the transformed bitmap, or the source if no transformation applies or memory runs out.
     * @see Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        // A null source fails here at once, before any matrix work.
        Intrinsics.checkNotNullParameter(source, "$this$rotateBitmap");
        Matrix matrix = new Matrix();
        // Cases follow the EXIF orientation codes: 2 mirrors horizontally, 3 turns 180 degrees, 4
        // is a 180 turn plus a mirror, 5 and 7 are 90 and -90 turns plus a mirror, 6 turns 90
        // degrees and 8 turns -90 degrees. Any other value, including 1 (normal) and 0
        // (undefined), returns the source untouched and allocates nothing.
        switch (orientation) {
            case 2:
                matrix.setScale(-1.0F, 1.0F);
                break;
            case 3:
                matrix.setRotate(180.0F);
                break;
            case 4:
                matrix.setRotate(180.0F);
                // postScale applies the mirror after the rotation, so a 180 turn followed by a
                // horizontal mirror yields a vertical flip for code 4.
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 5:
                matrix.setRotate(90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 6:
                matrix.setRotate(90.0F);
                break;
            case 7:
                matrix.setRotate(-90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 8:
                matrix.setRotate(-90.0F);
                break;
            default:
                return source;
        }
        try {
            // Filtering is on, so the transformed pixels are smoothed. For the 90-degree cases
            // width and height swap, e.g. 2000x1500 becomes 1500x2000.
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // createBitmap can hand back the same instance when the matrix changes nothing, so the
            // source is recycled only when a new bitmap was made; recycling the returned bitmap
            // would make it unusable.
            if (!Intrinsics.areEqual(rotated, source)) {
                source.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On running out of memory the caller gets the untouched source, which is still valid
            // because it was not recycled.
            return source;
        }
    }



    /**
     * String concatenation renders a null input as the text null; this holds for every concat
     * helper in this class.
     */
    public static String concatObject(String input0, Object input1) {
        return input0 + input1;
    }

    public static String concatStrings(String input0, String input1) {
        return input0 + input1;
    }

    public static String concatThreeStrings(String input0, String input1, String input2) {
        return input0 + input1 + input2;
    }

    /**
     * Appends to the caller's builder and returns its full text; the builder keeps the appended
     * text for later use.
     */
    public static String appendIntAndString(StringBuilder input0, int input1, String input2) {
        input0.append(input1);
        input0.append(input2);
        return input0.toString();
    }

    public static String appendLongAndString(StringBuilder input0, long input1, String input2) {
        input0.append(input1);
        input0.append(input2);
        return input0.toString();
    }

    public static String appendTwoStrings(StringBuilder input0, String input1, String input2) {
        input0.append(input1);
        input0.append(input2);
        return input0.toString();
    }

    public static String appendThreeStrings(StringBuilder input0, String input1, String input2, String input3) {
        input0.append(input1);
        input0.append(input2);
        input0.append(input3);
        return input0.toString();
    }

    public static String appendFourStrings(StringBuilder input0, String input1, String input2, String input3, String input4) {
        input0.append(input1);
        input0.append(input2);
        input0.append(input3);
        input0.append(input4);
        return input0.toString();
    }

    /**
     * Integer division runs first and truncates toward zero, e.g. (7, 2, 3, 1) gives 3*3+1 = 10; a
     * zero input1 throws ArithmeticException.
     */
    public static int scaleAndOffset(int input0, int input1, int input2, int input3) {
        return (input0 / input1) * input2 + input3;
    }

    /**
     * Appends the parser's current position description and then the suffix to the caller's
     * builder, returning its full text.
     */
    public static String appendParserPosition(XmlPullParser input0, StringBuilder input1, String input2) {
        input1.append(input0.getPositionDescription());
        input1.append(input2);
        return input1.toString();
    }

    /**
     * The int argument goes to the StringBuilder(int) constructor, so it only sets the initial
     * capacity and never appears in the text. The same holds for every helper here that starts a
     * builder from an int, and a negative value throws NegativeArraySizeException.
     */
    public static StringBuilder buildStringBuilderWithInts(int input0, String input1, int input2, String input3, int input4) {
        return new StringBuilder(input0).append(input1).append(input2).append(input3).append(input4);
    }

    public static StringBuilder buildStringBuilderWithLong(int input0, String input1, long input2, String input3) {
        return new StringBuilder(input0).append(input1).append(input2).append(input3);
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending.
     */
    public static StringBuilder newStringBuilder(String input0) {
        return new StringBuilder().append(input0);
    }

    /**
     * Unlike the int-first builders, the int here is appended as text.
     */
    public static StringBuilder newStringBuilderWithInt(String input0, int input1, String input2) {
        return new StringBuilder().append(input0).append(input1).append(input2);
    }

    public static StringBuilder newStringBuilderWithInts(String input0, int input1, String input2, int input3, String input4) {
        return new StringBuilder().append(input0).append(input1).append(input2).append(input3).append(input4);
    }

    public static StringBuilder newStringBuilderWithTwo(String input0, String input1) {
        return new StringBuilder().append(input0).append(input1);
    }

    public static StringBuilder newStringBuilderWithThree(String input0, String input1, String input2) {
        return new StringBuilder().append(input0).append(input1).append(input2);
    }

    /**
     * The argument order differs from Log.w: the last argument is the tag, and the message is
     * input1 followed by input2, with input0 serving only as a capacity.
     */
    public static void logWarnWithInt(int input0, String input1, int input2, String input3) {
        Log.w(input3, new StringBuilder(input0).append(input1).append(input2).toString());
    }

    /**
     * The preference key comes from native code through JNIManager. apply writes the change
     * asynchronously and reports no failure.
     */
    public static void saveBooleanPreference(SharedPreferences.Editor input0, boolean input1) {
        input0.putBoolean(JNIManager.key8FromJNI(), input1);
        input0.apply();
    }

    /**
     * Int arithmetic wraps on overflow; e.g. a string hashing to 100 with (5, 3) gives (100+5)*3 =
     * 315.
     */
    public static int hashMix(String input0, int input1, int input2) {
        return (input0.hashCode() + input1) * input2;
    }

    /**
     * Copies input0.a() into the builder as a property and calls build, whose result is not
     * returned. The Ag and Cs variants below do the same for their types.
     */
    public static void applyFieldBeBuilder(com.google.android.gms.internal.mlkit_common.zzbe input0, com.google.firebase.encoders.FieldDescriptor.Builder input1) {
        input1.withProperty(input0.a());
        input1.build();
    }

    public static void applyFieldAgBuilder(com.google.android.gms.internal.mlkit_vision_common.zzag input0, com.google.firebase.encoders.FieldDescriptor.Builder input1) {
        input1.withProperty(input0.a());
        input1.build();
    }

    public static void applyFieldCsBuilder(com.google.android.gms.internal.mlkit_vision_face.zzcs input0, com.google.firebase.encoders.FieldDescriptor.Builder input1) {
        input1.withProperty(input0.a());
        input1.build();
    }

    /**
     * The tag comes last, as in logWarnWithInt, and the message is input0 followed by the number.
     */
    public static void logDebugWithInt(String input0, int input1, String input2) {
        Log.d(input2, input0 + input1);
    }

    /**
     * Example: (5, 2, 0.5, 1) gives (5-2)*0.5+1 = 2.5.
     */
    public static float interpolate(float input0, float input1, float input2, float input3) {
        return (input0 - input1) * input2 + input3;
    }

    /**
     * The fragment's text comes from its toString, and the tag is the last argument.
     */
    public static void logFragment(StringBuilder input0, Fragment input1, String input2) {
        input0.append(input1);
        Log.d(input2, input0.toString());
    }

    /**
     * The int sum wraps silently past Integer.MAX_VALUE.
     */
    public static int sumInts(int input0, int input1, int input2, int input3) {
        return input0 + input1 + input2 + input3;
    }

    /**
     * input1 is a boxed Float, so a null value appends the text null rather than throwing.
     */
    public static void appendFloatAndChar(StringBuilder input0, Float input1, char input2, String input3) {
        input0.append(input1);
        input0.append(input2);
        input0.append(input3);
    }

    /**
     * Converts the duration to milliseconds and passes it, boxed, with the name to b.a; e.g. 2
     * SECONDS passes 2000.
     */
    public static b createTimedEvent(TimeUnit input0, long input1, String input2) {
        return b.a(input2, Long.valueOf(input0.toMillis(input1)));
    }

    public static void appendStringAndChar(StringBuilder input0, String input1, char input2, String input3) {
        input0.append(input1);
        input0.append(input2);
        input0.append(input3);
    }

    /**
     * Reads the strong binder and then recycles the parcel, so the caller must not touch the
     * parcel afterwards.
     */
    public static IObjectWrapper readObjectWrapper(Parcel input0) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(input0.readStrongBinder());
        input0.recycle();
        return wrapper;
    }

    public static void appendStringLongString(StringBuilder input0, String input1, long input2, String input3) {
        input0.append(input1);
        input0.append(input2);
        input0.append(input3);
    }

    /**
     * Starts a Firebase analytics parameter set holding one string pair.
     */
    public static ParametersBuilder newParametersBuilder(String input0, String input1) {
        ParametersBuilder params = new ParametersBuilder();
        params.param(input0, input1);
        return params;
    }

    /**
     * Long arithmetic that wraps on overflow, e.g. (2, 3, 4, 5) gives (6+4)*5 = 50.
     */
    public static long mulAddMul(long input0, long input1, long input2, long input3) {
        return (input0 * input1 + input2) * input3;
    }

    /**
     * Finishes the given builder as applyFieldBeBuilder does, then starts and returns a fresh
     * builder for the named field, so calls can be chained field by field.
     */
    public static FieldDescriptor.Builder newFieldDescriptorFromBe(com.google.android.gms.internal.mlkit_common.zzbe input0, FieldDescriptor.Builder input1, String input2) {
        input1.withProperty(input0.a());
        input1.build();
        return FieldDescriptor.builder(input2);
    }

    /**
     * Same as appendFourStrings, but leaves the result in the builder instead of returning its
     * text.
     */
    public static void appendFourStringsVoid(StringBuilder input0, String input1, String input2, String input3, String input4) {
        input0.append(input1);
        input0.append(input2);
        input0.append(input3);
        input0.append(input4);
    }

    public static FieldDescriptor.Builder newFieldDescriptorFromAg(com.google.android.gms.internal.mlkit_vision_common.zzag input0, FieldDescriptor.Builder input1, String input2) {
        input1.withProperty(input0.a());
        input1.build();
        return FieldDescriptor.builder(input2);
    }


    public static FieldDescriptor.Builder newFieldDescriptorFromCs(com.google.android.gms.internal.mlkit_vision_face.zzcs input0, FieldDescriptor.Builder input1, String input2) {
        input1.withProperty(input0.a());
        input1.build();
        return FieldDescriptor.builder(input2);
    }

    /**
     * Wraps one string entry in a new Bundle.
     */
    public static Bundle createStringBundle(String input0, String input1) {
        Bundle bundle = new Bundle();
        bundle.putString(input0, input1);
        return bundle;
    }

    /**
     * Unlike applyFieldBeBuilder, returns the built descriptor.
     */
    public static FieldDescriptor buildFieldFromBe(com.google.android.gms.internal.mlkit_common.zzbe input0, FieldDescriptor.Builder input1) {
        input1.withProperty(input0.a());
        return input1.build();
    }

    /**
     * Passes the message and cause to Logging.logError, then returns a new RemoteException that
     * carries neither; whether to throw it is up to the caller.
     */
    public static RemoteException makeRemoteException(String input0, Throwable input1) {
        common.logging.Logging.logError(input0, input1);
        return new RemoteException();
    }

    public static FieldDescriptor buildFieldFromAg(com.google.android.gms.internal.mlkit_vision_common.zzag input0, FieldDescriptor.Builder input1) {
        input1.withProperty(input0.a());
        return input1.build();
    }

    /**
     * Resolves the color id against the fragment's context, and requireContext throws if the
     * fragment is not attached. Then returns findCachedView's result for input3.
     */
    public static View setTextColorAndGetView(AdjustFragment input0, int input1, TextView input2, int input3) {
        input2.setTextColor(ContextCompat.getColor(input0.requireContext(), input1));
        return input0.findCachedView(input3);
    }

    public static FieldDescriptor buildFieldFromCs(com.google.android.gms.internal.mlkit_vision_face.zzcs input0, FieldDescriptor.Builder input1) {
        input1.withProperty(input0.a());
        return input1.build();
    }

    /**
     * input0 is only a capacity, so the text is input1 followed by input2.
     */
    public static String buildStringWithInt(int input0, String input1, int input2) {
        return new StringBuilder(input0).append(input1).append(input2).toString();
    }

    /**
     * Same formula as interpolate but in int, e.g. (10, 4, 3, 2) gives 6*3+2 = 20.
     */
    public static int scaleDifference(int input0, int input1, int input2, int input3) {
        return (input0 - input1) * input2 + input3;
    }

    public static String buildStringWithIntAndString(int input0, String input1, int input2, String input3) {
        return new StringBuilder(input0).append(input1).append(input2).append(input3).toString();
    }

    public static String buildStringWithInts(int input0, String input1, int input2, String input3, int input4) {
        return new StringBuilder(input0).append(input1).append(input2).append(input3).append(input4).toString();
    }

    public static String buildStringWithLong(int input0, String input1, long input2) {
        return new StringBuilder(input0).append(input1).append(input2).toString();
    }

    public static String buildStringWithLongAndString(int input0, String input1, long input2, String input3) {
        return new StringBuilder(input0).append(input1).append(input2).append(input3).toString();
    }


    /**
     * Ints and longs render in decimal, with a leading minus sign when negative.
     */
    public static String concatStringInt(String input0, int input1) {
        return input0 + input1;
    }

    public static String concatStringIntString(String input0, int input1, String input2) {
        return input0 + input1 + input2;
    }

    public static String concatStringIntStringInt(String input0, int input1, String input2, int input3) {
        return input0 + input1 + input2 + input3;
    }

    public static String concatStringIntStringIntString(String input0, int input1, String input2, int input3, String input4) {
        return input0 + input1 + input2 + input3 + input4;
    }

    public static String concatStringLong(String input0, long input1) {
        return input0 + input1;
    }

    /**
     * Multiplies before an integer division that truncates, e.g. (3, 5, 2, 1) gives 15/2+1 = 8. A
     * zero input2 throws ArithmeticException, and a large product can wrap before the division.
     */
    public static int scaleDivide(int input0, int input1, int input2, int input3) {
        return (input0 * input1) / input2 + input3;
    }

    /**
     * A null Uri renders as the text null.
     */
    public static String concatUri(String input0, Uri input1) {
        return input0 + input1;
    }

    /**
     * The fragment appears through its toString.
     */
    public static String concatFragment(String input0, Fragment input1, String input2) {
        return input0 + input1 + input2;
    }
}
