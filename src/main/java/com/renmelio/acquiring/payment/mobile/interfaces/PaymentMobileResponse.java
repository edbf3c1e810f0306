/*
 * Callback contract for showing or hiding a cancel button and for receiving a RequestMobile.
 */
package com.renmelio.acquiring.payment.mobile.interfaces;

public interface PaymentMobileResponse {
    void hideButtonCancel();
    void viewButtonCancel();
    void setRequestMobile(RequestMobile requestMobile);
}
