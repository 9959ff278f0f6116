// Stand-in for Fabric loader's Version: a mod's version string.
package net.fabricmc.loader.api;

public class Version {
    private final String version;

    public Version(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return version;
    }
}
