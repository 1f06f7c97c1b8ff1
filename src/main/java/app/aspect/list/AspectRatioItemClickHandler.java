/*
 * Handles a click on one aspect ratio entry as a one-argument Kotlin function bound to a recycler
 * view. It finds the clicked state in the view's list and marks it selected. It then pushes the
 * list back to the adapter, and only after that tells the view's listener, so the listener sees
 * the refreshed state.
 */
package app.aspect.list;

import com.lyrebirdstudio.aspectratiorecyclerviewlib.aspectratio.AspectRatioRecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AspectRatioItemClickHandler extends Lambda<Unit> implements Function1<AspectRatioItemViewState, Unit> {

    public final AspectRatioRecyclerView recyclerView;

    public AspectRatioItemClickHandler(AspectRatioRecyclerView recyclerView) {
        super(1);
        this.recyclerView = recyclerView;
    }

    // Selects the clicked item, refreshes the list and forwards the item to the listener.
    @Override
    public Unit invoke(AspectRatioItemViewState item) {
        Intrinsics.checkNotNullParameter(item, "it");
        AspectRatioRecyclerView view = this.recyclerView;

        List<AspectRatioItemViewState> items = view.aspectRatioItemViewStateList;

        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aspectRatioItemViewStateList");
            throw null;
        } else {
            // indexOf matches through equals, which compares both the item and its selection flag;
            // an entry that is not in the list gives -1.
            int selectedIndex = items.indexOf(item);
            view.selectItem(selectedIndex);

            view.selectedIndex = selectedIndex;
            view.aspectRatioItemViewStateList = items;
            view.aspectRatioAdapter.updateItems(items);

            Function1 listener = this.recyclerView.itemSelectedListener;
            if (listener != null) {
                listener.invoke(item);
            }

            return Unit.INSTANCE;
        }
    }
}
