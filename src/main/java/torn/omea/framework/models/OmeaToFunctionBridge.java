/*
 * Exposes a Reference path as a dynamic function over the ids of a source set, reading results
 * from the context's cached data. It listens to the context and, on each committed transaction or
 * opened context, reports which results may have changed.
 */
package torn.omea.framework.models;

import java.util.Set;

import javax.swing.SwingUtilities;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaObjectUnavailableException;
import torn.omea.framework.functions.Reference;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.models.ResultUnavailableException;

/**
 * The function leading from an object of the source set to the object that the path leads to.
 * Follows the transactions committed in the context.
 */
public class OmeaToFunctionBridge extends DynamicFunction<OmeaObjectId, Object> implements ContextListener
{
    private final OmeaObjectSetModel source;
    private final OmeaContext context;
    private final Reference path;


    public OmeaToFunctionBridge(OmeaObjectSetModel source, OmeaContext context, Reference path)
    {
        this.source = source;
        this.context = context;
        this.path = path;

        context.addContextListener(this);
    }


    public ObjectSpace getParameterSpace()
    {
        return source.getSpace();
    }


    public Object getResult(OmeaObjectId object) throws ResultUnavailableException
    {
        try
        {
            return path.getResult(context, object);
        }
        catch (OmeaObjectUnavailableException e)
        {
            // Data missing from the context cache is reported as not yet loaded, not as a missing
            // object.
            throw new ResultUnavailableException(ResultUnavailableException.Variant.UNAVAILABLE);
        }
    }


    public void contextStarted() { }
    public void contextStoped() { }
    public void contextClosed() { }

    public void contextOpened()
    {
        allObjectsChanged();
    }

    public void transactionCommited(final TransactionNotice notice)
    {
        // Defers the work to the Swing event thread, so listeners learn of changes there whatever
        // thread commits the transaction.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                boolean others = false;

                for (Set<OmeaObjectId> objects : new Set[] {notice.getCreatedObjects(), notice.getChangedObjects(), notice.getDeletedObjects()})
                    for (OmeaObjectId object : objects)
                    {
                        // An object of the source pool changes only its own result. An object of
                        // another pool may sit anywhere on a path, so any such object triggers one
                        // full refresh after the loop. For example, two source ids and three
                        // others give two single changes and one full refresh.
                        if (source.getPool().equals(object.getPool()))
                            objectChanged(object);
                        else
                            others = true;
                    }

                // Objects of other pools may lie on the path
                if (others)
                    allObjectsChanged();
            }
        });
    }
}
