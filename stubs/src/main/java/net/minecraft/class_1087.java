// Stand-in for Minecraft's BakedModel (class_1087): a block model's faces.
package net.minecraft;

import java.util.List;

public interface class_1087 {
    /** getQuads */
    List<class_777> method_4707(class_2680 state, class_2350 direction, class_5819 random);
}
