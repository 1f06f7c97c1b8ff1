// Stand-in for Dali's blur builder (the real 0.3.4 can't build here): the settings of one blur of
// an image reference, and the job that shows it in an ImageView.
package at.favre.lib.dali.builder;

import android.content.Context;
import android.widget.ImageView;

import at.favre.lib.dali.Dali;

public class BlurBuilder {
    private final BlurSettings data;

    public BlurBuilder(Context context, ImageReference image) {
        this.data = new BlurSettings(context, image);
    }

    public BlurBuilder blurRadius(int blurRadius) {
        data.blurRadius = blurRadius;
        return this;
    }

    /** Shrinks the snapshot by this sample size before blurring. */
    public BlurBuilder downScale(int scaleInSample) {
        data.options.inSampleSize = Math.min(Math.max(1, scaleInSample), 16384);
        return this;
    }

    /** Runs the job on the concurrent pool instead of the serial one. */
    public BlurBuilder concurrent() {
        data.onConcurrentThreadPool = true;
        return this;
    }

    public BlurBuilder skipCache() {
        data.shouldCache = false;
        return this;
    }

    /**
     * Snapshots the view now and blurs it on the chosen pool; the result is shown in the ImageView
     * on the main thread.
     */
    public void into(ImageView imageView) {
        BlurJob job = new BlurJob(data, new ImageViewTarget(this, imageView));
        Dali.getExecutorManager().submitThreadPool(job, data.tag, data.onConcurrentThreadPool
                ? ExecutorManager.ThreadMode.CONCURRENT : ExecutorManager.ThreadMode.SERIAL);
    }
}
