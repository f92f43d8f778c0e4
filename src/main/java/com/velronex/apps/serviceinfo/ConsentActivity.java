package com.velronex.apps.serviceinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Erfassung des Einverständnisses in die personalisierte Verarbeitung.
 */
public class ConsentActivity extends AppCompatActivity {

    private SharedPreferences preferences;

    /**
     * Benutzereinwilligung bzw. -ablehnung in die personalisierte Verarbeitung speichern
     */
    @SuppressLint("ApplySharedPref")
    private void saveConsent(boolean personalizationEnabled) {
        SharedPreferences.Editor editor = preferences.edit();
        // Set for both answers, so a rejection also counts as a completed choice.
        editor.putBoolean("consent_has_user_chosen", true);                    // Auswahl erfolgt
        editor.putBoolean("consent_personalization_enabled", personalizationEnabled); // Wert der Auswahl
        editor.putInt("consent_chosen_at_version", 15);                        // App-Version bei der Auswahl
        editor.putLong("consent_chosen_at_time", System.currentTimeMillis());  // Zeitstempel der Auswahl
        // commit() writes synchronously, so all four values are stored before MainActivity starts
        // and reads them; this is why ApplySharedPref is suppressed. Its boolean result is
        // ignored.
        editor.commit();

        Toast.makeText(this, R.string.consent_toast_saving, Toast.LENGTH_SHORT).show();

        Toast.makeText(this, R.string.consent_toast_done, Toast.LENGTH_SHORT).show();
        // MainActivity mit dem aktualisierten Consent-Status starten
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Removes this screen from the back stack, so Back does not return to it.
        finish(); // diese Activity dann auch beenden
    }

    public void clickButtonAgree(View view) {
        saveConsent(true); // Erteilung
    }

    public void clickButtonReject(View view) {
        saveConsent(false); // Ablehnung
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        // saveConsent depends on this being set first.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
