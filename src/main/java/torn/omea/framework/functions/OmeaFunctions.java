/*
 * Resolves a dotted attribute path against the pools' reference tables into a Reference that
 * records the attributes and the final pool.
 */
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaPool;

public class OmeaFunctions
{
    /**
     * Returns the reference along the given path of attributes, such as "city.country".
     */
    public static Reference path(OmeaPool pool, String path)
    {
        String[] attributes = path.split("\\.");
        OmeaPool target = pool;

        for (String attribute : attributes)
        {
            OmeaPool next = target.getReference(attribute);
            // An unknown step fails at once, naming the pool reached so far.
            if (next == null)
                throw new IllegalArgumentException("No reference attribute '" + attribute + "' in pool " + target);

            target = next;
        }

        return new Reference(attributes, target);
    }
}
