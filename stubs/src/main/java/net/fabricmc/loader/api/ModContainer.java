// Stand-in for Fabric loader's ModContainer: a loaded mod, its metadata and where its files are.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

import java.nio.file.Path;
import java.util.List;

public class ModContainer {
    private final ModMetadata metadata;
    private final Path root;

    public ModContainer(ModMetadata metadata, Path root) {
        this.metadata = metadata;
        this.root = root;
    }

    public ModMetadata getMetadata() {
        return metadata;
    }

    /** The mod's root folder (the classpath folder or jar holding its fabric.mod.json). */
    public Path getRoot() {
        return root;
    }

    public ModOrigin getOrigin() {
        return () -> List.of(root);
    }
}
