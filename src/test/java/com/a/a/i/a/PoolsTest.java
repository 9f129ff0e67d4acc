/*
 * Checks three pools from this package: one of lists and two of Pooled objects, each of the two
 * built with size one. Each test takes items and gives them back, then asserts on the boolean a
 * give-back returns, on which instance the next take yields, and on the list's contents or the
 * object's recycled flag.
 */
package com.a.a.i.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.h.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static class Pooled implements a.c {
        /**
         * Made once per object and returned by e_(), so the test reads recycled on the same
         * instance the pool handles.
         */
        final b flag = new b();

        @Override
        public b e_() {
            return flag;
        }
    }

    @Test
    public void listPoolGivesTheSameListBackEmpty() {
        k.a<List<String>> pool = a.a();
        List<String> list = pool.a();
        list.add("used");
        assertTrue(pool.a(list));
        assertSame(list, pool.a());
        assertTrue(list.isEmpty());
        // The one pooled list was taken again above, so this take must yield a different list.
        assertNotSame(list, pool.a());
    }

    @Test
    public void objectPoolsFlagWhatIsGivenBackAndRefuseItPastTheirSize() {
        for (k.a<Pooled> pool : List.of(a.a(1, Pooled::new), a.b(1, Pooled::new))) {
            Pooled first = pool.a();
            Pooled second = pool.a();
            assertNotSame(first, second);
            assertTrue(pool.a(first));
            assertTrue(first.flag.recycled);
            // first already fills the single slot, so this give-back is expected to be refused.
            assertFalse(pool.a(second));
            assertSame(first, pool.a());
            assertFalse(first.flag.recycled);
        }
    }
}
