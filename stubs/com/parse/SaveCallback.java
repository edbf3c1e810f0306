/* Stand-in for the Parse SDK's SaveCallback: told when a save ends, with null on success. */
package com.parse;

public abstract class SaveCallback {
    public abstract void done(ParseException e);
}
