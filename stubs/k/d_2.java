// Stand-in for an encoders helper known only by its short name: annotation property maps and the
// error for a value no encoder takes.
package k;

import com.google.firebase.encoders.EncodingException;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    public static Map h(Class type, Annotation annotation) {
        Map map = new HashMap();
        map.put(type, annotation);
        return map;
    }

    public static Map m(Map map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static RuntimeException d(Object value) {
        return new EncodingException("No encoder for " + value);
    }
}
