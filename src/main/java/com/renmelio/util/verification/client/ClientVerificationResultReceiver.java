package com.renmelio.util.verification.client;

/**
 * Объект, предоставляющий информацию, на чем именно происходило верифицирование данных при операции
 * (введение PIN-кода или подпись на плательщика на эл. торговом устройстве)
 * В случае, если такое верифицирование не было совершено, метод
 * {@link ClientVerificationResultReceiver#receive()
 * receive()} вернет null
 */
public interface ClientVerificationResultReceiver {

    /**
     * @return null, подпись или PIN-код в виде png-изображения в base64-кодировке
     */
    String receive();
}
