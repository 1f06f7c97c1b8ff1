// Stand-in for Dali (at.favre.lib.dali; the real 0.3.4 needs the old support library and
// RenderScript): blurs a snapshot of a view into an ImageView with a plain Java box blur.
package at.favre.lib.dali;

import android.content.Context;

import at.favre.lib.dali.builder.BlurCache;
import at.favre.lib.dali.builder.ExecutorManager;

/** Entry point; the caller creates the shared cache and executor once, through b, c and d. */
public class Dali {
    /** Log tag. */
    public static final String b = "Dali";
    /** Shared cache, created by the caller on first use. */
    public static BlurCache c;
    /** Shared executor, created by the caller on first use. */
    public static ExecutorManager d;

    /** The context the blur builders get. */
    public final Context a;

    public Dali(Context context) {
        this.a = context;
    }

    /** Settings the caller passes when it creates the shared cache (a, b) and executor (c). */
    public static final class Defaults {
        /** Cache format version. */
        public static final int a = 1;
        /** Memory cache size in bytes. */
        public static final int b = 4 * 1024 * 1024;
        /** Threads that run concurrent blur jobs. */
        public static final int c = 2;

        private Defaults() {
        }
    }
}
