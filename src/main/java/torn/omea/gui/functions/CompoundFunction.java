/*
 * Sends each object to the first function in its array whose parameter space accepts it, and
 * reports parameter and result spaces built from those of the array. The constructor subscribes
 * this instance to every function's change events and calls useAnotherTransfers for each, so
 * change notifications from any of them are passed on through the listener methods inherited from
 * DynamicFunction. Both spaces are built once with Spaces.union and cached in fields.
 */
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;

/**
 * Function that applies to each object the first of several functions
 * whose parameter space accepts it. Its parameter and result spaces
 * are the unions of those of the participating functions.
 */
public class CompoundFunction<X, Y> extends DynamicFunction<X, Y>
{
    private final ObjectFunctionModel<? super X, ? extends Y>[] functions;
    private ObjectSpace parameterSpace;
    private ObjectSpace resultSpace;


    public CompoundFunction(ObjectFunctionModel<? super X, ? extends Y>...functions)
    {
        this.functions = functions;

        for (ObjectFunctionModel<? super X, ? extends Y> function : functions)
        {
            function.addObjectChangesListener(this);
            useAnotherTransfers(function);
        }
    }


    public ObjectSpace getParameterSpace()
    {
        ObjectSpace[] spaces = new ObjectSpace[functions.length];

        for (int i = 0; i < functions.length; i++)
        {
            spaces[i] = functions[i].getParameterSpace();
        }

        // The union is computed on the first call only; later calls return the cached space.
        if (parameterSpace == null)
            parameterSpace = Spaces.union(spaces);

        return parameterSpace;
    }


    public ObjectSpace getResultSpace()
    {
        ObjectSpace[] spaces = new ObjectSpace[functions.length];

        for (int i = 0; i < functions.length; i++)
        {
            spaces[i] = functions[i].getResultSpace();
        }

        if (resultSpace == null)
            resultSpace =  Spaces.union(spaces);
        
        return resultSpace;
    }


    public Y getResult(X object) throws ResultUnavailableException
    {
        for (ObjectFunctionModel<? super X, ? extends Y> functionModel : functions)
        {
            // Array order decides which function handles an object when parameter spaces overlap.
            if (functionModel.getParameterSpace().isValid(object))
            {
                return functionModel.getResult(object);
            }
        }

        // An object no function accepts raises a RuntimeException, not a
        // ResultUnavailableException.
        throw new RuntimeException("Cannot handle object: " + object);
    }
}
