/*
 * Maps a raw exception message to text the user can read. A null message gives the unknown-error
 * string, three exact library messages get resource strings, and any other message is returned
 * unchanged.
 */
package com.renmelio.acquiring.library.login;

import android.content.Context;

import com.renmelio.acquiring.R;

public class BuilderMessageException {
    public String getMessage(String message, Context context) {
        String result;

        if (message == null) {
            result = context.getString(R.string.unknown_error_description);
        } else {
            // A switch on a String matches with equals, so it is exact and case-sensitive. A
            // message with any extra text therefore falls through to the default branch.
            switch (message) {
                case "Connection refused":
                    result = context.getString(R.string.connection_refused);
                    break;
                case "Response can not be cast to expected type":
                    result = context.getString(R.string.response_can_not_be_cast_to_expected_type);
                    break;
                case "Request object can not be serialized":
                    result = context.getString(R.string.error_serialized);
                    break;
                default:
                    result = message;
                    break;

            }
        }
        return result;
    }
}
