package com.example.baoch.videoscreenshots;

public final class R {
    public static final class raw {
        public static final int song=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f08003b;
    }
}
