package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity base of every screen: AppCompat's activity, whose delegate makes the toolbar the
 * action bar.
 */
public class BaseCompatActivity extends AppCompatActivity {
}
