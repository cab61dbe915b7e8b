/*
 * Shows one zodiac sign's daily forecast and lets the user share it. onCreate reads the sign index
 * from the launching intent, wires the views and starts ForecastLoader. The loader shows a
 * progress dialog, waits, reads the forecast for a day number derived from the date, then fills
 * the views or shows an error dialog that closes the activity. The share button toggles five
 * target icons through its string tag. onClickShareWith builds a text from the filled views, so it
 * depends on the forecast having been shown. The text is sent to a package, or copied to the
 * clipboard and announced in a dialog.
 */
package info.syviren.horoscopo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import base.BaseActivity;
import network.NetworkStatus;
import app.settings.AppSettings;
import app.horoscope.Horoscope;
import app.horoscope.HoroscopeReader;

/**
 * Clase que muestra el pronóstico del signoSeleccionado.
 */
public class ForecastActivity extends BaseActivity{

    private ImageView zodiacImage, whatsAppIcon, twitterIcon, instagramIcon, facebookIcon, copyIcon;
    private TextView zodiacName, dates, currentDate, astralWeather, moodText, moneyText, loveText, workText, numberText, colorText, compatibilityText;
    /**
     * Taken from the "key_zodiac" intent extra, defaulting to 0. It indexes the dates and names
     * arrays, the symbol string and getZodiacDrawable, so it is expected to lie in 0..11.
     */
    private int zodiacIndex;
    /**
     * Created in the loader's onPreExecute and dismissed in onPostExecute once the result is
     * known.
     */
    private ProgressDialog progressDialog;
    /**
     * Its tag holds "open" or "close" and decides what the next click in onClickShare does.
     */
    private ImageView shareButton;
    private ScrollView scrollView;
    private LinearLayout emptyLayout;
    private RelativeLayout shareLayout;

    /**
     * Values 0 to 10 each map to their own drawable, and any other value falls to the last branch:
     * 11, 99 or -1 all return z_piscis.
     */
    public static int getZodiacDrawable(int signo){
        if(signo == 0) {
            return R.drawable.z_aries;
        }else if(signo==1){
            return R.drawable.z_tauro;
        }else if(signo==2){
            return R.drawable.z_geminis;
        }else if(signo==3){
            return R.drawable.z_cancer;
        }else if(signo==4){
            return R.drawable.z_leo;
        }else if(signo==5){
            return R.drawable.z_virgo;
        }else if(signo==6){
            return R.drawable.z_libra;
        }else if(signo==7){
            return R.drawable.z_escorpio;
        }else if(signo==8){
            return R.drawable.z_sagitario;
        }else if(signo==9){
            return R.drawable.z_capricornio;
        }else if(signo==10){
            return R.drawable.z_acuario;
        }else{
            return R.drawable.z_piscis;
        }
    }

    /**
     * Clears the fade animations started in onClickShare before setting the five icons to GONE. It
     * is called both from the toggle and from the delayed reset after sharing.
     */
    private void ocultarOpcionesShare(){
        whatsAppIcon.clearAnimation(); facebookIcon.clearAnimation();instagramIcon.clearAnimation();twitterIcon.clearAnimation();copyIcon.clearAnimation();
        facebookIcon.setVisibility(View.GONE); instagramIcon.setVisibility(View.GONE); twitterIcon.setVisibility(View.GONE); whatsAppIcon.setVisibility(View.GONE);copyIcon.setVisibility(View.GONE);
    }

    /**
     * Copies the text to the clipboard, then shows a dialog that can only be closed with its Ok
     * button. On Ok with a non-null package, suppressAd is cleared and the app is launched if
     * isAppInstalled says so; otherwise urlString is opened with ACTION_VIEW. With a null package,
     * Ok only closes the dialog.
     */
    private void mostrarDialogCopy(String texto, int title, int message, final String pack, final String urlString){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), texto));

        AlertDialog alertDialog = new AlertDialog.Builder(ForecastActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(message));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(pack!=null){
                            AppSettings.suppressAd = false;
                            if(isAppInstalled(ForecastActivity.this, pack)){
                                startActivity(getPackageManager().getLaunchIntentForPackage(pack));
                            }else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
                            }
                        }
                    }
                });
        alertDialog.show();
    }

    /**
     * Sends the text with ACTION_SEND to one named package. suppressAd is cleared only after
     * startActivity returns without error. If no activity in that package accepts the intent, a
     * notInstalled toast is shown and nothing else changes.
     */
    private void shareText(String pac, String texto){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/*");
        share.setPackage(pac);
        share.putExtra(Intent.EXTRA_TEXT, texto);
        try {
            startActivity(share);
            AppSettings.suppressAd = false;
        }catch (ActivityNotFoundException e){
            Toast.makeText(ForecastActivity.this, R.string.notInstalled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Muestra los datos del pronóstico en la interfaz.
     * @param h objeto pronóstico
     */
    private void mostrarPronostico(Horoscope h){

        // The dates and names arrays are read at zodiacIndex, so each must hold an entry for every
        // sign index in use.
        String[] fechas = getResources().getStringArray(R.array.fechasArray);
        dates.setText(fechas[zodiacIndex]);

        String[] nombres = getResources().getStringArray(R.array.signosArray);
        zodiacName.setText(nombres[zodiacIndex]);

        currentDate.setText(h.getDate());

        astralWeather.setText(h.getClimate());
        moodText.setText(h.getMood());
        moneyText.setText(h.getMoney());
        loveText.setText(h.getLove());
        workText.setText(h.getWork());

        String[] colores = getResources().getStringArray(R.array.colores);
        // The forecast stores the color as a numeric string that indexes the colores array: "3"
        // shows colores[3].
        int colorIndex = Integer.parseInt(h.getColor());
        colorText.setText(colores[colorIndex]);
        numberText.setText(h.getLuckyNumber());

        // Compatibility is likewise a sign index, shown with the same names array used for the
        // heading: "0" shows nombres[0].
        int compatibilidadIndex = Integer.parseInt(h.getCompatibility());
        compatibilityText.setText(nombres[compatibilidadIndex]);
    }

    /**
     * AsyncTask que obtiene los datos del pronóstico del día.
     */
    private class ForecastLoader extends AsyncTask<Void, Void, Horoscope>{

        /**
         * Runs on the main thread before doInBackground. The dialog is indeterminate and stays up
         * until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ForecastActivity.this, getString(R.string.downloading), getString(R.string.pleaseWait), true);
        }

        @Override
        protected Horoscope doInBackground(Void... voids) {

            try {
                // Reading starts only after a fixed 2000 ms pause. If the sleep is interrupted,
                // the trace is printed and reading goes ahead.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }catch (Exception e){}

            HoroscopeReader forecastReader = new HoroscopeReader();
            // Worked example: in 2021 anios is 2 and offset is 10, so on day 40 of the year dia is
            // 50. In 2019 the offset is 0, and earlier years give a negative offset.
            int anios= Calendar.getInstance().get(Calendar.YEAR) - 2019;
            int offset = anios*5;
            int dia = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)+offset;
            // The activity is passed as the context for the reader. A null return takes the error
            // branch in onPostExecute.
            return  forecastReader.getDailyHoroscope(ForecastActivity.this, zodiacIndex, dia);

        }

        @Override
        protected void onPostExecute(final Horoscope h) {
            // onPostExecute already runs on the main thread, so runOnUiThread runs the Runnable at
            // once there.
            if(h!=null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        mostrarPronostico(h);
                    }
                });
            }else{
                // Si no se ha podido obtener el pronóstico se muestra un mensaje
                // informando al usuario de esta incidencia.

                if(progressDialog!=null) {
                    progressDialog.dismiss();
                }

                // The dialog cannot be cancelled. Its Ok button dismisses it and finishes the
                // activity, because the screen has no forecast to show.
                AlertDialog alertDialog = new AlertDialog.Builder(ForecastActivity.this).create();
                alertDialog.setTitle(R.string.errorServer);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getString(R.string.checkInternet));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                alertDialog.show();
            }
        }
    }

    /**
     * Returns true only when the package has a launch intent and at least one activity resolves it
     * with MATCH_DEFAULT_ONLY. A missing package gives a null intent and so false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
        if (null != appStartIntent) {
            int num = pm.queryIntentActivities(appStartIntent, PackageManager.MATCH_DEFAULT_ONLY).size();
            if(num >0){
                return true;
            }
        }
        return  false;
    }

    /**
     * The clicked view must carry a string tag. "open" fades the icons in and switches the tag to
     * "close"; any other tag hides them and sets it back to "open".
     */
    public void onClickShare(View view){
        if(view.getTag().equals("open")){
            view.setBackgroundResource(R.drawable.ic_close);

            Animation fadeIn = AnimationUtils.loadAnimation(ForecastActivity.this, R.anim.fade_in);

            // With fill-after, the icons keep the fade's end state. The same Animation instance
            // drives all five icons.
            fadeIn.setFillAfter(true);
            whatsAppIcon.startAnimation(fadeIn); twitterIcon.startAnimation(fadeIn); instagramIcon.startAnimation(fadeIn); facebookIcon.startAnimation(fadeIn);copyIcon.startAnimation(fadeIn);

            whatsAppIcon.setVisibility(View.VISIBLE); twitterIcon.setVisibility(View.VISIBLE); instagramIcon.setVisibility(View.VISIBLE); facebookIcon.setVisibility(View.VISIBLE);  copyIcon.setVisibility(View.VISIBLE);

            view.setTag("close");
        }else{
            view.setBackgroundResource(R.drawable.ic_share);
            ocultarOpcionesShare();
            view.setTag("open");
        }
    }

    /**
     * The icon's tag picks the target: "com.facebook.katana", "instagram", "com.whatsapp",
     * "com.twitter.android" or "copy". The text is read from the views mostrarPronostico filled,
     * not from the Horoscope object.
     */
    public void onClickShareWith(View view){
        String tipo = (String) view.getTag();

        // Símbolo Unicode del signo seleccionado
        char signo = "\u2648\u2649\u264a\u264b\u264c\u264d\u264e\u264f\u2650\u2651\u2652\u2653".charAt(zodiacIndex);

        // The base text is the sign symbol around the upper-cased name and date, then five titled
        // sections separated by blank lines.
        String textoEnviar = signo+zodiacName.getText().toString().toUpperCase()
                +" ("+currentDate.getText()+")"+signo+"\n\n"
                + "\uD83C\uDF1E" + getString(R.string.climaAstral).toUpperCase() + ": "+ astralWeather.getText() +"\n\n"
                + "\uD83D\uDE42" + getString(R.string.tuAnimo).toUpperCase() +": "+ moodText.getText() +"\n\n"
                + "\uD83D\uDCB0" + getString(R.string.dinero).toUpperCase() + ": "+ moneyText.getText() +"\n\n"
                + "\uD83C\uDFE6" + getString(R.string.trabajo).toUpperCase() + ": "+ workText.getText() +"\n\n"
                + "♥" + getString(R.string.amor).toUpperCase() + ": "+ loveText.getText() +"\n";


        // These three targets go through the clipboard, so they get the full text: color, number,
        // compatible sign and the store link for this package.
        if(tipo.equals("com.facebook.katana")||
                tipo.equals("instagram")||
                tipo.equals("copy")) {
            textoEnviar +=  "__________________\n" +
                    getString(R.string.color).toUpperCase() + "►" + colorText.getText() + "\n" +
                    getString(R.string.numero).toUpperCase() + "►" + numberText.getText() + "\n" +
                    getString(R.string.compatible).toUpperCase() + "►" + compatibilityText.getText() + "\n" +
                    "__________________\n" +
                    getString(R.string.shareApp) + "\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName();
        }

        // The Facebook and Instagram targets copy the text and then launch the app, or its web
        // address when isAppInstalled is false. Note that the Instagram tag is "instagram" while
        // the launched package is "com.instagram.android".
        if(tipo.equals("com.facebook.katana")){
            mostrarDialogCopy(textoEnviar, R.string.shareFacebookTitle, R.string.shareFacebookMessage, "com.facebook.katana", "https://www.facebook.com");
        }else if(tipo.equals("instagram")){
            mostrarDialogCopy(textoEnviar, R.string.shareInstagramTitle, R.string.shareInstagramMessage, "com.instagram.android", "https://www.instagram.com");
        }else if(tipo.equals("com.whatsapp")){
            // The WhatsApp target gets only a separator and the store link, without the color,
            // number and compatibility block.
            textoEnviar +=  "__________________\n" +
                    getString(R.string.shareApp) + "\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareText(tipo, textoEnviar);
        }else if(tipo.equals("com.twitter.android")){
            // The Twitter target discards the built text and sends only the heading, the astral
            // weather and the store link.
            textoEnviar = signo+zodiacName.getText().toString().toUpperCase()
                    +" ("+currentDate.getText()+")"+signo+"\n"
                    + astralWeather.getText() +"\n\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareText(tipo, textoEnviar);
        }else if(tipo.equals("copy")){
            // Null package and URL, so the dialog's Ok just closes it after the copy.
            mostrarDialogCopy(textoEnviar, R.string.shareCopyTitle, R.string.shareCopyMessage, null, null);
        }

        // One second after any share click, even one with an unmatched tag, the menu resets to its
        // closed state and the share button's tag to "open".
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                shareButton.setBackgroundResource(R.drawable.ic_share);
                ocultarOpcionesShare();
                shareButton.setTag("open");
            }
        }, 1000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_forecast);

        zodiacImage = findViewById(R.id.ivSelectedZodiac);
        zodiacName = findViewById(R.id.tvZodiacName);
        dates = findViewById(R.id.tvDates);
        currentDate = findViewById(R.id.tvCurrentDate);
        astralWeather = findViewById(R.id.tvPronosticoClimaAstral);
        moodText = findViewById(R.id.tvPronosticoTuAnimo);
        moneyText = findViewById(R.id.tvPronosticoDinero);
        loveText = findViewById(R.id.tvPronosticoAmor);
        workText = findViewById(R.id.tvPronosticoTrabajo);
        colorText = findViewById(R.id.tvPronosticoColor);
        numberText = findViewById(R.id.tvPronosticoNumero);
        compatibilityText = findViewById(R.id.tvPronosticoCompatibilidad);

        whatsAppIcon = findViewById(R.id.ivWhatsApp);
        twitterIcon = findViewById(R.id.ivTwitter);
        instagramIcon = findViewById(R.id.ivInstagram);
        facebookIcon = findViewById(R.id.ivFacebook);
        copyIcon = findViewById(R.id.ivCopy);

        // If the extra is missing, index 0 is used.
        zodiacIndex = getIntent().getIntExtra("key_zodiac", 0);

        zodiacImage.setBackgroundResource(getZodiacDrawable(zodiacIndex));

        shareButton = findViewById(R.id.ivShare);
        shareButton.setBackgroundResource(R.drawable.ic_share);

        scrollView = findViewById(R.id.svProsnostico);
        shareLayout = findViewById(R.id.rlCuadro);
        emptyLayout = findViewById(R.id.llVacio);

        final Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // The loader starts before the scroll listener is set, and the views are filled later in
        // onPostExecute.
        new ForecastLoader().execute();

        // On API 23 and above, the share panel appears once the scroll reaches the bottom and
        // fades out at the top. Older versions show the panel and spacer at all times.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // canScrollVertically(1) is false at the bottom. The INVISIBLE check keeps the
                    // fade-in from replaying on every further scroll event there.
                    if (!scrollView.canScrollVertically(1) && shareLayout.getVisibility() == View.INVISIBLE) {
                        shareLayout.setVisibility(View.VISIBLE);
                        shareLayout.startAnimation(fadeIn);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    if (!scrollView.canScrollVertically(-1) && shareLayout.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(View.GONE);
                        shareLayout.startAnimation(fadeOut);
                        // The listener is set again on each fade-out, replacing the previous one.
                        // The panel becomes INVISIBLE only when the animation ends, so the fade is
                        // visible first.
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shareLayout.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
            });
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        }

        // The interstitial is attempted only when LoadingActivity has set adManager and
        // NetworkStatus reports a connection. Any exception from showing it is ignored, so the
        // forecast screen carries on.
        if(MainActivity.adManager !=null &&  NetworkStatus.isConnected(ForecastActivity.this)) {
            try{
                MainActivity.adManager.showInterstitialAd(ForecastActivity.this);
            }catch (Exception e){}
        }
    }
}
