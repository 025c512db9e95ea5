package torn.omea.gui.models.sets;

import java.util.Set;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectTransferModel;

/**
 * A set of objects, possibly loaded lazily, telling its listeners of the changes.
 */
public interface ObjectSetModel<O> extends ObjectTransferModel
{
    boolean contains(Object object);

    int getObjectCount();

    Set<O> getObjects();

    ObjectSpace getSpace();

    void addObjectSetListener(ObjectSetListener<? super O> l);

    void removeObjectSetListener(ObjectSetListener<? super O> l);

    void resetAll();

    void startLazyLoading();
}
