/*
 * Shows the export entry layout when created and does nothing else.
 */
package com.dorbevo.sigma

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class ExportEntryActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_export_entry_activity)
    }
}
