package torn.omea.gui.models;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the models that load data. Counts the transfers under way:
 * its own, and those of the models it uses.
 */
public class ObjectTransferSupport implements ObjectTransferModel, ObjectTransferListener
{
    private final List<ObjectTransferListener> listeners = new CopyOnWriteArrayList<ObjectTransferListener>();
    private int transfers = 0;
    private boolean failed = false;


    public ObjectTransferState getObjectTransferState()
    {
        return transfers > 0 ? ObjectTransferState.TRANSFERRING : (failed ? ObjectTransferState.FAILED : ObjectTransferState.READY);
    }


    public void addObjectTransferListener(ObjectTransferListener l)
    {
        listeners.add(l);
    }


    public void removeObjectTransferListener(ObjectTransferListener l)
    {
        listeners.remove(l);
    }


    public void transferStarted()
    {
        transfers++;
        failed = false;

        for (ObjectTransferListener listener : listeners)
            listener.transferStarted();
    }


    public void transferCompleted()
    {
        if (transfers > 0)
            transfers--;

        for (ObjectTransferListener listener : listeners)
            listener.transferCompleted();
    }


    public void transferFailed()
    {
        if (transfers > 0)
            transfers--;
        failed = true;

        for (ObjectTransferListener listener : listeners)
            listener.transferFailed();
    }


    public void transferError(Exception error)
    {
        for (ObjectTransferListener listener : listeners)
            listener.transferError(error);
    }


    /**
     * Counts the transfers of the other model as its own.
     */
    protected void useAnotherTransfers(ObjectTransferModel other)
    {
        other.addObjectTransferListener(this);
    }


    /**
     * Stops counting the transfers of the other model.
     */
    protected void dropAnotherTransfers(ObjectTransferModel other)
    {
        other.removeObjectTransferListener(this);
    }
}
