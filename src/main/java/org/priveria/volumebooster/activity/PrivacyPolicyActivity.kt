/*
 * Shows the privacy policy screen from its view binding, and the toolbar back icon sends a press
 * to the back dispatcher so it closes like the system back key.
 */
package org.priveria.volumebooster.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.priveria.volumebooster.databinding.ActivityPrivacyPolicyBinding

class PrivacyPolicyActivity : AppCompatActivity() {
    private val binding by lazy { ActivityPrivacyPolicyBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.ivBackToolbar.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
