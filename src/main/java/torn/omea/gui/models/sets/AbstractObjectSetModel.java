/*
 * Base set model that builds its object set lazily through createObjects, caches it read-only, and
 * notifies set listeners of inserts, removals and whole-content changes. Transfer state and
 * transfer listeners come from ObjectTransferSupport.
 */
package torn.omea.gui.models.sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectTransferSupport;

public abstract class AbstractObjectSetModel<O> extends ObjectTransferSupport
        implements
            ObjectSetModel<O>
{
    private final ObjectSpace space;
    /**
     * Null until the first read, then fixed: nothing in this class ever replaces it.
     */
    private Set<O> objects;

    protected AbstractObjectSetModel(ObjectSpace space)
    {
        this.space = space;
    }

    public ObjectSpace getSpace()
    {
        return space;
    }

    /**
     * Creates the set of objects; invoked when the objects are first asked for.
     */
    protected abstract Set<O> createObjects();

    public Set<O> getObjects()
    {
        // After the first successful call, createObjects is not called again; the unmodifiable
        // view stops callers from changing the cached set, and contains and getObjectCount read
        // through it too.
        if (objects == null)
            objects = Collections.unmodifiableSet(createObjects());

        return objects;
    }

    public boolean contains(Object object)
    {
        return getObjects().contains(object);
    }

    public int getObjectCount()
    {
        return getObjects().size();
    }

    /**
     * Listeners are called in the order they were added.
     */
    private final ArrayList<ObjectSetListener<? super O>> listeners =
            new ArrayList<ObjectSetListener<? super O>>(2);

    public void addObjectSetListener(ObjectSetListener<? super O> l)
    {
        listeners.add(l);
    }

    public void removeObjectSetListener(ObjectSetListener<? super O> l)
    {
        listeners.remove(l);
    }

    protected void fireContentChanged()
    {
        for (ObjectSetListener<? super O> listener : listeners) {
            listener.contentChanged();
        }
    }

    protected void fireObjectInserted(O object)
    {
        for (ObjectSetListener<? super O> listener : listeners) {
            listener.objectInserted(object);
        }
    }

    protected void fireObjectRemoved(O object)
    {
        for (ObjectSetListener<? super O> listener : listeners) {
            listener.objectRemoved(object);
        }
    }
}
