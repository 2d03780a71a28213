/*
 * Lets a @Protobuf value be built with new, so the tag and encoding can be set in code.
 */
package proto.encoding;

import java.lang.annotation.Annotation;

/**
 * A @Protobuf value made at run time, for field descriptors built in code.
 */
public final class ProtobufImpl implements Protobuf {
    public final int tag;
    public final Encoding intEncoding;

    public ProtobufImpl(int tag, Encoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public final int tag() {
        return tag;
    }

    @Override
    public final Encoding intEncoding() {
        return intEncoding;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }
}
