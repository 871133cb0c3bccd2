package app.adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mikepenz.fastadapter.AbstractAdapter;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IAdapterNotifier;
import com.mikepenz.fastadapter.IIdDistributor;
import com.mikepenz.fastadapter.IInterceptor;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IItemAdapter;
import com.mikepenz.fastadapter.IItemList;

import com.mikepenz.fastadapter.utils.DefaultItemList;
import com.mikepenz.fastadapter.utils.DefaultItemListImpl;

/**
 * generic ModelAdapter which maps your models to Item implementations
 *
 * @param <Model> the model type which is mapped to items
 * @param <Item>  the item type of this adapter
 */
public class ModelAdapter<Model, Item extends IItem> extends AbstractAdapter<Item>
        implements IItemAdapter<Model, Item> {

    /**
     * All add, move, set and clear operations go through this list.
     */
    private final IItemList<Item> itemList;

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
    private IInterceptor<Model, Item> modelMapper;

    /**
     * the provider which is applied to new items (can be replaced)
     */
    private IIdDistributor<Item> itemProvider;


    /**
     * creates a <code>ModelAdapter</code> with a new item list
     *
     * @param mapper the implementation of the <code>IInterceptor</code> to map from Model to Item class
     * @see IInterceptor
     */
    public ModelAdapter(IInterceptor<Model, Item> mapper) {
        this(new DefaultItemListImpl<>(), mapper);
    }

    public ModelAdapter(IItemList<Item> itemList, IInterceptor<Model, Item> mapper) {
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
    public ModelAdapter<Model, Item> setItems(List<Item> items, boolean preventMapping, IAdapterNotifier previousResults) {
        // The item provider, or the default one from getItemProvider, sees the items before they
        // are stored.
        if (identifiable) {
            getItemProvider().checkIds(items);
        }

        // Clears the stored constraint and snapshot; the returned results are discarded. Without
        // this, a later empty constraint would restore the items from before this call.
        if (preventMapping && getFilter().getConstraint() != null) {
            getFilter().performFiltering(null);
        }

        for (IAdapterExtension<Item> extension : getFastAdapter().getExtensions()) {
            extension.set(items, preventMapping);
        }

        mapPossibleTypes(items);
        int newIndex2 = getFastAdapter().getPreItemCountByOrder(getOrder());
        itemList.set(items, newIndex2, previousResults);
        return this;
    }

    /**
     * sets the new "Models" and maps them to the given adapter item implementation
     *
     * @param items          the new models we want to set
     * @return this
     */
    @Override
    public ModelAdapter<Model, Item> setNewList(List<Model> items) {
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
            getItemProvider().checkIds(items);
        }

        //reset an active filter while we are setting the items
        CharSequence constraint = null;
        // The active constraint is saved and the filter reset, so the new items are not compared
        // with the old snapshot.
        if (getFilter().getConstraint() != null) {
            constraint = getFilter().getConstraint();
            getFilter().performFiltering(null);
        }
        mapPossibleTypes(items);

        // Filters again only when a constraint was active and preventMapping is true. In that case
        // itemList.setNewList receives false.
        boolean publish = ((constraint != null) && preventMapping);
        if (publish) {
            getFilter().publishResults(constraint, getFilter().performFiltering(constraint));
        }
        itemList.setNewList(items, !publish);

        return this;
    }

    @Override
    public AbstractAdapter<Item> withFastAdapter(FastAdapter<Item> fastAdapter) {
        // pass the adapter on to the item list if it supports it
        if (itemList instanceof DefaultItemList) {
            ((DefaultItemList) itemList).setFastAdapter(fastAdapter);
        }

        return super.withFastAdapter(fastAdapter);
    }

    /**
     * maps the models and adds them as items
     *
     * @param models the new models we want to add
     * @return this
     */

    @Override
    @SafeVarargs
    public final ModelAdapter<Model, Item> add(Model... models) {
        // Arrays.asList gives a fixed-size view of the varargs array.
        return add(Arrays.asList(models));
    }

    /**
     * maps the models and adds them as items
     *
     * @param models the new models we want to add
     * @return this
     */

    @Override
    public ModelAdapter<Model, Item> add(List<Model> models) {
        // Appends rather than replaces. Models that map to null are skipped.
        return addInternal(mapModels(models));
    }

    /**
     * adds the items at the given position
     *
     * @return this
     */
    @Override
    public ModelAdapter<Model, Item> addInternal(int position, List<Item> items) {
        if (identifiable) {
            getItemProvider().checkIds(items);
        }

        //add the set to our itemList
        if (items.size() > 0) {
            itemList.addAll(position, items, getFastAdapter().getPreItemCountByOrder(getOrder()));

            mapPossibleTypes(items);
        }

        return this;
    }

    /**
     * adds the items to the item list
     *
     * @param items the new items to add
     * @return this
     */
    @Override
    public ModelAdapter<Model, Item> addInternal(List<Item> items) {
        if (identifiable) {
            getItemProvider().checkIds(items);
        }

        FastAdapter<Item> fastAdapter = getFastAdapter();
        // When getFastAdapter() returns null, 0 is passed as the offset.
        if (fastAdapter != null) {
            itemList.addAll(items, fastAdapter.getPreItemCountByOrder(getOrder()));
        } else {
            itemList.addAll(items, 0);
        }

        mapPossibleTypes(items);

        return this;
    }

    @Override
    public ModelAdapter<Model, Item> clear() {
        //clear the current items
        itemList.clear(getFastAdapter().getPreItemCountByOrder(getOrder()));
        return this;
    }

    /**
     * @return the item provider, or the default one if none is set
     */

    public IIdDistributor<Item> getItemProvider() {
        // The default IIdDistributor.DEFAULT is shared and only retyped. Passing null to setItemProvider brings the
        // default back.
        return itemProvider == null ? (IIdDistributor<Item>) (IIdDistributor) IIdDistributor.DEFAULT : itemProvider;
    }

    /**
     * sets the item provider which is applied to new items
     *
     * @return this
     */

    public ModelAdapter<Model, Item> setItemProvider(IIdDistributor<Item> itemProvider) {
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
        return modelMapper.intercept(model);
    }

    /**
     * add a model to the existing models.
     *
     * @param model the model which we want to add
     * @return this
     */
    @Override
    public ModelAdapter<Model, Item> set(int position, Model model) {
        Item item = mapModel(model);
        // A model that maps to null adds nothing.
        if (item == null) {
            return this;
        }
        return setInternal(position, item);
    }

    /**
     * add a item to the existing items.
     *
     * @param item     the item which we want to add
     * @return this
     */
    @Override
    public ModelAdapter<Model, Item> setInternal(int position, Item item) {
        if (identifiable) {
            getItemProvider().checkId(item);
        }

        //add the item to the adapter
        itemList.set(position, item, getFastAdapter().getPreItemCount(position));
        mFastAdapter.registerTypeInstance(item);

        return this;
    }

    public ModelAdapter<Model, Item> move(int fromPosition, int toPosition) {
        itemList.move(fromPosition, toPosition, getFastAdapter().getPreItemCount(fromPosition));
        return this;
    }

    /**
     * sets the models as the new items, resetting an active filter
     */
    @Override
    public ModelAdapter<Model, Item> set(List<Model> models) {
        return setItems(mapModels(models), true, null);
    }

    @Override
    @SafeVarargs
    public final ModelAdapter<Model, Item> add(int position, Model... models) {
        return add(position, Arrays.asList(models));
    }

    @Override
    public ModelAdapter<Model, Item> add(int position, List<Model> models) {
        return addInternal(position, mapModels(models));
    }

    @Override
    public ModelAdapter<Model, Item> remove(int position) {
        itemList.remove(position, getFastAdapter().getPreItemCount(position));
        return this;
    }

    @Override
    public ModelAdapter<Model, Item> removeRange(int position, int itemCount) {
        itemList.removeRange(position, itemCount, getFastAdapter().getPreItemCount(position));
        return this;
    }

    @Override
    public int getAdapterPosition(Item item) {
        return getAdapterPosition(item.getIdentifier());
    }

    @Override
    public int getAdapterPosition(long identifier) {
        return itemList.getAdapterPosition(identifier);
    }

    @Override
    public int getGlobalPosition(int position) {
        // Adds the same offset, getFastAdapter().getPreItemCountByOrder(getOrder()), that is used
        // when items are set or inserted into itemList.
        return position + getFastAdapter().getPreItemCountByOrder(getOrder());

    }

    @Override
    public int getAdapterItemCount() {
        return itemList.size();
    }

    @Override
    public Item getAdapterItem(int position) {
        return itemList.get(position);
    }

    @Override
    public List<Item> getAdapterItems() {
        return itemList.getItems();
    }

}
