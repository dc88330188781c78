package com.king.kvcache;

public final class R {
    private R() {}
}
