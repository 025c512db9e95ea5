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

    private class Pair implements Comparable<Pair> {
        public final E a;
        public final Object b;
        
        public Pair(E a, Object b) {
            this.a = a; this.b = b;
        }
        public int compareTo(Pair o) {
            int result = comparator.compare(b, o.b);
            if(result == 0) return hashCode() - o.hashCode();
            else return result;
        }
    }

    private ArrayList<Comparable<Pair>> cTable = new ArrayList<Comparable<Pair>>();      // int -> Pair
    private HashMap<E, Pair> aToc = new HashMap<E, Pair>();               // a -> c

    public SetBasedListModel(
            ObjectSetModel<E> root,
            ObjectFunctionModel<E, ?> function,
            Comparator comparator)
    {
        this.root = root;
        this.comparator = comparator;
        this.function = function;

        function.addObjectChangesListener(this);
        useAnotherTransfers(root);
        useAnotherTransfers(function);

        refreshAll();
        root.addObjectSetListener(this);
    }

    public void sortUsingModels(ObjectFunctionModel<E, ?> function, Comparator comparator)
    {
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

        cTable.clear();
        aToc.clear();
        fireContentChanged();
        for (E o : root.getObjects()) {
            addObject(o);
        }
    }

    private void removeObject(E a)
    {
        DebugUtils.concurrentModificationSupportCheck(concurrentModificationLock);

        if (!SwingUtilities.isEventDispatchThread()) {
            new Exception("Not a dispatch thread").printStackTrace();
        }
        Pair c= aToc.get(a);
        if (c == null) {
            return;
        }

        int index = Collections.binarySearch(cTable, c);
        cTable.remove(index);
        aToc.remove(c.a);
        fireObjectRemoved(index, a);
    }

    private void addObject(final E a)
    {
        DebugUtils.concurrentModificationSupportCheck(concurrentModificationLock);

        if (!SwingUtilities.isEventDispatchThread()) {
            new Exception("Not a dispatch thread").printStackTrace();
        }

        Object b;
        try {
            b = (Object)function.getResult(a);
        } catch(ResultUnavailableException ignore) {
            return;
        }

        Pair c = aToc.get(a);
        if (c != null) {
            return;
        }
        c = new Pair(a, b);

        aToc.put(a, c);
        int index = -Collections.binarySearch(cTable, c) - 1;
        cTable.add(index, c);
        fireObjectInserted(index, a);
    }

    private void moveObject(final E a)
    {
        DebugUtils.concurrentModificationSupportCheck(concurrentModificationLock);

        if (!SwingUtilities.isEventDispatchThread()) {
            new Exception("Not a dispatch thread").printStackTrace();
        }

        Pair oldC = aToc.get(a);

        int indexToRemove = -1;
        if(oldC != null) {
            indexToRemove = Collections.binarySearch(cTable, oldC);
        }

        if(!root.contains(a)) {
            if(indexToRemove != -1) {
                cTable.remove(indexToRemove);
                aToc.remove(a);
                fireObjectRemoved(indexToRemove, a);
            }
            return;
        }

        Object b;
        try {
            b = (Object)function.getResult(a);
        } catch(ResultUnavailableException ignore) {
            if(indexToRemove != -1) {
                cTable.remove(indexToRemove);
                aToc.remove(a);
                fireObjectRemoved(indexToRemove, a);
            }
            return;
        }
        Pair newC = new Pair(a, b);

        int indexToInsert = - Collections.binarySearch(cTable, newC) - 1;

        if(indexToRemove != -1 && (indexToInsert == indexToRemove || indexToInsert == indexToRemove + 1)) {
            // position is unchanged, only the stored pair is replaced
            aToc.put(a,  newC);
            cTable.set(indexToRemove, newC);
        } else {
            if(indexToRemove != -1) {
                aToc.remove(a);
                cTable.remove(indexToRemove);
                fireObjectRemoved(indexToRemove, a);
                if(indexToInsert > indexToRemove) indexToInsert--;
            }
            aToc.put(a,  newC);
            cTable.add(indexToInsert, newC);
            fireObjectInserted(indexToInsert, a);
        }
    }

    public void objectChanged(E object)
    {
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
        return cTable.size();
    }

    @SuppressWarnings({"unchecked"})
    public E getObject(int index)
    {
        if(index < 0 || index >= cTable.size()) {
            return null;
        }
        return ((Pair)cTable.get(index)).a;
    }

    public int getIndex(Object a)
    {
        Pair c = aToc.get(a);
        if(c == null) return -1;
        return Collections.binarySearch(cTable, c);
    }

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
