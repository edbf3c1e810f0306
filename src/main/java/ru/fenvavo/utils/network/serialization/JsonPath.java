package ru.fenvavo.utils.network.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Custom annotation for resolving a path of json request to the corresponding resource on the server.
 * If resource is placed on server directly - value is redundant.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonPath {
    /**
     * An empty string means the resource sits at the server root.
     */
    String value() default "";
}
