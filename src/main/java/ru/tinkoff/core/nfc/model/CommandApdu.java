/*
 * Holds one APDU command built from a Command's class and instruction, with either a data block or
 * explicit P1/P2 values. toBytes lays it out as CLA, INS, P1, P2, an optional length byte followed
 * by the data, and a final expected-response-length byte.
 */
package ru.tinkoff.core.nfc.model;

public class CommandApdu {

    private final int commandClass;
    private final int instruction;
    private final int param1;
    private final int param2;

    private int dataLength;
    private byte[] data;

    private final int responseLength;


    /**
     * data must be non-null because its length is read at once; dataLength keeps that length for
     * the length byte.
     */
    public CommandApdu(final Command command, final byte[] data, final int responseLength) {
        this.commandClass = command.getCommandClass();
        this.instruction = command.getInstruction();
        this.param1 = command.getParam1();
        this.param2 = command.getParam2();
        this.dataLength = data.length;
        this.data = data;
        this.responseLength = responseLength;
    }

    /**
     * data stays null here, so toBytes emits only the four header bytes and the response-length
     * byte.
     */
    public CommandApdu(final Command command, final int param1, final int param2, final int responseLength) {
        this.commandClass = command.getCommandClass();
        this.instruction = command.getInstruction();
        this.param1 = param1;
        this.param2 = param2;
        this.responseLength = responseLength;
    }

    public byte[] toBytes() {
        int length = 4;
        // Example: 3 data bytes give 4 + 1 + 3 + 1 = 9 bytes, while no data gives 5 bytes.
        if (null != this.data && this.data.length != 0) {
            length += 1 + this.data.length;
        }

        length += 1;
        final byte[] apdu = new byte[length];
        int pos = 0;
        apdu[pos] = (byte) this.commandClass;
        pos++;
        apdu[pos] = (byte) this.instruction;
        pos++;
        apdu[pos] = (byte) this.param1;
        pos++;
        apdu[pos] = (byte) this.param2;
        pos++;
        if (null != this.data && this.data.length != 0) {
            apdu[pos] = (byte) this.dataLength;
            pos++;
            System.arraycopy(this.data, 0, apdu, pos, this.data.length);
            // This is the last index: 4 header bytes plus 1 length byte plus the data, so 3 bytes
            // of data give index 8 of 9.
            pos = this.data.length + 5;
        }


        // The slot is still zero, so this stores responseLength narrowed to its low eight bits.
        apdu[pos] += this.responseLength;
        return apdu;
    }

}
