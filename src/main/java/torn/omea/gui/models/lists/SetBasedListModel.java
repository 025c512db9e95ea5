/*
 * Keeps the objects of an ObjectSetModel in a list sorted by the value an ObjectFunctionModel
 * gives for each one. Set insertions and removals and function change events all end in addObject,
 * removeObject, moveObject or refreshAll. These keep a sorted list of (object, value) pairs and an
 * object-to-pair map in step, and fire indexed insert or remove events to ObjectListListeners.
 * Each mutator is meant to run on the Swing event dispatch thread and logs a stack trace when it
 * does not.
 */
package torn.omea.gui.models.lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferSupport;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.SortableModel;
import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.utils.DebugUtils;

/**
 *
 * This model computes
 *  {@link ObjectFunctionModel functional model}
 * for each object in 
 *  {@link ObjectSetModel set model}
 * and represents all these pairs (object, value) sorted by value in ascending order.
 *
 * If the result is unavailable while computing a new pair,
 * the object is simply ignored.
 */
@SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
public class SetBasedListModel<E>
        extends ObjectTransferSupport
        implements
            SortableModel<E>,
            ObjectListModel<E>,
            ObjectSetListener<E>,
            ObjectChangesListener<E>
{
    private final ObjectSetModel<E> root;
    private Comparator comparator;
    private ObjectFunctionModel<E, ?> function;

    // Equal values are ordered by the pairs' hash codes, so two distinct pairs rarely compare as
    // equal; this lets binarySearch locate one exact stored pair and gives a negative result for a
    // new pair.
    private class Pair implements Comparable<Pair> {
        public final E object;
        public final Object value;
        
        public Pair(E object, Object value) {
            this.object = object; this.value = value;
        }
        public int compareTo(Pair o) {
            int result = comparator.compare(value, o.value);
            // Pair does not override hashCode, so this uses Object's hashCode of the two pair
            // instances, not of the wrapped objects.
            if(result == 0) return hashCode() - o.hashCode();
            else return result;
        }
    }

    // Both structures hold the same Pair instances; the map finds an object's stored pair, which
    // is then binary-searched in the list to get its index.
    private ArrayList<Pair> sortedPairs = new ArrayList<Pair>();      // int -> Pair
    private HashMap<E, Pair> pairsByObject = new HashMap<E, Pair>();               // object -> Pair

    public SetBasedListModel(
            ObjectSetModel<E> root,
            ObjectFunctionModel<E, ?> function,
            Comparator comparator)
    {
        this.root = root;
        this.comparator = comparator;
        this.function = function;

        // refreshAll runs before the set listener is registered, so the initial fill produces no
        // set callbacks into this model.
        function.addObjectChangesListener(this);
        useAnotherTransfers(root);
        useAnotherTransfers(function);

        refreshAll();
        root.addObjectSetListener(this);
    }

    public void sortUsingModels(ObjectFunctionModel<E, ?> function, Comparator comparator)
    {
        // The old function's listener and transfers are detached before the new ones are attached,
        // and the list is then rebuilt under the new ordering.
        this.function.removeObjectChangesListener(this);
        dropAnotherTransfers(this.function);
        this.function = function;
        this.function.addObjectChangesListener(this);
        useAnotherTransfers(function);

        this.comparator = comparator;
        refreshAll();
    }

    public void dispose()
    {
        dropAnotherTransfers(root);
        dropAnotherTransfers(function);
        function.removeObjectChangesListener(this);
        root.removeObjectSetListener(this);
    }

    private void refreshAll()
    {
        DebugUtils.concurrentModificationSupportCheck(concurrentModificationLock);

        if(!SwingUtilities.isEventDispatchThread()) {
            new Exception("Not a dispatch thread").printStackTrace();
        }

        sortedPairs.clear();
        pairsByObject.clear();
        // Listeners first see an empty list, then receive one insertion event for each object
        // whose value is available.
        fireContentChanged();
        for (E o : root.getObjects()) {
            addObject(o);
        }
    }

    private void removeObject(E object)
    {
        DebugUtils.concurrentModificationSupportCheck(concurrentModificationLock);

        if (!SwingUtilities.isEventDispatchThread()) {
            new Exception("Not a dispatch thread").printStackTrace();
        }
        Pair pair= pairsByObject.get(object);
        // An object whose value was unavailable when added has no pair, so there is nothing to
        // remove.
        if (pair == null) {
            return;
        }

        int index = Collections.binarySearch(sortedPairs, pair);
        sortedPairs.remove(index);
        pairsByObject.remove(pair.object);
        fireObjectRemoved(index, object);
    }

    private void addObject(final E object)
    {
        DebugUtils.concurrentModificationSupportCheck(concurrentModificationLock);

        if (!SwingUtilities.isEventDispatchThread()) {
            new Exception("Not a dispatch thread").printStackTrace();
        }

        Object value;
        try {
            // The value is computed before the duplicate check; an unavailable result leaves the
            // object out of the list entirely.
            value = function.getResult(object);
        } catch(ResultUnavailableException ignore) {
            return;
        }

        Pair pair = pairsByObject.get(object);
        if (pair != null) {
            return;
        }
        pair = new Pair(object, value);

        pairsByObject.put(object, pair);
        // When the pair is not found, binarySearch returns -(insertion point) - 1. With values [1,
        // 3] and a new value 2 it returns -2, giving index 1.
        int index = -Collections.binarySearch(sortedPairs, pair) - 1;
        sortedPairs.add(index, pair);
        fireObjectInserted(index, object);
    }

    private void moveObject(final E object)
    {
        DebugUtils.concurrentModificationSupportCheck(concurrentModificationLock);

        if (!SwingUtilities.isEventDispatchThread()) {
            new Exception("Not a dispatch thread").printStackTrace();
        }

        Pair oldPair = pairsByObject.get(object);

        int indexToRemove = -1;
        if(oldPair != null) {
            indexToRemove = Collections.binarySearch(sortedPairs, oldPair);
        }

        // An object that has left the root set is dropped from the list, if it was present, and is
        // not re-evaluated.
        if(!root.contains(object)) {
            if(indexToRemove != -1) {
                sortedPairs.remove(indexToRemove);
                pairsByObject.remove(object);
                fireObjectRemoved(indexToRemove, object);
            }
            return;
        }

        Object value;
        try {
            value = function.getResult(object);
        } catch(ResultUnavailableException ignore) {
            // If the new value is unavailable, the object leaves the list, as in addObject.
            if(indexToRemove != -1) {
                sortedPairs.remove(indexToRemove);
                pairsByObject.remove(object);
                fireObjectRemoved(indexToRemove, object);
            }
            return;
        }
        Pair newPair = new Pair(object, value);

        // The insertion point is computed while the old pair is still in the list, so it counts
        // that pair.
        int indexToInsert = - Collections.binarySearch(sortedPairs, newPair) - 1;

        // An insertion point equal to the old index or one past it means the new pair sits in the
        // old slot, so it is swapped in place with no events.
        if(indexToRemove != -1 && (indexToInsert == indexToRemove || indexToInsert == indexToRemove + 1)) {
            // position is unchanged, only the stored pair is replaced
            pairsByObject.put(object,  newPair);
            sortedPairs.set(indexToRemove, newPair);
        } else {
            if(indexToRemove != -1) {
                pairsByObject.remove(object);
                sortedPairs.remove(indexToRemove);
                fireObjectRemoved(indexToRemove, object);
                // Removing the old pair shifts later entries left. With the old pair at 1 and an
                // insertion point of 4, the new pair goes to 3.
                if(indexToInsert > indexToRemove) indexToInsert--;
            }
            pairsByObject.put(object,  newPair);
            sortedPairs.add(indexToInsert, newPair);
            fireObjectInserted(indexToInsert, object);
        }
    }

    public void objectChanged(E object)
    {
        // Only objects valid in the function's parameter space are re-evaluated; other change
        // events are ignored.
        if(function.getParameterSpace().isValid(object)) {
            moveObject(object);
        }
    }

    public void allObjectsChanged()
    {
        refreshAll();
    }

    public void contentChanged()
    {
        refreshAll();
    }

    public void objectInserted(E object)
    {
        addObject(object);
    }

    public void objectRemoved(E object)
    {
        removeObject(object);
    }

    public int getObjectCount()
    {
        return sortedPairs.size();
    }

    public E getObject(int index)
    {
        // Out-of-range indexes return null instead of throwing.
        if(index < 0 || index >= sortedPairs.size()) {
            return null;
        }
        return sortedPairs.get(index).object;
    }

    public int getIndex(Object object)
    {
        Pair pair = pairsByObject.get(object);
        // -1 means the object is not in the list, either because it is not in the set or because
        // its value was unavailable.
        if(pair == null) return -1;
        return Collections.binarySearch(sortedPairs, pair);
    }

    // Unlike ObjectChangesSupport, this is a plain ArrayList, so listeners must not add or remove
    // listeners while an event is being fired.
    private final ArrayList<ObjectListListener<? super E>> listeners =
            new ArrayList<ObjectListListener<? super E>>(2);

    public void addObjectListListener(ObjectListListener<? super E> l)
    {
        listeners.add(l);
    }

    public void removeObjectListListener(ObjectListListener<? super E> l)
    {
        if(!listeners.remove(l)) {
            throw new RuntimeException("Listener has not been registered: " + l);
        }        
    }

    private void fireContentChanged()
    {
        // The field holds what DebugUtils returns while listeners are notified; each mutator
        // passes it to DebugUtils' check, which links listener callbacks to the mutators they may
        // call.
        concurrentModificationLock = DebugUtils.concurrentModificationSupportLock();
        try {
            for (ObjectListListener<? super E> listener : listeners) {
                listener.contentChanged(this);
            }
        } finally {
            concurrentModificationLock = DebugUtils.concurrentModificationSupportUnlock();
        }
    }

    private void fireObjectInserted(int index, E object)
    {
        concurrentModificationLock = DebugUtils.concurrentModificationSupportLock();
        try {
            for (ObjectListListener<? super E> listener : listeners) {
                listener.objectInserted(this, index, object);
            }
        } finally {
            concurrentModificationLock = DebugUtils.concurrentModificationSupportUnlock();
        }
    }

    private void fireObjectRemoved(int index, E object)
    {
        concurrentModificationLock = DebugUtils.concurrentModificationSupportLock();
        try {
            for (ObjectListListener<? super E> listener : listeners) {
                listener.objectRemoved(this, index, object);
            }
        } finally {
            concurrentModificationLock = DebugUtils.concurrentModificationSupportUnlock();
        }
    }

    private Object concurrentModificationLock;
}
