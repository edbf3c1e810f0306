/*
 * Stand-in for the sasc (Java EMV reader) exception that the project carries in part.
 */
package sasc.iso7816;

public class SmartCardException extends RuntimeException {

    public SmartCardException(String msg) {
        super(msg);
    }
}
