package torn.omea.gui.selectors;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * Handles the popup menus and double clicks of a selector.
 */
public interface SelectorPopupHandler<O>
{
    boolean isNullAllowed();

    JPopupMenu createMenuForObject(O object, Point point);

    void performDoubleClick(O object);
}
