/*
 * Holds a catalog's name, package size and version as the XML attributes nm, pkgSize and version.
 * No annotation sets required=false, so Simple treats all three attributes as required. Each
 * setter returns this, so a request can build a catalog in one chained expression.
 */
package com.renmelio.acquiring.network.request.objects;

import org.simpleframework.xml.Attribute;

public class Catalog {
    @Attribute(name = "nm")
    private String name;
    @Attribute(name = "pkgSize")
    private Integer packageSize;
    @Attribute(name = "version")
    private String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public Integer getPackageSize() {
        return packageSize;
    }

    public Catalog setName(String name) {
        this.name = name;
        return this;
    }

    public Catalog setVersion(String version) {
        this.version = version;
        return this;
    }

    public Catalog setPackageSize(Integer packageSize) {
        this.packageSize = packageSize;
        return this;
    }
}
