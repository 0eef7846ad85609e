/*
 * Keeps entity construction and removal from happening directly on the particle thread. Entering
 * the constructor there is only reported to Diagnostic. The two removal entry points are cancelled
 * and replayed through the client task queue with the same reason. The replay goes through
 * shadowed methods, so it calls the entity's own method again.
 */
package fabric.fun.qu_an.minecraft.asyncparticles.client.mixin.off_thread_access;

import fabric.fun.qu_an.minecraft.asyncparticles.client.core.Diagnostic;
import fabric.fun.qu_an.minecraft.asyncparticles.client.util.ThreadUtil;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_1297.class, priority = 500)
public abstract class MixinEntity {
    @Inject(method = "<init>", at = @At(value = "HEAD"))
    private static void injectInit(CallbackInfo ci) {
        // This only reports; construction carries on whether or not the check passes.
        if (ThreadUtil.isOnParticleThread()) {
            Diagnostic.wtfEntityInit();
        }
    }

    @Shadow
    public abstract void method_31745(class_1297.class_5529 removalReason);

    @Shadow
    public abstract void method_5650(class_1297.class_5529 removalReason);

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void wrapRemove(class_1297.class_5529 removalReason, CallbackInfo ci) {
        if (ThreadUtil.isOnParticleThread()) {
            // The queued call re-enters this injector. Where isOnParticleThread is false, it
            // passes through and the removal runs.
            ThreadUtil.enqueueClientTask(() -> method_5650(removalReason));
            // Cancelling at HEAD skips the entire original body, so no part of the removal happens
            // on the particle thread.
            ci.cancel();
        }
    }

    @Inject(method = "setRemoved", at = @At("HEAD"), cancellable = true)
    private void wrapSetRemoved(class_1297.class_5529 removalReason, CallbackInfo ci) {
        if (ThreadUtil.isOnParticleThread()) {
            // The replay works the same way as wrapRemove, but it calls method_31745.
            ThreadUtil.enqueueClientTask(() -> method_31745(removalReason));
            ci.cancel();
        }
    }
}
