/*
 * Follows each loader's mod file to its mixin config, as the loader does: the config's classes must
 * carry @Mixin, and the fabric config's refmap must be on the classpath and map its MixinEntity.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;

class MixinConfigTest {
    static InputStream resource(String name) {
        InputStream in = MixinConfigTest.class.getClassLoader().getResourceAsStream(name);
        assertNotNull(in, name);
        return in;
    }

    static JsonObject json(String name) {
        return new JsonParser().parse(new InputStreamReader(resource(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    void eachLoaderRegistersItsTreesMixins() throws Exception {
        Matcher neoforge = Pattern.compile("config = \"(.+)\"")
                .matcher(new String(resource("META-INF/neoforge.mods.toml").readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(neoforge.find());
        String fabric = json("fabric.mod.json").getAsJsonArray("mixins").get(0).getAsString();
        for (Map.Entry<String, String> tree : Map.of("fabric", fabric, "neoforge", neoforge.group(1)).entrySet()) {
            JsonObject config = json(tree.getValue());
            String mixinPackage = config.get("package").getAsString();
            assertTrue(mixinPackage.startsWith(tree.getKey() + "."), mixinPackage);
            for (JsonElement name : config.getAsJsonArray("client")) {
                ClassNode mixin = new ClassNode();
                new ClassReader(mixinPackage + "." + name.getAsString()).accept(mixin, 0);
                assertTrue(mixin.invisibleAnnotations.stream().anyMatch(a -> a.desc.equals(Type.getDescriptor(Mixin.class))), mixin.name);
            }
        }
        JsonObject refmap = json(json(fabric).get("refmap").getAsString());
        assertTrue(refmap.getAsJsonObject("mappings").has(Type.getInternalName(
                fabric.fun.qu_an.minecraft.asyncparticles.client.mixin.off_thread_access.MixinEntity.class)));
    }
}
