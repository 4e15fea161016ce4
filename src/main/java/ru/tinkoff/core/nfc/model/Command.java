/*
 * Each constant holds the four header bytes of a command APDU, in the order class, instruction,
 * P1, P2, and exposes them through getters.
 */
package ru.tinkoff.core.nfc.model;

/**
 * EMV card commands: class, instruction and default parameters of the command APDU header.
 */
public enum Command {

    /**
     * Every value fits in one byte; casting a value of 0x80 or more to byte gives a negative Java
     * byte with the same bits.
     */
    SELECT(0x00, 0xA4, 0x04, 0x00),
    READ_RECORD(0x00, 0xB2, 0x00, 0x00),
    GPO(0x80, 0xA8, 0x00, 0x00),
    GET_DATA(0x80, 0xCA, 0x00, 0x00);

    private final int commandClass;
    private final int instruction;
    private final int param1;
    private final int param2;

    Command(int commandClass, int instruction, int param1, int param2) {
        this.commandClass = commandClass;
        this.instruction = instruction;
        this.param1 = param1;
        this.param2 = param2;
    }

    public int getCommandClass() {
        return commandClass;
    }

    public int getInstruction() {
        return instruction;
    }

    public int getParam1() {
        return param1;
    }

    public int getParam2() {
        return param2;
    }

}
