/*
 * Immutable carrier of one language string, compared by value, so two instances holding equal
 * strings, or both null, are equal and hash alike.
 */
package ru.fenvavo.mpos.service.configuration.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class SetLanguageDto extends DataTransferObject {

    private final String language;

    public SetLanguageDto(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof keeps any subclass instance from ever
        // equalling this class.
        if (o == null || getClass() != o.getClass()) return false;

        SetLanguageDto that = (SetLanguageDto) o;

        if (language != null ? !language.equals(that.language) : that.language != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return language != null ? language.hashCode() : 0;
    }

}
