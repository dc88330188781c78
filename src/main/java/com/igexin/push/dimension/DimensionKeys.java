/*
 * Holds string constants used as dimension keys, grouped into nested classes by level. Each key
 * joins a shared prefix and a dash-separated numeric suffix when its class is initialized.
 * Level-one keys all begin with "dim-2-1-", the first three level-two keys with "dim-2-2-", and
 * the remaining level-two keys with "dim-2-3-", so no key in one group can equal a key in another.
 */
package com.igexin.push.dimension;

/**
 * Dimension key strings, each built from a shared prefix and a numeric suffix.
 */
public final class DimensionKeys {

    /**
     * Root of every key: the nested classes read it in their own static initializers, so changing
     * it changes every key value.
     */
    static String dimensionPrefix = "dim-2-";

    /**
     * For level-one keys the suffix is two numbers, a group and an item within it; for example
     * keyOne6_3 becomes "dim-2-1-6-3".
     */
    public static final class LevelOneKeys {

        /**
         * Must stay declared above the keys, because a static initializer may not refer by simple
         * name to a field declared later in the class. Its value is "dim-2-1-".
         */
        static String levelOnePrefix = dimensionPrefix + "1-";

        /**
         * These fields have package access, so only code in com.igexin.push.dimension can read
         * them.
         */
        static String keyOne1_1 = levelOnePrefix + "1-1";

        static String keyOne1_2 = levelOnePrefix + "1-2";

        static String keyOne1_3 = levelOnePrefix + "1-3";

        static String keyOne1_4 = levelOnePrefix + "1-4";

        static String keyOne2_1 = levelOnePrefix + "2-1";

        static String keyOne2_2 = levelOnePrefix + "2-2";

        static String keyOne2_3 = levelOnePrefix + "2-3";

        static String keyOne2_4 = levelOnePrefix + "2-4";

        static String keyOne3_1 = levelOnePrefix + "3-1";

        static String keyOne4_1 = levelOnePrefix + "4-1";

        static String keyOne5_1 = levelOnePrefix + "5-1";
        static String keyOne6_1 = levelOnePrefix + "6-1";
        static String keyOne6_2 = levelOnePrefix + "6-2";
        static String keyOne6_3 = levelOnePrefix + "6-3";
        static String keyOne6_4 = levelOnePrefix + "6-4";

        static String keyOne7_1 = levelOnePrefix + "7-1";

        static String keyOne8_1 = levelOnePrefix + "8-1";

        static String keyOne9_1 = levelOnePrefix + "9-1";

        /**
         * Group numbers past 9 add a digit, as keyOne10_1 is "dim-2-1-10-1", so key strings do not
         * share a fixed length.
         */
        static String keyOne10_1 = levelOnePrefix + "10-1";

        static String keyOne11_1 = levelOnePrefix + "11-1";

        static String keyOne12_1 = levelOnePrefix + "12-1";

        static String keyOne13_1 = levelOnePrefix + "13-1";

        static String keyOne14_1 = levelOnePrefix + "14-1";

        static String keyOne15_1 = levelOnePrefix + "15-1";

        static String keyOne16_1 = levelOnePrefix + "16-1";

        static String keyOne16_2 = levelOnePrefix + "16-2";

        static String keyOne17_1 = levelOnePrefix + "17-1";

        static String keyOne17_2 = levelOnePrefix + "17-2";

        static String keyOne17_3 = levelOnePrefix + "17-3";

        static String keyOne17_4 = levelOnePrefix + "17-4";

        static String keyOne18_1 = levelOnePrefix + "18-1";

        static String keyOne18_2 = levelOnePrefix + "18-2";

        static String keyOne18_3 = levelOnePrefix + "18-3";

        static String keyOne18_4 = levelOnePrefix + "18-4";

        static String keyOne19_1 = levelOnePrefix + "19-1";

        static String keyOne20_1 = levelOnePrefix + "20-1";

        static String keyOne21_1 = levelOnePrefix + "21-1";

        static String keyOne21_2 = levelOnePrefix + "21-2";

        static String keyOne21_3 = levelOnePrefix + "21-3";

        static String keyOne21_4 = levelOnePrefix + "21-4";

        /**
         * Last level-one key, resolving to "dim-2-1-22-1".
         */
        static String keyOne22_1 = levelOnePrefix + "22-1";
    }

    /**
     * Three level-two keys are package-private and built on the level-two prefix; the rest are
     * public.
     */
    public static final class LevelTwoKeys {

        /**
         * Evaluates to "dim-2-2-", so keyTwo2_1 becomes "dim-2-2-2-1".
         */
        static String levelTwoPrefix = dimensionPrefix + "2-";

        static String keyTwo1_1 = levelTwoPrefix + "1-1";
        static String keyTwo2_1 = levelTwoPrefix + "2-1";
        static String keyTwo3_1 = levelTwoPrefix + "3-1";

        // The keys below are built directly on the dimension prefix, not on the level-two prefix.
        public static String keyTwo3_1_1 = dimensionPrefix + "3-1-1";

        /**
         * Resolves to "dim-2-3-1-2", which differs from keyTwo3_1 ("dim-2-2-3-1") even though the
         * names look alike.
         */
        public static String keyTwo3_1_2 = dimensionPrefix + "3-1-2";

        public static String keyTwo3_2_1 = dimensionPrefix + "3-2-1";

        public static String keyTwo3_2_2 = dimensionPrefix + "3-2-2";

        /**
         * Each item number comes as a pair of keys ending in 1 and 2, here "dim-2-3-3-1" and
         * "dim-2-3-3-2".
         */
        public static String keyTwo3_3_1 = dimensionPrefix + "3-3-1";
        public static String keyTwo3_3_2 = dimensionPrefix + "3-3-2";

        public static String keyTwo3_4_1 = dimensionPrefix + "3-4-1";
        public static String keyTwo3_4_2 = dimensionPrefix + "3-4-2";

        public static String keyTwo3_5_1 = dimensionPrefix + "3-5-1";
        public static String keyTwo3_5_2 = dimensionPrefix + "3-5-2";

        public static String keyTwo3_6_1 = dimensionPrefix + "3-6-1";
        public static String keyTwo3_6_2 = dimensionPrefix + "3-6-2";

        public static String keyTwo3_7_1 = dimensionPrefix + "3-7-1";
        public static String keyTwo3_7_2 = dimensionPrefix + "3-7-2";

        public static String keyTwo3_8_1 = dimensionPrefix + "3-8-1";
        public static String keyTwo3_8_2 = dimensionPrefix + "3-8-2";

        public static String keyTwo3_9_1 = dimensionPrefix + "3-9-1";
        public static String keyTwo3_9_2 = dimensionPrefix + "3-9-2";

        public static String keyTwo3_10_1 = dimensionPrefix + "3-10-1";
        public static String keyTwo3_10_2 = dimensionPrefix + "3-10-2";

        public static String keyTwo3_11_1 = dimensionPrefix + "3-11-1";
        public static String keyTwo3_11_2 = dimensionPrefix + "3-11-2";

        /**
         * Resolves to "dim-2-3-13-1"; like the others in this group, it has no level segment
         * between the root prefix and its numbers.
         */
        public static String keyTwo3_13_1 = dimensionPrefix + "3-13-1";
        public static String keyTwo3_13_2 = dimensionPrefix + "3-13-2";


    }

}
