/*
 * Holds a list of ICC application identifiers and one partial-match flag that applies to all of
 * them, filled through the nested Builder. The constructor copies the builder's fields, so each
 * build() call captures the builder's current values. The list reference is stored as given, not
 * copied.
 */
package ru.fenvavo.util.spirelib.firmware.data.icc;

import java.util.List;

import ru.fenvavo.util.spirelib.firmware.data.BaseDto;

public class IccApplicationDto extends BaseDto {
    private List<IccApplicationIdentifier> list;
    private boolean partialMatch;

    private IccApplicationDto(final Builder builder) {
        list = builder.list;
        partialMatch = builder.partialMatch;
    }

    public List<IccApplicationIdentifier> getList() {
        return list;
    }

    public boolean isPartialMatch() {
        return partialMatch;
    }

    public static class Builder {
        private List<IccApplicationIdentifier> list;
        /**
         * Defaults to true, so a DTO built without calling partialMatch(...) writes true for every
         * application.
         */
        private boolean partialMatch = true;

        public Builder list(final List<IccApplicationIdentifier> list) {
            this.list = list;
            return this;
        }

        public Builder partialMatch(final boolean partialMatch) {
            this.partialMatch = partialMatch;
            return this;
        }

        public IccApplicationDto build() {
            return new IccApplicationDto(this);
        }
    }
}
