/*
 * Maps one object to another; callers supply what the mapping does.
 */
package config;

public interface ConfigHandler {
    Object apply(Object obj);
}
