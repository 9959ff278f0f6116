// Stand-in for Minecraft's DimensionArgument (class_2181): a dimension id in a command, looked up as the server's
// level.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2181 implements ArgumentType<class_2960> {
    /** dimension */
    public static class_2181 method_9288() { return new class_2181(); }

    @Override
    public class_2960 parse(StringReader reader) {
        int start = reader.getCursor();
        // This loop also takes uppercase letters and '+' into the id, where the game's
        // resource-location reading stops at them.
        while (reader.canRead() && (StringReader.isAllowedInUnquotedString(reader.peek()) || reader.peek() == ':' || reader.peek() == '/')) {
            reader.setCursor(reader.getCursor() + 1);
        }
        return new class_2960(reader.getString().substring(start, reader.getCursor()));
    }

    /** getDimension */
    public static class_3218 method_9289(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_2960 id = context.getArgument(name, class_2960.class);
        class_3218 level = context.getSource().method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, id));
        if (level == null) {
            throw new CommandSyntaxException("Unknown dimension: " + id);
        }
        return level;
    }
}
