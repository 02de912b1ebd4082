package com.draritia.awesome.kjv;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_kjv=0x7f020000;
    }
}
