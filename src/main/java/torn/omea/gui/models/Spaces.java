package torn.omea.gui.models;

import torn.omea.gui.ObjectSpace;

public class Spaces
{
    /**
     * The space of all objects, null included.
     */
    public static final ObjectSpace anything = new ObjectSpace()
    {
        public boolean isValid(Object object)
        {
            return true;
        }
    };


    /**
     * The space holding only null.
     */
    public static final ObjectSpace onlyNull = singleton(null);


    /**
     * The space of strings.
     */
    public static ObjectSpace string()
    {
        return javaClass(String.class);
    }


    /**
     * The space of objects equal to the given value.
     */
    public static ObjectSpace singleton(final Object value)
    {
        return new ObjectSpace()
        {
            public boolean isValid(Object object)
            {
                return value == null ? object == null : value.equals(object);
            }
        };
    }


    /**
     * The space of instances of the given class.
     */
    public static ObjectSpace javaClass(final Class clazz)
    {
        return new ObjectSpace()
        {
            public boolean isValid(Object object)
            {
                return clazz.isInstance(object);
            }
        };
    }


    /**
     * The space of objects valid in any of the given spaces.
     */
    public static ObjectSpace union(final ObjectSpace... spaces)
    {
        return new ObjectSpace()
        {
            public boolean isValid(Object object)
            {
                for (ObjectSpace space : spaces)
                {
                    if (space.isValid(object))
                        return true;
                }

                return false;
            }
        };
    }
}
