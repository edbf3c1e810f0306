/*
 * Single-method callback contract whose one call takes a boolean dialog flag.
 */
package com.renmelio.acquiring.payment.mobile.interfaces;

public interface RequestMobile {
    void requestReversalMobile(boolean isNeedShowDialog);
}
