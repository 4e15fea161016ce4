package ru.tinkoff.core.nfc.connection;

import java.io.IOException;

/**
 * A channel to a card: sends one APDU and answers the card's response.
 */
public abstract class AbstractEmvConnection {

    public abstract byte[] transceive(byte[] data) throws IOException;

}
