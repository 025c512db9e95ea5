/*
 * Shows five cities from a fixed set in a Swing list, each row with its country as the info text.
 * Data goes from a WrappedSetModel into a SetBasedListModel, then through ListAdapter into a
 * JList. A ListSelector around that JList prints the selected and the double-clicked city. main
 * only queues show onto the event dispatch thread.
 */
package torn.omea.example;

import java.awt.Point;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.AbstractListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import torn.omea.gui.Comparators;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.ObjectListListener;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.presentation.AbstractPresentation;
import torn.omea.gui.models.sets.WrappedSetModel;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.SelectorPopupHandler;
import torn.omea.gui.swing.GenericListRenderer2;

/**
 * Opens a window with a list of cities, sorted by name, with the country as the info.
 * Prints the selected city, and the city double-clicked.
 */
public class Example
{
    /**
     * A plain value with no equals or hashCode, so two cities with the same name are distinct
     * members of the set.
     */
    static class City
    {
        final String name;
        final String country;

        City(String name, String country)
        {
            this.name = name;
            this.country = country;
        }

        /**
         * Returns the name alone; the list model in show derives its sort key from toString, so
         * this is what orders the rows.
         */
        public String toString()
        {
            return name;
        }
    }


    public static void main(String[] args)
    {
        // Swing components must be created on the event dispatch thread, so the window is built
        // there rather than on the main thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                show();
            }
        });
    }


    private static void show()
    {
        // The HashSet gives no order; the order on screen comes from the list model built next.
        WrappedSetModel<City> cities = new WrappedSetModel<City>(Spaces.javaClass(City.class), new HashSet<City>(Arrays.asList(
                new City("Warsaw", "Poland"), new City("Berlin", "Germany"), new City("Prague", "Czechia"),
                new City("Krakow", "Poland"), new City("Vienna", "Austria"))));
        SetBasedListModel<City> list = new SetBasedListModel<City>(cities,
                Functions.toString(Functions.<City>same(City.class)), Comparators.default_ascending);

        // Overrides only getInfo; the cast holds as long as the presentation is handed objects
        // from the City space it was built with.
        AbstractPresentation<Object> presentation = new AbstractPresentation<Object>(Spaces.javaClass(City.class))
        {
            public String getInfo(Object city)
            {
                return ((City) city).country;
            }
        };

        // ListAdapter registers itself on the list model, so changes there reach the JList as
        // Swing list events.
        JList control = new JList(new ListAdapter(list));
        control.setCellRenderer(new GenericListRenderer2(presentation));

        ListSelector<City> selector = new ListSelector<City>(control, new JScrollPane(control), list, null);
        selector.addObjectSelectionListener(new SelectedObjectListener<City>()
        {
            public void selectedObjectChanged(City last, City next)
            {
                System.out.println("Selected: " + next);
            }
        });
        selector.setPopupHandler(new SelectorPopupHandler<City>()
        {
            public boolean isNullAllowed()
            {
                return false;
            }

            public JPopupMenu createMenuForObject(City object, Point point)
            {
                return null;
            }

            public void performDoubleClick(City object)
            {
                System.out.println("Double-clicked: " + object);
            }
        });

        JFrame frame = new JFrame("Omea GUI example");
        // Closing the window ends the JVM, which is the only way this example stops.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(selector.getPane());
        frame.setSize(300, 200);
        frame.setVisible(true);
    }


    /**
     * Shows an object list model in a JList.
     */
    static class ListAdapter extends AbstractListModel implements ObjectListListener<Object>
    {
        private final ObjectListModel<?> model;

        /**
         * Registers itself in the constructor, so the model keeps a reference to the adapter for
         * as long as the model lives.
         */
        ListAdapter(ObjectListModel<?> model)
        {
            this.model = model;
            model.addObjectListListener(this);
        }

        public int getSize()
        {
            return model.getObjectCount();
        }

        public Object getElementAt(int index)
        {
            return model.getObject(index);
        }

        public void contentChanged(ObjectListModel source)
        {
            // The new size is not known here, so the range 0 to Integer.MAX_VALUE marks every row
            // as changed.
            fireContentsChanged(this, 0, Integer.MAX_VALUE);
        }

        public void objectInserted(ObjectListModel source, int index, Object object)
        {
            // Each event carries one object, so the interval is the single row at its index.
            fireIntervalAdded(this, index, index);
        }

        public void objectRemoved(ObjectListModel source, int index, Object object)
        {
            fireIntervalRemoved(this, index, index);
        }
    }
}
