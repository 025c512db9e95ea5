/*
 * Tests the list and set models: wrapped lists and sets that report each edit, a list built from a
 * set and kept sorted by a function's results, and a remote set filled by a query. Listeners
 * record every event as a short string in one Events list, such as "+2c" for c inserted at index
 * 2. The sorted-list test runs wholly on the Swing thread through Edt.run. The remote-set test
 * starts loading, then polls with Edt.waitFor until the final transfer event appears, and checks
 * that every event came on the Swing thread.
 */
package torn.omea.gui.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.Comparators;
import torn.omea.gui.Edt;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.models.lists.ObjectListListener;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.lists.WrappedListModel;
import torn.omea.gui.models.sets.InfinitiveObjectSetModel;
import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.RemoteSetModel;
import torn.omea.gui.models.sets.WrappedSetModel;

public class ListAndSetModelsTest
{
    /** Records list and set events, and whether each came on the Swing thread */
    static class Events implements ObjectListListener<Object>, ObjectSetListener<Object>, ObjectTransferListener
    {
        /**
         * List events carry the index and set events do not, so "+2c" is a list insert and "+c" a
         * set insert.
         */
        final List<String> events = new ArrayList<String>();
        boolean offSwingThread = false;

        void add(String event)
        {
            // The |= keeps the flag true once any event arrives off the Swing thread; later events
            // on it do not clear it.
            offSwingThread |= !SwingUtilities.isEventDispatchThread();
            events.add(event);
        }

        public void contentChanged(ObjectListModel source) { add("changed"); }
        public void objectInserted(ObjectListModel source, int index, Object object) { add("+" + index + object); }
        public void objectRemoved(ObjectListModel source, int index, Object object) { add("-" + index + object); }
        public void contentChanged() { add("changed"); }
        public void objectInserted(Object object) { add("+" + object); }
        public void objectRemoved(Object object) { add("-" + object); }
        public void transferStarted() { add("started"); }
        public void transferCompleted() { add("completed"); }
        public void transferFailed() { add("failed"); }
        /**
         * Errors are recorded by their message, so the failing remote set shows up as "no source".
         */
        public void transferError(Exception error) { add(error.getMessage()); }
    }

    private static List<Object> contents(ObjectListModel<?> list)
    {
        // Snapshot of the list in index order, read through getObjectCount and getObject.
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < list.getObjectCount(); i++)
            out.add(list.getObject(i));
        return out;
    }

    @Test
    public void wrappedListTellsIndexes()
    {
        WrappedListModel<String> list = new WrappedListModel<String>(Spaces.anything, new ArrayList<String>(Arrays.asList("a", "b")));
        Events events = new Events();
        list.addObjectListListener(events);

        // Trace: [a,b] gets c at index 2, then z at 0, giving [z,a,b,c]; a now sits at index 1,
        // leaving [z,b,c]; index 0 removes z; replacing the wrapped list sends one "changed" and
        // no removal per object.
        list.addObject("c");
        list.addObject(0, "z");
        list.removeObject("a");
        list.removeObject(0);
        list.setWrapped(new ArrayList<String>());
        assertEquals(Arrays.asList("+2c", "+0z", "-1a", "-0z", "changed"), events.events);
    }

    @Test
    public void wrappedSetTellsChanges()
    {
        WrappedSetModel<String> set = new WrappedSetModel<String>(Spaces.anything, new HashSet<String>());
        Events events = new Events();
        set.addObjectSetListener(events);

        // setContent sends one "changed", not an insert per object; adding c twice and removing a
        // twice each send one event, since the repeats change nothing, leaving b and c.
        set.setContent(Arrays.asList("a", "b"));
        set.addObject("c");
        set.addObject("c");
        set.removeObject("a");
        set.removeObject("a");
        assertTrue(set.contains("b"));
        assertFalse(set.contains("a"));
        assertEquals(2, set.getObjectCount());
        assertEquals(Arrays.asList("changed", "+c", "-a"), events.events);

        // The infinite set contains any object, even one never added.
        assertTrue(InfinitiveObjectSetModel.getInstance().contains("anything"));
    }

    @Test
    public void setBasedListSortsByValue() throws Exception
    {
        Edt.run(() -> {
            // Results come from this map; a key missing from it throws UNAVAILABLE, so E starts
            // with no result.
            final Map<String, Double> values = new HashMap<String, Double>();
            values.put("A", 1.0);
            values.put("B", 2.0);
            values.put("C", 3.0);
            DynamicFunction<String, Double> value = new DynamicFunction<String, Double>()
            {
                public Double getResult(String object) throws ResultUnavailableException
                {
                    if (!values.containsKey(object))
                        throw new ResultUnavailableException(ResultUnavailableException.Variant.UNAVAILABLE);
                    return values.get(object);
                }
            };
            WrappedSetModel<String> set = new WrappedSetModel<String>(Spaces.anything, new HashSet<String>(values.keySet()));
            SetBasedListModel<String> list = new SetBasedListModel<String>(set, value, Comparators.default_ascending);
            Events events = new Events();
            list.addObjectListListener(events);
            // Sorted ascending by value: A 1.0, B 2.0, C 3.0.
            assertEquals(Arrays.asList("A", "B", "C"), contents(list));

            values.put("D", 2.5);
            // D at 2.5 lands between B and C at index 2; E has no result yet, so it is left out
            // with no event; removing A from index 0 gives [B,D,C].
            set.addObject("D");
            set.addObject("E");
            set.removeObject("A");
            assertEquals(Arrays.asList("+2D", "-0A"), events.events);
            assertEquals(Arrays.asList("B", "D", "C"), contents(list));

            // B rises to 2.7, past D's 2.5; once objectChanged announces it, the list reorders and
            // B ends at index 1.
            values.put("B", 2.7);
            value.objectChanged("B");
            assertEquals(Arrays.asList("D", "B", "C"), contents(list));
            assertEquals(1, list.getIndex("B"));

            // Once E has a result and its change is announced it joins the list, and at 0.0 it
            // goes first.
            values.put("E", 0.0);
            value.objectChanged("E");
            assertEquals(Arrays.asList("E", "D", "B", "C"), contents(list));

            // Re-sorting with the reversed comparator gives descending values: C 3.0, B 2.7, D
            // 2.5, E 0.0.
            list.sortUsingModels(value, Comparators.reverse(Comparators.default_ascending));
            assertEquals(Arrays.asList("C", "B", "D", "E"), contents(list));

            // a listener that changes the list while it is told of a change
            list.addObjectListListener(new Events()
            {
                public void objectInserted(ObjectListModel source, int index, Object object)
                {
                    value.allObjectsChanged();
                }
            });
            try
            {
                // F with 9.0 is inserted, so the listener above announces a change in the middle
                // of the notice; the test expects a ConcurrentModificationException to come out of
                // set.addObject.
                values.put("F", 9.0);
                set.addObject("F");
                fail();
            }
            catch (ConcurrentModificationException expected)
            {
            }
        });
    }

    /** Reads its objects from a list, or fails when it has none */
    static class ListSetModel extends RemoteSetModel<String>
    {
        private final List<String> source;
        private Iterator<String> iterator;

        ListSetModel(List<String> source)
        {
            // The set's objects are bounded by the string space.
            super(Spaces.string(), false);
            this.source = source;
        }

        protected void startQuery() throws OmeaException
        {
            // A null source makes the query fail at its start, which the test expects to reach
            // listeners as "failed" and then the error message.
            if (source == null)
                throw new OmeaException("no source");
            iterator = source.iterator();
        }

        /**
         * hasNext and readNext walk the iterator that startQuery set, so they hold only after it
         * succeeds.
         */
        protected boolean hasNext() { return iterator.hasNext(); }
        protected String readNext() { return iterator.next(); }
    }

    @Test
    public void remoteSetLoadsInTheBackground() throws Exception
    {
        final ListSetModel set = new ListSetModel(Arrays.asList("a", "b", "c", "d", "e"));
        final Events events = new Events();
        Edt.run(() -> {
            set.addObjectSetListener(events);
            set.addObjectTransferListener(events);
            // startLazyLoading returns before any event is recorded; the events come only after
            // this block gives up the Swing thread.
            set.startLazyLoading();
            assertTrue(events.events.isEmpty());
        });
        // Polls on the Swing thread for up to five seconds until the transfer completes.
        Edt.waitFor(() -> events.events.contains("completed"));

        assertEquals(new HashSet<Object>(Arrays.asList("a", "b", "c", "d", "e")), set.getObjects());
        assertEquals("started", events.events.get(0));
        // Seven events in all, the first being "started", and offSwingThread shows that none of
        // them reached a listener off the Swing thread.
        assertEquals(7, events.events.size());
        assertFalse(events.offSwingThread);
        assertSame(ObjectTransferState.READY, set.getObjectTransferState());

        Edt.run(() -> {
            // resetAll empties the loaded set at once: the count is zero right after the call.
            set.resetAll();
            assertEquals(0, set.getObjectCount());
        });

        final ListSetModel failing = new ListSetModel(null);
        final Events failure = new Events();
        // Unlike with the first set, the listener is added and loading started from the test
        // thread, not the Swing thread.
        failing.addObjectTransferListener(failure);
        failing.startLazyLoading();
        // Exactly three events, in order: the start, the failure, then the error message; the
        // state then reads FAILED rather than READY.
        Edt.waitFor(() -> failure.events.equals(Arrays.asList("started", "failed", "no source")));
        assertSame(ObjectTransferState.FAILED, failing.getObjectTransferState());
    }
}
