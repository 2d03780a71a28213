// Stand-in for Flutter's standard message codec: only the call that consumes a message.
package plugin;

import java.nio.ByteBuffer;

public final class StandardMessageCodec {
    // Marks the whole message as read.
    public static void writeBuffer(ByteBuffer buffer) {
        buffer.position(buffer.limit());
    }
}
