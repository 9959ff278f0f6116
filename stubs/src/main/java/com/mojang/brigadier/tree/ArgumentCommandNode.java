// Stand-in for Brigadier's ArgumentCommandNode: a named argument parsed by its type.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command) {
        super(command);
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        // Brigadier lets the type's CommandSyntaxException propagate; here it gives false, as does
        // a parse that reads nothing.
        try {
            T value = type.parse(reader);
            if (reader.getCursor() > start) {
                arguments.put(name, value);
                return true;
            }
        } catch (CommandSyntaxException e) {
            // no match at this position
        }
        return false;
    }
}
