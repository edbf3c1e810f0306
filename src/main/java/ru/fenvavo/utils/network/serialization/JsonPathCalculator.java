package ru.fenvavo.utils.network.serialization;

import ru.fenvavo.utils.network.Mappable;

/**
 * This class should be used for resolving the real path to a json object on the server.
 */
public class JsonPathCalculator {

    /**
     * This method expects to retrieve a path value from JsonPath annotation, if object is annotated.
     * @param request  Json serializable object, which expects to be processed as {@link org.apache.http.HttpRequest}.
     * @return String, which value is equal to annotation JsonPath value.
     */
    public <T extends Mappable> String getJsonPath(T request) {
        // getAnnotation returns null for a class without JsonPath; the path is then empty, so
        // the request goes to the base URL.
        JsonPath jsonPathAnnotation = request.getClass().getAnnotation(JsonPath.class);

        return jsonPathAnnotation != null ? jsonPathAnnotation.value() : "";
    }
}
