/*
 * The jobs of both trees through the example, and each loader's registration.
 */
package example;

import static example.GameExample.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.FieldSource;

/**
 * Checks both loader trees through the example jobs: removal and spawning started on the particle
 * thread are cancelled or held back and replayed when the test thread drains the client queue.
 * Construction on the particle thread is logged as an error, while the same jobs run off it take
 * effect at once. Each loader's metadata is also checked to name mixin classes that really carry
 * the Mixin annotation.
 */
class GameExampleTest {
    /**
     * The test thread also drains the queue, so replayed calls carry this suffix.
     */
    final String client = " on " + Thread.currentThread().getName();

    @ParameterizedTest
    @FieldSource("example.GameExample#TREES")
    void removalIsReplayedOnTheClientThread(Tree tree) throws Exception {
        assertEquals(List.of(true, true), removeEntity(tree, true));
        // Nothing runs at once; the removals wait in the client queue.
        assertEquals(List.of(), ran());
        tree.client().runTasks();
        assertEquals(List.of("remove[" + tree.reasons()[0] + "]" + client,
                "setRemoved[" + tree.reasons()[1] + "]" + client), ran());
        assertEquals(List.of(false, false), removeEntity(tree, false));
        tree.client().runTasks();
        // Off the particle thread nothing is cancelled and nothing is queued.
        assertEquals(List.of(), ran());
    }

    @ParameterizedTest
    @FieldSource("example.GameExample#TREES")
    void constructionIsReportedOnTheParticleThread(Tree tree) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Error output is captured, since the logger's report is expected on standard error.
        System.setErr(new PrintStream(log));
        constructEntity(tree, false);
        String offParticleThread = log.toString();
        constructEntity(tree, true);
        System.setErr(err);
        assertEquals("", offParticleThread);
        // Splitting on " ERROR " gives two pieces when exactly one error line appears, so only the
        // particle-thread construction logged.
        assertEquals(2, log.toString().split(" ERROR ").length, log.toString());
    }

    @ParameterizedTest
    @FieldSource("example.GameExample#TREES")
    void spawnIsReplayedOnTheClientThread(Tree tree) throws Exception {
        List<Object> args = spawn(tree, true);
        assertEquals(List.of(), ran());
        tree.client().runTasks();
        // The recorded spawn holds the same five arguments the handler was given.
        assertEquals(List.of("spawn" + args + client), ran());
        args = spawn(tree, false);
        assertEquals(List.of("spawn" + args + client), ran());
    }

    @Test
    void eachTreeNamesItsLoader() throws Exception {
        assertEquals("fabric", target(FABRIC));
        assertEquals("neoforge", target(NEOFORGE));
    }

    static String text(String resource) throws Exception {
        return new String(GameExampleTest.class.getResourceAsStream("/" + resource).readAllBytes());
    }

    static JsonObject json(String resource) throws Exception {
        return new JsonParser().parse(text(resource)).getAsJsonObject();
    }

    @Test
    void eachLoaderRegistersItsMixins() throws Exception {
        // The leading greedy .* makes the capture take the last config = "..." value in the file.
        String neoforge = text("META-INF/neoforge.mods.toml").replaceAll("(?s).*config = \"(.+?)\".*", "$1");
        // The Fabric metadata's first mixins entry names the config file.
        JsonObject fabric = json(json("fabric.mod.json").getAsJsonArray("mixins").get(0).getAsString());
        for (JsonObject config : List.of(fabric, json(neoforge))) {
            for (JsonElement name : config.getAsJsonArray("client")) {
                String mixin = config.get("package").getAsString() + "." + name.getAsString();
                // Each listed client mixin's class bytes must contain the Mixin annotation's
                // descriptor.
                assertTrue(text(mixin.replace('.', '/') + ".class").contains("Lorg/spongepowered/asm/mixin/Mixin;"), mixin);
            }
        }
        // The refmap must cover the entity mixin for its targets to resolve.
        assertTrue(text(fabric.get("refmap").getAsString()).contains("off_thread_access/MixinEntity"));
    }
}
