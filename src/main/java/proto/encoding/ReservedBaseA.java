/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package proto.encoding;

public abstract class ReservedBaseA  {
  
}
