/*
 * Stand-in for the game's client level under its intermediary name, empty.
 */
package net.minecraft;

public class class_638 {
}
