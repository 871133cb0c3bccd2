package expandable;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IIdentifyable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IItemAdapter;
import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.utils.AdapterPredicate;

/**
 * Keeps expand and collapse state for the adapter set through init. All positions taken here are
 * adapter positions.
 */
public class ExpandableExtension<Item extends IItem> implements IAdapterExtension<Item> {
    private FastAdapter<Item> adapter;
    private boolean singleExpand = false;
    private SparseIntArray positionCache = new SparseIntArray();

    @Override
    public boolean onClick(@NonNull View v, int pos, @NonNull FastAdapter<Item> adapter, @NonNull Item item) {
        if (item instanceof IExpandable) {
            IExpandable expandable = (IExpandable) item;
            if (expandable.isAutoExpanding() && expandable.getSubItems() != null) {
                toggleExpanded(pos);
            }
        }
        // In single-expand mode, clicking a parent also collapses every other expanded parent at
        // its level, after its own toggle above.
        if (singleExpand && item instanceof IExpandable) {
            IExpandable expandable = (IExpandable) item;
            // we want to make sure no other parent is expanded.
            if (expandable.getSubItems() != null && expandable.getSubItems().size() > 0) {

                int[] expandedItemPos = getSiblingExpandedPositions(pos);
                // Collapsing from the last position back keeps the earlier stored positions valid,
                // since each collapse removes rows below its parent.
                for (int i = expandedItemPos.length-1; i >= 0; i--) {
                    // don't collapse this item.
                    if (expandedItemPos[i] != pos) {
                        collapse(expandedItemPos[i], true);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v, int pos, FastAdapter<Item> adapter, Item item) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int pos, FastAdapter<Item> adapter, Item item) {
        return false;
    }

    @Override
    public void performFiltering(CharSequence constraint) {
        // Filtering collapses everything without notifying, so no inserted sub items outlive the
        // old list.
        collapseAll(false);
    }

    @Override
    public void notifyAdapterDataSetChanged() {
    }

    @Override
    public void notifyAdapterItemMoved(int fromPosition, int toPosition) {
    }

    @Override
    public void notifyAdapterItemRangeChanged(int fromPosition, int toPosition, Object payload) {
        for (int p = fromPosition; p < fromPosition + toPosition; p++) {
            Item item = adapter.getItem(p);
            if (item instanceof IExpandable) {
                IExpandable n = (IExpandable) item;
                if (n.isExpanded()) {
                    collapseSilently(p);
                }
            }
        }
    }

    @Override
    public void notifyAdapterItemRangeInserted(int fromPosition, int toPosition) {
    }

    @Override
    public void notifyAdapterItemRangeRemoved(int fromPosition, int toPosition) {
    }

    /**
     * saves the current expanded state
     *
     * @param savedInstanceState the bundle currently being saved
     * @param prefix             a prefix added to the savedInstance key so we can store multiple states
     */
    @Override
    public void saveInstanceState(Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }
        // Only ids of expanded items are saved, as strings. Restore matches on them, so ids must
        // stay stable across recreation.
        ArrayList<String> expanded = new ArrayList<>();
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            //we can use the position here as we are not saving anything sub items which especially expanded
            IIdentifyable item = adapter.getItem(i);
            if (item instanceof IExpandable) {
                IExpandable expandable = (IExpandable) item;
                if (expandable.isExpanded()) {
                    expanded.add(String.valueOf(item.getIdentifier()));
                }
            }
        }
        savedInstanceState.putStringArrayList("bundle_expanded" + prefix, expanded);
    }

    @Override
    public void withSavedInstanceState(@Nullable Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }
        //we stored a string list of all expanded nodes
        ArrayList<String> expanded = savedInstanceState.getStringArrayList("bundle_expanded" + prefix);
        // Expanding at i inserts rows after i, so size is refreshed and the inserted rows are
        // checked too, letting nested expanded items reopen.
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            String id = String.valueOf(adapter.getItem(i).getIdentifier());
            //if this is contained within our expanded array we will have to expand it again, for this to work you should use id's
            if (expanded != null && expanded.contains(id)) {
                expandSilently(i);
                //we have to refresh the size as we just did expand another value
                size = adapter.getItemCount();
            }
        }
    }

    /**
     * collapse an expanded expandable
     *
     * @param toCollapse position of the item which should be collapsed
     */
    public void collapse(int toCollapse, final boolean notify) {
        // A one-element array so the anonymous visitor can add to it.
        final int[] totalRemoved = {0};

        adapter.recursive(new AdapterPredicate<Item>() {
            ArraySet<IItem> expandedParents = new ArraySet<>();
            @Override
            public boolean apply(@NonNull IAdapter<Item> container, int index, @NonNull Item item, int position) {
                if (position == -1) return false;

                if (expandedParents.size() > 0 && item instanceof ISubItem) {
                    IItem parent = ((ISubItem)item).getParent();
                    if (parent == null || !expandedParents.contains(parent)) {
                        return true;
                    }
                }

                if (item instanceof IExpandable) {
                    IExpandable container1 = (IExpandable)item;
                    if (container1.isExpanded()) {
                        container1.withIsExpanded(false);
                        if (container1.getSubItems() != null) {
                            // Counts the getSubItems() entries of every parent collapsed here, nested ones
                            // included. A parent with 3 children, one of them expanded with 2,
                            // gives 5 rows removed starting at toCollapse+1.
                            totalRemoved[0] += container1.getSubItems().size();
                            expandedParents.add(item);
                        }
                    }
                }
                return false;
            }
        }, toCollapse, true);

        IAdapter<Item> find = adapter.getAdapter(toCollapse);
        if (find != null && find instanceof IItemAdapter) {
            ((IItemAdapter)find).removeRange(toCollapse+1, totalRemoved[0]);
        }

        // notify refreshes only the parent row. The removed rows are handled above.
        if (notify) {
            adapter.notifyItemChanged(toCollapse);
        }
    }

    @Override
    public void set(List<Item> newItems, boolean updateAdapter) {
        collapseAll(false);
    }

    /**
     * collapses all expanded expandables
     */
    public void collapseAll(boolean notify) {
        int[] expandedItems = getExpandedPositions();
        // Runs from the last expanded position back. Collapsing an earlier one first would shift
        // the later stored positions.
        for (int i = expandedItems.length-1; i >= 0; i--) {
            collapse(expandedItems[i], notify);
        }
    }

    /**
     * expand an item which is currently not expanded
     *
     * @param toExpand position of the item which should be expanded
     */
    public void expand(int toExpand, boolean notify) {
        Item expandable = adapter.getItem(toExpand);
        if (expandable != null && expandable instanceof IExpandable) {
            IExpandable container = (IExpandable)expandable;
            // An item that is already expanded, or that has a null or empty getSubItems(), is left unchanged
            // and not marked expanded.
            if (!container.isExpanded() && container.getSubItems() != null && container.getSubItems().size() > 0) {
                IAdapter<Item> find = adapter.getAdapter(toExpand);
                if (find != null && find instanceof IItemAdapter) {
                    ((IItemAdapter)find).addInternal(toExpand+1, container.getSubItems());
                }
                // Marked expanded only after the rows are inserted at toExpand+1, right below the
                // parent.
                container.withIsExpanded(true);

                if (notify) {
                    adapter.notifyItemChanged(toExpand);
                }
            }
        }
    }

    /**
     * @return a int array with the currently expanded items
     */
    public int[] getExpandedPositions() {
        ArrayList<Integer> ret = new ArrayList<>();
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            Item item = adapter.getItem(i);
            if (item instanceof IExpandable) {
                IExpandable expandable = (IExpandable) item;
                if (expandable.isExpanded()) {
                    ret.add(i);
                }
            }
        }
        int ar[] = new int[ret.size()];
        for (int x = 0; x < ret.size(); x++) {
            ar[x] = ret.get(x);
        }
        return ar;
    }

    /**
     * @return a int array with the positions of the other expanded parents
     */
    public int[] getChildPositions(int startPosition) {
        // An ArraySet keeps each parent position once, even when several of its entries are met.
        ArraySet<Integer> ret = new ArraySet<>();
        Item toExpand = adapter.getItem(startPosition);
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            Item item = adapter.getItem(i);
            if (item instanceof ISubItem) {
                IItem parent = ((ISubItem)item).getParent();
                if (parent instanceof IExpandable) {
                    IExpandable expandable = (IExpandable) parent;
                    if (expandable.isExpanded()) {
                        List subItems = expandable.getSubItems();
                        i = i + subItems.size();

                        if (parent != toExpand) {
                            ret.add(((FastAdapter) adapter).getPosition(parent));
                        }
                    }
                }
            }
        }
        int ar[] = new int[ret.size()];
        for (int x = 0; x < ret.size(); x++) {
            ar[x] = ret.valueAt(x);
        }
        return ar;
    }

    /**
     * @return a int array with the positions of the expanded siblings
     */
    public int[] getSiblingExpandedPositions(int startPosition) {
        // When the item's getParent() is an IExpandable, only that parent's getSubItems() list is
        // scanned. Otherwise all positions are checked through getChildPositions.
        Item child = adapter.getItem(startPosition);
        if (!(child instanceof ISubItem)) {
            return getChildPositions(startPosition);
        }

        IItem parent = ((ISubItem)child).getParent();
        if (!(parent instanceof IExpandable)) {
            return getChildPositions(startPosition);
        }

        List subItems = ((IExpandable)parent).getSubItems();
        ArrayList<Integer> ret = new ArrayList<>();
        for (Object item : subItems) {
            if (item instanceof IExpandable) {
                IExpandable expandable = (IExpandable) item;
                if (expandable.isExpanded()) {
                    if (item != child) {
                        ret.add(((FastAdapter) adapter).getPosition((IItem) item));
                    }
                }
            }
        }
        int[] ar = new int[ret.size()];
        for (int i = 0; i < ret.size(); i++) {
            ar[i] = ret.get(i);
        }
        return ar;
    }

    /**
     * collapses the item if it is expanded, otherwise expands it
     *
     * @param position position of the item which should be expanded or collapsed
     */
    public void toggleExpanded(int position) {
        Item expandable = adapter.getItem(position);
        // Any item that is not an expanded IExpandable goes to expandSilently, where expand ignores
        // non-IExpandable items.
        if (expandable instanceof IExpandable && ((IExpandable) expandable).isExpanded()) {
            collapseSilently(position);
        } else {
            expandSilently(position);
        }
    }

    /**
     * collapse an expanded expandable
     *
     * @param position position of the item which should be collapsed
     */
    public void collapseSilently(int position) {
        collapse(position, false);
    }

    /**
     * expand an item which is currently not expanded
     *
     * @param position position of the item which should be expanded
     */
    public void expandSilently(int position) {
        expand(position, false);
    }

    @Override
    public ExpandableExtension<Item> init(FastAdapter<Item> adapter) {
        this.adapter = adapter;
        return this;
    }
}
