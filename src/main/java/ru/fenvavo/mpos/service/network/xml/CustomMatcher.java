/*
 * Chooses a Simple XML value transform by the exact class of the field being converted, so the
 * listed enum-like types and Boolean are converted between strings and objects by this package's
 * transforms. Each match that succeeds builds a new transform object, and none of the transforms
 * here hold fields, so instances need no sharing. A type without a branch gets null.
 */
package ru.fenvavo.mpos.service.network.xml;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifierType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.network.xml.transform.AppIdTypeTransform;
import ru.fenvavo.mpos.service.network.xml.transform.BooleanTransform;
import ru.fenvavo.mpos.service.network.xml.transform.ContactlessTypeTransform;
import ru.fenvavo.mpos.service.network.xml.transform.ExtendedTransactionTypeTransform;
import ru.fenvavo.mpos.service.network.xml.transform.PaymentAdviceTypeTransform;
import ru.fenvavo.mpos.service.network.xml.transform.ReaderTypeTransform;
import ru.fenvavo.mpos.service.network.xml.transform.SystemCVMRequirementTransform;
import ru.fenvavo.mpos.service.network.xml.transform.TransactionStatusTransform;
import ru.fenvavo.mpos.service.network.xml.transform.WorkFlowOptionsTransform;
import ru.fenvavo.mpos.service.network.xml.transform.WorkFlowTypeTransform;
import ru.fenvavo.mpos.service.network.xml.transform.YearLastDigitTransform;
import ru.fenvavo.mpos.service.transactions.data.ExtendedTransactionType;
import ru.fenvavo.mpos.service.transactions.data.SystemCVMRequirement;
import ru.fenvavo.mpos.service.transactions.data.TransactionStatus;
import ru.fenvavo.mpos.service.workflow.data.WorkFlowCatalog;
import ru.fenvavo.mpos.service.workflow.data.WorkFlowParameter;

public class CustomMatcher implements Matcher {

    @Override
    public Transform match(Class type) throws Exception {
        // equals tests class identity, so a subclass or an interface-typed field never reaches
        // these branches. Each type must be listed by its exact class, and because the listed
        // classes all differ, the order of the branches does not change the result.
        if (type.equals(CardReaderType.class)) {
            return new ReaderTypeTransform();
        } else if (type.equals(WorkFlowParameter.Option.class)) {
            return new WorkFlowOptionsTransform();
        } else if (type.equals(WorkFlowCatalog.Item.YearLastDigit.class)) {
            return new YearLastDigitTransform();
        } else if (type.equals(Boolean.class)) {
            return new BooleanTransform();
        } else if (type.equals(ContactlessType.class)) {
            return new ContactlessTypeTransform();
        } else if (type.equals(ApplicationIdentifierType.class)) {
            return new AppIdTypeTransform();
        } else if (type.equals(SystemCVMRequirement.class)) {
            return new SystemCVMRequirementTransform();
        } else if (type.equals(PaymentAdviceType.class)) {
            return new PaymentAdviceTypeTransform();
        } else if (type.equals(WorkFlowType.class)) {
            return new WorkFlowTypeTransform();
        } else if (type.equals(ExtendedTransactionType.class)) {
            return new ExtendedTransactionTypeTransform();
        } else if (type.equals(TransactionStatus.class)) {
            return new TransactionStatusTransform();
        }
        // Null means no custom transform, so types such as String or Integer fall back to the
        // library's built-in conversion.
        return null;
    }

}
