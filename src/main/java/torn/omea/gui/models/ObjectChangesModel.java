/*
 * Adds and removes the listeners that hear of object changes.
 */
package torn.omea.gui.models;

public interface ObjectChangesModel<O>
{
    void addObjectChangesListener(ObjectChangesListener<? super O> l);

    void removeObjectChangesListener(ObjectChangesListener<? super O> l);
}
