/*
 * Maps layouts to generated data-binding classes for the app module and delegates to the three
 * library mappers returned by collectDependencies. The app registers no bindings of its own:
 * getLayoutId gives 0 and layoutIds starts empty.
 */
package com.syneno.EverlookAndroid;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created empty; get on an absent key returns 0, which the getDataBinder checks treat as not a
     * binding layout.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dependencies = new ArrayList<>(3);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dependencies.add(new com.lyrebirdstudio.aspectratiorecyclerviewlib.DataBinderMapperImpl());
        dependencies.add(new com.lyrebirdstudio.croppylib.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public int getLayoutId(String tag) {
        // No layout of this app uses data binding.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // With layoutIds empty, bindingLayoutId is 0, so the tag check is skipped and null is
        // returned; only a positive entry with an untagged view throws.
        int bindingLayoutId = layoutIds.get(layoutId);
        if (bindingLayoutId > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read; otherwise the single-view
        // check is applied to the first view.
        if (views != null && views.length != 0) {
            int bindingLayoutId = layoutIds.get(layoutId);
            if (bindingLayoutId > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
