package app.adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import s3.d_2;
import s3.i_2;
import s3.k_2;
import s3.l;
import s3.m;
import s3.n_2;

import x3.e_2;

/**
 * generic ModelAdapter which maps your models to Item implementations
 *
 * @param <Model> the model type which is mapped to items
 * @param <Item>  the item type of this adapter
 */
public class ModelAdapter<Model, Item extends l> extends s3.a_2<Item>
        implements m<Model, Item> {

    /**
     * All add, move, set and clear operations go through this list.
     */
    private final n_2<Item> itemList;

    /**
     * set if new items should be passed to the item provider
     */
    private boolean identifiable = true;

    /**
     * helper for filtering
     */
    private ItemFilter<Model, Item> filter;

    /**
     * maps models to items
     */
    private k_2<Model, Item> modelMapper;

    /**
     * the provider which is applied to new items (can be replaced)
     */
    private i_2<Item> itemProvider;


    /**
     * creates a <code>ModelAdapter</code> with a new item list
     *
     * @param mapper the implementation of the <code>k_2</code> to map from Model to Item class
     * @see k_2
     */
    public ModelAdapter(k_2<Model, Item> mapper) {
        this(new e_2(), mapper);
    }

    public ModelAdapter(n_2<Item> itemList, k_2<Model, Item> mapper) {
        super();
        // ItemFilter only stores the reference here, so passing this before the other fields are
        // set works.
        this.filter = new ItemFilter<>(this);
        this.modelMapper = mapper;
        this.itemList = itemList;
    }

    /**
     * sets the items of this adapter
     *
     * @param items           the new items we want to set
     * @param preventMapping  if true, an active filter is reset first; also passed to the extensions
     * @param previousResults passed on to the item list
     * @return this
     */
    public ModelAdapter<Model, Item> setItems(List<Item> items, boolean preventMapping, s3.e_2 previousResults) {
        // The item provider, or the default one from getItemProvider, sees the items before they
        // are stored.
        if (identifiable) {
            getItemProvider().a(items);
        }

        // Clears the stored constraint and snapshot; the returned results are discarded. Without
        // this, a later empty constraint would restore the items from before this call.
        if (preventMapping && getFilter().getConstraint() != null) {
            getFilter().performFiltering(null);
        }

        for (d_2<Item> extension : l().v()) {
            extension.c(items, preventMapping);
        }

        m(items);
        int newIndex2 = l().E(getOrder());
        itemList.c(items, newIndex2, previousResults);
        return this;
    }

    /**
     * sets the new "Models" and maps them to the given adapter item implementation
     *
     * @param items          the new models we want to set
     * @return this
     */
    @Override
    public ModelAdapter<Model, Item> c(List<Model> items) {
        return setModels(items, false);
    }

    /**
     * sets the new "Models" and maps them to the given adapter item implementation
     *
     * @param models         the new models we want to set
     * @param preventMapping if true and a filter is active, the filter is applied again to the new items
     * @return this
     */
    public ModelAdapter<Model, Item> setModels(List<Model> models, boolean preventMapping) {
        // Models that map to null are dropped, so there can be fewer items than models.
        final List<Item> items = mapModels(models);

        if (identifiable) {
            getItemProvider().a(items);
        }

        //reset an active filter while we are setting the items
        CharSequence constraint = null;
        // The active constraint is saved and the filter reset, so the new items are not compared
        // with the old snapshot.
        if (getFilter().getConstraint() != null) {
            constraint = getFilter().getConstraint();
            getFilter().performFiltering(null);
        }
        m(items);

        // Filters again only when a constraint was active and preventMapping is true. In that case
        // itemList.d receives false.
        boolean publish = ((constraint != null) && preventMapping);
        if (publish) {
            getFilter().publishResults(constraint, getFilter().performFiltering(constraint));
        }
        itemList.d(items, !publish);

        return this;
    }

    @Override
    public s3.a_2<Item> n_4(s3.b_2<Item> fastAdapter) {
        // pass the adapter on to the item list if it supports it
        if (itemList instanceof x3.d_2) {
            ((x3.d_2) itemList).k(fastAdapter);
        }

        return super.n_4(fastAdapter);
    }

    /**
     * maps the models and adds them as items
     *
     * @param models the new models we want to add
     * @return this
     */

    @Override
    @SafeVarargs
    public final ModelAdapter<Model, Item> d(Model... models) {
        // Arrays.asList gives a fixed-size view of the varargs array.
        return addAllModels(Arrays.asList(models));
    }

    /**
     * maps the models and adds them as items
     *
     * @param models the new models we want to add
     * @return this
     */

    public ModelAdapter<Model, Item> addAllModels(List<Model> models) {
        // Appends rather than replaces. Models that map to null are skipped.
        return setItemsSilently(mapModels(models));
    }

    /**
     * adds the items at the given position
     *
     * @return this
     */
    @Override
    public ModelAdapter<Model, Item> h(int position, List<Item> items) {
        if (identifiable) {
            getItemProvider().a(items);
        }

        //add the set to our itemList
        if (items.size() > 0) {
            itemList.e(position, items, l().E(getOrder()));

            m(items);
        }

        return this;
    }

    /**
     * adds the items to the item list
     *
     * @param items the new items to add
     * @return this
     */
    public ModelAdapter<Model, Item> setItemsSilently(List<Item> items) {
        if (identifiable) {
            getItemProvider().a(items);
        }

        s3.b_2<Item> fastAdapter = l();
        // When l() returns null, 0 is passed as the offset.
        if (fastAdapter != null) {
            itemList.f(items, fastAdapter.E(getOrder()));
        } else {
            itemList.f(items, 0);
        }

        m(items);

        return this;
    }

    @Override
    public ModelAdapter<Model, Item> clear() {
        //clear the current items
        itemList.b(l().E(getOrder()));
        return this;
    }

    /**
     * @return the item provider, or the default one if none is set
     */

    public i_2<Item> getItemProvider() {
        // The default i_2.a is shared and only retyped. Passing null to setItemProvider brings the
        // default back.
        return itemProvider == null ? (i_2<Item>) (i_2) i_2.a : itemProvider;
    }

    /**
     * sets the item provider which is applied to new items
     *
     * @return this
     */

    public ModelAdapter<Model, Item> setItemProvider(i_2<Item> itemProvider) {
        this.itemProvider = itemProvider;
        return this;
    }

    /**
     * @return the current filter for this adapter
     */

    public ItemFilter<Model, Item> getFilter() {
        return filter;
    }

    /**
     * maps our models to items, skipping models that map to null
     *
     * @return the mapped items
     */

    public List<Item> mapModels(List<Model> models) {
        // Sized for the case where no model maps to null.
        List<Item> mappedItems = new ArrayList<>(models.size());
        for (Model model : models) {
            Item mappedItem = mapModel(model);
            if (mappedItem != null) {
                mappedItems.add(mappedItem);
            }
        }
        return mappedItems;
    }

    /**
     * maps a model to an item and returns it.
     * return null if you wanna prevent setting this item
     *
     * @param model the model which we want to map
     * @return the mapped item
     */
    public Item mapModel(Model model) {
        return modelMapper.a(model);
    }

    /**
     * add a model to the existing models.
     *
     * @param model the model which we want to add
     * @return this
     */
    public ModelAdapter<Model, Item> addModel(int position, Model model) {
        Item item = mapModel(model);
        // A model that maps to null adds nothing.
        if (item == null) {
            return this;
        }
        return addItem(position, item);
    }

    /**
     * add a item to the existing items.
     *
     * @param item     the item which we want to add
     * @return this
     */
    public ModelAdapter<Model, Item> addItem(int position, Item item) {
        if (identifiable) {
            getItemProvider().b(item);
        }

        //add the item to the adapter
        itemList.h(position, item, l().D(position));
        a.U(item);

        return this;
    }

    @Override
    public ModelAdapter<Model, Item> i(int fromPosition, int toPosition) {
        itemList.i(fromPosition, toPosition, l().D(fromPosition));
        return this;
    }

    @Override
    public int a(long identifier) {
        return itemList.a(identifier);
    }

    @Override
    public int b(int position) {
        // Adds the same offset, l().E(getOrder()), that is used when items are set or inserted
        // into itemList.
        return position + l().E(getOrder());

    }

    @Override
    public s3.c_2 g(s3.b_2 __currentAdapter) {
        // Both attach paths go through n_4, so itemList always receives the adapter.
        return n_4(__currentAdapter);
    }

    @Override
    public int f() {
        return itemList.size();
    }

    @Override
    public Item k(int position) {
        return itemList.get(position);
    }

    @Override
    public List<Item> j() {
        return itemList.g();
    }

}
