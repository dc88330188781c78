/*
 * Declares one getter that must return a non-null provider string.
 */
package com.king.kvcache.cache;

import org.jetbrains.annotations.NotNull;

public interface CacheProvider {
    @NotNull
    String getProvider();
}
