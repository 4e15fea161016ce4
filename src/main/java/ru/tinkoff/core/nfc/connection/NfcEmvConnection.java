/*
 * Wraps an NFC tag's ISO-DEP channel as an EMV connection: the constructor opens the link, and
 * transceive sends raw command bytes and logs each request and response at debug level.
 */
package ru.tinkoff.core.nfc.connection;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.support.annotation.RequiresPermission;

import fr.devnied.bitlib.BytesUtils;

import java.io.IOException;

import ru.tinkoff.core.log.Logger;

public class NfcEmvConnection extends AbstractEmvConnection {

    private static final String TAG = NfcEmvConnection.class.getSimpleName();

    private final IsoDep isoDep;

    @RequiresPermission("android.permission.NFC")
    public NfcEmvConnection(final Tag tag) throws IOException {
        this.isoDep = IsoDep.get(tag);
        // The connection is opened here, so an instance can be used as soon as it is built; a
        // failed connect surfaces as an IOException from the constructor.
        this.isoDep.connect();
    }

    @RequiresPermission("android.permission.NFC")
    @Override
    public byte[] transceive(final byte[] data) throws IOException {
        Logger.d(TAG, "Request: " + BytesUtils.bytesToString(data));
        final byte[] response = this.isoDep.transceive(data);
        Logger.d(TAG, "Response: " + BytesUtils.bytesToString(response));
        return response;
    }

}
