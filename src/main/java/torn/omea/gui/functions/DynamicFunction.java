package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferSupport;
import torn.omea.gui.models.Spaces;

/**
 * Base class for the {@link ObjectFunctionModel}s that are
 * able to provide result changes information.
 */
public abstract class DynamicFunction<K, V> extends ObjectTransferSupport implements ObjectFunctionModel<K, V>, ObjectChangesListener<Object>
{
    /**
     * Created lazily because doing it in the constructor would call the overridable
     * getParameterSpace before subclass fields such as FormatFunction.master are set.
     */
    private ObjectChangesSupport<K> changesSupport;


    protected DynamicFunction()
    {

    }


    /**
     * Returns false, if <code>updateResult</code> should provide exception,
     * and true, if it is supported.
     */
    public boolean isEditable()
    {
        // Subclasses that return true must also override updateResult, which throws by default.
        return false;
    }


    /**
     * By default returns the set of all objects.
     */
    public ObjectSpace getParameterSpace()
    {
        return Spaces.anything;
    }


    /**
     * By default returns the set of all objects.
     */
    public ObjectSpace getResultSpace()
    {
        return Spaces.anything;
    }


    /**
     * By default - unsupported - just raises an exception.
     */
    public void updateResult(K object, Object newValue)
    {
        throw new RuntimeException("Operation not supported");
    }


    /**
     * Informs all the listeners that all objects have changed.
     */
    public void allObjectsChanged()
    {
        // The support captures the parameter space current when it is first created and keeps it
        // afterwards.
        if (changesSupport == null)
        {
            changesSupport = new ObjectChangesSupport<K>(getParameterSpace());
        }

        changesSupport.allObjectsChanged();
    }


    /**
     * Informs all the listeners that the given object has changed.
     */
    public void objectChanged(Object object)
    {
        // Also the callback when this function listens to another function, so it forwards those
        // changes to this function's own listeners.
        if (changesSupport == null)
        {
            changesSupport = new ObjectChangesSupport<K>(getParameterSpace());
        }

        changesSupport.objectChanged(object);
    }


    public void addObjectChangesListener(ObjectChangesListener<? super K> l)
    {
        if (changesSupport == null)
        {
            changesSupport = new ObjectChangesSupport<K>(getParameterSpace());
        }

        changesSupport.addObjectChangesListener(l);
    }

    
    public void removeObjectChangesListener(ObjectChangesListener<? super K> l)
    {
        if (changesSupport == null)
        {
            changesSupport = new ObjectChangesSupport<K>(getParameterSpace());
        }

        changesSupport.removeObjectChangesListener(l);
    }
}
