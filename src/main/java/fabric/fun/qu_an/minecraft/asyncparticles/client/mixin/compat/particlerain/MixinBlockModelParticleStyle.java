/*
 * Moves one particle style's spawn call off the particle thread. When spawn is entered there, the
 * whole call is handed to the client task queue instead of running in place; on any other thread
 * it runs unchanged.
 */
package fabric.fun.qu_an.minecraft.asyncparticles.client.mixin.compat.particlerain;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import fabric.fun.qu_an.minecraft.asyncparticles.client.util.ThreadUtil;

import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;

import pigcart.particlerain.config.ParticleData;

@Mixin(targets = "pigcart.particlerain.config.ParticleData$ParticleStyle$2", remap = false)
public class MixinBlockModelParticleStyle {
    @WrapMethod(method = "spawn")
    private void wrapSpawn(class_638 level, double x, double y, double z, ParticleData data, Operation<Void> original) {
        if (ThreadUtil.isOnParticleThread()) {
            // The lambda captures all five arguments so the deferred call sees the same values. On
            // this path the wrapper returns before the original spawn has run.
            ThreadUtil.enqueueClientTask(() -> original.call(level, x, y, z, data));
        } else {
            original.call(level, x, y, z, data);
        }
    }
}
