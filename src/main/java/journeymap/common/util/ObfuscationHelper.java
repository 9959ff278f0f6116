package journeymap.common.util;

/**
 * Loader-specific help with the game's mapped names; nothing in the mod asks it anything.
 */
public interface ObfuscationHelper {
}
