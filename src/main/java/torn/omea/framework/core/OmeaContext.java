package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.errors.OmeaObjectUnavailableException;

/**
 * The connection to an Omea object server.
 */
public interface OmeaContext
{
    QueryResult select(Query query) throws OmeaException;

    /**
     * @param maxAllowed the most objects to select, 0 for no limit
     */
    QueryResult select(Query query, int maxAllowed) throws OmeaException;

    void addContextListener(ContextListener listener);

    OmeaObject getCachedObject(OmeaObjectId id) throws OmeaObjectUnavailableException;
}
