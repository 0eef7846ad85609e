/*
 * Stand-in for the particle settings of another mod (pigcart.particlerain), empty.
 */
package pigcart.particlerain.config;

public class ParticleData {
}
