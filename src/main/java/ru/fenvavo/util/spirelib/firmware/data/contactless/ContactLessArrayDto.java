/*
 * Wraps a list of contactless configuration records, created through the nested Builder.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

import java.util.List;

import ru.fenvavo.util.spirelib.firmware.data.BaseDto;

public class ContactLessArrayDto extends BaseDto {

    private List<ContactLessDto> array;

    public List<ContactLessDto> getArray() {
        return array;
    }

    private ContactLessArrayDto(Builder builder) {
        this.array = builder.array;
    }

    public static class Builder {
        private List<ContactLessDto> array;

        public Builder() {}

        /**
         * Keeps the given list reference, so build() shares it with the caller. Without this call,
         * the array stays null and getArray() returns null.
         */
        public Builder setArray(List<ContactLessDto> array) {
            this.array = array;
            return this;
        }

        public ContactLessArrayDto build() {
            return new ContactLessArrayDto(this);
        }
    }

}
