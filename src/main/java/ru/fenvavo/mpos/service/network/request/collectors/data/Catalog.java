/*
 * Holds a catalog's name, version and package size, mapped by Simple XML to the attributes "nm",
 * "version" and "pkgSize". Each setter returns the same instance, so calls can be chained.
 */
package ru.fenvavo.mpos.service.network.request.collectors.data;

import org.simpleframework.xml.Attribute;

public class Catalog {

    @Attribute(name = "nm")
    private String name;

    @Attribute(name = "version")
    private String version;

    /**
     * A boxed Integer, so the package size stays null until a setter assigns it.
     */
    @Attribute(name = "pkgSize")
    private Integer packageSize;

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
