/*
 * A list model whose contents are copied from the given list when it is built and are not changed
 * afterwards, so it fires no events.
 */
package torn.omea.gui.models.lists;

import java.util.ArrayList;
import java.util.List;

import torn.omea.gui.ObjectSpace;

public class StaticListModel<O> extends AbstractObjectListModel<O>
{
    private final List<O>  list = new ArrayList<O>();

    public StaticListModel(ObjectSpace space, List<O> initial)
    {
        super(space);
        list.addAll(initial);
    }

    public int getObjectCount()
    {
        return list.size();
    }

    public O getObject(int index)
    {
        return list.get(index);
    }

    /**
     * Matches by equals and returns -1 when the object is absent.
     */
    public int getIndex(Object object)
    {
        return list.indexOf(object);
    }
}
