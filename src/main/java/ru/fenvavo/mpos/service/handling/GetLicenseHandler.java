package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.GetLicenseResult;

/**
 * получение лицензии
 */
public interface GetLicenseHandler extends RepeatHandler<GetLicenseResult>
{
}
