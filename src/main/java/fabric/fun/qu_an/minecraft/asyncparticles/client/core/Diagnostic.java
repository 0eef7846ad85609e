/*
 * Reports work done on the particle thread, with its stack.
 */
package fabric.fun.qu_an.minecraft.asyncparticles.client.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Diagnostic {
    private static final Logger LOGGER = LoggerFactory.getLogger(Diagnostic.class);

    public static void wtfEntityInit() {
        LOGGER.error("Entity constructed on the particle thread", new Throwable());
    }
}
