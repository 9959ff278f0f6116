// Stand-in for Controlify's ScreenProcessor: handles controller input on one screen.
package dev.isxander.controlify.screenop;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.utils.HoldRepeatHelper;
import dev.isxander.controlify.virtualmouse.VirtualMouseBehaviour;

import net.minecraft.class_437;

public class ScreenProcessor<T extends class_437> {
    protected final T screen;
    private final List<ScreenControllerEventListener> listeners = new ArrayList<>();

    public ScreenProcessor(T screen) {
        this.screen = screen;
    }

    public void addEventListener(ScreenControllerEventListener listener) {
        listeners.add(listener);
    }

    /** One controller update on the screen: the listeners are told of the input. */
    public void onControllerUpdate(ControllerEntity controller) {
        // Only listeners here; Controlify's also moves focus between widgets.
        listeners.forEach(l -> l.onControllerInput(controller));
    }

    protected HoldRepeatHelper createHoldRepeatHelper() {
        return new HoldRepeatHelper(10, 3);
    }

    public VirtualMouseBehaviour virtualMouseBehaviour() {
        return VirtualMouseBehaviour.DEFAULT;
    }
}
