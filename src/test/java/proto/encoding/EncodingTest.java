/*
 * Checks ProtobufDataEncoder's output in protobuf wire format. Output goes to an in-memory stream,
 * and `written` reads it back as upper-case hex and empties the stream. Each field carries its tag
 * and integer encoding through a ProtobufImpl property. The `objects` and `values` maps are the
 * encoder's registries, and tests fill them so that later adds find the new encoders. The file
 * also covers the package helpers CompactMap, ArrayUtil, ExceptionRethrower and
 * ThrowableSuppressor.
 */
package proto.encoding;

import static org.junit.Assert.*;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EncodingTest {
    /**
     * Plain enums without ProtoEnum are written by ordinal: GREEN is 1, and RED, being 0, is left
     * out.
     */
    enum Color { RED, GREEN }

    enum Level implements ProtoEnum {
        HIGH;

        @Override
        public int getNumber() {
            // The encoder writes this number instead of the ordinal, giving 0803 for tag 1.
            return 3;
        }
    }

    /**
     * Empty types used only as keys in the encoder maps.
     */
    static final class Point {
    }

    static final class Name {
    }

    static final class Twice {
    }

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final HashMap<Class<?>, ObjectEncoder> objects = new HashMap<>();
    private final HashMap<Class<?>, ValueEncoder> values = new HashMap<>();
    /**
     * The encoder holds the maps above, so entries a test puts later are seen by it.
     */
    private final ProtobufDataEncoder encoder = new ProtobufDataEncoder(out, objects, values, ProtoSchema7.INSTANCE);

    private static FieldDescriptor field(int tag, Encoding encoding) {
        return FieldDescriptor.builder("f").withProperty(new ProtobufImpl(tag, encoding)).build();
    }

    private String add(int tag, Object value) throws IOException {
        encoder.add(field(tag, Encoding.DEFAULT), value);
        return written();
    }

    private String written() {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two upper-case hex digits, so 300 under tag 1 reads 08AC02.
        for (byte b : out.toByteArray()) hex.append(String.format("%02X", b));
        // Resetting lets each check see only what was written since the previous one.
        out.reset();
        return hex.toString();
    }

    @Test
    public void addWritesWireFormat() throws IOException {
        // The key byte is (tag << 3) | wire type: 1A is tag 3, length-delimited, followed by
        // length 2 and the UTF-8 bytes of é.
        assertEquals("1A02C3A9", add(3, "é"));
        // Each list element is written as its own field with the tag repeated. A zero element is
        // kept here, although a lone zero field is omitted.
        assertEquals("08000801", add(1, List.of(0, 1)));
        // A map entry is a nested message, 12 05, holding the key as field 1 (0A 01 6B) and the
        // value as field 2 (10 01).
        assertEquals("12050A016B1001", add(2, Map.of("k", 1)));
        // Doubles and floats are little-endian and fixed width, under wire types 1 (09) and 5
        // (0D).
        assertEquals("09000000000000F03F", add(1, 1.0d));
        assertEquals("0D0000803F", add(1, 1.0f));
        // 300 is 0b100101100: the low seven bits, 0x2C, plus the continuation bit give AC, and the
        // remaining bits give 02.
        assertEquals("08AC02", add(1, 300));
        assertEquals("0801", add(1, true));
        assertEquals("0A020102", add(1, new byte[] {1, 2}));
        assertEquals("0803", add(1, Level.HIGH));
        assertEquals("0801", add(1, Color.GREEN));
        // 1 << 35 needs 36 bits, so it is written as five zero groups with continuation bits (80)
        // and a final 01.
        encoder.add(field(1, Encoding.DEFAULT), 1L << 35);
        assertEquals("08808080808001", written());
    }

    @Test
    public void zeroAndEmptyAreLeftOut() throws IOException {
        // None of these produce bytes, including -0.0f, the first enum constant and empty
        // collections.
        for (Object empty : new Object[] {null, "", 0, 0L, 0.0d, -0.0f, false, new byte[0], Color.RED, List.of(), Map.of()}) {
            assertEquals("", add(1, empty));
        }
    }

    @Test
    public void intsAndLongsUnderEachEncoding() throws IOException {
        // Under DEFAULT a negative int takes five bytes (FFFFFFFF0F), while a negative long takes
        // ten.
        encoder.encodeInt(field(1, Encoding.DEFAULT), 300, true);
        encoder.encodeInt(field(1, Encoding.DEFAULT), -1, true);
        assertEquals("08AC0208FFFFFFFF0F", written());
        // SIGNED uses zigzag: -1 becomes 1, 1 becomes 2, and -2L becomes 3.
        encoder.encodeInt(field(1, Encoding.SIGNED), -1, true);
        encoder.encodeInt(field(1, Encoding.SIGNED), 1, true);
        assertEquals("08010802", written());
        // FIXED writes ints with wire type 5 (tag 2 gives 15) and four little-endian bytes, and
        // longs with wire type 1 and eight bytes.
        encoder.encodeInt(field(2, Encoding.FIXED), 1, true);
        assertEquals("1501000000", written());
        encoder.encodeLong(field(1, Encoding.DEFAULT), -1L, true);
        assertEquals("08FFFFFFFFFFFFFFFFFF01", written());
        encoder.encodeLong(field(1, Encoding.SIGNED), -2L, true);
        assertEquals("0803", written());
        encoder.encodeLong(field(1, Encoding.FIXED), 1L, true);
        assertEquals("090100000000000000", written());
    }

    @Test
    public void nestedAndValueEncoders() throws IOException {
        // A registered ObjectEncoder makes the value a nested message: 12 02, then its own field
        // 08 05.
        objects.put(Point.class, (value, context) -> ((ObjectEncoderContext) context).add(field(1, Encoding.DEFAULT), 5));
        assertEquals("12020805", add(2, new Point()));
        objects.put(Point.class, (value, context) -> { });
        // A nested message that writes nothing is left out on its own, but inside a list it is
        // kept as an empty entry, 12 00.
        assertEquals("", add(2, new Point()));
        assertEquals("1200", add(2, List.of(new Point())));

        // A ValueEncoder turns the object into a single value under the field's tag, here the
        // string ab.
        values.put(Name.class, (value, context) -> context.add("ab"));
        assertEquals("0A026162", add(1, new Name()));
        values.put(Twice.class, (value, context) -> context.add(true).add(true));
        // A second value in the same ValueEncoder call throws, but the first true was already
        // written, so 0801 is still in the stream.
        EncodingException second = assertThrows(EncodingException.class, () -> add(1, new Twice()));
        assertEquals("Cannot encode a second value in the ValueEncoderContext", second.getMessage());
        assertEquals("0801", written());
    }

    @Test
    public void fieldsWithoutProtobufAndUnknownValuesThrow() {
        FieldDescriptor plain = FieldDescriptor.builder("plain").build();
        // A field without the ProtobufImpl property cannot be written whatever the value type. A
        // value type with no registered encoder also throws.
        assertThrows(EncodingException.class, () -> encoder.add(plain, 5));
        assertThrows(EncodingException.class, () -> encoder.add(plain, "s"));
        assertThrows(EncodingException.class, () -> encoder.add(plain, true));
        assertThrows(EncodingException.class, () -> add(1, new Object()));
    }

    @Test
    public void schemasLoadAndRefuseToEncode() {
        ObjectEncoder[] schemas = {ProtoSchema3A.INSTANCE, ProtoSchema3B.INSTANCE, ProtoSchema3C.INSTANCE, ProtoSchema3D.INSTANCE,
            ProtoSchema4.INSTANCE, ProtoSchema5.INSTANCE, ProtoSchema6A.INSTANCE, ProtoSchema6B.INSTANCE, ProtoSchema7.INSTANCE};
        for (ObjectEncoder schema : schemas) {
            // Each schema instance throws when asked to encode a plain String.
            assertThrows(EncodingException.class, () -> schema.encode("v", encoder));
        }
    }

    @Test
    public void compactMapIterates() {
        CompactMap map = new CompactMap();
        for (int i = 0; i < 5; i++) map.put("k" + i, i);
        // Putting an existing key replaces its value but keeps its place in iteration order.
        map.put("k0", 10);
        assertEquals(List.of("k0", "k1", "k2", "k3", "k4"), new ArrayList<>(map.keySet()));
        assertEquals(List.of(10, 1, 2, 3, 4), new ArrayList<>(map.values()));
        Map.Entry first = (Map.Entry) map.entrySet().iterator().next();
        assertEquals("k0", first.getKey());
        assertEquals(10, first.getValue());
        assertEquals(3, map.get("k3"));
        assertEquals(5, map.size());
    }

    @Test
    public void compactMapIteratorRemovesAndFailsFast() {
        CompactMap map = new CompactMap();
        for (int i = 0; i < 5; i++) map.put("k" + i, i);
        List<Object> visited = new ArrayList<>();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            visited.add(key);
            // Removing during iteration still visits every key once, in insertion order.
            if (key.equals("k1") || key.equals("k2") || key.equals("k4")) it.remove();
        }
        assertEquals(List.of("k0", "k1", "k2", "k3", "k4"), visited);
        assertEquals(List.of("k0", "k3"), new ArrayList<>(map.keySet()));
        // A second remove for the same next throws IllegalStateException.
        assertThrows(IllegalStateException.class, it::remove);

        Iterator values = map.values().iterator();
        values.next();
        // A put after the iterator was made makes both next and remove throw
        // ConcurrentModificationException.
        map.put("k5", 5);
        assertThrows(ConcurrentModificationException.class, values::next);
        assertThrows(ConcurrentModificationException.class, values::remove);
        Iterator empty = new CompactMap().entrySet().iterator();
        assertFalse(empty.hasNext());
        assertThrows(java.util.NoSuchElementException.class, empty::next);
    }

    @Test
    public void arrayUtilFillsNull() {
        Object[] slots = {1, 2, 3, 4};
        // The range runs from inclusive to exclusive, so indexes 1 and 2 become null.
        ArrayUtil.fillNull(slots, 1, 3);
        assertArrayEquals(new Object[] {1, null, null, 4}, slots);
        // A reversed range does not throw and leaves index 3 in place.
        ArrayUtil.fillNull(slots, 3, 1);
        assertEquals(4, slots[3]);
    }

    @Test
    public void exceptionRethrowerThrowsStoredFailure() {
        IOException failure = new IOException("x");
        // The stored IOException is thrown itself, not wrapped. An argument that is not an e5.d_2,
        // such as a String, returns without throwing.
        assertSame(failure, assertThrows(IOException.class, () -> ExceptionRethrower.throwIfFailed(new e5.d_2(failure))));
        ExceptionRethrower.throwIfFailed("value");
    }

    @Test
    public void throwableSuppressorAddsOthersOnly() {
        Exception main = new Exception("main");
        Exception other = new Exception("other");
        ThrowableSuppressor.addSuppressed(main, other);
        // Adding an exception to itself is skipped, but a null argument still throws
        // NullPointerException.
        ThrowableSuppressor.addSuppressed(main, main);
        assertArrayEquals(new Throwable[] {other}, main.getSuppressed());
        assertThrows(NullPointerException.class, () -> ThrowableSuppressor.addSuppressed(main, null));
    }
}
