package c.d.b.x;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Wraps a Type with its raw class and a hash code. The hash code is computed once in the
 * constructor because b is final.
 */
public class a_2<T> {
   final Class<? super T> a;
   final Type b;
   final int c_4;

   protected a_2() {
      this.b = d(getClass());
      this.a = (Class<? super T>) $Gson$Types.getRawType(this.b);
      this.c_4 = this.b.hashCode();
   }

   a_2(Type type) {
      this.b = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
      this.a = (Class<? super T>) $Gson$Types.getRawType(this.b);
      this.c_4 = this.b.hashCode();
   }

   public static <T> a_2<T> a(Class<T> cls) {
      return new a_2<>(cls);
   }

   public static a_2<?> b(Type type) {
      return new a_2<>(type);
   }

   /**
    * Returns the first type argument of cls's generic superclass. A superclass that is a plain
    * Class has no type argument to read, so this throws.
    */
   static Type d(Class<?> cls) {
      Type superclass = cls.getGenericSuperclass();
      if(superclass instanceof Class) {
         throw new RuntimeException("Missing type parameter.");
      } else {
         return $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
      }
   }

   public final Class<? super T> c() {
      return this.a;
   }

   public final Type e() {
      return this.b;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof a_2 && $Gson$Types.equals(this.b, ((a_2)other).b);
   }

   @Override
   public final int hashCode() {
      return this.c_4;
   }

   @Override
   public final String toString() {
      return $Gson$Types.typeToString(this.b);
   }
}
