package torn.omea.framework.queries;

import java.util.Collection;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.Query;
import torn.omea.framework.errors.OmeaObjectUnavailableException;

public class Queries
{
    /**
     * The query that no object of the pool fits.
     */
    public static Query none(final OmeaPool pool)
    {
        return new Query()
        {
            public OmeaPool getPool()
            {
                return pool;
            }


            public boolean fitsCached(OmeaContext context, OmeaObjectId object)
            {
                return false;
            }
        };
    }


    /**
     * The query that objects fitting all the given queries fit, in the first one's pool.
     */
    public static Query and(final Query... queries)
    {
        return new Query()
        {
            public OmeaPool getPool()
            {
                return queries[0].getPool();
            }


            public boolean fitsCached(OmeaContext context, OmeaObjectId object) throws OmeaObjectUnavailableException
            {
                for (Query query : queries)
                {
                    if (!query.fitsCached(context, object))
                        return false;
                }

                return true;
            }
        };
    }


    /**
     * The query that exactly the given object ids fit, in their pool.
     */
    public static Query oneOf(final Collection objects)
    {
        return new Query()
        {
            public OmeaPool getPool()
            {
                return objects.isEmpty() ? null : ((OmeaObjectId) objects.iterator().next()).getPool();
            }


            public boolean fitsCached(OmeaContext context, OmeaObjectId object)
            {
                return objects.contains(object);
            }
        };
    }
}
