/*
 * Joins the bytes of an array into one string, each byte passed through a Formatter.
 */
package collect;

import functions.Formatter;

public final class ByteStrings {
    private ByteStrings() {
    }

    /**
     * Boxes each byte, formats it and joins the results with the separator. defaults is the mask
     * of the optional arguments the caller left at their defaults (no prefix, postfix or limit).
     */
    public static String joinElements(byte[] bytes, CharSequence separator, Formatter formatter, int defaults) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // No separator goes before the first element: {1, 2, 3} with ", " gives "1, 2, 3" when
            // the formatter returns each number's text, and an empty array gives a string with no
            // characters.
            if (i > 0) sb.append(separator);
            sb.append(formatter.format(Byte.valueOf(bytes[i])));
        }
        return sb.toString();
    }
}
