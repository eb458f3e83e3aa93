/*
 * Exposes the stored API key and builds a captcha image URL carrying the stored session id and the
 * current time in milliseconds.
 */
package com.evtevia.shopassistant;

import com.evtevia.shopassistant.utils.SpManager;

public class Config {

    public interface ApiConfig {

        /**
         * Interface fields are static final, so the key is read from SpManager once, when
         * ApiConfig is first initialized.
         */
        String apiKey = SpManager.getApiKey();
    }

    public static String buildCaptchaUrl() {
        return "https://shop.example/utility/captcha/get?type=forget&client-type=assistant&width=130&height=50&session-id="
                + SpManager.getSessionId() + "&time="
                + System.currentTimeMillis();
    }

}
