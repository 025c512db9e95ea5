package torn.omea.framework.transaction;

import java.util.Set;

import torn.omea.framework.core.OmeaObjectId;

/**
 * Announces a committed transaction: the objects it created, changed and deleted.
 */
public interface TransactionNotice
{
    Object getTransactionId();

    Set<OmeaObjectId> getCreatedObjects();

    Set<OmeaObjectId> getChangedObjects();

    Set<OmeaObjectId> getDeletedObjects();
}
