/*
 * Supplies what a renderer draws for one object: title, icons, info, hint, colour and style. Each
 * getter except isValid may throw ResultUnavailableException when the data is not yet at hand.
 */
package torn.omea.gui.models.presentation;

import java.awt.Color;

import javax.swing.Icon;

import torn.omea.gui.models.ResultUnavailableException;

/**
 * How objects are shown by the renderers.
 */
public interface ObjectPresentation<O>
{
    boolean isValid(O object);

    String getTitle(O object) throws ResultUnavailableException;

    Icon getIcon(O object) throws ResultUnavailableException;

    Icon getFlag(O object) throws ResultUnavailableException;

    String getInfo(O object) throws ResultUnavailableException;

    String getHint(O object) throws ResultUnavailableException;

    Color getColor(O object) throws ResultUnavailableException;

    int getStyle(O object) throws ResultUnavailableException;
}
