// Stand-in for the cocos2d-android engine (not the real engine): there is no renderer, so a
// particle system draws nothing; its setters keep the values.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class CCParticleSystem extends CCNode {
    protected final int totalParticles;
    protected CCTexture2D texture;
    protected boolean blendAdditive;
    protected float angleVar;
    protected CGPoint gravity;

    public CCParticleSystem(int totalParticles) {
        this.totalParticles = totalParticles;
    }

    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
    }

    public void setBlendAdditive(boolean additive) {
        blendAdditive = additive;
    }

    public void setAngleVar(float angleVar) {
        this.angleVar = angleVar;
    }

    public void setGravity(CGPoint gravity) {
        this.gravity = gravity;
    }
}
