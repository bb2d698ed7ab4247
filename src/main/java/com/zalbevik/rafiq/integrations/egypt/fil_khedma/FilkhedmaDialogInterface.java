package com.zalbevik.rafiq.integrations.egypt.fil_khedma;

/**
 * What FilKhedmaUserInfoDialog reports when it closes: 3 request placed, 4 request failed,
 * 6 dismissed, 7 area not served.
 */
public interface FilkhedmaDialogInterface {

    void resultStatus(int status);
}
