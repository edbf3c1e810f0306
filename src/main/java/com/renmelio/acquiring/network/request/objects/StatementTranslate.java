/*
 * Simple XML holder whose one string is written as the enclosing element's text content, not as a
 * child element.
 */
package com.renmelio.acquiring.network.request.objects;

import org.simpleframework.xml.Text;

/**
 * One text that has no translation, written as the element's text: the composite key
 * "[key^path]".
 */
public class StatementTranslate {

    @Text
    private String statement;

    public StatementTranslate(String statement) {
        this.statement = statement;
    }
}
