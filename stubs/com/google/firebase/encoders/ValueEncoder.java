// Stand-in for Firebase's encoders library (not served): writes a value as one primitive.
package com.google.firebase.encoders;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object value, ValueEncoderContext context) throws IOException;
}
