/*
 * Formats a Byte as two lowercase hex digits, for example 10 as "0a" and -1 as "ff".
 */
package platform.channel;

import functions.Formatter;

public final class HexFormatter implements Formatter {
    public HexFormatter() {
    }

    @Override
    public final Object format(Object obj) {
        Byte b = (Byte) obj;
        return String.format("%02x", b);
    }
}
