package torn.omea.utils;

import java.util.ConcurrentModificationException;

/**
 * Detects a model changed from inside one of its own listeners:
 * the model holds a lock while it informs its listeners and checks it before every change.
 */
public class DebugUtils
{
    private static final Object LOCK = new Object();


    public static Object concurrentModificationSupportLock()
    {
        return LOCK;
    }


    public static Object concurrentModificationSupportUnlock()
    {
        return null;
    }


    public static void concurrentModificationSupportCheck(Object lock)
    {
        if (lock != null)
            throw new ConcurrentModificationException("Model changed while informing its listeners");
    }
}
