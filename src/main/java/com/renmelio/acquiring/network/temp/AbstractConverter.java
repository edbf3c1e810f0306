/*
 * Builds the list form of a conversion from the single-item form, converting each element in order
 * into a new list.
 */
package com.renmelio.acquiring.network.temp;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractConverter<S, T, R extends List<T>> implements Converter<S, T, R> {

    @Override
    public R convert(List<S> in) {

        R result = (R) new ArrayList<T>();

        for (S item : in) {
            result.add(convert(item));
        }

        return result;
    }

}
