/*
 * Checks how ListSelector ties a JList of A, B and C to a static list model and to a modifiable
 * set of selectable objects, all built and driven on the Swing thread through Edt.run. The tests
 * cover single and multiple selection, the final event of an adjusting run, vetoed changes, the
 * selectable set shrinking and growing, and double clicks reaching the popup handler. The last
 * test uses a dynamic proxy to show that ComponentFactory's pane-replacing wrappers answer getPane
 * themselves and pass every other call on.
 */
package torn.omea.gui.selectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;

import org.junit.Before;
import org.junit.Test;

import torn.omea.gui.ComponentFactory;
import torn.omea.gui.Edt;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.StaticListModel;
import torn.omea.gui.models.sets.WrappedSetModel;
import torn.util.VetoException;

public class ListSelectorTest
{
    private JList list;
    private WrappedSetModel<String> selectable;
    private ListSelector<String> selector;

    @Before
    public void setUp() throws Exception
    {
        Edt.run(() -> {
            List<String> objects = Arrays.asList("A", "B", "C");
            list = new JList(objects.toArray());
            selectable = new WrappedSetModel<String>(Spaces.anything, new HashSet<String>(objects));
            // The same JList is passed in both component positions, and the selectable set starts
            // with all three objects.
            selector = new ListSelector<String>(list, list, new StaticListModel<String>(Spaces.anything, objects), selectable);
        });
    }

    @Test
    public void listSelectionSelectsObjects() throws Exception
    {
        Edt.run(() -> {
            list.setSelectedIndex(1);
            assertEquals("B", selector.getSelectedItem());
            assertEquals(Arrays.asList("B"), new ArrayList<String>(selector.getSelectedItems()));

            selector.setMultipleSelectionEnabled(true);
            list.setSelectionInterval(0, 2);
            assertEquals(new HashSet<String>(Arrays.asList("A", "B", "C")), new HashSet<String>(selector.getSelectedItems()));
            assertTrue(list.isSelectedIndex(2));
            // After the interval covers all three, the selected item stays B, the one selected
            // earlier, rather than following the first or last index.
            assertEquals("B", selector.getSelectedItem());
        });
    }

    @Test
    public void endOfAdjustingFiresTheFinalSelection() throws Exception
    {
        final List<ListSelectionEvent> events = new ArrayList<ListSelectionEvent>();
        Edt.run(() -> {
            list.addListSelectionListener(events::add);
            // While adjusting, each change fires an event flagged as adjusting. Clearing the flag
            // makes the selection model fire one more event spanning every index changed in the
            // run: 0 from the first selection and 2 from the second.
            list.setValueIsAdjusting(true);
            list.setSelectedIndex(0);
            list.setSelectedIndex(2);
            list.setValueIsAdjusting(false);
        });
        ListSelectionEvent last = events.get(events.size() - 1);
        assertFalse(last.getValueIsAdjusting());
        assertEquals(0, last.getFirstIndex());
        assertEquals(2, last.getLastIndex());
        assertEquals("C", selector.getSelectedItem());
    }

    @Test
    public void vetoKeepsTheSelectedObject() throws Exception
    {
        Edt.run(() -> {
            list.setSelectedIndex(0);
            // The listener is added only after A is selected, so that first selection goes
            // through. It then refuses every change, so selecting C leaves A.
            selector.addVetoableObjectSelectionListener((last, next) -> {
                throw new VetoException("kept");
            });
            list.setSelectedIndex(2);
            assertEquals("A", selector.getSelectedItem());
        });
    }

    @Test
    public void selectionFollowsTheSelectableSet() throws Exception
    {
        Edt.run(() -> {
            list.setSelectedIndex(1);
            // Removing B from the selectable set clears the selection. Adding it back restores B
            // as the selected item without any new list selection.
            selectable.removeObject("B");
            assertNull(selector.getSelectedItem());
            assertEquals(0, selector.getSelectedItemCount());

            selectable.addObject("B");
            assertEquals("B", selector.getSelectedItem());
            assertEquals(1, selector.getSelectedItemCount());
        });
    }

    @Test
    public void doubleClickReachesThePopupHandler() throws Exception
    {
        final List<String> clicked = new ArrayList<String>();
        Edt.run(() -> {
            selector.setPopupHandler(new SelectorPopupHandler<String>()
            {
                public boolean isNullAllowed() { return false; }
                public JPopupMenu createMenuForObject(String object, Point point) { return null; }
                public void performDoubleClick(String object) { clicked.add(object); }
            });
            list.setSize(100, 100);
            Rectangle cell = list.getCellBounds(2, 2);
            // A left-button release with a click count of 2 at the centre of the third cell acts
            // as a double click on C. The handler must receive C, and the selector must select it.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0,
                    (int) cell.getCenterX(), (int) cell.getCenterY(), 2, false, MouseEvent.BUTTON1));
        });
        assertEquals(Arrays.asList("C"), clicked);
        assertEquals("C", selector.getSelectedItem());
    }

    /** Calls every method of the wrapper, and returns the names of those that reached the wrapped object */
    private static <T> Set<String> delegated(Class<T> type, java.util.function.Function<T, T> wrap) throws Exception
    {
        final Set<String> calls = new HashSet<String>();
        // Every method is later invoked with all-null arguments, so the interface may have no
        // primitive parameters. The proxy answers 0 for int results and null otherwise, so no
        // method may return any other primitive. Overloads collapse into one name in the set.
        T wrapped = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getReturnType() == int.class ? 0 : null;
        }));
        T wrapper = wrap.apply(wrapped);
        for (Method method : type.getMethods())
            method.invoke(wrapper, new Object[method.getParameterCount()]);
        return calls;
    }

    private static Set<String> allButGetPane(Class<?> type)
    {
        Set<String> names = new HashSet<String>();
        for (Method method : type.getMethods())
            names.add(method.getName());
        // getPane is left out because the wrapper answers it with its own pane.
        names.remove("getPane");
        return names;
    }

    @Test
    public void replacedPanesPassEveryOtherCallOn() throws Exception
    {
        final JPanel pane = new JPanel();
        // Comparing the name sets shows that each method other than getPane reached the wrapped
        // object.
        assertEquals(allButGetPane(Selector.class), delegated(Selector.class, s -> ComponentFactory.replaceSelectorPane(s, pane)));
        assertEquals(allButGetPane(Editor.class), delegated(Editor.class, e -> ComponentFactory.replaceEditorPane(e, pane)));

        // A null wrapped object still yields the pane, so getPane never touches the wrapped
        // object.
        Selector<Object> selector = ComponentFactory.replaceSelectorPane(null, pane);
        Component editorPane = ComponentFactory.replaceEditorPane(null, pane).getPane();
        assertSame(pane, selector.getPane());
        assertSame(pane, editorPane);
    }
}
