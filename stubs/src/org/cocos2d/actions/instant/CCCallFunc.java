// Stand-in for the cocos2d-android engine (not the real engine): calls a public method without
// arguments, by name, on any object.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.actions.base.CCAction;

public class CCCallFunc extends CCAction {
    private final Object receiver;
    private final String selector;

    private CCCallFunc(Object receiver, String selector) {
        super(0);
        this.receiver = receiver;
        this.selector = selector;
    }

    public static CCCallFunc action(Object receiver, String selector) {
        return new CCCallFunc(receiver, selector);
    }

    @Override
    public void update(float t) {
        // Failures are rethrown here, unwrapped when the method itself threw. cocos2d-android
        // prints them and goes on.
        try {
            receiver.getClass().getMethod(selector).invoke(receiver);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public CCCallFunc copy() {
        return new CCCallFunc(receiver, selector);
    }
}
