package torn.omea.gui.models;

import torn.omea.gui.ObjectSpace;

/**
 * Content of objects by named slots; the renderers read "icon", "title", "flag", "info" and "hint".
 */
public interface ObjectContentModel<O>
{
    ObjectSpace getSpace();

    boolean containsSlot(String slot);

    Object getContent(O object, String slot) throws ResultUnavailableException;
}
