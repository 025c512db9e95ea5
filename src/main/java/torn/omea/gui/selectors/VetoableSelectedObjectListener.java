package torn.omea.gui.selectors;

import torn.util.VetoException;

public interface VetoableSelectedObjectListener<O>
{
    /**
     * @throws VetoException to keep the selected object
     */
    void selectedObjectWillChange(O last, O next) throws VetoException;
}
