/*
 * Lazily holds one value built by the factory from the argument of the first successful get. Later
 * calls return that value and ignore their argument.
 */
package app.editor.model.history;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class SessionProvider<T,A> {
    public final Function1<A, T> factory;
    /**
     * volatile makes the unlocked read on the fast path see a fully published value.
     */
    public volatile T cachedValue;


    public SessionProvider(Function1<? super A, ? extends T> constructor) {
        Intrinsics.checkNotNullParameter(constructor, "constructor");
        this.factory = (Function1<A, T>) constructor;
    }

    // creates the value once (double-checked) and returns the cached one afterwards
    public final T get(A arg) {

        if (this.cachedValue != null) {
            T value = this.cachedValue ;
            Intrinsics.checkNotNull(value);
            return value;
        } else {
            synchronized (this) {


                // Checked again under the lock, because another thread may have filled it between
                // the first check and acquiring the lock.
                if (this.cachedValue == null) {
                    // If the factory returns null, checkNotNull below throws and the next get
                    // calls the factory again.
                    this.cachedValue = this.factory.invoke(arg);
                }

                T value = this.cachedValue ;
                Intrinsics.checkNotNull(value);
                return value;
            }
        }
    }
}
