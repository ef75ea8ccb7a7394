// Stand-in for the cocos2d-android engine (not the real engine): only the type that GameLayer declares.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;

public class CCProgressTimer extends CCNode {
}
