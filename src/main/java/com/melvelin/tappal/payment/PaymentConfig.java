/*
 * Groups payment settings as string constants: partner and seller identifiers, a PKCS8 merchant
 * private key, and the payment platform's public key.
 */
package com.melvelin.tappal.payment;

/**
 * All fields are public static final String literals, so the compiler inlines their values into
 * the code that reads them.
 */
public class PaymentConfig {

    /**
     * 合作商户ID
     */
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";


    /**
     * 卖家帐号
     * 一般是跟PARTNER_ID一样的
     */
    public static final String SELLER_ID = "YOUR_PARTNER_ID";

    /**
     * 商家的私钥（PKCS8格式）
     */
    public static final String PRIVATE_KEY =
            "YOUR_PRIVATE_KEY";

    /**
     * 阿里公钥
     */

    public static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAdaIPxqVI32HafJq4Ahbb3huNq8QHvqY8/cjCMorQDY7UTnM/5Gqx+KeGFHSfapQoAu+bOrYeV+1F8Mr6U/qq8xQM8ll5EjuwW6H/zFiAWPOp0kWG5Q3gfvlXGWOOSOPHShvfxcSfHvbs9ii/zKQT1SOfReeLvgoQgDRuoz3/ywIDAQA";

}
