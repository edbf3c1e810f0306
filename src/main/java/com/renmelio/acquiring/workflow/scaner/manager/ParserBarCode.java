/*
 * Generic base for barcode parsers; the default parser returns null.
 */
package com.renmelio.acquiring.workflow.scaner.manager;

public class ParserBarCode<T> {
    public T parser(String str){
        return null;
    }
}
