/*
 * A value of map kind, optional vertical slice and dimension. Its fields are final, and equals and
 * hashCode compare by value, so it can serve as a map key.
 */
package journeymap.client.model.map;

import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * A kind of map of one dimension: its name and, for underground maps, the 16-block slice.
 */
public class MapType {
    public enum Name {
        day, night, underground, topo, biome
    }

    public final Name name;
    public final Integer vSlice;
    public final class_5321<class_1937> dimension;

    private MapType(Name name, Integer vSlice, class_5321<class_1937> dimension) {
        this.name = name;
        // The slice is kept only for underground maps. from(day, 5, dim) stores null, so the
        // result equals day(dim).
        this.vSlice = name == Name.underground ? vSlice : null;
        this.dimension = dimension;
    }

    public static MapType from(Name name, Integer vSlice, class_5321<class_1937> dimension) {
        return new MapType(name, vSlice, dimension);
    }

    public static MapType day(class_5321<class_1937> dimension) {
        return new MapType(Name.day, null, dimension);
    }

    public boolean isUnderground() {
        return name == Name.underground;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MapType other && name == other.name && Objects.equals(vSlice, other.vSlice) && dimension == other.dimension;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, vSlice, dimension);
    }

    @Override
    public String toString() {
        // For example, "underground/3@minecraft:overworld" or "day@minecraft:the_nether".
        return name + (vSlice == null ? "" : "/" + vSlice) + "@" + dimension.method_29177();
    }
}
