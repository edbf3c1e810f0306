package ru.fenvavo.mpos.service.network.request.collectors;

/**
 * Класс, содержащий данные для библиотеки {@link com.google.gson.Gson gson} о json-тегах, соответствующих полям
 * класса, необходимых для получения информации о местоположении файла с бинарным образом прошивки.
 */
public class GetFirmwareDataCollector {}
