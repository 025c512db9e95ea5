package torn.omea.stubs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.Query;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.errors.OmeaObjectUnavailableException;
import torn.omea.framework.transaction.DefaultTransactionNotice;

/**
 * Stand-in for a connection to an Omea object server: keeps the objects in memory,
 * selects them by the queries' own fitting, and announces each committed transaction
 * to the context listeners on the committing thread.
 */
public class MemoryContext implements OmeaContext
{
    private final Map<OmeaObjectId, OmeaObject> objects = new LinkedHashMap<OmeaObjectId, OmeaObject>();
    private final List<ContextListener> listeners = new CopyOnWriteArrayList<ContextListener>();
    private Set<OmeaObjectId> created = new HashSet<OmeaObjectId>();
    private Set<OmeaObjectId> changed = new HashSet<OmeaObjectId>();
    private Set<OmeaObjectId> deleted = new HashSet<OmeaObjectId>();
    private int transactions = 0;


    public QueryResult select(Query query) throws OmeaException
    {
        return select(query, 0);
    }


    public synchronized QueryResult select(Query query, int maxAllowed) throws OmeaException
    {
        List<OmeaObject> found = new ArrayList<OmeaObject>();

        for (OmeaObject object : objects.values())
        {
            if (maxAllowed > 0 && found.size() == maxAllowed)
                break;

            if (object.getId().getPool().equals(query.getPool()) && query.fitsCached(this, object.getId()))
                found.add(object);
        }

        final Iterator<OmeaObject> iterator = found.iterator();
        return new QueryResult()
        {
            public boolean hasNext()
            {
                return iterator.hasNext();
            }


            public OmeaObject next()
            {
                return iterator.next();
            }
        };
    }


    public void addContextListener(ContextListener listener)
    {
        listeners.add(listener);
    }


    public synchronized OmeaObject getCachedObject(OmeaObjectId id) throws OmeaObjectUnavailableException
    {
        OmeaObject object = objects.get(id);
        if (object == null)
            throw new OmeaObjectUnavailableException("Object not held: " + id);

        return object;
    }


    /**
     * Adds or replaces an object in the transaction under way.
     */
    public synchronized void store(OmeaObject object)
    {
        (objects.put(object.getId(), object) == null ? created : changed).add(object.getId());
    }


    /**
     * Removes an object in the transaction under way.
     */
    public synchronized void delete(OmeaObjectId id)
    {
        objects.remove(id);
        deleted.add(id);
    }


    /**
     * Announces the transaction under way to the listeners, and starts the next one.
     */
    public void commit()
    {
        DefaultTransactionNotice notice;
        synchronized (this)
        {
            notice = new DefaultTransactionNotice(++transactions, created, changed, deleted);
            created = new HashSet<OmeaObjectId>();
            changed = new HashSet<OmeaObjectId>();
            deleted = new HashSet<OmeaObjectId>();
        }

        for (ContextListener listener : listeners)
            listener.transactionCommited(notice);
    }
}
