/*
 * Exposes a caller-supplied set as an observable set model, working on that set directly rather
 * than on a copy. Replacing or clearing the contents fires one content change, while single
 * additions and removals fire events only when the set actually changed. Loading and reset do
 * nothing, since contents come only from the caller.
 */
package torn.omea.gui.models.sets;

import java.util.Collection;
import java.util.Set;

import torn.omea.gui.ObjectSpace;

public class WrappedSetModel<O> extends AbstractObjectSetModel<O>
{
    public WrappedSetModel(ObjectSpace space, Set<O> logicalSet)
    {
        super(space);
        this.logicalSet = logicalSet;
    }

    private final Set<O> logicalSet;

    public void startLazyLoading() {
    }

    public void setContent(Collection<O> elements)
    {
        logicalSet.clear();
        logicalSet.addAll(elements);
        fireContentChanged();
    }

    public void setEmptyContent()
    {
        logicalSet.clear();
        fireContentChanged();
    }

    public void resetAll()
    {
    }

    public void addObject(O object)
    {
        if (logicalSet.add(object)) fireObjectInserted(object);
    }

    public void removeObject(O object)
    {
        if (logicalSet.remove(object)) fireObjectRemoved(object);
    }

    protected Set<O> createObjects() { return logicalSet; }
}
