package g;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Stand-in for the AppCompat activity base under its short name: S = setSupportActionBar, L = getSupportActionBar. */
public class b_2 extends AppCompatActivity {

    public void S(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public a_2 L() {
        return getSupportActionBar();
    }
}
