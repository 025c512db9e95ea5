package torn.omea.gui.functions;

import java.text.Format;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.Spaces;

public class Functions
{
    public static <K> ObjectFunctionModel<K, K> same(Class clazz)
    {
        return new ThisFunction<>(Spaces.javaClass(clazz));
    }


    public static OmeaToObjectFunctionConverter converter(OmeaObjectSetModel base, OmeaContext context)
    {
        return new OmeaToObjectFunctionConverter(base, context);
    }


    /**
     * Returns the function that converts any object to string by using the <code>toString()</code> method.
     */
    public static <K> ObjectFunctionModel<K, String> toString(ObjectFunctionModel<K, ?> master)
    {
        return new ToStringFunction<>(master);
    }


    /**
     * Returns the function that formats the results of the source function with the given format.
     */
    public static <K> ObjectFunctionModel<K, String> format(ObjectFunctionModel<K, ?> source, Format format)
    {
        return new FormatFunction<K>(source, format);
    }


    /**
     * A function that returns a fixed value on any object.
     */
    public static <O, V> ObjectFunctionModel<O, V> fixed(V value)
    {
        return new FixedFunction<O, V>(value);
    }


    /**
     * Returns a function that returns a null on any object.
     */
    public static <O, V> ObjectFunctionModel<O, V> fixedNull()
    {
        return new FixedFunction<O, V>(null, Spaces.onlyNull);
    }


    /**
     *
     * Returns a function that returns a null on any object.
     */
    public static <O, V> ObjectFunctionModel<O, V> fixedNull(Class<V> clazz)
    {
        return new FixedFunction<O, V>(null, Spaces.javaClass(clazz));
    }


    /**
     * Returns the function that works by several different operations
     */
    public static <X, Y> ObjectFunctionModel<X, Y> compound(ObjectFunctionModel<? super X, ? extends Y>...functions)
    {
        return new CompoundFunction<X, Y>(functions);
    }
}
