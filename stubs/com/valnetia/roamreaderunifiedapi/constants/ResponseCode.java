// Stand-in for the Roam reader SDK (not on Maven Central): outcome of a command.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ResponseCode {
    Success, Error
}
