package journeymap.client.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2165;

/**
 * A sub-command of the client command /jmc, found by its name.
 */
public interface JMCommand
{
    String getName();

    /**
     * The args are the words after the sub-command name, and there may be none.
     */
    int execute(class_2165 sender, String[] args) throws CommandSyntaxException;

    String getUsage(class_2165 sender);
}
