/*
 * Shows the app version and links to the user licence and the privacy policy, each of which opens
 * in HtmlViewerActivity.
 */
package com.briravo.imrobot.ui;

import android.content.Intent;
import android.os.Bundle;

import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivityAboutBinding;
import com.briravo.imrobot.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnBack.setOnClickListener(view -> finish());

        // The version text is written here and again in MainActivity.updateVersion, so both must
        // change together.
        binding.textVersion.setText("Ver1.5.2");
        binding.textVersionItem.setText("1.5.2");
        // Strips the 《 》 title brackets from the shared string resources so the labels show plain
        // titles.
        binding.textUserLicense.setText(getString(R.string.user_protocol).replace("《", "").replace("》", ""));
        binding.textPrivacy.setText(getString(R.string.privacy_policy).replace("《", "").replace("》", ""));
        // The row and its arrow button open the same page. HtmlViewerActivity uses the name only
        // to choose a page, by whether it contains "user" or "privacy".
        binding.layoutUserLicense.setOnClickListener(view -> {
            showProtocolDetail("user_license.html");
        });
        binding.btnShowUserLicense.setOnClickListener(view -> {
            showProtocolDetail("user_license.html");
        });
        binding.layoutPrivacy.setOnClickListener(view -> {
            showProtocolDetail("privacy_policy.html");
        });
        binding.btnShowPrivacy.setOnClickListener(view -> {
            showProtocolDetail("privacy_policy.html");
        });
    }

    private void showProtocolDetail(String filePath) {
        Intent intent = new Intent(this, HtmlViewerActivity.class);
        intent.putExtra(HtmlViewerActivity.FILE_NAME_KEY, filePath);
        startActivity(intent);
    }
}
