/*
 * Keeps one shared, mutable static list of aspect ratio view states.
 */
package app.aspect.list;

import java.util.ArrayList;

public final class AspectRatioItemList {

    public static final AspectRatioItemList INSTANCE;

    static {
        INSTANCE = null;
    }

   public static final ArrayList<AspectRatioItemViewState> items = new ArrayList<>();

}
