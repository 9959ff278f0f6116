package journeymap.client.event.handlers;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

/**
 * The mod's core shaders, registered with the game when resources load. There are none.
 */
public class ShaderRegistrationHandler
{
    /**
     * A shader entry: the format it registers with, and a callback run with the loaded result.
     */
    public record Shader(class_293 format, Consumer<class_5944> onLoad)
    {
    }

    /**
     * Immutable and empty, so registration iterates over nothing.
     */
    private static final Map<class_2960, Shader> shaders = Map.of();

    public static Map<class_2960, Shader> getShaders()
    {
        return shaders;
    }
}
