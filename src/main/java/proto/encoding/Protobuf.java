/*
 * Marks a field's protobuf tag and int encoding; runtime retention lets the annotation be read
 * back by reflection.
 */
package proto.encoding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The protobuf field number and int encoding of a field, kept as a FieldDescriptor property.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Protobuf {
    int tag();

    Encoding intEncoding() default Encoding.DEFAULT;
}
