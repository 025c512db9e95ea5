/*
 * Tests the function-model layer: comparators, the stock functions built by Functions, compound
 * dispatch, change and transfer forwarding, and presentations. Each test builds small models over
 * plain Integers and Strings and drives them by calling listener methods such as objectChanged or
 * transferStarted on a master. It then checks the results, or the events a Recorder collected. The
 * partial function gives results that are unavailable for negative numbers, so the comparator
 * tests can place such objects.
 */
package torn.omea.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.functions.ThisFunction;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.AbstractPresentation;

public class FunctionModelsTest
{
    /** Records the changes and transfers it hears */
    static class Recorder implements ObjectChangesListener<Object>, ObjectTransferListener
    {
        /**
         * Events in arrival order: changed objects as themselves, "all" for a full change,
         * transfer names as strings and errors as the exception object, so one list checks order
         * across both listener kinds.
         */
        final List<Object> events = new ArrayList<Object>();

        public void objectChanged(Object object) { events.add(object); }
        public void allObjectsChanged() { events.add("all"); }
        public void transferStarted() { events.add("started"); }
        public void transferCompleted() { events.add("completed"); }
        public void transferFailed() { events.add("failed"); }
        public void transferError(Exception error) { events.add(error); }
    }

    /** Negative numbers have no result */
    static final ObjectFunctionModel<Integer, Integer> partial = new DynamicFunction<Integer, Integer>()
    {
        public Integer getResult(Integer object) throws ResultUnavailableException
        {
            // Negative input throws UNAVAILABLE; zero and positive numbers map to themselves.
            if (object < 0)
                throw new ResultUnavailableException(ResultUnavailableException.Variant.UNAVAILABLE);
            return object;
        }
    };

    private static <X> List<X> sorted(Comparator<? super X> comparator, X... values)
    {
        // Copies into a fresh ArrayList and sorts it with List.sort, which hands null elements to
        // the comparator as they are, so the comparator must order nulls itself.
        List<X> list = new ArrayList<X>(Arrays.asList(values));
        list.sort(comparator);
        return list;
    }

    @Test
    public void comparatorsOrder()
    {
        // Ascending order puts null after every value; reversing the whole comparator moves null
        // to the front.
        assertEquals(Arrays.asList(1, 2, 3, null), sorted(Comparators.default_ascending, 3, null, 1, 2));
        assertEquals(Arrays.asList(null, 3, 2, 1), sorted(Comparators.reverse(Comparators.default_ascending), 3, null, 1, 2));

        Comparator<String> byLength = (a, b) -> a.length() - b.length();
        // byLength ranks first; "ab" and "bb" tie at length 2, so the second layer orders them
        // ascending.
        assertEquals(Arrays.asList("a", "ab", "bb"), sorted(Comparators.<String>layers(byLength, Comparators.default_ascending), "bb", "a", "ab"));

        // partial has no result for -1: with the flag true it sorts after 1 and 2, with false
        // before them, while the available results compare ascending.
        assertEquals(Arrays.asList(1, 2, -1), sorted(Comparators.function(partial, Comparators.default_ascending, true, Comparators.default_ascending), -1, 2, 1));
        assertEquals(Arrays.asList(-1, 1, 2), sorted(Comparators.function(partial, Comparators.default_ascending, false, Comparators.default_ascending), -1, 2, 1));
    }

    @Test
    public void comparatorsAgreeBothWays()
    {
        // values that are not comparable with each other fall back to their hashcodes
        assertEquals(Comparators.hashcode.compare(1, "x"), Comparators.default_ascending.compare(1, "x"));
        // Checking both argument orders shows the fallback is used whichever value comes first,
        // not only when the Integer leads.
        assertEquals(Comparators.hashcode.compare("x", 1), Comparators.default_ascending.compare("x", 1));

        // an object outside the function's parameter space compares equal, whichever comes first
        Comparator<Object> integers = Comparators.function(Functions.<Object>same(Integer.class));
        assertEquals(0, integers.compare(1, "x"));
        assertEquals(0, integers.compare("x", 1));
    }

    @Test
    public void functionsGiveTheirResults() throws Exception
    {
        ObjectFunctionModel<Object, Object> same = Functions.same(Integer.class);
        // same returns its argument unchanged; its parameter space admits only Integer instances,
        // so the string "5" is rejected.
        assertEquals(5, same.getResult(5));
        assertTrue(same.getParameterSpace().isValid(5));
        assertFalse(same.getParameterSpace().isValid("5"));

        assertEquals("5", Functions.toString(same).getResult(5));
        // A null result stays null through toString rather than being formatted, and DecimalFormat
        // "0.00" pads 1.5 to two decimals.
        assertNull(Functions.toString(Functions.fixedNull()).getResult(5));
        assertEquals("1.50", Functions.format(Functions.same(Double.class), new DecimalFormat("0.00")).getResult(1.5));

        ObjectFunctionModel<Object, String> fixed = Functions.fixed("x");
        assertEquals("x", fixed.getResult(7));
        // fixed ignores its argument; its result space holds only values equal to "x", and
        // fixedNull's holds null.
        assertTrue(fixed.getResultSpace().isValid("x"));
        assertFalse(fixed.getResultSpace().isValid("y"));
        assertNull(Functions.fixedNull().getResult(7));
        assertTrue(Functions.fixedNull().getResultSpace().isValid(null));
    }

    @Test
    public void compoundUsesTheFirstFunctionTakingTheObject() throws Exception
    {
        // 3 is taken by the Integer branch and becomes "3"; "a" falls through to the String
        // branch; the third branch is not reached for these inputs.
        ObjectFunctionModel<Object, Object> compound = Functions.compound(
                Functions.toString(Functions.same(Integer.class)), Functions.same(String.class), Functions.fixed("never"));
        assertEquals("3", compound.getResult(3));
        assertEquals("a", compound.getResult("a"));

        compound = Functions.compound(Functions.same(Integer.class));
        try
        {
            // 2.0 is a Double, which the only branch does not admit, so compound throws a
            // RuntimeException instead of returning a value.
            compound.getResult(2.0);
            fail();
        }
        catch (RuntimeException expected)
        {
        }
    }

    @Test
    public void changesReachTheListeners()
    {
        ThisFunction<Object> master = new ThisFunction<Object>(Spaces.anything);
        Recorder recorder = new Recorder();
        // format listens to master, so changes announced on master reach recorder through format:
        // the single object 7, then "all".
        Functions.format(master, new DecimalFormat("0")).addObjectChangesListener(recorder);
        master.objectChanged(7);
        master.allObjectsChanged();
        assertEquals(Arrays.asList(7, "all"), recorder.events);

        // Support bound to the string space drops objectChanged(1), since 1 is not a String, and
        // passes "a" on.
        ObjectChangesSupport<String> support = new ObjectChangesSupport<String>(Spaces.string());
        Recorder strings = new Recorder();
        support.addObjectChangesListener(strings);
        support.objectChanged(1);
        support.objectChanged("a");
        assertEquals(Arrays.asList("a"), strings.events);

        try
        {
            // Removing a listener that was never added throws a RuntimeException instead of being
            // ignored.
            support.removeObjectChangesListener(new Recorder());
            fail();
        }
        catch (RuntimeException expected)
        {
        }
    }

    @Test
    public void transfersOfTheMasterCountAsOwn()
    {
        ThisFunction<Object> master = new ThisFunction<Object>(Spaces.anything);
        // The cast lets the test call transferStarted on format itself, next to the transfers
        // format hears from master.
        DynamicFunction<Object, String> format = (DynamicFunction<Object, String>) Functions.format(master, new DecimalFormat("0"));
        Recorder recorder = new Recorder();
        format.addObjectTransferListener(recorder);
        assertSame(ObjectTransferState.READY, format.getObjectTransferState());

        master.transferStarted();
        // One transfer from master and one of format's own are under way, so completing master's
        // alone leaves format TRANSFERRING; it is READY only after both complete.
        format.transferStarted();
        assertSame(ObjectTransferState.TRANSFERRING, format.getObjectTransferState());
        master.transferCompleted();
        assertSame(ObjectTransferState.TRANSFERRING, format.getObjectTransferState());
        format.transferCompleted();
        assertSame(ObjectTransferState.READY, format.getObjectTransferState());

        Exception error = new Exception("lost");
        master.transferStarted();
        // The failure drops the count to zero and marks format FAILED; transferError after it is
        // passed on as an event but does not change the state.
        master.transferFailed();
        master.transferError(error);
        assertSame(ObjectTransferState.FAILED, format.getObjectTransferState());
        // Each master event appears once, forwarded through format, in call order with format's
        // own.
        assertEquals(Arrays.asList("started", "started", "completed", "completed", "started", "failed", error), recorder.events);
    }

    @Test
    public void presentationTitlesAndChanges() throws Exception
    {
        // With no overrides the presentation titles an object by its string form, both directly
        // and through extractTitle.
        AbstractPresentation<Object> presentation = new AbstractPresentation<Object>(Spaces.javaClass(Integer.class)) { };
        assertEquals("5", presentation.getTitle(5));
        assertEquals("5", presentation.extractTitle().getResult(5));

        ThisFunction<Object> function = new ThisFunction<Object>(Spaces.anything);
        presentation.connectToFunction(function);
        Recorder recorder = new Recorder();
        presentation.extractTitle().addObjectChangesListener(recorder);
        // After connectToFunction, the function's changes reach title listeners only for objects
        // in the presentation's Integer space: 5 passes, "x" is dropped.
        function.objectChanged(5);
        function.objectChanged("x");
        assertEquals(Arrays.asList(5), recorder.events);
    }
}
