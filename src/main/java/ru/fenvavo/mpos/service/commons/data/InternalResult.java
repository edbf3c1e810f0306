package ru.fenvavo.mpos.service.commons.data;

/**
 * Class from which all services internal results should be inherited.
 */
public class InternalResult {

}
