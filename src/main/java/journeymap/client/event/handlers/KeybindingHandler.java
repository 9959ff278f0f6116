package journeymap.client.event.handlers;

/**
 * The mod's key mappings and what they do. The mappings come with the screens and map views they
 * open.
 */
public class KeybindingHandler
{
}
