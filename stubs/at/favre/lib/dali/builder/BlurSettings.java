// Stand-in for Dali's blur settings (the real 0.3.4 can't build here): what a BlurBuilder's
// caller sets before the job is built.
package at.favre.lib.dali.builder;

import android.content.Context;
import android.graphics.BitmapFactory;

public class BlurSettings {
    /** Blur radius in pixels of the shrunk snapshot. */
    public int a = 16;
    /** inSampleSize shrinks the snapshot before blurring. */
    public final BitmapFactory.Options c = new BitmapFactory.Options();
    /** Run on the concurrent pool (true) or the serial one. */
    public boolean m;
    /** Use the cache; this stand-in keeps none, so it is only stored. */
    public boolean d;
    /** Placeholder drawable shown until the blur arrives; -1 for none. */
    public int n = -1;
    /** Tag the caller groups the job's future under. */
    public String j = "blur";

    final Context context;
    final ImageReference image;

    BlurSettings(Context context, ImageReference image) {
        this.context = context;
        this.image = image;
        c.inSampleSize = 1;
    }
}
