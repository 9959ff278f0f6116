/*
 * Replaces class_528.class_4272.method_20169 with a DeleteWorldConfirmScreen whose callback
 * receives two flags: whether to delete, and whether to delete map data too. On confirmation it
 * shows a class_435 and calls the shadowed method_33685. It then removes the mod's world directory
 * keyed by method_248, or logs that the map data is kept. Whichever way the dialog is answered,
 * the callback finally returns to field_19137.
 */
package journeymap.common.mixin.client;

import journeymap.client.io.FileHandler;
import journeymap.client.ui.dialog.DeleteWorldConfirmScreen;
import journeymap.common.Journeymap;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_34;
import net.minecraft.class_435;
import net.minecraft.class_5244;
import net.minecraft.class_526;
import net.minecraft.class_528;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Allow re-routing the "delete world" button to our
 * own dialog, and add the option to not delete our map data.
 */
@Mixin(class_528.class_4272.class)
public abstract class WorldSelectionListMixin {

    @Shadow @Final private class_310 field_19136;

    @Shadow @Final private class_526 field_19137;

    @Shadow @Final private class_34 field_19138;

    @Shadow public abstract void method_33685();

    /**
     * With require = 0, a missing target method does not stop the game from loading. The injection
     * simply does not apply, and the original delete behaviour stays.
     */
    @Inject(at = @At("HEAD"), method = "method_20169()V", cancellable = true, require = 0)
    public void deleteWorld(CallbackInfo ci) {
        this.field_19136.method_1507(new DeleteWorldConfirmScreen((doDelete, deleteMapData) -> {
            if (doDelete) {
                this.field_19136.method_1507(new class_435(true));
                this.method_33685();
                if (deleteMapData) {
                    Journeymap.getLogger().info("Deleting map data for world: {}", this.field_19138.method_252());
                    // The directory is looked up by method_248, not by the method_252 value used
                    // in the log and the warning text, and it is deleted only after method_33685
                    // has run.
                    FileHandler.deleteJMWorldDirForLevelId(this.field_19138.method_248());
                } else {
                    Journeymap.getLogger().info("Deleting world, but saving map data for: {}", this.field_19138.method_252());
                }
            }
            this.field_19136.method_1507(this.field_19137);
        }, class_2561.method_43471("selectWorld.deleteQuestion"),
                class_2561.method_43469("selectWorld.deleteWarning",
                        this.field_19138.method_252()),
                class_2561.method_43471("selectWorld.deleteButton"),
                class_5244.field_24335,
                DeleteWorldConfirmScreen.getCheckBox()
        ));
        // Cancelling at HEAD skips the original body, so any deletion happens only inside the
        // dialog callback above.
        ci.cancel();
    }
}
