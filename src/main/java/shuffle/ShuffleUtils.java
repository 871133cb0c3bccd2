package shuffle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shuffles for the play order of the queue.
 */
public class ShuffleUtils {

    /**
     * Moves the item at index to the front and shuffles the rest in place, so the item keeps
     * playing at index 0. An index outside the list leaves every item to the shuffle.
     */
    public static <T> void shuffleKeepingFirst(List<T> list, int index) {
        if (index >= 0 && index < list.size()) {
            list.add(0, list.remove(index));
            Collections.shuffle(list.subList(1, list.size()));
        } else {
            Collections.shuffle(list);
        }
    }

    public static <T> List<T> shuffledCopy(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return copy;
    }
}
