/*
 * Wraps a k.a object so that an empty take falls back to a factory and each release first runs a
 * resetter. The public a and b methods pick k.c or k.b with the given size and hand it to the
 * private overloads, which build a FactoryPool and use a no-op resetter unless one is given. List
 * pools clear each list on release. Items implementing c get a(false) on their e_() object when
 * taken and a(true) when released.
 */
package com.a.a.i.a;

import android.support.v4.h.k;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a {
   // Resetter that leaves released objects unchanged.
   private static final d<Object> EMPTY_RESETTER = new d<Object>() {
      @Override
      public void a(Object item) {
      }
   };

   public static <T> k.a<List<T>> a() {
      // Uses 20 as the size when the caller gives none.
      return a(20);
   }

   public static <T> k.a<List<T>> a(int size) {
      return a(new k.c(size), new a_2<List<T>>() {
         public List<T> a() {
            return new ArrayList();
         }

         @Override
         public List<T> b() {
            return a();
         }
      }, new d<List<T>>() {
         @Override
         public void a(List<T> list) {
            // Clearing before the list goes back means the next taker starts from an empty list.
            list.clear();
         }
      });
   }

   public static <T extends c> k.a<T> a(int size, a_2<T> factory) {
      return a(new k.b(size), factory);
   }

   private static <T extends c> k.a<T> a(k.a<T> pool, a_2<T> factory) {
      return a(pool, factory, emptyResetter());
   }

   private static <T> k.a<T> a(k.a<T> pool, a_2<T> factory, d<T> resetter) {
      return new FactoryPool<>(pool, factory, resetter);
   }

   public static <T extends c> k.a<T> b(int size, a_2<T> factory) {
      return a(new k.c(size), factory);
   }

   private static <T> d<T> emptyResetter() {
      // The unchecked cast lets one shared instance serve every T, because its method ignores the
      // argument.
      return (d<T>) EMPTY_RESETTER;
   }

   // Pool that creates missing instances through the factory and resets them on release.
   private static final class FactoryPool<T> implements k.a<T> {
      private final k.a<T> pool;
      private final a_2<T> factory;
      private final d<T> resetter;

      FactoryPool(k.a<T> pool, a_2<T> factory, d<T> resetter) {
         this.pool = pool;
         this.factory = factory;
         this.resetter = resetter;
      }

      @Override
      public T a() {
         // A null from the wrapped object means it has nothing to give, so the factory builds a
         // fresh instance.
         T instance = pool.a();
         if (instance == null) {
            instance = factory.b();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
               Log.v("FactoryPools", "Created new " + instance.getClass());
            }
         }

         if (instance instanceof c) {
            ((c)instance).e_().a(false);
         }

         return instance;
      }

      @Override
      public boolean a(T item) {
         // The flag and the resetter both run before the item reaches the wrapped object, whose
         // boolean result is passed straight back.
         if (item instanceof c) {
            ((c)item).e_().a(true);
         }

         resetter.a(item);
         return pool.a(item);
      }
   }

   public interface c {
      com.a.a.i.a.b e_();
   }

   public interface d<T> {
      void a(T item);
   }

   public interface a_2<T> {
      T b();
   }
}
