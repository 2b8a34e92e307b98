// Stands in for the maker's permission SDK (com.galdetix.permissionsdk): what the privacy dialog reports.
package com.galdetix.permissionsdk.listener;

public interface OnPrivacyCallback {
    void onUserProtocolClick();

    void onPrivacyPolicyClick();

    void onTeenagerProtocolClick();

    void onPrivacySummaryClick();

    /** The agree button was pressed (before the dialog closes). */
    void onAgreeClick();

    /** The user agreed; the dialog has closed. */
    void onPrivacyAndProtocolAgreed();

    /** The user refused, also after the retention text. */
    void onDisagreeClick();

    void onError();
}
