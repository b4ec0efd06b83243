/*
 * Runs a five-slide intro carousel with a row of bullet dots and Next, Skip and Done buttons.
 * onCreate builds the slide layout list and one dot per slide, then attaches SlidePagerAdapter,
 * which inflates each slide, and PageChangeListener, which recolours the dots through updateDots,
 * swaps the buttons on the last slide and sets the images of the slide just selected. onClick
 * moves to the next slide, or on Skip or Done writes intro-shown flags to the shared preferences
 * and opens the next screen, chosen by the "key_from" extra. slideLayouts has to be filled before
 * the adapter is attached, because getCount and instantiateItem both read it.
 */
package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.ui.AdaptadorBase;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

public class IntroActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Keeps the previously selected position between page events, so the old dot can be set back
     * to inactive.
     */
    public PageChangeListener pageChangeListener;
    /**
     * One dot per slide, where the index equals the pager position; it stays null when the dots
     * layout is not found, and updateDots then does nothing.
     */
    public TextView[] dots;
    /**
     * Layout ids in display order; the length sets the slide count and the number of dots, and the
     * last index marks the slide that shows Done.
     */
    public int[] slideLayouts;
    public ViewPager viewPager;
    public LinearLayout dotsLayout;

    /**
     * Index of the first slide, used both for the first dot highlight and as the listener's
     * starting previous position.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Holds the "key_from" extra; "login" and "registration" pick the preference flags and the
     * next screen, and any other value, null included, just goes back.
     */
    public String sourceScreen = null;

    /**
     * Metodo que nos permite crear la vista.
     *
     * @param savedInstanceState Estado guardado de la actividad
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        setContentView(R.layout.activity_intro);

        this.pageChangeListener = new PageChangeListener();
        this.slideLayouts = new int[] {
                R.layout.intro_slide1,
                R.layout.intro_slide2,
                R.layout.intro_slide3,
                R.layout.intro_slide4,
                R.layout.intro_slide5};
        // getStringExtra returns null when the caller passed no "key_from", which later sends Skip
        // and Done down the onBackPressed path.
        sourceScreen = getIntent().getStringExtra("key_from");

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(
                R.id.layoutDots);

        Button btnDone = (Button) findViewById(R.id.btn_done);
        if (btnDone != null) {
            btnDone.setOnClickListener(this);
        }

        Button btnNext = (Button) findViewById(R.id.btn_next);
        if (btnNext != null) {
            btnNext.setOnClickListener(this);
        }

        Button btnSkip = (Button) findViewById(R.id.btn_skip);
        if (btnSkip != null) {
            btnSkip.setOnClickListener(this);
        }

        if (dotsLayout != null && slideLayouts != null) {
            int totalSlides = slideLayouts.length;
            // Clears any children the layout already has, so the row holds exactly one dot per
            // slide, for example 5 dots for 5 layouts.
            dotsLayout.removeAllViews();
            dots = new TextView[totalSlides];
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                // Each dot is a text bullet built from an HTML entity, sized and coloured like
                // text, so updateDots only has to change its colour.
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextColor(getResources().getColor(
                        R.color.dot_inactive));
                dots[i].setTextSize(35);
                dotsLayout.addView(dots[i]);
            }
        }

        // Highlights the first dot by hand; with both arguments 0 the dot is first reset and then
        // set active, and the listener added below only reacts to later selections.
        updateDots(DEFAULT_POSITION, DEFAULT_POSITION);

        viewPager.setAdapter(new SlidePagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Metodo que nos permite actualizar el footer indicando la separacion de
     * cada slider.
     */
    public final void updateDots(int previousPosition, int currentPosition) {
        if (dots == null) {
            return;
        }

        // Ignora posiciones fuera del rango de los indicadores.
        if (dots.length <= previousPosition || dots.length <=
                currentPosition) {
            // Only the upper bound is checked: with 5 dots, a position of 5 leaves every dot
            // unchanged.
            return;
        }
        // The previous dot is reset before the current one is set, so when both indices are equal
        // the dot ends up active.
        dots[previousPosition].setTextColor(getResources().getColor(
                R.color.dot_inactive));
        dots[currentPosition].setTextColor(getResources().getColor(
                R.color.dot_active));
    }

    /**
     * Maneja los botones btn_next, btn_skip y btn_done.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Index of the next slide; on the last slide of five this gives 5, which fails the
                // length check, so Next does nothing there.
                int current = viewPager.getCurrentItem() + 1;
                if (viewPager != null && current < slideLayouts.length) {
                    // Changing the page fires PageChangeListener.onPageSelected, which then
                    // updates the dots and buttons.
                    viewPager.setCurrentItem(current);
                }
                break;
            case R.id.btn_skip:
            // Skip and Done share one path, so skipping the carousel marks the intro as shown just
            // like finishing it.
            case R.id.btn_done:
                try {
                    // flag intro slider as shown
                    if (sourceScreen != null && sourceScreen.equals("login")) {
                        AdaptadorBase adapter = (AdaptadorBase) ServiceLocator.getAppAdapter();
                        SharedPreferences.Editor editor = adapter.getPreferencesEditor(adapter.getPreferences());
                        // Marks the intro as shown for the login path; apply writes the change in
                        // the background.
                        editor.putInt("key_show_intro_slider", 1);
                        editor.apply();

                        ApplicationService.refreshConnectivity(this);

                        Intent switcher = new Intent();
                        switcher.setClass(this, Contactos.class);
                        switcher.putExtra("FROM", "login");
                        // NEW_TASK with CLEAR_TASK starts Contactos in a fresh task, so Back
                        // cannot return to the intro or the login screens.
                        switcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(switcher);

                    }   // Desde el registro.
                    else if (sourceScreen != null && sourceScreen.equals("registration")) {
                        AdaptadorBase adapter = (AdaptadorBase) ServiceLocator.getAppAdapter();
                        SharedPreferences.Editor editor = adapter.getPreferencesEditor(adapter.getPreferences());
                        editor.putInt("key_show_intro_slider_reg", 1);
                        editor.apply();

                        AdaptadorBase adapterShared = (AdaptadorBase) ServiceLocator.getAppAdapter();
                        SharedPreferences.Editor editorShared = adapterShared.getPreferencesEditor(adapterShared.getPreferences());
                        editorShared.putInt("key_show_intro_slider", 1);
                        editorShared.apply();
                        // SplashScreen.envLoaded is set to false before MainActivity starts.
                        SplashScreen.envLoaded = false;
                        Intent switcher = new Intent(this, MainActivity.class);
                        switcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(switcher);
                    } else {
                        // Any other source, including a missing extra, leaves the intro as if Back
                        // was pressed and writes no flag.
                        onBackPressed();
                    }
                } catch (Exception ex) {
                    // Failures while writing preferences or starting the next screen are logged,
                    // and the intro is closed instead of left open.
                    ErrorLogger elog = (ErrorLogger) ServiceLocator.getErrorLogger();
                    elog.log(ex);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Class that implements "ViewPager.OnPageChangeListener" to manage page events.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at the first slide to match the dot highlighted in onCreate, and is updated after
         * every selection.
         */
        public int previusPosition = DEFAULT_POSITION;

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        /**
         * Metodo que nos permite actualizar el slider y el footer indicando la separacion de
         * cada item.
         */
        @Override
        public final void onPageSelected(final int position) {
            // Uses the stored position before it is overwritten below, so the right dot goes back
            // to inactive.
            updateDots(previusPosition, position);

            // With five layouts the last slide is position 4; there Next and Skip are hidden and
            // Done is shown, and every other position shows the opposite.
            final boolean isLastSlider = (position == slideLayouts.length - 1);
            final int textOnNextButon = isLastSlider ? View.GONE : View.VISIBLE;
            View btnNext = findViewById(R.id.btn_next);
            if (btnNext != null) {
                btnNext.setVisibility(textOnNextButon);
            }
            final int textOnBtnSkip = isLastSlider ? View.GONE : View.VISIBLE;
            View btnSkip = findViewById(R.id.btn_skip);
            if (btnSkip != null) {
                btnSkip.setVisibility(textOnBtnSkip);
            }

            final int textOnBtnDone = isLastSlider ? View.VISIBLE : View.GONE;
            View btnDone = findViewById(R.id.btn_done);
            if (btnDone != null) {
                btnDone.setVisibility(textOnBtnDone);
            }

            previusPosition = position;

            // Images are set only when a slide is selected, and again each time it is selected
            // again; findViewById searches the whole window, so the selected slide's page has to
            // be attached under the pager already. The first slide sets nothing here.
            switch (position) {
                case DEFAULT_POSITION:
                    break;
                case 1:
                    ImageView ImageViewIntro2 = (ImageView) findViewById(R.id.intro_slide2_header);
                    ImageViewIntro2.setImageResource(R.drawable.intro_slide2_header);

                    ImageView ImageViewIntro2Chat = (ImageView) findViewById(R.id.intro_slide2_chat);
                    ImageViewIntro2Chat.setImageResource(R.drawable.intro_chat);

                    ImageView ImageViewIntro2Institucion = (ImageView) findViewById(R.id.intro_slide2_institucion);
                    ImageViewIntro2Institucion.setImageResource(R.drawable.intro_slide2_institucion);

                    ImageView ImageViewIntro2Warning = (ImageView) findViewById(R.id.intro_slide2_warning);
                    ImageViewIntro2Warning.setImageResource(R.drawable.intro_slide2_warning);

                    ImageView ImageViewIntro2Primero = (ImageView) findViewById(R.id.intro_slide2_primer);
                    ImageViewIntro2Primero.setImageResource(R.drawable.intro_slide2_primer);
                    break;
                case 2:
                    ImageView ImageViewIntro3Header = (ImageView) findViewById(R.id.intro_slide3_header);
                    ImageViewIntro3Header.setImageResource(R.drawable.intro_slide3_header);

                    ImageView ImageViewIntro3Icons = (ImageView) findViewById(R.id.intro_slide3_suscribirte);
                    ImageViewIntro3Icons.setImageResource(R.drawable.intro_slide3_suscribirte);

                    ImageView ImageViewIntro3Listen = (ImageView) findViewById(R.id.intro_slide3_geolocalizacion);
                    ImageViewIntro3Listen.setImageResource(R.drawable.intro_slide3_geolocalizacion);
                    break;
                case 3:
                    ImageView ImageViewIntro4Header = (ImageView) findViewById(R.id.intro_slide4_header);
                    ImageViewIntro4Header.setImageResource(R.drawable.intro_slide4_header);

                    ImageView ImageViewIntro4Chat = (ImageView) findViewById(R.id.intro_slide4_respuesta);
                    ImageViewIntro4Chat.setImageResource(R.drawable.intro_slide4_respuesta);

                    ImageView ImageViewIntro4Photo = (ImageView) findViewById(R.id.intro_slide4_contacto);
                    ImageViewIntro4Photo.setImageResource(R.drawable.intro_slide4_contacto);

                    ImageView ImageViewIntro4Video = (ImageView) findViewById(R.id.intro_slide4_school);
                    ImageViewIntro4Video.setImageResource(R.drawable.intro_slide4_school);
                    break;
                case 4:
                    ImageView ImageViewIntro5Support = (ImageView) findViewById(R.id.intro_slide5_tranquilidad);
                    ImageViewIntro5Support.setImageResource(R.drawable.intro_slide5_tranquilidad);

                    ImageView ImageViewIntro5map = (ImageView) findViewById(R.id.intro_slide5_veracidad);
                    ImageViewIntro5map.setImageResource(R.drawable.intro_slide5_veracidad);

                    ImageView ImageViewIntro5Chat = (ImageView) findViewById(R.id.intro_slide5_chat);
                    ImageViewIntro5Chat.setImageResource(R.drawable.intro_slide5_chat);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adaptador que nos permite manejar las vistas del slider de IntroActivity.
     */
    public final class SlidePagerAdapter extends PagerAdapter {
        public LayoutInflater infl;

        public SlidePagerAdapter() {
            // Uses the activity's system service, so the adapter can only be built once the
            // activity exists, as it is in onCreate.
            this.infl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final Object instantiateItem(
                ViewGroup container,
                final int position) {
            // Inflates without attaching and then adds the view by hand; the view itself is
            // returned as the page key that isViewFromObject compares.
            View view = this.infl
                    .inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }


        @Override
        public final void destroyItem(
                final ViewGroup container,
                int position,
                final Object object) {
            // The object is the view returned by instantiateItem, so removing it takes out exactly
            // that page.
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public final int getCount() {
            if (slideLayouts != null) {
                return slideLayouts.length;
            } else {
                return 0;
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // Identity comparison is enough because instantiateItem uses the page view as its own
            // key.
            return view == obj;
        }
    }
}
