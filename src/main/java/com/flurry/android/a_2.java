/*
 * Holds two string fields and an int, on top of what b declares.
 */
package com.flurry.android;

final class a_2 extends b {
    String a;
    String b;
    int c;
}
