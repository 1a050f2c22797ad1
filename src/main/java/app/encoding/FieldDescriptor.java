/*
 * Immutable pair of a name and a property map that identifies a field during encoding. Two
 * descriptors are equal only when both the name and the map are equal, and hashCode combines the
 * same two parts.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public static FieldDescriptor of(String name) {
        // Gives a descriptor with no properties, so it equals any other descriptor with the same
        // name and an empty map.
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor that = (FieldDescriptor) o;
        return this.name.equals(that.name) && this.properties.equals(that.properties);
    }

    public int hashCode() {
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    public String toString() {
        // Only the map's values are printed, not its keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
