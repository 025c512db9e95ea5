package torn.omea.gui.models.lists;

/**
 * An ordered list of objects, telling its listeners of the changes.
 */
public interface ObjectListModel<O>
{
    int getObjectCount();

    O getObject(int index);

    /**
     * @return the index of the object, or -1 when it is absent
     */
    int getIndex(Object object);

    void addObjectListListener(ObjectListListener<? super O> l);

    void removeObjectListListener(ObjectListListener<? super O> l);
}
