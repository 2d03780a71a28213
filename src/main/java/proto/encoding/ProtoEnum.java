/*
 * Lets an enum choose the number written for each constant.
 */
package proto.encoding;

/**
 * An enum with its own protobuf numbers instead of its ordinals.
 */
public interface ProtoEnum {
    int getNumber();
}
