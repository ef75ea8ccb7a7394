// Stand-in for the cocos2d-android engine (not the real engine): the fireworks particle system.
package org.cocos2d.particlesystem;

public class CCParticleFireworks extends CCParticleSystem {
    public CCParticleFireworks(int totalParticles) {
        super(totalParticles);
    }
}
