// Stand-in for Controlify's ControlifyEntrypoint: what a mod's "controlify" entrypoint is told.
package dev.isxander.controlify.api.entrypoint;

import dev.isxander.controlify.api.ControlifyApi;

public interface ControlifyEntrypoint {
    void onControllersDiscovered(ControlifyApi controlify);

    void onControlifyInit(ControlifyApi controlify);

    void onControlifyPreInit(ControlifyApi controlify);
}
