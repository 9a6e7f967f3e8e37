/*
 * Mutable three-value holder; its public fields go unchecked and can be reassigned after
 * construction.
 */
package ru.lanranix.ozon.util;

public class Triple<A, B, C> {
    public A first;
    public B second;
    public C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
