/*
 * Converts one item from S to T, or a whole list into R.
 */
package com.renmelio.acquiring.network.temp;

import java.util.List;

public interface Converter<S, T, R extends List> {

    T convert(S in);

    R convert(List<S> in);

}
