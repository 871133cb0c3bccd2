package z4;

import io.reactivex.functions.BiPredicate;

/**
 * Helpers for comparing values and checking arguments.
 */
public final class b_2 {
    static final BiPredicate<Object, Object> a = new a_2();

    public static int a(int a, int b) {
        // Returns only -1, 0 or 1, and never subtracts, so extreme values cannot overflow.
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    public static int b(long a, long b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    public static boolean c(Object a, Object b) {
        // Two nulls count as equal; a null first argument equals only null.
        return (a == b) || (a != null && a.equals(b));
    }

    public static <T> T d(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static int e(int number, String message) {
        // Zero and negatives throw; the message reports the rejected number.
        if (number <= 0) {
            throw new IllegalArgumentException(message + " > 0 required but it was " + number);
        }
        return number;
    }

    static final class a_2 implements BiPredicate<Object, Object> {
        @Override
        public boolean test(Object o1, Object o2) {
            return c(o1, o2);
        }
    }
}
