/*
 * Joins a prefix and an int's decimal text; ("gain", -3) gives "gain-3".
 */
package text;

public final class StringConcat {
    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
