/*
 * Value identity for an object: two ids are equal when both pool and key are equal, and they hash
 * alike by the same rule.
 */
package torn.omea.framework.core;

/**
 * Identifies an object by its pool and its key.
 */
public class OmeaObjectId
{
    private final OmeaPool pool;
    private final Object key;


    public OmeaObjectId(OmeaPool pool, Object key)
    {
        this.pool = pool;
        this.key = key;
    }


    public OmeaPool getPool()
    {
        return pool;
    }


    public boolean equals(Object o)
    {
        if (!(o instanceof OmeaObjectId))
            return false;

        OmeaObjectId other = (OmeaObjectId) o;
        return pool.equals(other.pool) && key.equals(other.key);
    }


    public int hashCode()
    {
        // For example, a pool hash of 2 and a key hash of 5 give 2 * 31 + 5 = 67.
        return pool.hashCode() * 31 + key.hashCode();
    }


    public String toString()
    {
        return pool + "#" + key;
    }
}
