package app.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IItem;

/**
 * A generic Filter for the items of a ModelAdapter.
 */
public class ItemFilter<Model, Item extends IItem> extends
        Filter {
    /**
     * the modelAdapter for this ItemFilter
     */
    private ModelAdapter<?, Item> adapter;

    /**
     * the current filter constraint
     */
    private CharSequence constraint;

    /**
     * unfiltered list
     */
    private List<Item> unfilteredItems;

    public ItemFilter(ModelAdapter<?, Item> adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // With no snapshot and an empty constraint, values stay null, so publishResults leaves the
        // adapter untouched.
        if ((unfilteredItems == null) && (constraint == null || constraint.length() == 0)) {
            return results;
        }

        for (IAdapterExtension<Item> extension : adapter.getFastAdapter().getExtensions()) {
            extension.performFiltering(constraint);
        }
        this.constraint = constraint;

        //save the unfiltered list if needed
        if (unfilteredItems == null) {
            // The current items are copied on the first non-empty constraint so that clearing the
            // constraint can restore them.
            unfilteredItems = new ArrayList<>(adapter.getAdapterItems());
        }

        if (constraint == null || constraint.length() == 0) {
            // No constraint, we return the unfiltered list
            results.values = unfilteredItems;
            results.count = unfilteredItems.size();
            // The snapshot is dropped after it is returned, so the next filter takes a fresh copy.
            unfilteredItems = null;
        } else {
            List<Item> newItems = new ArrayList<>();
            // The current item list is returned as it is. The only step here that depends on the
            // constraint is the call to each extension above.
            newItems = adapter.getAdapterItems();
            results.values = newItems;
            results.count = newItems.size();
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Now we have to inform the adapter about the new list filtered
        if (results.values != null) {
            // preventMapping is false so setItems does not call performFiltering again.
            adapter.setItems((List<Item>) results.values, false, null);
        }
    }

    /**
     *
     * @return the current filter constraint
     */
    public CharSequence getConstraint() {
        return this.constraint;
    }
}
