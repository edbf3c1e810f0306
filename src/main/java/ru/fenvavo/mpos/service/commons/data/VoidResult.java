package ru.fenvavo.mpos.service.commons.data;

/**
 * Class, which must be inherited for classes which not return any data to requester.
 */
public class VoidResult extends InternalResult {

}
