/*
 * Writes objects in protobuf wire format to an OutputStream. The add methods enter with inline
 * set, which omits zero, empty and false values. encodeValue picks a wire form by runtime type and
 * sends numbers and booleans to encodeInt or encodeLong, and objects and maps to encodeNested.
 * encodeNested briefly swaps the shared output field for a counting stream to measure a length
 * prefix, so one instance serves one encoding at a time.
 */
package proto.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;

public final class ProtobufDataEncoder implements ObjectEncoderContext {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Not final because encodeNested points it at a counting stream during the measuring pass and
     * restores it afterwards.
     */
    public OutputStream output;
    /**
     * Both encoder maps are looked up by exact runtime class through getClass, so a subclass of a
     * registered type does not match its entry.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final ProtobufValueContext valueContext;

    public ProtobufDataEncoder(ByteArrayOutputStream byteArrayOutputStream, HashMap map, HashMap map2, ObjectEncoder objectEncoder) {
        this.valueContext = new ProtobufValueContext(this, 0);
        this.output = byteArrayOutputStream;
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = objectEncoder;
    }

    public final void encodeValue(FieldDescriptor name, Object obj, boolean z) throws IOException {
        if (obj == null) {
            return;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            // Inline empty strings are skipped; otherwise, for tag 3 and "hi", this writes key
            // (3<<3)|2 = 26, length 2, then the two UTF-8 bytes.
            if (!z || charSequence.length() != 0) {
                writeVarint32((tagOf(name) << 3) | 2);
                byte[] bytes = charSequence.toString().getBytes(UTF8_CHARSET);
                writeVarint32(bytes.length);
                this.output.write(bytes);
                return;
            }
        } else if (obj instanceof Collection) {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                // Each element repeats the same field with inline off, so zeros and empty strings
                // inside a collection are still written, while null elements are not.
                encodeValue(name, it.next(), false);
            }
        } else if (obj instanceof Map) {
            Iterator it2 = ((Map) obj).entrySet().iterator();
            while (it2.hasNext()) {
                // Every map entry becomes its own length-delimited submessage under this field,
                // written even when its body is empty.
                encodeNested(MAP_ENTRY_ENCODER, name, (Map.Entry) it2.next(), false);
            }
        } else if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            // Java compares -0.0 equal to 0.0, so negative zero is also omitted when inline.
            if (!z || doubleValue != 0.0d) {
                writeVarint32((tagOf(name) << 3) | 1);
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
                return;
            }
        } else if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (!z || floatValue != 0.0f) {
                writeVarint32((tagOf(name) << 3) | 5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
                return;
            }
        } else if (obj instanceof Number) {
            encodeLong(name, ((Number) obj).longValue(), z);
            return;
        } else if (obj instanceof Boolean) {
            encodeInt(name, ((Boolean) obj).booleanValue() ? 1 : 0, z);
            return;
        } else if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            if (!z || bArr.length != 0) {
                writeVarint32((tagOf(name) << 3) | 2);
                writeVarint32(bArr.length);
                this.output.write(bArr);
                return;
            }
        } else {
            ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                encodeNested(objectEncoder, name, obj, z);
            } else {
                ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
                if (valueEncoder != null) {
                    ProtobufValueContext protobufValueContext = this.valueContext;
                    // The shared context is reset before each ValueEncoder call, which lets it
                    // accept one value per field.
                    protobufValueContext.written = false;
                    protobufValueContext.fieldDescriptor = name;
                    protobufValueContext.inline = z;
                    valueEncoder.encode(obj, protobufValueContext);
                } else if (obj instanceof ProtoEnum) {
                    // Enums always pass inline true, so a zero number or first ordinal is omitted
                    // even inside a collection.
                    encodeInt(name, ((ProtoEnum) obj).getNumber(), true);
                } else if (obj instanceof Enum) {
                    encodeInt(name, ((Enum) obj).ordinal(), true);
                } else {
                    encodeNested(this.fallbackEncoder, name, obj, z);
                }
            }
        }
    }

    public final void encodeInt(FieldDescriptor name, int i6, boolean z) throws IOException {
        // The zero check comes before the config lookup, so an inline zero on a field without
        // @Protobuf writes nothing instead of throwing.
        if (z && i6 == 0) {
            return;
        }
        Protobuf protobuf = name.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        // Ordinal 0 writes a plain varint, 1 a zigzag varint, 2 a fixed 4-byte little-endian int
        // under wire type 5; any other ordinal writes nothing.
        int ordinal = protobuf.intEncoding().ordinal();
        if (ordinal == 0) {
            writeVarint32(protobuf.tag() << 3);
            // A negative int goes through the unsigned shift in writeVarint32 and takes five
            // bytes: -1 becomes four 0xFF bytes then 0x0F.
            writeVarint32(i6);
        } else if (ordinal == 1) {
            writeVarint32(protobuf.tag() << 3);
            int i7 = i6 + i6;
            // Zigzag maps signed to unsigned: -1 gives (-1) ^ (-2) = 1, and 1 gives 0 ^ 2 = 2.
            writeVarint32((i6 >> 31) ^ i7);
        } else if (ordinal == 2) {
            writeVarint32((protobuf.tag() << 3) | 5);
            this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i6).array());
        }
    }

    public final void encodeLong(FieldDescriptor name, long j6, boolean z) throws IOException {
        if (z && j6 == 0) {
            return;
        }
        Protobuf protobuf = name.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        int ordinal = protobuf.intEncoding().ordinal();
        if (ordinal == 0) {
            writeVarint32(protobuf.tag() << 3);
            writeVarint64(j6);
        } else if (ordinal == 1) {
            writeVarint32(protobuf.tag() << 3);
            long j7 = j6 + j6;
            writeVarint64((j6 >> 63) ^ j7);
        } else if (ordinal == 2) {
            writeVarint32((protobuf.tag() << 3) | 1);
            this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(j6).array());
        }
    }

    // Encodes once into a counting stream to learn the length prefix, then encodes again for real.
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        long j6;
        try (CountingOutputStream countingOutputStream = new CountingOutputStream(0)) {
            countingOutputStream.count = 0L;
            OutputStream outputStream = this.output;
            this.output = countingOutputStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                // Restored in finally so a throwing encoder does not leave later writes going to
                // the counting stream.
                this.output = outputStream;
            }
            j6 = countingOutputStream.count;
        }
        // An inline nested value whose body measures zero bytes is dropped entirely, tag and
        // length included.
        if (z && j6 == 0) {
            return;
        }
        writeVarint32((tagOf(fieldDescriptor) << 3) | 2);
        writeVarint64(j6);
        // The encoder runs a second time, so it must produce the same bytes as in the counting
        // pass; nesting compounds this, and a value two levels deep is encoded four times.
        objectEncoder.encode(obj, this);
    }

    public static int tagOf(FieldDescriptor name) {
        Protobuf protobuf = name.getProperty(Protobuf.class);
        if (protobuf != null) {
            return protobuf.tag();
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    public final void writeVarint32(int i6) throws IOException {
        // Emits 7 bits at a time, low bits first, setting 0x80 on every byte but the last: 300
        // gives 0xAC then 0x02.
        while ((i6 & -128) != 0) {
            this.output.write((i6 & 127) | 128);
            i6 >>>= 7;
        }
        this.output.write(i6 & 127);
    }

    public final void writeVarint64(long j6) throws IOException {
        while (((-128) & j6) != 0) {
            this.output.write((((int) j6) & 127) | 128);
            j6 >>>= 7;
        }
        this.output.write(((int) j6) & 127);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor name, long j6) throws IOException {
        // Both add methods pass inline true, so default values of top-level fields are omitted.
        encodeLong(name, j6, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor name, Object obj) throws IOException {
        encodeValue(name, obj, true);
        return this;
    }

    public static final FieldDescriptor KEY_FIELD = FieldDescriptor.builder("key")
            .withProperty(new ProtobufImpl(1, Encoding.DEFAULT))
            .build();

    public static final FieldDescriptor VALUE_FIELD = FieldDescriptor.builder("value")
            .withProperty(new ProtobufImpl(2, Encoding.DEFAULT))
            .build();

    public static final MapEntryEncoder MAP_ENTRY_ENCODER = MapEntryEncoder.INSTANCE;
}
