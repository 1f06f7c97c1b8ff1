/*
 * Bundles a theme, an aspect ratio and an optional size input in final fields as a value type. Its
 * equals and hashCode cover all three, so two states built from equal parts match.
 */
package app.crop.state;

import app.aspect.list.model.AspectRatio;
import app.crop.sizeinput.SizeInputData;
import app.crop.config.CroppyTheme;

import kotlin.jvm.internal.Intrinsics;

/**
 * The view state for the crop fragment.
 *
 * @property croppyTheme the croppy theme.
 * @see [CroppyTheme]
 * @property aspectRatio the current aspect ratio.
 * @property sizeInputData the user's size inputs, may be null.
 */
public final class CropFragmentViewState {

    public final CroppyTheme croppyTheme;

    public final AspectRatio aspectRatio;

    public final SizeInputData sizeInputData;

    public CropFragmentViewState(CroppyTheme croppyTheme, AspectRatio aspectRatio, SizeInputData sizeInputData) {
        // Only the theme and the aspect ratio are checked. A null theme or ratio throws here,
        // which lets hashCode call their hashCode without guards.
        Intrinsics.checkNotNullParameter(croppyTheme, "croppyTheme");
        Intrinsics.checkNotNullParameter(aspectRatio, "aspectRatio");

        this.croppyTheme = croppyTheme;
        this.aspectRatio = aspectRatio;
        this.sizeInputData = sizeInputData;
    }

    @Override
    public String toString() {
        // A null size input prints as the text null.
        StringBuilder builder = new StringBuilder("CropFragmentViewState(croppyTheme=").append(this.croppyTheme).append(", aspectRatio=").append(this.aspectRatio).append(", sizeInputData=").append(this.sizeInputData).append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int result = this.croppyTheme.hashCode();
        result = (result * 31) + this.aspectRatio.hashCode();
        // Example: theme hash 2, ratio hash 3 and a null size input give (2*31+3)*31+0 = 2015.
        result = (result * 31) + (this.sizeInputData != null ? this.sizeInputData.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CropFragmentViewState)) {
            return false;
        }
        CropFragmentViewState cropFragmentViewState = (CropFragmentViewState) other;
        if (!Intrinsics.areEqual(this.croppyTheme, cropFragmentViewState.croppyTheme)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.aspectRatio, cropFragmentViewState.aspectRatio)) {
            return false;
        }
        // A null size input matches only another null size input.
        return Intrinsics.areEqual(this.sizeInputData, cropFragmentViewState.sizeInputData);
    }
}
