/*
 * Pairs a fixed layout id with a binding that stays null until assigned.
 */
package app.crop.binding;

import androidx.databinding.ViewDataBinding;

public final class BindingHolder {

    public final int layoutId;

    public ViewDataBinding binding;

    public BindingHolder(int layoutId) {
        this.layoutId = layoutId;
    }
}
