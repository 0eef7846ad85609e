/*
 * Stand-in for the game's client level, empty.
 */
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
