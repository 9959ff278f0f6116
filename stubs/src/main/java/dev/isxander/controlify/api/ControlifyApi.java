// Stand-in for Controlify's ControlifyApi: the input mode in use and the current controller.
package dev.isxander.controlify.api;

import java.util.Optional;

import dev.isxander.controlify.controller.ControllerEntity;

public interface ControlifyApi {
    InputMode currentInputMode();

    Optional<ControllerEntity> getCurrentController();

    enum InputMode {
        KEYBOARD_MOUSE, CONTROLLER;

        public boolean isController() {
            return this == CONTROLLER;
        }
    }
}
