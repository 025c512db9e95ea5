/*
 * Base for list models tied to one ObjectSpace, which keeps a list of listeners and broadcasts
 * changes to them in the order they registered. Subclasses supply the contents and call the
 * protected fire methods after changing them, passing the index and object involved.
 */
package torn.omea.gui.models.lists;

import java.util.ArrayList;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectTransferSupport;

public abstract class AbstractObjectListModel<O> extends ObjectTransferSupport
        implements
            ObjectListModel<O>
{
    private final ObjectSpace space;

    protected AbstractObjectListModel(ObjectSpace space)
    {
        this.space = space;
    }

    public ObjectSpace getSpace()
    {
        return space;
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice, and remove drops only
     * its first occurrence.
     */
    private final ArrayList<ObjectListListener<? super O>> listeners =
            new ArrayList<ObjectListListener<? super O>>(2);

    public void addObjectListListener(ObjectListListener<? super O> l)
    {
        listeners.add(l);
    }

    public void removeObjectListListener(ObjectListListener<? super O> l)
    {
        listeners.remove(l);
    }

    protected void fireContentChanged()
    {
        for (ObjectListListener listener : listeners) {
            listener.contentChanged(this);
        }
    }

    protected void fireObjectInserted(int index, O object)
    {
        for (ObjectListListener<? super O> listener : listeners) {
            listener.objectInserted(this, index, object);
        }
    }

    protected void fireObjectRemoved(int index, O object)
    {
        for (ObjectListListener<? super O> listener : listeners) {
            listener.objectRemoved(this, index, object);
        }
    }
}
