// Stand-in for Fabric loader's ModOrigin: the paths a mod was loaded from.
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

@FunctionalInterface
public interface ModOrigin {
    List<Path> getPaths();
}
