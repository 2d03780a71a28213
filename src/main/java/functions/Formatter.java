/*
 * Supplies the per-element text for joins such as ByteStrings.joinElements.
 */
package functions;

/**
 * Turns one element into the text that stands for it.
 */
public interface Formatter {
    Object format(Object obj);
}
