/*
 * Encodes a Map.Entry as the two-field nested message that protobuf uses for map fields, with the
 * field numbers taken from ProtobufDataEncoder.
 */
package proto.encoding;

import java.io.IOException;
import java.util.Map;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Writes one map entry as a nested message: the key under tag 1, the value under tag 2.
 */
public final class MapEntryEncoder implements ObjectEncoder {
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object value, Object dataEncoderContext) throws IOException {
        Map.Entry entry = (Map.Entry) value;
        // Both arguments are cast, so value must be a Map.Entry and the context an
        // ObjectEncoderContext, or a ClassCastException is thrown.
        ObjectEncoderContext context = (ObjectEncoderContext) dataEncoderContext;
        context.add(ProtobufDataEncoder.KEY_FIELD, entry.getKey());
        context.add(ProtobufDataEncoder.VALUE_FIELD, entry.getValue());
    }
}
