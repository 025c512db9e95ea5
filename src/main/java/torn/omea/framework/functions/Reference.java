package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaObjectUnavailableException;

/**
 * A path of reference attributes, leading from an object to another one.
 */
public class Reference
{
    private final String[] attributes;
    private final OmeaPool resultPool;


    Reference(String[] attributes, OmeaPool resultPool)
    {
        this.attributes = attributes;
        this.resultPool = resultPool;
    }


    public OmeaPool getResultPool()
    {
        return resultPool;
    }


    /**
     * @return the object the path leads to from the given one, or null where a step holds null
     */
    public OmeaObjectId getResult(OmeaContext context, OmeaObjectId object) throws OmeaObjectUnavailableException
    {
        OmeaObjectId result = object;

        for (String attribute : attributes)
        {
            if (result == null)
                return null;

            result = (OmeaObjectId) context.getCachedObject(result).getValue(attribute);
        }

        return result;
    }
}
