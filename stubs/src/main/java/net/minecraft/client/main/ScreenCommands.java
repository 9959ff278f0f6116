// Stand-in game part: the screen, click, drag, type, press and scroll commands on the current screen.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.class_437;
import net.minecraft.class_7529;

public final class ScreenCommands {
    private static final Map<String, String> PLAIN_NAMES = Map.of("class_4185", "Button", "class_342", "EditBox",
            "class_7940", "MultiLineTextWidget", "class_339", "Widget");
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "tab", 258, "backspace", 259,
            "delete", 261, "right", 262, "left", 263, "down", 264, "up", 265);
    private static double mouseX = -1;
    private static double mouseY = -1;

    private ScreenCommands() {
    }

    /** Runs one of the screen commands; false when the command is not one of them. */
    public static boolean run(String command, String args) {
        if (!List.of("screen", "click", "drag", "type", "press", "scroll").contains(command)) {
            return false;
        }
        class_310 minecraft = class_310.method_1551();
        class_437 screen = minecraft.field_1755;
        if (screen == null) {
            System.out.println(command.equals("screen") ? "No screen is open. The HUD:" : "No screen is open.");
            if (command.equals("screen")) ClientCommands.hud();
            return true;
        }
        String arg = args == null ? "" : args.trim();
        switch (command) {
            case "screen" -> print(minecraft, screen);
            case "click" -> click(screen, arg);
            case "drag" -> drag(minecraft, screen, arg);
            case "type" -> {
                for (char c : arg.toCharArray()) {
                    screen.method_25400(c, 0);
                }
            }
            case "press" -> {
                Integer key = KEYS.get(arg.toLowerCase(Locale.ROOT));
                if (key == null) {
                    System.out.println("Unknown key: " + arg + " (keys: " + String.join(", ", KEYS.keySet()) + ")");
                } else {
                    // The key goes to the screen with scan code and modifiers of 0, and without
                    // Fabric's screen keyboard events, which the game's keyboard handler fires
                    // around keyPressed.
                    screen.method_25404(key, 0, 0);
                }
            }
            default -> {
                try {
                    double x = mouseX >= 0 ? mouseX : screen.field_22789 / 2.0;
                    double y = mouseY >= 0 ? mouseY : screen.field_22790 / 2.0;
                    // The screen's scroll handler is called directly, without the Fabric screen
                    // mouse scroll events that the game's mouse handler fires around it.
                    screen.method_25401(x, y, Double.parseDouble(arg));
                } catch (NumberFormatException e) {
                    System.out.println("Usage: scroll N");
                }
            }
        }
        return true;
    }

    /** One frame of the screen at the last mouse position, as the host draws it each frame. */
    static class_332 render(class_310 minecraft, class_437 screen) {
        class_332 graphics = new class_332(minecraft);
        // Only beforeRender is fired, with a delta of 0; the game also fires afterRender once the
        // screen has drawn. Until a command moves the mouse, the position is -1,-1.
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.beforeRender(screen).invoker().beforeRender(screen, graphics, (int) mouseX, (int) mouseY, 0f);
        screen.method_25394(graphics, (int) mouseX, (int) mouseY, 0f);
        return graphics;
    }

    private static void print(class_310 minecraft, class_437 screen) {
        class_332 graphics = render(minecraft, screen);
        System.out.println("Screen: " + screen.method_25440().getString() + " (" + typeName(screen.getClass()) + ")");
        for (class_339 widget : widgets(screen)) {
            System.out.println("  " + typeName(widget.getClass()) + " \"" + label(widget) + "\" at "
                    + widget.method_46426() + "," + widget.method_46427() + " " + widget.method_25368() + "x" + widget.method_25364()
                    + state(widget));
        }
        System.out.println("Text drawn:");
        for (class_332.Drawn drawn : graphics.drawn()) {
            if (drawn.kind().equals("text") || drawn.kind().equals("tooltip")) {
                System.out.println("  " + (drawn.kind().equals("tooltip") ? "tooltip " : "") + drawn.x() + "," + drawn.y() + " " + drawn.text());
            }
        }
    }

    private static void click(class_437 screen, String arg) {
        java.util.regex.Matcher at = java.util.regex.Pattern.compile("@(\\d+),(\\d+)( right)?").matcher(arg);
        if (at.matches()) {
            moveTo(Integer.parseInt(at.group(1)), Integer.parseInt(at.group(2)));
            int button = at.group(3) == null ? 0 : 1;
            // Unlike press and release, this path calls the screen directly and skips the Fabric
            // mouse events that the game fires around each click and release.
            screen.method_25402(mouseX, mouseY, button);
            screen.method_25406(mouseX, mouseY, button);
            return;
        }
        int n = 1;
        String text = arg;
        int space = arg.lastIndexOf(' ');
        if (space > 0 && arg.substring(space + 1).matches("\\d+")) {
            n = Integer.parseInt(arg.substring(space + 1));
            text = arg.substring(0, space);
        }
        String needle = text.toLowerCase(Locale.ROOT);
        int seen = 0;
        for (class_339 widget : widgets(screen)) {
            if (widget.field_22764 && label(widget).toLowerCase(Locale.ROOT).contains(needle) && ++seen == n) {
                moveTo(widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.method_25364() / 2.0);
                press(screen);
                release();
                return;
            }
        }
        System.out.println("No widget \"" + text + "\" (number " + n + ") on this screen.");
    }

    /** drag X1,Y1 X2,Y2: the left button goes down at the first point, the mouse handler moves it a few pixels at a
     * time to the second, a frame is drawn there and the button comes up. */
    private static void drag(class_310 minecraft, class_437 screen, String arg) {
        java.util.regex.Matcher at = java.util.regex.Pattern.compile("(\\d+),(\\d+) (\\d+),(\\d+)").matcher(arg);
        if (!at.matches()) {
            System.out.println("Usage: drag X1,Y1 X2,Y2");
            return;
        }
        moveTo(Integer.parseInt(at.group(1)), Integer.parseInt(at.group(2)));
        int toX = Integer.parseInt(at.group(3));
        int toY = Integer.parseInt(at.group(4));
        press(screen);
        int steps = (int) Math.max(1, Math.ceil(Math.max(Math.abs(toX - mouseX), Math.abs(toY - mouseY)) / 4));
        double fromX = mouseX, fromY = mouseY;
        for (int i = 1; i <= steps; i++) {
            double x = fromX + (toX - fromX) * i / steps, y = fromY + (toY - fromY) * i / steps;
            double dx = x - mouseX, dy = y - mouseY;
            moveTo(x, y);
            minecraft.field_1729.drag(0, x, y, dx, dy);
        }
        if (minecraft.field_1755 != null) {
            render(minecraft, minecraft.field_1755);
        }
        release();
    }

    /** The cursor goes to x, y (GUI pixels): the game's mouse handler holds it in window pixels and tells the screen. */
    private static void moveTo(double x, double y) {
        mouseX = x;
        mouseY = y;
        class_310 minecraft = class_310.method_1551();
        class_1041 window = minecraft.method_22683();
        minecraft.field_1729.setPos(x * window.method_4480() / window.method_4486(), y * window.method_4507() / window.method_4502());
    }

    /** The left button goes down at the mouse, as the game's mouse handler hands it to the screen. */
    private static void press(class_437 screen) {
        // Only allowMouseClick is fired; the game's mouse handler also fires beforeMouseClick and
        // afterMouseClick around the screen's handler.
        if (net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, mouseX, mouseY, 0)) {
            screen.method_25402(mouseX, mouseY, 0);
        }
    }

    /** The left button comes up at the mouse, over the screen open by then. */
    private static void release() {
        class_437 now = class_310.method_1551().field_1755;
        if (now != null) {
            // Only beforeMouseRelease is fired, so no allowMouseRelease can cancel the release and
            // no afterMouseRelease follows, unlike in the game.
            net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents.beforeMouseRelease(now).invoker().beforeMouseRelease(now, mouseX, mouseY, 0);
            now.method_25406(mouseX, mouseY, 0);
        }
    }

    /** The widgets on the screen, those inside lists and list rows included, in order. */
    private static List<class_339> widgets(class_4069 container) {
        List<class_339> found = new ArrayList<>();
        for (class_364 child : container.method_25396()) {
            if (child instanceof class_339 widget) {
                if (!found.contains(widget)) {
                    found.add(widget);
                }
            } else if (child instanceof class_350<?> list) {
                for (class_364 row : list.method_25396()) {
                    if (row instanceof class_4069 rowContainer) {
                        widgets(rowContainer).stream().filter(w -> !found.contains(w)).forEach(found::add);
                    }
                }
            } else if (child instanceof class_4069 inner) {
                widgets(inner).stream().filter(w -> !found.contains(w)).forEach(found::add);
            }
        }
        return found;
    }

    /** What the game shows of a widget's state: inactive, hidden, focused, an edit box's text, a toggle's check. */
    private static String state(class_339 widget) {
        String state = (widget.field_22763 ? "" : " inactive") + (widget.field_22764 ? "" : " hidden") + (widget.method_25370() ? " focused" : "");
        if (widget instanceof class_342 box) {
            return state + " value=\"" + box.method_1882() + "\"";
        }
        if (widget instanceof class_7529 box) {
            return state + " value=\"" + box.method_44405().replace("\n", "\\n") + "\"";
        }
        try {
            return state + " checked=" + widget.getClass().getMethod("getToggled").invoke(widget);
        } catch (ReflectiveOperationException e) {
            return state;
        }
    }

    /** The message, or for a widget without one (an image) its tooltip. */
    private static String label(class_339 widget) {
        String message = widget.method_25369().getString();
        return message.isEmpty() && widget.method_51254() != null ? widget.method_51254().message().getString() : message;
    }

    private static String typeName(Class<?> type) {
        while (type.getSimpleName().isEmpty()) {
            type = type.getSuperclass();
        }
        return PLAIN_NAMES.getOrDefault(type.getSimpleName(), type.getSimpleName());
    }
}
