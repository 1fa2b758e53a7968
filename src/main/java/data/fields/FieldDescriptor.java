/*
 * Names a field together with a map of properties, and uses both for equality and hashing, so
 * descriptors with equal name and properties match as map keys.
 */
package data.fields;

import attribute.Attribute;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

    public final Map properties;
    public final String name;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Attribute toAttribute(String value) {
        return new Attribute(value, 1);
    }

    /**
     * Uses an empty immutable map, so the result equals any descriptor with the same name and an
     * empty map of any kind.
     */
    public static FieldDescriptor named(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) obj;
        return name.equals(other.name) && properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        // Prints only the property values, not their keys.
        return ("FieldDescriptor{" +
                "name=" + name +
                ", properties=" + properties.values() +
                '}'
        );
    }
}
