// Stand-in for Minecraft's SelectWorldScreen (class_526): the singleplayer world list screen, with its Delete and Cancel
// buttons.
package net.minecraft;

public class class_526 extends class_437 {
    /** lastScreen */
    protected final class_437 field_3221;
    private class_528 list;

    public class_526(class_437 lastScreen) {
        super(class_2561.method_43471("selectWorld.title"));
        this.field_3221 = lastScreen;
    }

    /**
     * Minecraft's screen also adds a search box and Play, Create, Edit and Re-Create buttons; this
     * stub builds only the list, Delete and Cancel.
     */
    @Override
    protected void method_25426() {
        this.list = this.method_37063(new class_528(this, this.field_22787, this.field_22787.field_1697));
        this.method_37063(class_4185.method_46430(class_2561.method_43471("selectWorld.delete"), b -> {
            if (this.list.method_25334() != null) {
                this.list.method_25334().method_20169();
            }
        }).method_46434(this.field_22789 / 2 - 154, this.field_22790 - 28, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24335, b -> this.field_22787.method_1507(this.field_3221))
                .method_46434(this.field_22789 / 2 + 4, this.field_22790 - 28, 150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
    }
}
