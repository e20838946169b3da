package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext: keeps each text drawn, with its position and colour. */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("%d %d #%08X %s", x, y, color, text));
    }
}
