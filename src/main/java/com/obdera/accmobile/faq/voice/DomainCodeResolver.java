/*
 * Maps the configured "domain" property to a numeric code. The first domain gives 26, the third
 * and fourth give 9, and any other domain gives 16. Only the second domain reads sudgest: "200"
 * gives 3, "100" gives 2, and any other value leaves 0.
 */
package com.obdera.accmobile.faq.voice;

import com.obdera.framework.util.ConfigManager;

public class DomainCodeResolver {



    public static int resolveCode(String sudgest) {
        int domainCode = 0;

        String domain = ConfigManager.getInstance().getProperties().getProperty("domain");
        if (domain.equals("@g12e.com")) {
            domainCode = 26;
        } else if (domain.equals("@med66.com")) {
            if (sudgest.equals("200")) {
                domainCode = 3;
            } else if (sudgest.equals("100")) {
                domainCode = 2;
            }
        } else if (domain.equals("@chinalawedu.com") || domain.equals("@chinatat.com")) {
            domainCode = 9;
        } else {
            domainCode = 16;
        }
        return domainCode;
    }

}
