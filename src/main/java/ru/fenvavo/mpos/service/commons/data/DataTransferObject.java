package ru.fenvavo.mpos.service.commons.data;

/**
 * Class from which all DTO should be inherited.
 */
public class DataTransferObject {
}
