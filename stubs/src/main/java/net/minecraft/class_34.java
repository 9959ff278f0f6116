// Stand-in for Minecraft's LevelSummary (class_34): a saved world as the world list shows it.
package net.minecraft;

public class class_34 {
    private final String levelId;
    private final String levelName;

    public class_34(String levelId, String levelName) {
        this.levelId = levelId;
        this.levelName = levelName;
    }

    /** getLevelId: the world's folder name under saves/ */
    public String method_248() {
        return levelId;
    }

    /** getLevelName */
    public String method_252() {
        // An empty name is returned as is here; Minecraft falls back to the level id.
        return levelName;
    }
}
