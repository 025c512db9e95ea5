/*
 * Base for set models of object ids from one pool; its space accepts only OmeaObjectId values
 * belonging to that pool. Subclasses still supply createObjects. resetAll only notifies the set
 * listeners of a content change.
 */
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.sets.AbstractObjectSetModel;

/**
 * Base of the set models holding the ids of objects of one pool.
 */
public abstract class OmeaObjectSetModel extends AbstractObjectSetModel<OmeaObjectId>
{
    protected final OmeaContext context;
    private final OmeaPool pool;


    public OmeaObjectSetModel(OmeaContext context, final OmeaPool pool)
    {
        // pool is a final parameter so the anonymous space can capture it, because super must run
        // before the fields are set.
        super(new ObjectSpace()
        {
            public boolean isValid(Object object)
            {
                return object instanceof OmeaObjectId && pool.equals(((OmeaObjectId) object).getPool());
            }
        });

        this.context = context;
        this.pool = pool;
    }


    public OmeaContext getContext()
    {
        return context;
    }


    public OmeaPool getPool()
    {
        return pool;
    }


    public void resetAll()
    {
        fireContentChanged();
    }
}
