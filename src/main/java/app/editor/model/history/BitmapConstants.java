package app.editor.model.history;

import r.l.b.Function1;
import r.l.c.FunctionReferenceImpl;
import r.l.c.Intrinsics;

// constructor reference creating a BitmapHistory for a BitmapActions
public final class BitmapConstants extends FunctionReferenceImpl implements Function1<BitmapActions, BitmapHistory> {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final BitmapConstants INSTANCE = new BitmapConstants();

    public BitmapConstants() {
        // Arity 1 matches invoke's single BitmapActions argument.
        super(1, BitmapHistory.class, "<init>", "<init>(Lcom/syneno/EverlookAndroid/common/util/bitmap/BitmapMainAction;)V", 0);
    }

    @Override
    public final BitmapHistory invoke(BitmapActions p1) {
        Intrinsics.e(p1, "p1");
        return new BitmapHistory(p1);
    }

}
