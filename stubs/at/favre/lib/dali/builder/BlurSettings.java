// Stand-in for Dali's blur settings (the real 0.3.4 can't build here): what a BlurBuilder's
// caller sets before the job is built.
package at.favre.lib.dali.builder;

import android.content.Context;
import android.graphics.BitmapFactory;

class BlurSettings {
    /** Blur radius in pixels of the shrunk snapshot. */
    int blurRadius = 16;
    /** inSampleSize shrinks the snapshot before blurring. */
    final BitmapFactory.Options options = new BitmapFactory.Options();
    /** Use the cache; this stand-in keeps none, so it is only stored. */
    boolean shouldCache = true;
    /** Tag the job's future is grouped under. */
    String tag = "blur";
    /** Run on the concurrent pool (true) or the serial one. */
    boolean onConcurrentThreadPool;

    final Context context;
    final ImageReference image;

    BlurSettings(Context context, ImageReference image) {
        this.context = context;
        this.image = image;
        options.inSampleSize = 1;
    }
}
