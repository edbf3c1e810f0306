/*
 * Tells the Simple XML framework which Transform to use for each custom value type, so enums,
 * dates and booleans in attributes and text are parsed by project-specific rules. match receives a
 * field's class and returns a new transform instance when that class matches exactly. Unlisted
 * types get null, which lets Simple fall back to its built-in transforms.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.enums.AppIdType;
import com.renmelio.acquiring.network.response.enums.ContactlessType;
import com.renmelio.acquiring.network.response.enums.OperationsType;
import com.renmelio.acquiring.network.response.enums.PaymentAdviceType;
import com.renmelio.acquiring.network.response.enums.StatusTransactionType;
import com.renmelio.acquiring.network.response.objects.WorkFlowCatalog;
import com.renmelio.acquiring.network.response.objects.WorkFlowParameter;

import java.util.Date;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class CustomMatcher implements Matcher {

    @Override
    public Transform match(Class type) throws Exception {

        // Classes are compared with equals, so only the exact listed classes match. Subclasses do
        // not match, and a primitive boolean field's class, boolean.class, is not Boolean.class,
        // so it does not match either.
        if (type.equals(ReaderType.class)) return new ReaderTypeTransform();
        if (type.equals(WorkFlowParameter.Option.class)) return new WorkFlowOptionsTransform();
        if (type.equals(WorkFlowCatalog.Item.YearLastDigit.class)) return new YearLastDigitTransform();
        if (type.equals(Boolean.class)) return new BooleanTransform();
        if (type.equals(ContactlessType.class)) return new ContactlessTypeTransform();
        if (type.equals(AppIdType.class)) return new AppIdTypeTransform();
        if (type.equals(Date.class)) return new DateTransform();
        if (type.equals(PaymentAdviceType.class)) return new PaymentAdviceTypeTransform();
        if (type.equals(OperationsType.class)) return new OperationsTypeTransform();
        if (type.equals(StatusTransactionType.class)) return new StatusTransactionTransform();
        if (type.equals(OperationTypeAccess.class)) return new OperationsTypeAccessTransform();

        // Null means this matcher has no transform for the type.
        return null;
    }

}
