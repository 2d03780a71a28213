// Stand-in for Firebase's encoders library (not served): writes an object's fields to a context.
package com.google.firebase.encoders;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object value, Object dataEncoderContext) throws IOException;
}
