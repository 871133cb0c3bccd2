package app.adapter;

import com.mikepenz.fastadapter.IInterceptor;
import com.mikepenz.fastadapter.IItem;

/**
 * An adapter whose models are the items themselves.
 * This is just a wrapper to have a simple adapter implementation based on the ModelAdapter
 *
 * @param <Item> the type of this adapter
 */
public class ItemAdapter<Item extends IItem> extends ModelAdapter<Item, Item> {

    /**
     * @return a new ItemAdapter
     */
    public static <Item extends IItem> ItemAdapter<Item> create() {
        return new ItemAdapter<>();
    }

    public ItemAdapter() {
        // Model and Item are the same type here, so the double cast only retypes the shared
        // IInterceptor.DEFAULT mapper.
        super((IInterceptor<Item, Item>) (IInterceptor) IInterceptor.DEFAULT);
    }
}
