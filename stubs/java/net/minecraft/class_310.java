package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Stand-in for Minecraft's client: one world, the local player at the origin and a fixed scaled
 * window. run() takes commands, one a line, and plays them as client ticks and HUD frames.
 */
public class class_310 {
    private static class_310 instance;

    public final class_1937 field_1687 = new class_1937();
    public final class_1657 field_1724 = new class_1657(field_1687, "Player", class_243.field_1353);
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(427, 240);

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public static void run(BufferedReader in, PrintStream out) throws IOException, InterruptedException {
        instance = new class_310();
        instance.field_1687.players.add(instance.field_1724);
        for (String line; (line = in.readLine()) != null; ) {
            try {
                instance.command(line.trim().split("\\s+"), out);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                out.println("error: " + e.getMessage());
            }
        }
    }

    private void command(String[] a, PrintStream out) throws InterruptedException {
        switch (a[0]) {
            case "" -> { }
            case "add" -> field_1687.players.add(new class_1657(field_1687, a[1], vec(a)));
            case "remove" -> field_1687.players.remove(player(a[1]));
            case "pos" -> player(a[1]).pos = vec(a);
            case "look" -> player(a[1]).look = vec(a);
            case "shield" -> player(a[1]).blocking = a[2].equals("on");
            case "swing" -> player(a[1]).swingHand();
            case "jump" -> player(a[1]).jump();
            case "tick" -> {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                    // 20 ticks a second on the wall clock, which the mod times actions by.
                    Thread.sleep(50);
                    List.copyOf(field_1687.players).forEach(class_1657::tick);
                    ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this));
                }
            }
            case "hud" -> {
                class_332 context = new class_332();
                HudRenderCallback.EVENT.listeners.forEach(listener -> listener.onHudRender(context, freeze -> 1.0F));
                context.drawn.forEach(out::println);
            }
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    private class_1657 player(String name) {
        return field_1687.players.stream().filter(p -> p.method_5477().getString().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no player " + name));
    }

    /** The x y z after a command's player name. */
    private static class_243 vec(String[] a) {
        return new class_243(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
    }
}
