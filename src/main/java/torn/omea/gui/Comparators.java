package torn.omea.gui;

import java.util.Comparator;

import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;

/**
 * The combined defaults at the end are built from the single-layer fields above them, so static
 * initialization order requires them to stay below those fields.
 */
public class Comparators
{
    /**
     * Compares objects by null-pointers: null pointers last
     */
    public static final Comparator<Object> nullPointersLast = new Comparator<Object>()
    {
        public int compare(Object o1, Object o2)
        {
            // Ties when both or neither are null, leaving later layers to decide; compare(null,
            // "a") gives 1, so nulls sort last.
            return (o1 != null) == (o2 != null) ? 0 : (o1 == null ? 1 : -1);
        }
    };


    /**
     * Compares objects if they are comparables: instances of class Comparable
     */
    public static final Comparator<Object> comparable = new Comparator<Object>()
    {
        public int compare(Object o1, Object o2)
        {
            try
            {
                // Only o1 is checked; a non-Comparable o1 yields 0 so the next layer decides.
                return o1 instanceof Comparable ? ((Comparable)o1).compareTo(o2) : 0;
            }
            catch (ClassCastException e)
            {
                // Mismatched types make compareTo throw; 0 hands the pair to the next layer.
                return 0; // not comparable with each other
            }
        }
    };


    /**
     * Compares objects by the lexigraphic comparison of their string
     * representations
     */
    public static final Comparator<Object> toString = new Comparator<Object>()
    {
        public int compare(Object o1, Object o2)
        {
            // After nullPointersLast in a layer chain, both arguments are either null or non-null
            // here.
            return o1 != null ? o1.toString().compareTo(o2.toString()) : 0;
        }
    };


    /**
     * Compares objects by their hashcodes. Actually this is very poor comparator since
     * it will be able very rarely distinguish object (due to low standards on <code>hashCode()</code> method
     * by its contract), and to distinguish objects will surely confuse end users.
     * It used here to place objects in 'randomish' order.
     */
    public static final Comparator<Object> hashcode = new Comparator<Object>()
    {
        public int compare(Object o1, Object o2)
        {
            if (o1 == null)
                return 0;

            int h1 = o1.hashCode();
            int h2 = o2.hashCode();
            
            // Explicit comparisons rather than h1 - h2, which overflows: Integer.MAX_VALUE - (-1)
            // comes out negative.
            return (h1 < h2) ? -1 : (h1 == h2 ? 0 : 1);
        }
    };


    /**
     * Returns a comparator by reversing an order of given comparator
     */
    public static <X> Comparator<X> reverse(final Comparator<X> comparator)
    {
        return new Comparator<X>()
        {
            public int compare(X o1, X o2)
            {
                // Swapping the arguments also moves nulls first in default_descending.
                return comparator.compare(o2, o1);
            }
        };
    }


    /**
     * Returns a comparator by layering each given comparator upon each other.
     * When each layer returns 0 (compares some two objects as equal), the next layer is invoked
     */
    public static <X> Comparator<X> layers(final Comparator<? super X>...layers)
    {
        return new Comparator<X>()
        {
            public int compare(X o1, X o2)
            {
                // Layer order is priority: the first nonzero result wins, and an empty list makes
                // everything equal.
                for (Comparator<? super X> layer : layers)
                {
                    int result = layer.compare(o1, o2);
                    if (result != 0)
                        return result;
                }

                return 0;
            }
        };
    }


    /**
     * Creates a comparator instance based on the comparison of the given function results
     */
    public static <O, V> Comparator<O> function(ObjectFunctionModel<O, V> function)
    {
        // Available results sort first, and both results and unavailable objects use
        // default_ascending.
        return function(function, default_ascending, true, default_ascending);
    }


    /**
     * Creates a comparator instance based on the comparison of the given function results
     *
     * @param function
     * @param accessibleResults comparator of available results
     * @param availableFirst shall objects with available results compare less than ones with unavailable results
     * @param unavailableObjects comparator of objects with unavailable results
     */
    public static <O, V> Comparator<O> function(final ObjectFunctionModel<? super O, V> function, final Comparator<? super V> accessibleResults, final boolean availableFirst, final Comparator<? super O> unavailableObjects)
    {
        return new Comparator<O>()
        {
            public int compare(O first, O second)
            {
                // Objects outside the parameter space tie with everything instead of being passed
                // to getResult.
                if (!function.getParameterSpace().isValid(first) || !function.getParameterSpace().isValid(second))
                    return 0;

                boolean firstAvailable = true;
                boolean secondAvailable = true;
                V firstValue = null;
                V secondValue = null;

                // Both results are fetched before deciding; a null result still counts as
                // available and goes to accessibleResults.
                try
                {
                    firstValue = function.getResult(first);
                }
                catch (ResultUnavailableException e)
                {
                    firstAvailable = false;
                }

                try
                {
                    secondValue = function.getResult(second);
                }
                catch (ResultUnavailableException e)
                {
                    secondAvailable = false;
                }

                if (firstAvailable && secondAvailable)
                {
                    return accessibleResults.compare(firstValue, secondValue);
                }
                else
                {
                    // With availableFirst true, an available first against an unavailable second
                    // gives -1, and the reverse gives 1.
                    return firstAvailable ? (availableFirst ? -1 : 1) : (secondAvailable ? (availableFirst ? 1 : -1) : unavailableObjects.compare(first, second));
                }
            }
        };
    }


    /**
     * Default comparator used for vectors etc:
     * null-pointers last, instances of Comparable compare by Comparable methods, if everything fails, compare by hashcodes
     */
    public static final Comparator<Object> default_ascending = Comparators.layers(Comparators.nullPointersLast, Comparators.comparable, Comparators.hashcode);


    /**
     * Default comparator used for vectors etc:
     * null-pointers last; instances of Comparable compare by Comparable methods;
     * next, we try to compare by lexigraphical order of string representations;
     * and if everything fails, compare by hashcodes
     */
    public static final Comparator<Object> default_ascending_toString = Comparators.layers(Comparators.nullPointersLast, Comparators.comparable, Comparators.toString, Comparators.hashcode);


    /**
     * Reverse of default ascending comparator.
     */
    public static final Comparator<Object> default_descending = Comparators.reverse(default_ascending);
}
