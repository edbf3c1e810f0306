package ru.fenvavo.mpos.service.network.request.collectors;

import org.simpleframework.xml.Element;

/**
 * Класс, содержащий данные для библиотеки simpleframework-xml о xml-тегах, соответствующих полям класса,
 * необходимых для смены пароля.
 */
public final class PasswordChangeRequestDataCollector{

    /**
     * Unlike the other collectors these fields have no Gson annotations, so the class is written
     * only as XML.
     */
    @Element(name = "OldPwd", required = false)
    private String oldPassword;

    @Element(name = "NewPwd", required = false)
    private String newPassword;

    /**
     * Основной конструктор класса
     */
    public PasswordChangeRequestDataCollector(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

}
