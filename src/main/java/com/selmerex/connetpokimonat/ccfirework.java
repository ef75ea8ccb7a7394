/*
 * Fireworks particle system whose static `node(n)` factory creates one with n particles.
 */
package com.selmerex.connetpokimonat;

import org.cocos2d.particlesystem.CCParticleFireworks;

public class ccfirework extends CCParticleFireworks{

	public ccfirework(int numberOfParticles) {
		super(numberOfParticles);
	}


	public static ccfirework node(int numberOfParticles){
		return new ccfirework(numberOfParticles) ;
	}
}
