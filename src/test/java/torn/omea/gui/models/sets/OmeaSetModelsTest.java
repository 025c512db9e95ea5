/*
 * Exercises the set models and a path converter over an in-memory context of countries, cities
 * that reference a country, and persons that reference a city. Each test loads a SimpleSetModel of
 * the adults query through load, which builds the model on the Swing thread and blocks until its
 * first transfer completes, and then builds any derived model on top of it. Later changes are
 * stored or deleted, committed as one transaction, and awaited with Edt.waitFor, since the models
 * may update after commit returns.
 */
package torn.omea.gui.models.sets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.Query;
import torn.omea.framework.errors.OmeaObjectUnavailableException;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.gui.Edt;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.stubs.MemoryContext;

public class OmeaSetModelsTest
{
    private final OmeaPool person = new OmeaPool("person");
    private final OmeaPool city = new OmeaPool("city");
    private final OmeaPool country = new OmeaPool("country");
    private final MemoryContext context = new MemoryContext();

    /** The persons of age */
    private final Query adults = new Query()
    {
        public OmeaPool getPool()
        {
            return person;
        }

        // Reads the held object's age, so p1, p2 and p4 (30, 40, 50) fit and p3 (10) does not. A
        // person without an age would make the Integer unboxing throw a NullPointerException.
        public boolean fitsCached(OmeaContext context, OmeaObjectId object) throws OmeaObjectUnavailableException
        {
            return (Integer) context.getCachedObject(object).getValue("age") >= 18;
        }
    };

    private OmeaObjectId poland, germany, warsaw, krakow, berlin, p1, p2, p3, p4;

    /**
     * Attributes come in name, value pairs, so store(city, "Warsaw", "country", poland) gives
     * {country=poland}, and an odd count runs past the array. Storing a key that is already held
     * replaces that object and counts as a change.
     */
    private OmeaObjectId store(OmeaPool pool, Object key, Object... attributes)
    {
        Map<String, Object> values = new HashMap<String, Object>();
        for (int i = 0; i < attributes.length; i += 2)
            values.put((String) attributes[i], attributes[i + 1]);

        OmeaObjectId id = new OmeaObjectId(pool, key);
        context.store(new OmeaObject(id, values));
        return id;
    }

    /**
     * JUnit makes a new instance for each test, so the pools, context and ids start fresh, and
     * this one commit lands before any model listens.
     */
    @Before
    public void setUp()
    {
        person.addReference("city", city);
        city.addReference("country", country);
        poland = store(country, "PL");
        germany = store(country, "DE");
        warsaw = store(city, "Warsaw", "country", poland);
        krakow = store(city, "Krakow", "country", poland);
        berlin = store(city, "Berlin", "country", germany);
        p1 = store(person, 1, "age", 30, "city", warsaw);
        p2 = store(person, 2, "age", 40, "city", warsaw);
        p3 = store(person, 3, "age", 10, "city", berlin);
        p4 = store(person, 4, "age", 50, "city", berlin);
        context.commit();
    }

    private static Set<Object> set(Object... objects)
    {
        return new HashSet<Object>(Arrays.asList(objects));
    }

    /** Creates the model on the Swing thread and loads it */
    private SimpleSetModel load(final int maxAllowed, final boolean useLocalFitting) throws Exception
    {
        final SimpleSetModel[] model = new SimpleSetModel[1];
        final List<Object> completed = new ArrayList<Object>();
        Edt.run(() -> {
            model[0] = new SimpleSetModel(context, adults, maxAllowed, useLocalFitting, false);
            model[0].addObjectTransferListener(new torn.omea.gui.models.ObjectTransferSupport()
            {
                public void transferCompleted() { completed.add(this); }
            });
            model[0].startLazyLoading();
        });
        Edt.waitFor(() -> !completed.isEmpty());
        return model[0];
    }

    @Test
    public void simpleSetLoadsAndFollowsTransactions() throws Exception
    {
        final SimpleSetModel local = load(0, true);
        final SimpleSetModel background = load(0, false);
        assertEquals(set(p1, p2, p4), local.getObjects());
        // With a limit of 2, select scans in insertion order and stops once p1 and p2 fit, so it
        // never reaches p4.
        assertEquals(2, load(2, true).getObjectCount());

        // One transaction adds the adult p5, makes p1 ten and deletes p2, which leaves {p4, p5}.
        OmeaObjectId p5 = store(person, 5, "age", 20, "city", krakow);
        store(person, 1, "age", 10, "city", warsaw);
        context.delete(p2);
        context.commit();
        Edt.waitFor(() -> local.getObjects().equals(set(p4, p5)) && background.getObjects().equals(set(p4, p5)));

        Edt.run(() -> {
            local.setEmptyFilter();
            assertEquals(0, local.getObjectCount());
        });
    }

    @Test
    public void accessedSetHoldsTheReferencedObjects() throws Exception
    {
        final SimpleSetModel persons = load(0, true);
        final AccessedSetModel2[] cities = new AccessedSetModel2[1];
        Edt.run(() -> cities[0] = new AccessedSetModel2(persons, "city"));
        // Adults p1 and p2 live in Warsaw and p4 lives in Berlin. p3 also lives in Berlin but is
        // not in the set.
        assertEquals(set(warsaw, berlin), cities[0].getObjects());

        // p4 moves to Krakow and p1 goes, so Berlin loses its last adult while p2 keeps Warsaw.
        store(person, 4, "age", 50, "city", krakow);
        context.delete(p1);
        context.commit();
        Edt.waitFor(() -> cities[0].getObjects().equals(set(warsaw, krakow)));

        // p2 turning ten leaves Warsaw with no adult.
        store(person, 2, "age", 10, "city", warsaw);
        context.commit();
        Edt.waitFor(() -> cities[0].getObjects().equals(set(krakow)));

        try
        {
            // Persons reference only city, so country is not a person attribute. The constructor
            // must reject it with a message naming the attribute, and reaching the throw below
            // means it did not.
            new AccessedSetModel2(persons, "country");
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(e.getMessage().contains("country"));
            return;
        }
        throw new AssertionError("A path with a missing attribute is accepted");
    }

    @Test
    public void convertedPathFollowsChanges() throws Exception
    {
        SimpleSetModel persons = load(0, true);
        // p1 resolves through Warsaw to Poland and p3 through Berlin to Germany, even though p3 is
        // not an adult.
        final ObjectFunctionModel<OmeaObjectId, Object> countryOf =
                Functions.converter(persons, context).convert(OmeaFunctions.path(person, "city.country"));
        assertEquals(poland, countryOf.getResult(p1));
        assertEquals(germany, countryOf.getResult(p3));

        final List<Object> changed = new ArrayList<Object>();
        countryOf.addObjectChangesListener(new ObjectChangesListener<Object>()
        {
            public void objectChanged(Object object) { changed.add(object); }
            public void allObjectsChanged() { changed.add("all"); }
        });
        store(person, 1, "age", 30, "city", berlin);
        context.commit();
        // waitFor compares the whole list, so only a single objectChanged(p1) matches. Any extra
        // or missing notification keeps the condition false.
        Edt.waitFor(() -> changed.equals(Arrays.asList(p1)));
        assertEquals(germany, countryOf.getResult(p1));

        // a city lies on the path: every result may have changed
        store(city, "Berlin", "country", poland);
        context.commit();
        Edt.waitFor(() -> changed.equals(Arrays.asList(p1, "all")));
        assertEquals(poland, countryOf.getResult(p1));
    }
}
