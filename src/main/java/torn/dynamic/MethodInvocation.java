/*
 * Calls a public no-argument method on a target by name, looked up by reflection on each invoke,
 * and rethrows every failure unchecked.
 */
package torn.dynamic;

import java.lang.reflect.InvocationTargetException;

/**
 * Invocation of a public method without arguments, found by its name.
 */
public class MethodInvocation
{
    private final Object target;
    private final String methodName;


    public MethodInvocation(Object target, String methodName)
    {
        this.target = target;
        this.methodName = methodName;
    }


    public Object invoke()
    {
        try
        {
            return target.getClass().getMethod(methodName).invoke(target);
        }
        catch (InvocationTargetException e)
        {
            // Wraps the method's own exception rather than the reflective wrapper.
            throw new RuntimeException(e.getCause());
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
