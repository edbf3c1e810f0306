/*
 * Turns an IccApplicationDto into the text of the iccapp.cfg file. create() resets the inherited
 * builder, addBody appends one block per identifier, and the inherited getResultData() turns the
 * gathered text into bytes. Each block holds a header line with the AID, a name line and a
 * partial-match line, followed by a separator value.
 */
package ru.fenvavo.util.spirelib.firmware.icc;

import ru.fenvavo.util.spirelib.firmware.Instruction;
import ru.fenvavo.util.spirelib.firmware.ServiceVarible;
import ru.fenvavo.util.spirelib.firmware.data.ApplicationSelection;
import ru.fenvavo.util.spirelib.firmware.data.icc.IccApplicationDto;
import ru.fenvavo.util.spirelib.firmware.data.icc.IccApplicationIdentifier;

public class IccApplicationInstruction<T extends IccApplicationDto> extends Instruction<T> {
    public IccApplicationInstruction() {
        // Target file name, held in a field of the Instruction base class.
        fileName = "iccapp.cfg";
    }

    @Override
    public byte[] create(final T dto) {
        // A fresh StringBuilder on each call keeps text from an earlier create() out of this
        // result.
        builder = new StringBuilder();
        addBody(dto);
        return getResultData();
    }

    private void addBody(final IccApplicationDto iccApplicationDto) {
        // A null DTO, a null list or an empty list appends nothing, so create() returns whatever
        // getResultData() yields for empty text.
        if (iccApplicationDto != null && iccApplicationDto.getList() != null && !iccApplicationDto.getList().isEmpty()) {
            for (IccApplicationIdentifier applicationIdentifier : iccApplicationDto.getList()) {
                // Null entries in the list are skipped without output.
                if (applicationIdentifier != null) {
                    // The AID is the RID followed by the index, e.g. rid "AB" plus index "12"
                    // gives "AB12".
                    final String aid = applicationIdentifier.getRid() + applicationIdentifier.getIndex();
                    builder.append(IccApplicationVarible.APP_HEADER.getHeader());
                    builder.append(aid);
                    builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());

                    builder.append(IccApplicationVarible.APP_NAME.getHeader());
                    String paymentSystemName = applicationIdentifier.getPaymentSystemName();
                    // Without an explicit name, the name comes from ApplicationSelection's entry
                    // for this AID.
                    if (paymentSystemName == null) {
                        paymentSystemName = ApplicationSelection.getApplicationSelection(aid).getPaymentSystemName();
                    }
                    builder.append(paymentSystemName);
                    builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());

                    builder.append(IccApplicationVarible.APP_PARTIAL_PATCH.getHeader());
                    // The same DTO-level flag is written for every application; StringBuilder
                    // renders it as "true" or "false".
                    builder.append(iccApplicationDto.isPartialMatch());
                    builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
                    builder.append(ServiceVarible.ENTER.getServiceValue());
                }
            }
        }
    }
}
