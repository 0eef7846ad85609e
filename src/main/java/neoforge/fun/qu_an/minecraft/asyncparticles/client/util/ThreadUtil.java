/*
 * Tells the mod's particle thread apart by its name and hands tasks to the game client's queue,
 * which runs them later on the client thread.
 */
package neoforge.fun.qu_an.minecraft.asyncparticles.client.util;

import net.minecraft.client.Minecraft;

public final class ThreadUtil {
    /** Whatever runs particle work names its thread with this. */
    public static final String PARTICLE_THREAD_NAME = "Particle Thread";

    public static boolean isOnParticleThread() {
        return PARTICLE_THREAD_NAME.equals(Thread.currentThread().getName());
    }

    public static void enqueueClientTask(Runnable task) {
        Minecraft.getInstance().execute(task);
    }
}
