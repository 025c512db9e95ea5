package torn.omea.gui.models;

/**
 * A model that loads its data, and tells its listeners of the transfers.
 */
public interface ObjectTransferModel
{
    ObjectTransferState getObjectTransferState();

    void addObjectTransferListener(ObjectTransferListener l);

    void removeObjectTransferListener(ObjectTransferListener l);
}
