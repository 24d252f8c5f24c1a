/*
 * Declares six named speed constants with no fields or methods.
 */
package com.aliyun.vodplayerview.view.videospeed;

public  enum SpeedValue {
    HalfD,
    One,
    OneQuartern,
    OneHalf,
    OneHalfD,
    Twice


}
