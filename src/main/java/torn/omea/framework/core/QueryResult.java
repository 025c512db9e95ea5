/*
 * Steps through selected objects; hasNext and next may throw OmeaException.
 */
package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaException;

public interface QueryResult
{
    boolean hasNext() throws OmeaException;

    OmeaObject next() throws OmeaException;
}
