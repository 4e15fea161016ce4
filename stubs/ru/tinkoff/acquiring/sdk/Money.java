// Stand-in for the payment SDK's Money (a billing service, not rebuilt here): an amount in kopecks.
package ru.tinkoff.acquiring.sdk;

public class Money {

    final long coins;

    private Money(long coins) {
        this.coins = coins;
    }

    public static Money ofRubles(double rubles) {
        return new Money(Math.round(rubles * 100));
    }

}
