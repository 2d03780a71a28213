// Stand-in for Flutter's BinaryReply: the reply side of a binary message.
package callbacks;

public interface BinaryReply {
}
