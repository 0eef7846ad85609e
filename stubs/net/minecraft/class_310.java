/*
 * Stand-in for the game client under its intermediary name.
 */
package net.minecraft;

import net.minecraft.client.Minecraft;

public class class_310 extends Minecraft {
    private static final class_310 INSTANCE = new class_310();

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
