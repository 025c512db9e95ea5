/*
 * Turns the results of a master function into strings using a java.text.Format, over the master's
 * own parameter space. The constructor subscribes to the master's change events, so its
 * notifications reach this function's listeners through DynamicFunction.
 */
package torn.omea.gui.functions;

import java.text.Format;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;

/**
 * Does not support editing.
 * 
 * Function that formats the result of other function in string type.
 */
public class FormatFunction<K> extends DynamicFunction<K, String>
{
    private final ObjectFunctionModel<? super K, ?> master;
    private final Format formatter;


    public FormatFunction(ObjectFunctionModel<K, ?> master, Format formatter)
    {
        this.master = master;
        this.formatter = formatter;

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
        // A null result is returned as null without calling the formatter, and a
        // ResultUnavailableException from the master propagates unchanged.
        return value != null ? formatter.format(value) : null;
    }
}
