// Stand-in for Firebase's encoders library (not served): a field name with its annotations.
package com.google.firebase.encoders;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    private final Map<Class<?>, Annotation> properties;

    private FieldDescriptor(String name, Map<Class<?>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    // The annotation of that type, or null when the field has none.
    public <T extends Annotation> T getProperty(Class<T> type) {
        return type.cast(properties.get(type));
    }

    public static final class Builder {
        private final String name;
        private final Map<Class<?>, Annotation> properties = new HashMap<>();

        Builder(String name) {
            this.name = name;
        }

        public Builder withProperty(Annotation property) {
            properties.put(property.annotationType(), property);
            return this;
        }

        public FieldDescriptor build() {
            return new FieldDescriptor(name, new HashMap<>(properties));
        }
    }
}
