/*
 * Robolectric unit tests for the card-reading helpers: the bytes of built command APDUs, the
 * buffer that PdolUtils builds from a PDOL, and NfcEmvConnection passing an APDU to the tag's
 * IsoDep and logging it. With no real card, the connection test builds a mock Tag offering only
 * ISO-DEP, reaches the connection's private isoDep field by reflection and scripts the reply of
 * its Robolectric shadow.
 */
package ru.tinkoff.core.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import fr.devnied.bitlib.BytesUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ru.tinkoff.core.nfc.connection.NfcEmvConnection;
import ru.tinkoff.core.nfc.model.Command;
import ru.tinkoff.core.nfc.model.CommandApdu;
import ru.tinkoff.core.nfc.util.PdolUtils;

@RunWith(RobolectricTestRunner.class)
public class CardLibraryTest {

    private static final byte[] AID = BytesUtils.fromString("A0000000031010");

    @Test
    public void commandApduCarriesHeaderDataAndExpectedLength() {
        // SELECT gives CLA 00, INS A4, P1 04, P2 00, then Lc 07 for the seven-byte AID, the AID
        // itself, and Le 00 for the passed 0.
        assertEquals("00 A4 04 00 07 A0 00 00 00 03 10 10 00",
                BytesUtils.bytesToString(new CommandApdu(Command.SELECT, AID, 0).toBytes()));
        // READ_RECORD puts record 0x01 in P1 and 0x0C in P2; with no data there is no Lc byte,
        // only Le 00.
        assertEquals("00 B2 01 0C 00",
                BytesUtils.bytesToString(new CommandApdu(Command.READ_RECORD, 0x01, 0x0C, 0).toBytes()));
    }

    @Test
    public void pdolGivesABufferOfTheSummedLengthsAndRejectsACutList() {
        // The PDOL lists 9F66, 95, 5F2A and 9F37 with lengths 04, 05, 02 and 04, so 15 zero bytes
        // are expected.
        assertArrayEquals(new byte[4 + 5 + 2 + 4], PdolUtils.parsePDoL(BytesUtils.fromString("9F660495055F2A029F3704")));
        // A second 9F66 follows with its length byte missing, so parsing must throw.
        assertThrows(RuntimeException.class, () -> PdolUtils.parsePDoL(BytesUtils.fromString("9F66049F66")));
    }

    @Test
    public void connectionSendsThroughIsoDepAndLogsBothWays() throws Exception {
        Tag tag = Tag.createMockTag(new byte[]{1}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
        NfcEmvConnection connection = new NfcEmvConnection(tag);
        Field isoDep = NfcEmvConnection.class.getDeclaredField("isoDep");
        isoDep.setAccessible(true);
        // Every transceive on the shadow now answers 90 00, the ISO 7816 success status word.
        shadowOf((IsoDep) isoDep.get(connection)).setTransceiveResponse(new byte[]{(byte) 0x90, 0x00});
        byte[] select = new CommandApdu(Command.SELECT, AID, 0).toBytes();

        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, connection.transceive(select));
        // The request line must be logged under the NfcEmvConnection tag before the response line.
        assertEquals("Request: " + BytesUtils.bytesToString(select), ShadowLog.getLogsForTag("NfcEmvConnection").get(0).msg);
        assertEquals("Response: 90 00", ShadowLog.getLogsForTag("NfcEmvConnection").get(1).msg);
    }

}
