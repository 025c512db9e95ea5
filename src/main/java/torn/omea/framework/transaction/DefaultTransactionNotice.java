/*
 * Holds the result of one transaction: an identifier and three sets of object ids for the objects
 * it created, changed and deleted. The getters return exactly what the constructor was given.
 */
package torn.omea.framework.transaction;

import java.io.Serializable;
import java.util.Set;

import torn.omea.framework.core.OmeaObjectId;

public class DefaultTransactionNotice implements TransactionNotice, Serializable
{
    private static final long serialVersionUID = -1089924377127865706L;

    private final Object id;
    private final Set<OmeaObjectId> changed;
    private final Set<OmeaObjectId> deleted;
    private final Set<OmeaObjectId> created;


    /**
     * The arguments come in the order created, changed, deleted, which differs from the field
     * order. The sets are stored by reference, so later edits by the caller show through the
     * getters.
     */
    public DefaultTransactionNotice(Object id, Set<OmeaObjectId> created, Set<OmeaObjectId> changed, Set<OmeaObjectId> deleted)
    {
        this.created = created;
        this.changed = changed;
        this.deleted = deleted;
        this.id = id;
    }


    public Object getTransactionId()
    {
        return id;
    }


    public Set<OmeaObjectId> getDeletedObjects()
    {
        return deleted;
    }


    public Set<OmeaObjectId> getCreatedObjects()
    {
        return created;
    }


    public Set<OmeaObjectId> getChangedObjects()
    {
        return changed;
    }

}
