/*
 * Captures a generic type as a runtime value. A subclass built through the protected constructor
 * reads its own type argument with d, while the package-private constructor and the factories a
 * and b take a given Type. Either way $Gson$Types canonicalizes the type into b, the raw class
 * goes into a, and the hash is cached in c. Equality and hashing therefore both follow the
 * canonical type.
 */
package com.google.gson.t;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    final Type b;
    final Class<? super T> a;
    final int c;

    protected a_2() {
        this.b = d(getClass());
        this.a = (Class<? super T>) $Gson$Types.getRawType(this.b);
        this.c = this.b.hashCode();
    }

    a_2(Type type) {
        this.b = $Gson$Types.canonicalize(com.google.gson.internal.$Gson$Preconditions.checkNotNull(type));
        this.a = (Class<? super T>) $Gson$Types.getRawType(this.b);
        this.c = this.b.hashCode();
    }

    public static <T> a_2<T> a(Class<T> clazz) {
        return new a_2<>(clazz);
    }

    public static a_2<?> b(Type type) {
        return new a_2<>(type);
    }

    static Type d(Class<?> subclass) {
        Type genericSuperclass = subclass.getGenericSuperclass();
        if (genericSuperclass instanceof Class) {
            // Reached when the subclass extends a_2 with no type argument, so there is no
            // parameter to read.
            throw new RuntimeException("Missing type parameter.");
        } else {
            return $Gson$Types.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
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
        return other instanceof a_2 && $Gson$Types.equals(this.b, ((a_2) other).b);
    }

    @Override
    public final int hashCode() {
        return this.c;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.b);
    }
}
