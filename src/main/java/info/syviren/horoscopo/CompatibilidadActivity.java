/*
 * Lets the user pick two zodiac signs and then opens the compatibility screen for the pair. Each
 * sign tap plays a rotate animation and, 2 seconds later, places the sign's name into one of two
 * labels. The sign index from the tapped view's tag is stored on the label, and
 * onClickVerCompatibilidad reads it back to pass both indices as extras. The busy flag ignores
 * taps while a placement is pending, and onRestart empties both labels so the picking starts over.
 */
package info.syviren.horoscopo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import base.BaseActivity;
import feedback.ClickFeedback;
import app.settings.AppSettings;

public class CompatibilidadActivity extends BaseActivity {

    /**
     * The two sign indices are passed to VerCompatibilidadActivity under these extra keys.
     */
    public static String EXTRA_SIGN_1 = "signo_1";
    public static String EXTRA_SIGN_2 = "signo_2";

    private TextView tvSigno1;
    private TextView tvSigno2;

    private String[] signNames;
    /**
     * Set on a tap and cleared only inside fillSignSlot, so sign taps are ignored for the 2
     * seconds before the sign is placed.
     */
    private boolean busy = false;

    private void fillSignSlot(View view, Animation animation) {
        // Fill slot 1 first, then slot 2; when both are full, move 1 into 2 and put the new sign into 1.
        if (tvSigno1.getText().length() == 0) {
            // Each tag holds the sign index as a string; the label shows the name and keeps the
            // same tag for later parsing.
            tvSigno1.setText(signNames[Integer.parseInt(view.getTag().toString())]);
            tvSigno1.setTag(view.getTag());
            tvSigno1.setVisibility(View.VISIBLE);
            tvSigno1.startAnimation(animation);
        } else if (tvSigno2.getText().length() == 0) {
            tvSigno2.setText(signNames[Integer.parseInt(view.getTag().toString())]);
            tvSigno2.setTag(view.getTag());
            tvSigno2.setVisibility(View.VISIBLE);
            tvSigno2.startAnimation(animation);
        } else {
            // Example with tags 0, 4 and 5 tapped in turn: the first two taps give slot 1 = 0 and
            // slot 2 = 4, and the third gives slot 2 = 0 and slot 1 = 5, so index 4 is dropped. No
            // fade plays here, and the same sign may fill both slots.
            tvSigno2.setText(tvSigno1.getText());
            tvSigno2.setTag(tvSigno1.getTag());

            tvSigno1.setText(signNames[Integer.parseInt(view.getTag().toString())]);
            tvSigno1.setTag(view.getTag());
        }

        busy = false;
    }

    public void onClickSigno(final View view) {
        if (busy) return;
        busy = true;

        if (AppSettings.isSoundEnabled())
            ClickFeedback.play(this);

        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_anim_fast));

        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // The delay gives the rotate animation time to run before the label changes; the fade-in
        // is loaded now but used only when an empty slot is filled.
        view.postDelayed(
                () -> fillSignSlot(view, fadeInAnimation),
                2000
        );
    }

    public void onClickVerCompatibilidad(View view) {
        // Nothing happens until both labels have text, which requires two completed sign taps
        // since the last restart.
        if ((tvSigno1.getText().length() > 0) && (tvSigno2.getText().length() > 0)) {
            Intent intent = new Intent(this, VerCompatibilidadActivity.class);
            intent.putExtra(EXTRA_SIGN_1, Integer.parseInt(tvSigno1.getTag().toString()));
            intent.putExtra(EXTRA_SIGN_2, Integer.parseInt(tvSigno2.getTag().toString()));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_compatibilidad);

        signNames = getResources().getStringArray(R.array.signosArray);

        tvSigno1 = findViewById(R.id.tvSigno1);
        tvSigno2 = findViewById(R.id.tvSigno2);

    }

    // Clear UI (animation + label) when returning to this screen.
    @Override
    protected void onRestart() {
        // Empty text is the rule fillSignSlot uses to find a free slot, so after clearing, the
        // next tap fills slot 1 again.
        super.onRestart();

        tvSigno1.clearAnimation();
        tvSigno1.setVisibility(View.INVISIBLE);
        tvSigno1.setText("");

        tvSigno2.clearAnimation();
        tvSigno2.setVisibility(View.INVISIBLE);
        tvSigno2.setText("");
    }
}
