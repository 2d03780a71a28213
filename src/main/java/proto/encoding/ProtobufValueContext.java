/*
 * Lets a ValueEncoder write one string or boolean for the field that ProtobufDataEncoder set
 * before calling it. Each add refuses a second value, marks the context written, then passes the
 * value with the stored field and inline flag to ProtobufDataEncoder. The cast on that call means
 * the wrapped context must be a ProtobufDataEncoder.
 */
package proto.encoding;

import java.io.IOException;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoderContext;

public final class ProtobufValueContext implements ValueEncoderContext {
    /**
     * Set by ProtobufDataEncoder before each ValueEncoder call and never changed here.
     */
    public FieldDescriptor fieldDescriptor;
    // Both modes write through ProtobufDataEncoder.
    public final int mode;
    /**
     * Reset to false by the caller before each ValueEncoder call; without that reset the next
     * field encoded through this context would throw.
     */
    public boolean written;
    public boolean inline;
    public final ObjectEncoderContext encoder;

    public ProtobufValueContext(ObjectEncoderContext objectEncoderContext, int i6) {
        this.mode = i6;
        this.written = false;
        this.inline = false;
        this.encoder = objectEncoderContext;
    }

    @Override
    public final ValueEncoderContext add(String str) throws IOException {
        switch (this.mode) {
            case 0:
                if (this.written) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                // Marked before the write, so it counts even when nothing is written, as for a
                // null string or, inline, an empty one.
                this.written = true;
                ((ProtobufDataEncoder) this.encoder).encodeValue(this.fieldDescriptor, str, this.inline);
                return this;
            default:
                if (this.written) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.written = true;
                ((ProtobufDataEncoder) this.encoder).encodeValue(this.fieldDescriptor, str, this.inline);
                return this;
        }
    }

    @Override
    public final ValueEncoderContext add(boolean z) throws IOException {
        switch (this.mode) {
            case 0:
                if (this.written) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                // Likewise an inline false writes nothing but still uses up the single value.
                this.written = true;
                ((ProtobufDataEncoder) this.encoder).encodeInt(this.fieldDescriptor, z ? 1 : 0, this.inline);
                return this;
            default:
                if (this.written) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.written = true;
                ((ProtobufDataEncoder) this.encoder).encodeInt(this.fieldDescriptor, z ? 1 : 0, this.inline);
                return this;
        }
    }
}
