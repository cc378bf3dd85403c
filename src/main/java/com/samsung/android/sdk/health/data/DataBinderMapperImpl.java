/*
 * Gives the data binding framework a mapper that binds no layouts of its own and defers to the
 * base adapters mapper. Its layout tables are empty, so both getDataBinder overloads return null
 * and getLayoutId returns 0; only BR id 0 has a name.
 */
package com.samsung.android.sdk.health.data;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int i) {
        // The length test comes before views[0] so an empty array yields null; with layoutIds
        // empty, get gives 0 for any id, so null comes back before any tag is read.
        if (views == null || views.length == 0 || layoutIds.get(i) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String str) {
        Integer num;
        // A null or unknown name gives 0.
        if (str == null || (num = (Integer) LayoutIdMap.layoutIds.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        if (layoutIds.get(i) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int i) {
        // Ids other than 0 have no entry, so SparseArray.get returns null for them.
        return (String) BrIdNames.names.get(i);
    }

    /** The layout names this mapper knows, by tag; the SDK binds none. */
    private static final class LayoutIdMap {
        static final java.util.HashMap<String, Integer> layoutIds = new java.util.HashMap<>(0);
    }

    /** The BR ids' names; 0 is the empty id. */
    private static final class BrIdNames {
        static final android.util.SparseArray<String> names = new android.util.SparseArray<>(1);

        static {
            names.put(0, "_all");
        }
    }
}
