/*
 * Logs each distinct message text once per run through a Log4j logger named by the mod id: at warn
 * level, or at error level with a throwable.
 */
package journeymap.client.log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import journeymap.common.JM;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs a message only the first time it is seen.
 */
public class JMLogger
{
    private static final Logger LOGGER = LogManager.getLogger(JM.MOD_ID);
    /**
     * Both methods share this set, so a text logged by one is silenced for the other. Entries are
     * never removed.
     */
    private static final Set<String> logged = Collections.synchronizedSet(new HashSet<>());

    public static void logOnce(String text)
    {
        if (logged.add(text))
        {
            LOGGER.warn(text);
        }
    }

    public static void throwLogOnce(String text, Throwable t)
    {
        if (logged.add(text))
        {
            LOGGER.error(text, t);
        }
    }
}
