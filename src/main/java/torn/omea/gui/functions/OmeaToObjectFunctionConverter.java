package torn.omea.gui.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.functions.Reference;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.gui.models.ObjectFunctionModel;

/**
 * Converts the references of the Omea framework to function models over the objects of the base set.
 */
public class OmeaToObjectFunctionConverter
{
    private final OmeaObjectSetModel base;
    private final OmeaContext context;


    public OmeaToObjectFunctionConverter(OmeaObjectSetModel base, OmeaContext context)
    {
        this.base = base;
        this.context = context;
    }


    public ObjectFunctionModel<OmeaObjectId, Object> convert(Reference reference)
    {
        return new OmeaToFunctionBridge(base, context, reference);
    }
}
