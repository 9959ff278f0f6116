// Stand-in for Minecraft's SpriteContents (class_7764): a sprite's image and its mip levels.
package net.minecraft;

import journeymap.common.mixin.client.SpriteContentsAccessor;

public class class_7764 implements SpriteContentsAccessor {
    /** byMipLevel: index 0 is the sprite's own image. */
    class_1011[] field_40540;

    @Override
    public class_1011[] getByMipLevel() { return field_40540; }
}
