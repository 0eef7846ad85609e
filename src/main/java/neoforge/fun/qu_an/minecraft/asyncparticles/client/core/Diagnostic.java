/*
 * Reports work that should not happen on the particle thread. It only reports: one error with a
 * stack trace that shows who did it.
 */
package neoforge.fun.qu_an.minecraft.asyncparticles.client.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Diagnostic {
    private static final Logger LOGGER = LoggerFactory.getLogger(Diagnostic.class);

    public static void wtfEntityInit() {
        LOGGER.error("An entity is being constructed on the particle thread", new Throwable());
    }
}
