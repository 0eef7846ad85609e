/*
 * Stand-in for the game's entity under its intermediary name: its removal reasons.
 */
package net.minecraft;

public class class_1297 {
    public enum class_5529 {
        KILLED,
        DISCARDED
    }
}
