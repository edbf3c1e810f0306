/*
 * Pairs a phone number with a token as the optional PhoneNum and Token elements; the private
 * fields are set only by the constructor.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

public class PersonalAccountDataCollector {

    @Element(name = "PhoneNum", required = false)
    private String phoneNumber;

    @Element(name = "Token", required = false)
    private String token;

    public PersonalAccountDataCollector(String phoneNumber, String token) {
        this.phoneNumber = phoneNumber;
        this.token = token;
    }
}
