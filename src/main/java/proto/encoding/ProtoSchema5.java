/*
 * Singleton encoder whose static block declares @Protobuf tags 1, 2, 4, 5 and 6 with DEFAULT
 * encoding; tag 3 is absent from the set.
 */
package proto.encoding;

import com.google.firebase.encoders.ObjectEncoder;

public final class ProtoSchema5 implements ObjectEncoder {

    public static final ProtoSchema5 INSTANCE = new ProtoSchema5();

    // Builds the @Protobuf property maps of the fields; the results are not kept.
    static {
        k.d_2.m(k.d_2.h(Protobuf.class, new ProtobufImpl(1, Encoding.DEFAULT)));
        k.d_2.m(k.d_2.h(Protobuf.class, new ProtobufImpl(2, Encoding.DEFAULT)));
        k.d_2.m(k.d_2.h(Protobuf.class, new ProtobufImpl(4, Encoding.DEFAULT)));
        k.d_2.m(k.d_2.h(Protobuf.class, new ProtobufImpl(5, Encoding.DEFAULT)));
        k.d_2.m(k.d_2.h(Protobuf.class, new ProtobufImpl(6, Encoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object dataEncoderContext) {
        // Never writes a field; each call throws what k.d_2.d returns for the value.
        throw k.d_2.d(value);
    }
}
