// Stand-in for Flutter's binary message handler.
package plugin;

import callbacks.BinaryReply;

import java.nio.ByteBuffer;

public interface MessageWriter {
    void writeBuffer(ByteBuffer buffer, BinaryReply reply);
}
