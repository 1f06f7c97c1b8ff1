package app.crop.model;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

/**
 * Adapts a Kotlin Function1 to a LiveData Observer by calling it with each value.
 */
public final class FunctionObserver implements Observer {

    public final Function1 function;

    @Override
    public final void onChanged(Object value) {
        // The result is discarded, but a null result throws.
        Intrinsics.checkNotNullExpressionValue(function.invoke(value), "invoke(...)");
    }

    /**
     * Each onChanged passes the value on as received, null included.
     */
    public FunctionObserver(Function1 function) {
        this.function = function;
    }
}
