// Stand-in for the Roam reader SDK (not on Maven Central): kind of an answer that is not plain data.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ResponseType {
    LIST_OF_AIDS
}
