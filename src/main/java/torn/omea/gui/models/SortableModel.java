package torn.omea.gui.models;

import java.util.Comparator;

public interface SortableModel<E>
{
    /**
     * Sorts the objects by the results of the function, compared by the comparator.
     */
    void sortUsingModels(ObjectFunctionModel<E, ?> function, Comparator comparator);
}
