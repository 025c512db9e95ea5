package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.Spaces;

/**
 * Implements a function that returns the particular value as
 * result of its application to any objects.
 */
public class FixedFunction<O, V> implements ObjectFunctionModel<O, V>
{
    private final V value;
    private final ObjectSpace resultSpace;


    public FixedFunction(V value)
    {
        this(value, Spaces.singleton(value));
    }


    public FixedFunction(V value, ObjectSpace resultSpace)
    {
        this.value = value;
        this.resultSpace = resultSpace;
    }


    /**
     * By default returns the set of all objects.
     */
    public ObjectSpace getParameterSpace()
    {
        return Spaces.anything;
    }


    public ObjectSpace getResultSpace()
    {
        return resultSpace;
    }


    public V getResult(Object object)
    {
        return value;
    }


    public boolean isEditable()
    {
        return false;
    }


    public void updateResult(Object object, Object value)
    {
        throw new RuntimeException("Operation not supported");
    }


    /**
     * Does not do anything
     */
    public void addObjectChangesListener(ObjectChangesListener<? super O> l)
    {
    }


    /**
     * Does not do anything
     */
    public void removeObjectChangesListener(ObjectChangesListener<? super O> l)
    {
    }


    /**
     * Does nothing
     *
     * @param l the object transfer listener
     */
    public void addObjectTransferListener(ObjectTransferListener l)
    {
    }


    /**
     * Does nothing
     *
     * @param l the object transfer listener
     */
    public void removeObjectTransferListener(ObjectTransferListener l)
    {
    }


    /**
     * @return <code>ObjectTransferState.READY</code>
     */
    public ObjectTransferState getObjectTransferState()
    {
        return ObjectTransferState.READY;
    }
}
