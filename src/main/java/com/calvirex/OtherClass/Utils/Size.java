/*
 * Plain mutable holder pairing an integer height and width.
 */
package com.calvirex.OtherClass.Utils;

public class Size {
    public int height, width;
}
