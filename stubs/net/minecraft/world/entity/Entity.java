/*
 * Stand-in for the game's entity: its removal reasons.
 */
package net.minecraft.world.entity;

public class Entity {
    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
