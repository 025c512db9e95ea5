/*
 * Checks the generic Swing cell renderers by flattening each rendered component into the texts of
 * its labels. The presentation-based renderers take the title, info and hint from a presentation
 * and show placeholders when the title cannot be had. The content-based renderers take the title
 * and info slots of a content model. The tests also pass the Integer 5, for which the renderers
 * checked return themselves.
 */
package torn.omea.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Test;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.AbstractPresentation;

public class RenderersTest
{
    /** Titles strings; "wait" is not loaded yet, "gone" does not exist */
    private static final AbstractPresentation<Object> presentation = new AbstractPresentation<Object>(Spaces.string())
    {
        public String getTitle(Object object) throws ResultUnavailableException
        {
            if (object.equals("wait"))
                throw new ResultUnavailableException(ResultUnavailableException.Variant.UNAVAILABLE);
            if (object.equals("gone"))
                throw new ResultUnavailableException(ResultUnavailableException.Variant.NOT_EXIST);
            // Other strings fall through to the base title, which the tests expect to be the
            // string itself, so "x" gives "x".
            return super.getTitle(object);
        }

        // A fixed info, shown as "(info)" before the title.
        public String getInfo(Object object) { return "info"; }
        public String getHint(Object object) { return "hint of " + object; }
    };

    /** Holds strings, with the title and info slots */
    @SuppressWarnings("unchecked")
    private static final ObjectContentModel<Object>[] contents = new ObjectContentModel[] {new ObjectContentModel<Object>()
    {
        public ObjectSpace getSpace() { return Spaces.string(); }
        public boolean containsSlot(String slot) { return slot.equals("title") || slot.equals("info"); }
        // For "x", the title slot gives "title x" and the info slot gives "info x".
        public Object getContent(Object object, String slot) { return slot + " " + object; }
    }};

    /** The texts of the labels in the component; without a flag, the title label comes last */
    private static String texts(Component component)
    {
        // Walks depth first in getComponents order, appending each label's text and a semicolon.
        // Any other component is cast to Container, so a non-container leaf would throw
        // ClassCastException.
        if (component instanceof JLabel)
            return ((JLabel) component).getText() + ";";

        String out = "";
        for (Component child : ((Container) component).getComponents())
            out += texts(child);
        return out;
    }

    @Test
    public void presentationRenderers()
    {
        GenericListRenderer2 list = new GenericListRenderer2(presentation);
        GenericTableRenderer2 table = new GenericTableRenderer2(presentation);
        JList jList = new JList();
        JTable jTable = new JTable();

        Component cell = list.getListCellRendererComponent(jList, "x", 0, false, false);
        assertEquals("(info);x;", texts(cell));
        assertEquals("hint of x", ((JComponent) cell).getToolTipText());
        cell = table.getTableCellRendererComponent(jTable, "x", false, false, 0, 0);
        assertEquals("(info);x;", texts(cell));
        assertEquals("hint of x", ((JComponent) cell).getToolTipText());

        // An unavailable title shows "Loading ..." and a missing object shows "Not exist!", while
        // the info label is still filled.
        assertEquals("(info);Loading ...;", texts(list.getListCellRendererComponent(jList, "wait", 0, false, false)));
        assertEquals("(info);Not exist!;", texts(table.getTableCellRendererComponent(jTable, "gone", false, false, 0, 0)));
        // A value that is not a string gives the renderer itself back.
        assertSame(list, list.getListCellRendererComponent(jList, 5, 0, false, false));
    }

    @Test
    public void contentRenderers()
    {
        GenericListRenderer list = new GenericListRenderer(contents);
        GenericTableRenderer table = new GenericTableRenderer(contents);
        GenericTreeRenderer tree = new GenericTreeRenderer(contents);
        JList jList = new JList();
        JTable jTable = new JTable();
        JTree jTree = new JTree();

        assertEquals("(info x);title x;", texts(list.getListCellRendererComponent(jList, "x", 0, false, false)));
        assertEquals("(info x);title x;", texts(table.getTableCellRendererComponent(jTable, "x", false, false, 0, 0)));
        assertEquals("(info x);title x;", texts(tree.getTreeCellRendererComponent(jTree, "x", false, false, true, 0, false)));

        assertSame(list, list.getListCellRendererComponent(jList, 5, 0, false, false));
        assertSame(table, table.getTableCellRendererComponent(jTable, 5, false, false, 0, 0));
        assertSame(tree, tree.getTreeCellRendererComponent(jTree, 5, false, false, true, 0, false));
        // The tree renderer still sets its own text from the value.
        assertEquals("5", tree.getText());
    }
}
