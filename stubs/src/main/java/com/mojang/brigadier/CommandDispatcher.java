// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes; parses a line and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new LiteralCommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Parses the whole input down one path of the tree and runs that path's last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> last = match(root, new StringReader(input), arguments);
        if (last == null || last.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return last.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Takes the first child, in the order added, that leads to a full match; real Brigadier
     * prefers a matching literal over argument nodes and compares every parse.
     */
    private CommandNode<S> match(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(arguments);
            if (!child.parse(reader, parsed)) {
                continue;
            }
            if (!reader.canRead()) {
                arguments.putAll(parsed);
                return child;
            }
            if (reader.peek() != ' ') {
                continue;
            }
            reader.setCursor(reader.getCursor() + 1);
            CommandNode<S> found = match(child, reader, parsed);
            if (found != null) {
                arguments.putAll(parsed);
                return found;
            }
        }
        reader.setCursor(start);
        return null;
    }
}
