/*
 * Names the three ways an int field can be written in protobuf.
 */
package proto.encoding;

/**
 * Int encodings; ProtobufDataEncoder reads the ordinals, so the order is fixed: varint, zigzag
 * varint, fixed width.
 */
public enum Encoding {
    DEFAULT,
    SIGNED,
    FIXED
}
