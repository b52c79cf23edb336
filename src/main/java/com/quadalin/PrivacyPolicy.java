package com.quadalin;

import android.os.Bundle;
import android.widget.TextView;

import com.status.video.indonesia.R;

/**
 * Shows the privacy policy, or the terms of use when EXTRA_SHOW_TERMS is true. Both texts are
 * string resources (values/policy.xml).
 */
public class PrivacyPolicy extends BaseActivity {

    public static final String EXTRA_SHOW_TERMS = "show_terms";

    public TextView policyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        boolean showTerms = getIntent().getBooleanExtra(EXTRA_SHOW_TERMS, false);

        initToolbar(showTerms ? "Terms of Use" : "Privacy Policy");
        enableHomeAsUp();

        policyText = (TextView) findView(R.id.txtPrivacyPolicy);
        policyText.setText(getString(showTerms ? R.string.terms_of_use_text : R.string.privacy_policy_text));
    }
}
