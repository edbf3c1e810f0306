/*
 * Receives the chosen ActivationType; both switch listeners call it after each tab selection.
 */
package com.renmelio.acquiring.library.login.activation;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public interface CurrentActivationTypeHolder {

    public void setActivationType(ActivationType activationType);

}
