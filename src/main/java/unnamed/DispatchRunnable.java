/*
 * Runs one of two deferred calls on a Presenter's navigator, chosen by kind: kind 0 passes the
 * item held by a PresenterHolder.PresenterItem payload, and kind 1 passes a Uri payload.
 */
package unnamed;

import android.net.Uri;

import com.media.picker.ui.Presenter;
import com.media.picker.ui.PresenterHolder;

public final class DispatchRunnable implements p.c.q.a {
   public final int kind;
   public final Object owner;
   public final Object payload;

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            ((Presenter) owner).navigator.i(((PresenterHolder.PresenterItem) ((PresenterHolder) payload)).item);
            break;
         case 1:
            ((Presenter) owner).navigator.i(((Uri) payload));
            break;
         default:
            // Any other kind throws NullPointerException, but only when run, not when constructed.
            throw null;
      }

   }

   public DispatchRunnable(int kind, Object owner, Object payload) {
      this.kind = kind;
      this.owner = owner;
      this.payload = payload;
   }
}
