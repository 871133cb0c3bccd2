/*
 * Static helpers for null-tolerant equality, three-way comparison of ints and longs, and argument
 * checks that throw with a caller-supplied message.
 */
package z4;

import io.reactivex.functions.BiPredicate;

/**
 * Helpers for comparing values and checking arguments.
 */
public final class ObjectHelper {
    /**
     * Shared predicate that applies equals below, for RxJava operators taking a BiPredicate.
     */
    static final BiPredicate<Object, Object> EQUALS = new BiObjectPredicate();

    /**
     * Returns -1, 0 or 1 without subtracting, so compare(Integer.MIN_VALUE, 1) gives -1 instead of
     * overflowing.
     */
    public static int compare(int a, int b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    public static int compare(long a, long b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    /**
     * Two nulls are equal; a null first argument with a non-null second is unequal.
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static <T> T requireNonNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * Zero is rejected too: verifyPositive(0, "count") throws with "count > 0 required but it was
     * 0".
     */
    public static int verifyPositive(int number, String message) {
        if (number <= 0) {
            throw new IllegalArgumentException(message + " > 0 required but it was " + number);
        }
        return number;
    }

    static final class BiObjectPredicate implements BiPredicate<Object, Object> {
        @Override
        public boolean test(Object o1, Object o2) {
            return ObjectHelper.equals(o1, o2);
        }
    }
}
