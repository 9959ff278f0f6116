// Stand-in for Minecraft's Commands (class_2170): the server's command tree, here tp to a location and execute in a
// dimension (both for permission level 2, as the game's), and running a command line for a source.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("tp")
                .then(RequiredArgumentBuilder.<class_2168, String>argument("location", StringArgumentType.greedyString()).executes(ctx -> {
                    class_2168 source = permitted(ctx.getSource());
                    // Plain numbers only; the game's tp also takes ~ and ^. Fewer than three parts
                    // or a bad number throws a RuntimeException.
                    String[] xyz = ctx.getArgument("location", String.class).trim().split("\\s+");
                    double x = Double.parseDouble(xyz[0]), y = Double.parseDouble(xyz[1]), z = Double.parseDouble(xyz[2]);
                    class_3222 player = source.method_9207();
                    // Sets yaw and pitch to 0; the game's tp to a location keeps the rotation.
                    player.method_14251(source.method_9225(), x, y, z, 0f, 0f);
                    source.method_9226(() -> class_2561.method_43470("Teleported " + player.method_7334().getName() + " to " + x + ", " + y + ", " + z), true);
                    return 1;
                })));
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("execute")
                .then(LiteralArgumentBuilder.<class_2168>literal("in")
                        .then(RequiredArgumentBuilder.<class_2168, class_2960>argument("dimension", class_2181.method_9288())
                                .then(LiteralArgumentBuilder.<class_2168>literal("run")
                                        .then(RequiredArgumentBuilder.<class_2168, String>argument("command", StringArgumentType.greedyString())
                                                .executes(ctx -> dispatcher.execute(ctx.getArgument("command", String.class),
                                                        permitted(ctx.getSource()).method_9227(class_2181.method_9289(ctx, "dimension")))))))));
    }

    /** The game leaves commands of level 2 out of the tree of a player below it. */
    private static class_2168 permitted(class_2168 source) throws CommandSyntaxException {
        if (!source.method_9259(2)) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return source;
    }

    /** performPrefixedCommand: runs the line (a leading "/" dropped); a failure is told to the source. */
    public int method_44252(class_2168 source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException | RuntimeException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }
}
