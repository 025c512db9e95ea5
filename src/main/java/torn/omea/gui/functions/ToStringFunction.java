package torn.omea.gui.functions;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import torn.omea.gui.models.ObjectFunctionModel;

/**
 * Does not support editing.
 *
 * Function that converts the result of other function to string by its <code>toString()</code> method.
 */
public class ToStringFunction<K> extends FormatFunction<K>
{
    public ToStringFunction(ObjectFunctionModel<K, ?> master)
    {
        super(master, new Format()
        {
            public StringBuffer format(Object value, StringBuffer buffer, FieldPosition position)
            {
                return buffer.append(value.toString());
            }


            public Object parseObject(String source, ParsePosition position)
            {
                throw new UnsupportedOperationException();
            }
        });
    }
}
