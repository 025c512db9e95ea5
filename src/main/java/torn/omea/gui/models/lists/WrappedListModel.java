/*
 * Adapts a caller-supplied List into an object list model. Each mutator changes the list first and
 * then fires an insert or remove event with the affected index. setWrapped swaps the whole backing
 * list and fires a content change. Reads go straight to the list.
 */
package torn.omea.gui.models.lists;

import java.util.List;

import torn.omea.gui.ObjectSpace;

public class WrappedListModel<O> extends AbstractObjectListModel<O> {

    private List<O> wrappedList;

    public WrappedListModel(ObjectSpace space, List<O> list) {
        super(space);
        this.wrappedList = list;
    }

    public void addObject(int index, O object) {
        wrappedList.add(index, object);
        fireObjectInserted(index, object);
    }


    public void addObject(O object) {
        // Appending uses the current size as the index, so listeners receive the new last
        // position.
        int index = wrappedList.size();
        wrappedList.add(index, object);
        fireObjectInserted(index, object);
    }

    public void removeObject(int index) {

        O removedObject = wrappedList.remove(index);
        fireObjectRemoved(index, removedObject);
    }

    public void removeObject(O object) {
        // Only the first equal element is removed; an absent object causes no change and no event.
        int index = wrappedList.indexOf(object);
        if (index == -1)
            return;
        wrappedList.remove(index);
        fireObjectRemoved(index, object);
    }

    public void setWrapped(List<O> list)
    {
        wrappedList = list;
        fireContentChanged();
    }

    public int getObjectCount() {
        return wrappedList.size();
    }

    public O getObject(int index) {
        // An invalid index throws from the list, unlike SetBasedListModel, which returns null.
        return wrappedList.get(index);
    }

    public int getIndex(Object object) {
        return wrappedList.indexOf(object);
    }
}
