/*
 * Singleton Kotlin function reference of arity 1 whose invoke throws on a null p1, casts it to
 * BitmapActions, so other types raise ClassCastException, and returns a new BitmapHistory on every
 * call.
 */
package app.editor.model.history;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

// constructor reference creating a BitmapHistory for a BitmapActions
public final class BitmapConstants extends FunctionReferenceImpl implements Function1 {
    public static final BitmapConstants INSTANCE = new BitmapConstants();

    public BitmapConstants() {
        // These arguments only describe the reference, with arity 1 and constructor name, for
        // Kotlin reflection and toString; invoke does the construction.
        super(1, BitmapHistory.class, "<init>", "<init>(Lcom/syneno/EverlookAndroid/common/util/bitmap/BitmapMainAction;)V", 0);
    }

    @Override
    public final BitmapHistory invoke(Object p1) {
        Intrinsics.checkNotNullParameter(p1, "p1");
        return new BitmapHistory((BitmapActions) p1);
    }

}
