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

import s3.b_2;
import s3.c_2;
import s3.d_2;
import s3.g_2;
import s3.j_2;
import s3.l;
import s3.m;
import s3.o_2;
import x3.a_2;

/**
 * Keeps expand and collapse state for the adapter set through k. All positions taken here are
 * adapter positions.
 */
public class ExpandableExtension<Item extends l> implements d_2<Item> {
    private b_2<Item> adapter;
    private boolean singleExpand = false;
    private SparseIntArray positionCache = new SparseIntArray();

    @Override
    public boolean e(@NonNull View v, int pos, @NonNull b_2<Item> adapter, @NonNull Item item) {
        if (item instanceof g_2) {
            g_2 expandable = (g_2) item;
            if (expandable.j() && expandable.l() != null) {
                toggleExpanded(pos);
            }
        }
        // In single-expand mode, clicking a parent also collapses every other expanded parent at
        // its level, after its own toggle above.
        if (singleExpand && item instanceof g_2) {
            g_2 expandable = (g_2) item;
            // we want to make sure no other parent is expanded.
            if (expandable.l() != null && expandable.l().size() > 0) {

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
    public boolean l(View v, int pos, b_2<Item> adapter, Item item) {
        return false;
    }

    @Override
    public boolean b(View v, MotionEvent event, int pos, b_2<Item> adapter, Item item) {
        return false;
    }

    @Override
    public void f(CharSequence constraint) {
        // Filtering collapses everything without notifying, so no inserted sub items outlive the
        // old list.
        collapseAll(false);
    }

    @Override
    public void g() {
    }

    @Override
    public void a(int fromPosition, int toPosition) {
    }

    @Override
    public void h(int fromPosition, int toPosition, Object payload) {
        for (int p = fromPosition; p < fromPosition + toPosition; p++) {
            Item item = adapter.z(p);
            if (item instanceof g_2) {
                g_2 n = (g_2) item;
                if (n.isExpanded()) {
                    collapseSilently(p);
                }
            }
        }
    }

    @Override
    public void i(int fromPosition, int toPosition) {
    }

    /**
     * saves the current expanded state
     *
     * @param savedInstanceState the bundle currently being saved
     * @param prefix             a prefix added to the savedInstance key so we can store multiple states
     */
    @Override
    public void j(Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }
        // Only ids of expanded items are saved, as strings. Restore matches on them, so ids must
        // stay stable across recreation.
        ArrayList<String> expanded = new ArrayList<>();
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            //we can use the position here as we are not saving anything sub items which especially expanded
            j_2 item = adapter.z(i);
            if (item instanceof g_2) {
                g_2 expandable = (g_2) item;
                if (expandable.isExpanded()) {
                    expanded.add(String.valueOf(item.e()));
                }
            }
        }
        savedInstanceState.putStringArrayList("bundle_expanded" + prefix, expanded);
    }

    @Override
    public void d(@Nullable Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }
        //we stored a string list of all expanded nodes
        ArrayList<String> expanded = savedInstanceState.getStringArrayList("bundle_expanded" + prefix);
        // Expanding at i inserts rows after i, so size is refreshed and the inserted rows are
        // checked too, letting nested expanded items reopen.
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            String id = String.valueOf(adapter.z(i).e());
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

        adapter.R(new a_2<Item>() {
            ArraySet<l> expandedParents = new ArraySet<>();
            @Override
            public boolean a(@NonNull c_2<Item> container, int index, @NonNull Item item, int position) {
                if (position == -1) return false;

                if (expandedParents.size() > 0 && item instanceof o_2) {
                    l parent = ((o_2)item).getParent();
                    if (parent == null || !expandedParents.contains(parent)) {
                        return true;
                    }
                }

                if (item instanceof g_2) {
                    g_2 container1 = (g_2)item;
                    if (container1.isExpanded()) {
                        container1.h(false);
                        if (container1.l() != null) {
                            // Counts the l() entries of every parent collapsed here, nested ones
                            // included. A parent with 3 children, one of them expanded with 2,
                            // gives 5 rows removed starting at toCollapse+1.
                            totalRemoved[0] += container1.l().size();
                            expandedParents.add(item);
                        }
                    }
                }
                return false;
            }
        }, toCollapse, true);

        c_2<Item> find = adapter.s(toCollapse);
        if (find != null && find instanceof m) {
            ((m)find).i(toCollapse+1, totalRemoved[0]);
        }

        // notify refreshes only the parent row. The removed rows are handled above.
        if (notify) {
            adapter.notifyItemChanged(toCollapse);
        }
    }

    @Override
    public void c(List<Item> newItems, boolean updateAdapter) {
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
        Item expandable = adapter.z(toExpand);
        if (expandable != null && expandable instanceof g_2) {
            g_2 container = (g_2)expandable;
            // An item that is already expanded, or that has a null or empty l(), is left unchanged
            // and not marked expanded.
            if (!container.isExpanded() && container.l() != null && container.l().size() > 0) {
                c_2<Item> find = adapter.s(toExpand);
                if (find != null && find instanceof m) {
                    ((m)find).h(toExpand+1, container.l());
                }
                // Marked expanded only after the rows are inserted at toExpand+1, right below the
                // parent.
                container.h(true);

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
            Item item = adapter.z(i);
            if (item instanceof g_2) {
                g_2 expandable = (g_2) item;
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
        Item toExpand = adapter.z(startPosition);
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            Item item = adapter.z(i);
            if (item instanceof o_2) {
                l parent = ((o_2)item).getParent();
                if (parent instanceof g_2) {
                    g_2 expandable = (g_2) parent;
                    if (expandable.isExpanded()) {
                        List subItems = expandable.l();
                        i = i + subItems.size();

                        if (parent != toExpand) {
                            ret.add(((b_2) adapter).C(parent));
                        }
                    }
                }
            }
        }
        int ar[] = new int[ret.size()];
        for (int x = 0; x < ret.size(); x++) {
            ar[x] = ret.h(x);
        }
        return ar;
    }

    /**
     * @return a int array with the positions of the expanded siblings
     */
    public int[] getSiblingExpandedPositions(int startPosition) {
        // When the item's getParent() is a g_2, only that parent's l() list is scanned. Otherwise
        // all positions are checked through getChildPositions.
        Item child = adapter.z(startPosition);
        if (!(child instanceof o_2)) {
            return getChildPositions(startPosition);
        }

        l parent = ((o_2)child).getParent();
        if (!(parent instanceof g_2)) {
            return getChildPositions(startPosition);
        }

        List subItems = ((g_2)parent).l();
        ArrayList<Integer> ret = new ArrayList<>();
        for (Object item : subItems) {
            if (item instanceof g_2) {
                g_2 expandable = (g_2) item;
                if (expandable.isExpanded()) {
                    if (item != child) {
                        ret.add(((b_2) adapter).C((l) item));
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
        Item expandable = adapter.z(position);
        // Any item that is not an expanded g_2 goes to expandSilently, where expand ignores
        // non-g_2 items.
        if (expandable instanceof g_2 && ((g_2) expandable).isExpanded()) {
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
    public ExpandableExtension<Item> k(b_2<Item> adapter) {
        this.adapter = adapter;
        return this;
    }
}
