/*
 * Identity function: each object maps to itself, and parameter and result share one space, so
 * every valid argument is also a valid result.
 */
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;

/**
 * The identity function over the given space.
 */
public class ThisFunction<K> extends DynamicFunction<K, K>
{
    private final ObjectSpace space;


    public ThisFunction(ObjectSpace space)
    {
        this.space = space;
    }


    public ObjectSpace getParameterSpace()
    {
        return space;
    }


    public ObjectSpace getResultSpace()
    {
        return space;
    }


    public K getResult(K object)
    {
        return object;
    }
}
