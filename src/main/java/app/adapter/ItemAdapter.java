package app.adapter;

import s3.k_2;
import s3.l;

/**
 * An adapter whose models are the items themselves.
 * This is just a wrapper to have a simple adapter implementation based on the ModelAdapter
 *
 * @param <Item> the type of this adapter
 */
public class ItemAdapter<Item extends l> extends ModelAdapter<Item, Item> {

    /**
     * @return a new ItemAdapter
     */
    public static <Item extends l> ItemAdapter<Item> create() {
        return new ItemAdapter<>();
    }

    public ItemAdapter() {
        // Model and Item are the same type here, so the double cast only retypes the shared k_2.a
        // mapper.
        super((k_2<Item, Item>) (k_2) k_2.a);
    }
}
