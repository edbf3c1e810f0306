package com.renmelio.acquiring.network.request;

import org.simpleframework.xml.Root;

/**
 * Тест.
 */
@Root(name = "Test")
public class TestRequest extends BaseRequest {

}
