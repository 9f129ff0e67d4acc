/* Stand-in for the support library's object pools. */
package android.support.v4.h;

public final class k {

    public interface a<T> {
        /** Takes an object out of the pool, or null when it is empty. */
        T a();

        /** Gives an object back; false when the pool is full. */
        boolean a(T instance);
    }

    public static class b<T> implements a<T> {
        private final Object[] pool;
        private int size;

        public b(int maxSize) {
            pool = new Object[maxSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T a() {
            if (size == 0) {
                return null;
            }
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        @Override
        public boolean a(T instance) {
            if (size == pool.length) {
                return false;
            }
            pool[size++] = instance;
            return true;
        }
    }

    public static class c<T> extends b<T> {

        public c(int maxSize) {
            super(maxSize);
        }

        @Override
        public synchronized T a() {
            return super.a();
        }

        @Override
        public synchronized boolean a(T instance) {
            return super.a(instance);
        }
    }
}
