package torn.omea.gui.models;

import torn.omea.gui.ObjectSpace;

/**
 * A function over objects, telling its listeners when its results change.
 */
public interface ObjectFunctionModel<O, V> extends ObjectChangesModel<O>, ObjectTransferModel
{
    ObjectSpace getParameterSpace();

    ObjectSpace getResultSpace();

    boolean isEditable();

    V getResult(O object) throws ResultUnavailableException;

    void updateResult(O object, Object value);
}
