/*
 * Relays change notifications to registered listeners, for objects that the given ObjectSpace
 * reports as valid. A single-object change is passed on cast to O. A change to all objects is
 * passed on unconditionally. Listeners sit in a copy-on-write list, so a listener may register or
 * unregister listeners while it is being notified.
 */
package torn.omea.gui.models;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import torn.omea.gui.ObjectSpace;

public class ObjectChangesSupport<O> implements ObjectChangesModel<O>, ObjectChangesListener<Object>
{
    private final ObjectSpace space;

    public ObjectChangesSupport(ObjectSpace space) {
        this.space = space;
    }

    private final List<ObjectChangesListener<? super O>> listeners = new CopyOnWriteArrayList();

    public void addObjectChangesListener(ObjectChangesListener<? super O> l)
    {
        listeners.add(l);
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super O> l)
    {
        // Removing a listener that was never added is treated as a caller error and throws,
        // instead of being silently ignored.
        if(!listeners.remove(l)) {
            throw new RuntimeException("Listener has not been registered: " + l);
        }
    }

    public void objectChanged(Object object)
    {
        if(space.isValid(object))
        {
            for (ObjectChangesListener<? super O> listener : listeners) {
                listener.objectChanged((O)object);
            }
        }
    }

    public void allObjectsChanged()
    {
        for (ObjectChangesListener<? super O> listener : listeners) {
            listener.allObjectsChanged();
        }
    }
}
