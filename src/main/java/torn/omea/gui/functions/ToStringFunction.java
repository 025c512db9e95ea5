package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;

/**
 * Does not support editing.
 *
 * Function that converts the result of other function to string by its <code>toString()</code> method.
 */
public class ToStringFunction<K> extends DynamicFunction<K, String>
{
    private final ObjectFunctionModel<K, ?> master;


    public ToStringFunction(ObjectFunctionModel<K, ?> master)
    {
        this.master = master;

        useAnotherTransfers(master);
        master.addObjectChangesListener(this);
    }


    public ObjectSpace getParameterSpace()
    {
        return master.getParameterSpace();
    }


    public ObjectSpace getResultSpace()
    {
        return Spaces.string();
    }


    public String getResult(K object) throws ResultUnavailableException
    {
        Object value = master.getResult(object);
        return value != null ? value.toString() : null;
    }
}
