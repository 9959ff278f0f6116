// Stand-in for Brigadier's CommandNode: a node of the command tree with its children and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Command<S> command;

    protected CommandNode(Command<S> command) {
        this.command = command;
    }

    public Command<S> getCommand() {
        return command;
    }

    public abstract String getName();

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public void addChild(CommandNode<S> node) {
        // Same name replaces here; Brigadier merges the two nodes.
        children.put(node.getName(), node);
    }

    /** Stand-in helper: reads this node's part of the input; false if it does not match there. */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments);
}
