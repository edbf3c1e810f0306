/*
 * Builds the NoTranslateFound message: an optional Local element and the given statements, each
 * written as an St entry inside a Statements wrapper, with no auth block.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.objects.StatementTranslate;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "NoTranslateFound")
public class NoTranslateFoundRequest extends BaseRequest {

    @Element(name = "Local", required = false)
    private String local;

    @ElementList(entry = "St", inline = true, empty = false)
    @Path(value = "Statements")
    private List<StatementTranslate> statements;

    public NoTranslateFoundRequest(String local, List<StatementTranslate> statements) {
        super();

        this.local = local;
        // The list is stored by reference, so entries the caller adds or removes before
        // serialization are what get sent.
        this.statements = statements;
    }

}
