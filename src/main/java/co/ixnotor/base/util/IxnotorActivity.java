package co.ixnotor.base.util;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens. */
public class IxnotorActivity extends AppCompatActivity {
}
