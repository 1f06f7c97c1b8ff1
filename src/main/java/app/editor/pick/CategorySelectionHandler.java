/*
 * Turns a chosen category into a filter call on PickItemFragment. "All" passes no name and no
 * favourites flag, and "Favorite" passes no name but asks for favourites only. Any other category
 * filters by its own name without the favourites flag.
 */
package app.editor.pick;

import com.syneno.EverlookAndroid.model.ResourceCategoryInApp;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CategorySelectionHandler extends Lambda<Unit> implements Function1<ResourceCategoryInApp, Unit> {
    public final PickItemFragment owner;

    public CategorySelectionHandler(PickItemFragment pickItemFragment) {
        super(1);
        this.owner = pickItemFragment;
    }

    @Override
    public Unit invoke(ResourceCategoryInApp category) {
        PickItemFragment pickItemFragment = owner;
        Intrinsics.checkNotNullParameter(category, "item");
        Objects.requireNonNull(pickItemFragment);
        String categoryName = category.getCategoryName();
        // The hash comparisons only pre-filter, and the equals calls decide. A different name with
        // a matching hash still reaches the fallback below, and a null name would throw here.
        int hashCode = categoryName.hashCode();
        if (hashCode != 65921) {
            if (hashCode == 1115434428 && categoryName.equals("Favorite")) {
                owner.filterItems(null, true);
                return Unit.INSTANCE;
            }
        } else if (categoryName.equals("All")) {
            owner.filterItems(null, false);
            return Unit.INSTANCE;
        }
        // Fallback for every other name, including an empty one.
        owner.filterItems(category.getCategoryName(), false);
        return Unit.INSTANCE;
    }
}
