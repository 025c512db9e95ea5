package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaObjectUnavailableException;

/**
 * Selects objects of one pool.
 */
public interface Query
{
    OmeaPool getPool();

    /**
     * Decides from the data that the context holds whether the object fits.
     */
    boolean fitsCached(OmeaContext context, OmeaObjectId object) throws OmeaObjectUnavailableException;
}
