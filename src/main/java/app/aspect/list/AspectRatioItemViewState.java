/*
 * Pairs an aspect ratio item with a selection flag, as a value type whose equals and hashCode
 * cover both fields.
 */
package app.aspect.list;

import app.aspect.list.model.AspectRatioItem;

import kotlin.jvm.internal.Intrinsics;

public final class AspectRatioItemViewState {

    public final AspectRatioItem aspectRatioItem;

    /**
     * Mutable, yet part of equals and hashCode, so flipping it changes how list lookups and hashed
     * collections match this object.
     */
    public boolean isSelected;

    public AspectRatioItemViewState(AspectRatioItem aspectRatioItem, boolean isSelected) {
        Intrinsics.checkNotNullParameter(aspectRatioItem, "aspectRatioItem");
        this.aspectRatioItem = aspectRatioItem;
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return new StringBuilder("AspectRatioItemViewState(aspectRatioItem=").append(this.aspectRatioItem).append(", isSelected=").append(this.isSelected).append(")").toString();
    }

    @Override
    public int hashCode() {
        // Example: an item hashing to 10 gives 310 when unselected and 311 when selected.
        return (this.aspectRatioItem.hashCode() * 31) + (isSelected ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AspectRatioItemViewState)) {
            return false;
        }
        AspectRatioItemViewState aspectRatioItemViewState = (AspectRatioItemViewState) other;
        // areEqual is null-safe and otherwise defers to the item's own equals.
        if (!Intrinsics.areEqual(this.aspectRatioItem, aspectRatioItemViewState.aspectRatioItem)) {
            return false;
        }
        return this.isSelected == aspectRatioItemViewState.isSelected;
    }
}
