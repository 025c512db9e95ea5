package torn.omea.framework.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A kind of objects, with reference attributes to other pools.
 */
public class OmeaPool
{
    private final String name;
    private final Map<String, OmeaPool> references = new HashMap<String, OmeaPool>();


    public OmeaPool(String name)
    {
        this.name = name;
    }


    public void addReference(String attribute, OmeaPool target)
    {
        references.put(attribute, target);
    }


    /**
     * @return the pool the attribute refers to, or null when there is no such reference
     */
    public OmeaPool getReference(String attribute)
    {
        return references.get(attribute);
    }


    public String toString()
    {
        return name;
    }
}
