package com.bytedance.applog.game;

/** Stand-in for the ByteDance AppLog SDK (not served, ad/analytics): events go nowhere. */
public final class GameReportHelper {

    private GameReportHelper() {}

    public static void onEventRegister(String registerWay, boolean isSuccess) {}

    public static void onEventPurchase(String productType, String productName, String productId, int productCount,
                                       String payMethod, String payCurrency, boolean isPaySuccess, int payAmount) {}
}
