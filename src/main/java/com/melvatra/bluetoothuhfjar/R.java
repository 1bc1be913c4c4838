package com.melvatra.bluetoothuhfjar;

public final class R {
    private R(){}
}
