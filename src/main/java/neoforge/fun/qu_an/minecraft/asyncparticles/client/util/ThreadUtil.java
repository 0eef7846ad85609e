/*
 * Knows the particle thread by its name, and queues tasks for the client thread.
 */
package neoforge.fun.qu_an.minecraft.asyncparticles.client.util;

import net.minecraft.client.Minecraft;

public final class ThreadUtil {
    public static final String PARTICLE_THREAD_NAME = "Particle Thread";

    public static boolean isOnParticleThread() {
        return PARTICLE_THREAD_NAME.equals(Thread.currentThread().getName());
    }

    public static void enqueueClientTask(Runnable task) {
        Minecraft.getInstance().execute(task);
    }
}
