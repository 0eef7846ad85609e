/*
 * Plays the game's part: calls each tree's mixin handlers as the woven methods would.
 */
package example;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pigcart.particlerain.config.ParticleData;

/**
 * Runs each loader's mixin handlers by reflection, the way the game's woven methods would, either
 * inline or on a fresh thread named like the particle thread. Handlers get recording receivers,
 * callback infos and operations, so what they do shows up in CALLS. Calls that a handler defers
 * land in that tree's client queue and only run when the caller drains it with runTasks. Anything
 * recorded stays in CALLS until ran() takes it.
 */
public final class GameExample {
    /**
     * The name is the first package segment, so it prefixes every class looked up for that loader;
     * reasons holds KILLED then DISCARDED.
     */
    record Tree(String name, Object entity, Object level, Enum<?>[] reasons, Minecraft client) {
    }

    /**
     * Joined after a tree name, e.g. "fabric" + MOD + "util.ThreadUtil" gives
     * fabric.fun.qu_an.minecraft.asyncparticles.client.util.ThreadUtil.
     */
    static final String MOD = ".fun.qu_an.minecraft.asyncparticles.client.";
    static final String ENTITY = MOD + "mixin.off_thread_access.MixinEntity";
    static final Tree FABRIC = new Tree("fabric", new FabricEntity(), new class_638(),
            class_1297.class_5529.values(), class_310.method_1551());
    static final Tree NEOFORGE = new Tree("neoforge", new NeoForgeEntity(), new ClientLevel(),
            Entity.RemovalReason.values(), Minecraft.getInstance());
    static final List<Tree> TREES = List.of(FABRIC, NEOFORGE);
    /**
     * Shared by every thread that records a call.
     */
    static final List<String> CALLS = new ArrayList<>();

    /**
     * Overrides the removal methods so that calls reaching them are recorded along with the thread
     * that made them.
     */
    static class FabricEntity extends fabric.fun.qu_an.minecraft.asyncparticles.client.mixin.off_thread_access.MixinEntity {
        public void method_5650(class_1297.class_5529 reason) {
            called("remove", reason);
        }

        public void method_31745(class_1297.class_5529 reason) {
            called("setRemoved", reason);
        }
    }

    static class NeoForgeEntity extends neoforge.fun.qu_an.minecraft.asyncparticles.client.mixin.off_thread_access.MixinEntity {
        public void remove(Entity.RemovalReason reason) {
            called("remove", reason);
        }

        public void setRemoved(Entity.RemovalReason reason) {
            called("setRemoved", reason);
        }
    }

    static void called(String what, Object... args) {
        // Produces entries such as "remove[KILLED] on main", so a test can tell which thread ran
        // the call.
        CALLS.add(what + List.of(args) + " on " + Thread.currentThread().getName());
    }

    static List<String> ran() {
        // Copying before clearing means each check sees only the calls made since the previous
        // one.
        List<String> ran = List.copyOf(CALLS);
        CALLS.clear();
        return ran;
    }

    static Object call(Tree tree, boolean particleThread, String type, Object self, String name, Object... args)
            throws Exception {
        // Picks the first declared method with that name, so handler names must not be overloaded.
        Method method = Arrays.stream(Class.forName(tree.name() + type).getDeclaredMethods())
                .filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        method.setAccessible(true);
        // A FutureTask carries the handler's result, or its exception, back to the caller from
        // either thread.
        FutureTask<Object> task = new FutureTask<>(() -> method.invoke(self, args));
        if (particleThread) {
            Class<?> threadUtil = Class.forName(tree.name() + MOD + "util.ThreadUtil");
            // The name is read from that tree's own ThreadUtil, so its isOnParticleThread check
            // returns true inside the handler.
            new Thread(task, (String) threadUtil.getField("PARTICLE_THREAD_NAME").get(null)).start();
        } else {
            task.run();
        }
        // Blocks until the started thread finishes, so CALLS and the callback flags are settled on
        // return.
        return task.get();
    }

    static List<Boolean> removeEntity(Tree tree, boolean particleThread) throws Exception {
        // Both infos are cancellable, so the returned flags show whether the handler cancelled
        // each removal.
        CallbackInfo remove = new CallbackInfo("remove", true);
        CallbackInfo setRemoved = new CallbackInfo("setRemoved", true);
        call(tree, particleThread, ENTITY, tree.entity(), "wrapRemove", tree.reasons()[0], remove);
        call(tree, particleThread, ENTITY, tree.entity(), "wrapSetRemoved", tree.reasons()[1], setRemoved);
        return List.of(remove.isCancelled(), setRemoved.isCancelled());
    }

    static void constructEntity(Tree tree, boolean particleThread) throws Exception {
        call(tree, particleThread, ENTITY, null, "injectInit", new CallbackInfo("<init>", false));
    }

    static List<Object> spawn(Tree tree, boolean particleThread) throws Exception {
        Operation<Void> original = args -> {
            called("spawn", args);
            return null;
        };
        // Level, the x, y and z coordinates, the particle settings, then the original operation
        // that records "spawn" when invoked.
        Object[] args = {tree.level(), 1.0, 2.0, 3.0, new ParticleData(), original};
        String style = MOD + "mixin.compat.particlerain.MixinBlockModelParticleStyle";
        call(tree, particleThread, style, Class.forName(tree.name() + style).getConstructor().newInstance(), "wrapSpawn", args);
        // Drops the operation, leaving the five values the recorded spawn entry should print.
        return List.of(args).subList(0, 5);
    }

    static Object target(Tree tree) throws Exception {
        // The class named here has to answer with the tree's loader name, "fabric" or "neoforge".
        return call(tree, false, ".architectury_inject_asyncparticles_common_d7d0843805574828a4cae00f9cc8969b_1da21707fbb7d31ac"
                + "4e40c5e4dbe83386f7963088dad7fb007910e7ad5c0f167AsyncParticlescommon211412devjar.PlatformMethods",
                null, "getCurrentTarget");
    }

    public static void main(String[] args) throws Exception {
        for (Tree tree : TREES) {
            System.out.println(tree.name() + ": getCurrentTarget() = " + target(tree));
            for (boolean particleThread : new boolean[] {true, false}) {
                System.out.println("particle thread " + particleThread + ", cancelled " + removeEntity(tree, particleThread));
                constructEntity(tree, particleThread);
                spawn(tree, particleThread);
                System.out.println("ran at once: " + ran());
            }
            // Draining the queue here replays everything the particle-thread runs deferred, on
            // this thread.
            tree.client().runTasks();
            System.out.println("client tasks ran: " + ran());
        }
    }
}
