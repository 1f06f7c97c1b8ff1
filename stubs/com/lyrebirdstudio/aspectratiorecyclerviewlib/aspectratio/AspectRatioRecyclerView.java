// Stand-in for the aspect-ratio list library's list view: a horizontal list of aspect ratio items
// whose clicks go through the project's AspectRatioItemClickHandler.
package com.lyrebirdstudio.aspectratiorecyclerviewlib.aspectratio;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aspect.list.AspectRatioItemClickHandler;
import app.aspect.list.AspectRatioItemViewState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AspectRatioRecyclerView extends RecyclerView {

    public List<AspectRatioItemViewState> aspectRatioItemViewStateList;

    public int selectedIndex = -1;

    public final AspectRatioAdapter aspectRatioAdapter;

    public Function1<AspectRatioItemViewState, Unit> itemSelectedListener;

    public AspectRatioRecyclerView(Context context) {
        this(context, null);
    }

    public AspectRatioRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aspectRatioAdapter = new AspectRatioAdapter(new AspectRatioItemClickHandler(this));
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(aspectRatioAdapter);
    }

    /**
     * Marks the item at index as the selected one and every other item as not selected.
     */
    public final void selectItem(int index) {
        for (int i = 0; i < aspectRatioItemViewStateList.size(); i++) {
            aspectRatioItemViewStateList.get(i).isSelected = i == index;
        }
    }
}
