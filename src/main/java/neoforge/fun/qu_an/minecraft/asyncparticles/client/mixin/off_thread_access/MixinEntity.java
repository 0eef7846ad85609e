/*
 * Keeps entity construction and removal from happening directly on the particle thread. Entering
 * the constructor there is only reported to Diagnostic. remove and setRemoved are cancelled and
 * replayed through the client task queue with the same reason. The replay goes through shadowed
 * methods, so it calls the entity's own method again.
 */
package neoforge.fun.qu_an.minecraft.asyncparticles.client.mixin.off_thread_access;

import neoforge.fun.qu_an.minecraft.asyncparticles.client.core.Diagnostic;
import neoforge.fun.qu_an.minecraft.asyncparticles.client.util.ThreadUtil;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Entity.class, priority = 500)
public abstract class MixinEntity {
    @Inject(method = "<init>", at = @At(value = "HEAD"))
    private static void injectInit(CallbackInfo ci) {
        // This only reports; construction carries on whether or not the check passes.
        if (ThreadUtil.isOnParticleThread()) {
            Diagnostic.wtfEntityInit();
        }
    }

    @Shadow
    public abstract void setRemoved(Entity.RemovalReason removalReason);

    @Shadow
    public abstract void remove(Entity.RemovalReason removalReason);

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void wrapRemove(Entity.RemovalReason removalReason, CallbackInfo ci) {
        if (ThreadUtil.isOnParticleThread()) {
            // The queued call re-enters this injector. Where isOnParticleThread is false, it
            // passes through and the removal runs.
            ThreadUtil.enqueueClientTask(() -> remove(removalReason));
            // Cancelling at HEAD skips the entire original body, so no part of the removal happens
            // on the particle thread.
            ci.cancel();
        }
    }

    @Inject(method = "setRemoved", at = @At("HEAD"), cancellable = true)
    private void wrapSetRemoved(Entity.RemovalReason removalReason, CallbackInfo ci) {
        if (ThreadUtil.isOnParticleThread()) {
            // The replay works the same way as wrapRemove, but it calls setRemoved.
            ThreadUtil.enqueueClientTask(() -> setRemoved(removalReason));
            ci.cancel();
        }
    }
}
