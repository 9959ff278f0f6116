package journeymap.common.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1923;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LoadedChunksToPointsTest {
    @Test
    void ringOfChunksTracesToOneSquareWithOneHole() {
        Set<Long> cells = new HashSet<>();
        for (int x = 0; x < 3; x++)
            for (int z = 0; z < 3; z++)
                if (x != 1 || z != 1) cells.add(class_1923.method_8331(x, z));
        cells.add(class_1923.method_8331(10, 10));

        List<LoadedChunksToPoints.Polygon> polygons = LoadedChunksToPoints.trace(cells);

        assertEquals(2, polygons.size());
        LoadedChunksToPoints.Polygon ring = polygons.stream().filter(p -> !p.holes().isEmpty()).findFirst().orElseThrow();
        assertEquals(Set.of(class_1923.method_8331(0, 0), class_1923.method_8331(48, 0), class_1923.method_8331(48, 48), class_1923.method_8331(0, 48)),
                Set.copyOf(ring.outerArea().points()));
        assertEquals(Set.of(class_1923.method_8331(16, 16), class_1923.method_8331(32, 16), class_1923.method_8331(32, 32), class_1923.method_8331(16, 32)),
                Set.copyOf(ring.holes().get(0).points()));
    }
}
