// Stand-in for Dali's blur builder (the real 0.3.4 can't build here): holds the settings of one
// blur of an image reference.
package at.favre.lib.dali.builder;

import android.content.Context;

public class BlurBuilder {
    public final BlurSettings a;

    /** The cache is accepted and unused: this stand-in keeps none. */
    public BlurBuilder(Context context, ImageReference image, BlurCache cache) {
        this.a = new BlurSettings(context, image);
    }
}
