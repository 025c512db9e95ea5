package torn.omea.framework.core;

import java.util.Map;

/**
 * The data of an object: its attribute values; a reference attribute holds an {@link OmeaObjectId}.
 */
public class OmeaObject
{
    private final OmeaObjectId id;
    private final Map<String, Object> values;


    public OmeaObject(OmeaObjectId id, Map<String, Object> values)
    {
        this.id = id;
        this.values = values;
    }


    public OmeaObjectId getId()
    {
        return id;
    }


    public Object getValue(String attribute)
    {
        return values.get(attribute);
    }
}
