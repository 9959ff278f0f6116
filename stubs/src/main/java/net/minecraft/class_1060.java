// Stand-in for Minecraft's TextureManager (class_1060): the textures registered by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> byPath = new HashMap<>();

    /** register: a texture put under an id in place of another closes the other. */
    public void method_4616(class_2960 id, class_1044 texture) {
        // Never calls the texture's load, unlike the game's register.
        class_1044 old = byPath.put(id, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    /** release: frees the GL id of the texture under the id (the game keeps the entry). */
    public void method_4615(class_2960 id) {
        class_1044 texture = byPath.get(id);
        if (texture != null) {
            texture.method_4528();
        }
    }
}
