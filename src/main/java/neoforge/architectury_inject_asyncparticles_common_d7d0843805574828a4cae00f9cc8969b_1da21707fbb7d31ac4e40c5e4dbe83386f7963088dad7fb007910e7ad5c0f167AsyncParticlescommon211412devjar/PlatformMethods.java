/*
 * Reports the loader this build targets by returning a fixed string, so callers need no runtime
 * detection to choose loader-specific behaviour.
 */
package neoforge.architectury_inject_asyncparticles_common_d7d0843805574828a4cae00f9cc8969b_1da21707fbb7d31ac4e40c5e4dbe83386f7963088dad7fb007910e7ad5c0f167AsyncParticlescommon211412devjar;

public final class PlatformMethods {

    /**
     * Discover the currently running target.
     *
     * @return the current target, such as "fabric" or "neoforge".
     */
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
