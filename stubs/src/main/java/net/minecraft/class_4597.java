// Stand-in for Minecraft's MultiBufferSource (class_4597) and its BufferSource (class_4598), which keeps what is drawn into it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class class_4598 implements class_4597 {
        /** Stand-in helper: what was drawn into these buffers, in order (the game would draw it at the end of the pass). */
        public final List<class_332.Drawn> drawn = new ArrayList<>();
    }
}
