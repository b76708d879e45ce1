/*
 * Keeps account-related constants: preference-style keys, a -1 sentinel for the migration time,
 * and links for the migration screens.
 */
package com.raltazo.iweight.config;

/**
 * 用户账号配置
 */

public class UserConfig {

    /**
     * The key string equals the constant's name.
     */
    public static final String ACCOUNT_ID = "ACCOUNT_ID";

    /**
     * 是否已经登陆过迁移app，及点击跳转链接的时间
     */
    public static final String MIGRATE_TIME = "MIGRATE_TIME";

    /**
     * 迁移相关
     */
    public static final long MIGRATE_TIME_END = -1;
    /**
     * One "learn more" page for each region, and the suffix of the constant names that region.
     */
    public static final String MIGRATE_LEARN_MORE_CAN = "https://ca.scaleshop.example/pages/scale-health";
    public static final String MIGRATE_LEARN_MORE_UK = "https://uk.scaleshop.example/pages/scale-health";
    public static final String MIGRATE_LEARN_MORE_US = "https://scaleshop.example/pages/scale-health";
    /**
     * The store listing for the other app, as opposed to the regional pages.
     */
    public static final String MIGRATE_DOWNLOAD_FREE_APP = "https://play.google.com/store/apps/details?id=com.example.scalehealth.pro";
    public static final String MIGRATE_LEARN_MORE_IT= "https://it.scaleshop.example/pages/scale-health";
    public static final String MIGRATE_LEARN_MORE_ES= "https://es.scaleshop.example/pages/scale-health";
    public static final String MIGRATE_LEARN_MORE_DE= "https://scaleshop-de.example/pages/scale-health";
}
